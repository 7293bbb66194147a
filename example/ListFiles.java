import java.io.File;

import org.ixnelio.web.cloudws.FileInfo;
import org.ixnelio.web.cloudws.GenericResourceUtil;

/**
 * Example of the web service's part: prepares a user's hosting folder, then prints one line for
 * every file and folder under it.
 * Usage: java -cp "target/classes:target/dependency/*" example/ListFiles.java HOSTINGDIR/ USER VCODE DOWNLOADURL
 */
public class ListFiles {

    public static void main(String[] args) {
        String hostingDir = args[0];
        String downloadPath = args[3];
        // The user's folder has to be prepared before it is listed, because the listing reads from
        // it.
        GenericResourceUtil.checkIntegrity(hostingDir, args[1], Integer.parseInt(args[2]));
        // Joined with no separator added, so HOSTINGDIR needs its trailing slash.
        list(new File(hostingDir + args[1]), hostingDir, downloadPath);
    }

    private static void list(File dir, String hostingDir, String downloadPath) {
        for (File f : dir.listFiles()) {
            FileInfo fi = new FileInfo(hostingDir, downloadPath, f);
            System.out.println(fi.getName() + "\t" + (fi.isDir() ? "folder" : "file") + "\t" + fi.getSize()
                    + "\t" + fi.getType() + "\t" + fi.getLastModified() + "\t" + fi.getUrl()
                    + "\ticon64: " + fi.getIcon64().length());
            if (f.isDirectory()) {
                // Goes into each folder so that files at every depth get printed.
                list(f, hostingDir, downloadPath);
            }
        }
    }
}
