/*
 * Checks FileInfo against real files made in a JUnit temporary folder. It covers the name reported
 * relative to the hosting root, and the download URL, which is given only under Public or
 * .attachments and has spaces percent-encoded. It also covers the readable size text, the 24-hour
 * modification date and the Base64 icon.
 */
package org.ixnelio.web.cloudws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.apache.commons.codec.binary.Base64;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileInfoTest {

    /**
     * Download base; a trailing slash on it must give the same URL, as the first test asserts.
     */
    private static final String DOWNLOAD = "http://localhost/nuvol";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String root;

    @Before
    public void setUp() {
        // The root ends with a separator so that names come out with no leading one; the bare-root
        // case is tested apart.
        root = tmp.getRoot().getAbsolutePath() + File.separator;
    }

    /**
     * Makes parent folders and sizes the file with setLength, so size tests need no written
     * content.
     */
    private File file(String path, long length) throws Exception {
        File f = new File(root + path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(length);
        }
        return f;
    }

    @Test
    public void publicFileGetsRelativeNameAndEncodedUrl() throws Exception {
        File f = file("alice/Public/my file.pdf", 10);
        String expected = DOWNLOAD + "/alice/Public/my%20file.pdf";

        FileInfo info = new FileInfo(root, DOWNLOAD, f);
        assertEquals("alice/Public/my file.pdf", info.getName());
        assertEquals(expected, info.getUrl());
        // A base ending in "/" must not produce a doubled slash.
        assertEquals(expected, new FileInfo(root, DOWNLOAD + "/", f).getUrl());
    }

    @Test
    public void onlyFilesUnderPublicOrAttachmentsGetUrl() throws Exception {
        assertEquals(DOWNLOAD + "/alice/.attachments/7/a.txt",
                new FileInfo(root, DOWNLOAD, file("alice/.attachments/7/a.txt", 1)).getUrl());
        // A file directly in the user folder, outside Public and .attachments, gets an empty URL.
        assertEquals("", new FileInfo(root, DOWNLOAD, file("alice/a.txt", 1)).getUrl());
        // The Public folder itself, not a file under it, also gets no URL.
        assertEquals("", new FileInfo(root, DOWNLOAD, tmp.newFolder("alice", "Public")).getUrl());
        // A root without a trailing separator leaves one at the start of the name.
        String bare = tmp.getRoot().getAbsolutePath();
        assertTrue(new FileInfo(bare, DOWNLOAD, file("alice/Public/b.txt", 1)).getUrl().endsWith("/alice/Public/b.txt"));
        // A top-level folder whose name only starts like "public" gets no URL.
        assertEquals("", new FileInfo(bare, DOWNLOAD, file("public-x/a.txt", 1)).getUrl());
    }

    @Test
    public void fileOutsideRootGetsEmptyName() throws Exception {
        // The root is alice's folder while the file sits under bob, so the file is outside the
        // root.
        FileInfo info = new FileInfo(root + "alice" + File.separator, DOWNLOAD, file("bob/Public/a.txt", 1));
        assertEquals("", info.getName());
        assertEquals("", info.getUrl());
    }

    @Test
    public void sizeIsReadable() throws Exception {
        // 1023 stays in bytes; 1536 is 1.5 × 1024, so it is shown as "1.5 KB".
        assertEquals("1023 B", new FileInfo(root, DOWNLOAD, file("a", 1023)).getSize());
        assertEquals("1.5 KB", new FileInfo(root, DOWNLOAD, file("b", 1536)).getSize());
        assertEquals("1.0 MB", new FileInfo(root, DOWNLOAD, file("c", FileInfo.MB)).getSize());
        assertEquals("1.0 GB", new FileInfo(root, DOWNLOAD, file("d", FileInfo.GB)).getSize());
    }

    @Test
    public void dateUses24HourClockAndIconIsJpeg() throws Exception {
        Calendar today = Calendar.getInstance();
        // 15:30 is chosen because a 12-hour clock would print it as 03:30.
        today.set(Calendar.HOUR_OF_DAY, 15);
        today.set(Calendar.MINUTE, 30);
        File f = file("alice/a.txt", 1);
        f.setLastModified(today.getTimeInMillis());

        FileInfo info = new FileInfo(root, DOWNLOAD, f);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(today.getTime()) + " 15:30", info.getLastModified());
        // A non-null ImageIO result shows the Base64 text decodes to a readable image.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.decodeBase64(info.getIcon64()))));
    }

    @Test
    public void iconIsDrawnWhenSystemIconIsNotImageIcon() throws Exception {
        LookAndFeel laf = UIManager.getLookAndFeel();
        // Switches the look and feel, and the finally block restores the previous one so later
        // tests are unaffected.
        UIManager.setLookAndFeel(new NimbusLookAndFeel());
        try {
            FileInfo info = new FileInfo(root, DOWNLOAD, file("alice/a.txt", 1));
            assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.decodeBase64(info.getIcon64()))));
        } finally {
            UIManager.setLookAndFeel(laf);
        }
    }
}
