/*
 * Describes one file of a user's hosted area for a web listing: its path relative to a root, its
 * size in bytes and as readable text, a directory flag, the platform's type description, a Base64
 * JPEG of its system icon, a formatted last-modified time and, for files under a public or
 * attachments folder, a download URL. All values are read once in the constructor; the setters
 * change one field and recompute nothing. Icon and type come from a single FileSystemView shared
 * by every instance. A failure while drawing the icon or building the URL is logged and leaves
 * that field empty.
 */
package org.ixnelio.web.cloudws;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.ws.rs.core.UriBuilder;

import org.apache.commons.codec.binary.Base64;
import org.ixnelio.util.StringUtils;

public class FileInfo {

    protected String name;
    protected long bytes;
    protected String size;
    protected boolean dir;
    protected String type = "";
    protected String lastModified;
    /**
     * Left empty unless the constructor builds a download link, and stays empty if building it
     * fails.
     */
    protected String url = "";
    /**
     * Stays empty when the icon cannot be written as JPEG.
     */
    protected String icon64 = "";

    /**
     * Binary units: MB is 1,048,576 bytes and GB is 1,073,741,824 bytes, and bytesToSize picks
     * among them.
     */
    public static final long KB = 1024;
    public static final long MB = KB * KB;
    public static final long GB = MB * KB;

    /**
     * Shared by all instances for icons and type descriptions.
     */
    private static FileSystemView fsv = FileSystemView.getFileSystemView();

// <editor-fold desc="Constructors">
    public FileInfo(String rootpath, String downloadpath, File f) {
                
        // The name is the absolute path with every occurrence of rootpath removed, so it keeps a
        // leading separator (for example "/alice/Public/a.pdf") when rootpath does not end with one.
        // A file outside the root gets an empty name.
        if (f.getAbsolutePath().contains(rootpath)) {
            this.name = f.getAbsolutePath().replace(rootpath, "");
        }
        else {
            this.name = "";
        }
        // File.length() gives 0 for a file that does not exist, which bytesToSize shows as "0 B".
        this.bytes = f.length();
        this.size = bytesToSize(bytes);
        this.dir = f.isDirectory();
        this.type = fsv.getSystemTypeDescription(f);
        
        try {
            this.icon64 = getBase64Icon(f);    
        } catch (IOException ex) {
            Logger.getLogger(FileInfo.class.getName()).log(Level.SEVERE, null, ex);
        }
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        this.lastModified = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(f.lastModified()));

        String path = downloadpath;
        // The slash is added only when missing, so "files" and "files/" give the same prefix.
        if(!downloadpath.endsWith("/")){
            path += "/";
        }
        // Checkem si esta en un directori public, per a lliurar-lo al client
        if (isInPublicFolder(this.name) && !this.dir) {
            // Backslashes become slashes, so a name such as \alice\Public\a.pdf yields
            // /alice/Public/a.pdf after the prefix.
            UriBuilder ub = UriBuilder.fromPath(path + this.name.replaceAll("\\\\", "/"));
            try {
                // build() gives a URI; if converting it to a URL throws MalformedURLException, the
                // error is logged and url keeps its empty initial value.
                this.url = ub.build().toURL().toString();
            } catch (MalformedURLException ex) {
                Logger.getLogger(FileInfo.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        else {
            this.url = "";
        }
    }
// </editor-fold>

// <editor-fold desc="Getters i Setters">
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean isDir) {
        this.dir = isDir;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Gives the name, a tab, the directory flag, a tab and the byte count, for example
        // "/alice/Public/a.pdf", "false" and "1536".
        sb.append(name).append("\t").append(dir).append("\t").append(getBytes());
        return sb.toString();
    }

    public long getBytes() {
        return bytes;
    }

    /**
     * Does not recompute size, so a caller setting bytes must also set size to keep them
     * consistent.
     */
    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
    
    /**
     * Below 1 KB the raw count is kept, e.g. "1023 B"; otherwise the largest unit not above the
     * value is used with one decimal, e.g. 1536 / 1024 = 1.5 gives "1.5 KB", and 2048 gives "2.0
     * KB" because the double prints its decimal.
     */
    private String bytesToSize(long bytes) {
        String result = bytes + " B";
        if((bytes >= KB) && (bytes < MB)) {
            result = round(((double) bytes / KB),1) + " KB";
        }
        else if((bytes >= MB) && (bytes < GB)) {
            result = round(((double) bytes / MB),1) + " MB";
        }
        else if( bytes >= GB) {
            result = round(((double) bytes / GB),1) + " GB";
        }            
        return result;
    }
    
    /**
     * Scales up, rounds half up with Math.round and scales back: round(1.46, 1) computes
     * Math.round(14.6) = 15, then 15 / 10.0 = 1.5.
     */
    private double round(double value, int places) {
        double power = Math.pow(10.0,places);
        return Math.round(value * power) / power;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
// </editor-fold>

// <editor-fold desc="Metodes Privats">            
    private static boolean isInPublicFolder(String path) {
        // The lowercased text after the first separator must start with "public" or
        // ".attachments", so "Public", "PUBLIC" and the folders made by checkIntegrity all match;
        // e.g. "/alice/Public/a.pdf" becomes "alice/Public/a.pdf", then "public/a.pdf", giving
        // true. A path with no separator left, such as a user's own folder or an empty name, gives
        // false.
        boolean result = false;
        // A leading separator is skipped, so the folder after the user's own is the one tested.
        if (path.startsWith(File.separator)) {
            path = path.substring(File.separator.length());
        }
        if (path.contains(File.separator)) {
            String firstdir = StringUtils.AfterFirst(path, File.separator).toLowerCase();
            result = (firstdir.startsWith("public") || 
                      firstdir.startsWith(".attachments"));
        }
        return result;
    }

    private String getBase64Icon(File file) throws IOException {

        Icon icon = fsv.getSystemIcon(file);
        // The icon paints itself, so any Icon type works, not only ImageIcon.
        int w = icon.getIconWidth() ;
        int h = icon.getIconHeight() ;
        
        // A new image starts zeroed and TYPE_INT_RGB has no alpha, so pixels the icon leaves
        // transparent end up black.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        icon.paintIcon(null, g2, 0, 0);
        g2.dispose();
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so the image above is RGB.
        ImageIO.write(image, "jpg", baos);
        baos.flush();
        // The Base64 text of the JPEG bytes becomes the icon64 field set in the constructor.
        String result = Base64.encodeBase64String(baos.toByteArray());
        baos.close();
        return result;
   }

    public String getIcon64() {
        return icon64;
    }

    public void setIcon64(String icon64) {
        this.icon64 = icon64;
    }
// </editor-fold> 
}
