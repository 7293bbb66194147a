/*
 * Checks that checkIntegrity prepares a new user's folder with a non-empty Instruccions.txt, a
 * Public folder and an .attachments folder for the given code.
 */
package org.ixnelio.web.cloudws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenericResourceUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checkIntegrityPreparesNewUserAndWritesInstructionsOnlyOnce() throws Exception {
        String hosting = tmp.getRoot().getAbsolutePath() + File.separator;
        File user = new File(hosting + "alice");

        GenericResourceUtil.checkIntegrity(hosting, "alice", 7);
        File instructions = new File(user, "Instruccions.txt");
        assertTrue(instructions.length() > 0);
        assertTrue(new File(user, ".attachments" + File.separator + "7").isDirectory());
        assertTrue(new File(user, "Public").isDirectory());

        // After deleting the instructions, a second call with another code must add that code's
        // folder without recreating the file.
        assertTrue(instructions.delete());
        GenericResourceUtil.checkIntegrity(hosting, "alice", 8);
        assertFalse(instructions.exists());
        assertTrue(new File(user, ".attachments" + File.separator + "8").isDirectory());
    }
}
