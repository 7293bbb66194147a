/*
 * Prepares a user's folder tree under the file-hosting root: the user's own folder, a .attachments
 * subfolder named after vcode, and a Public folder. Paths are built by string concatenation, so
 * fileHostingDir must end with a separator. Each step first checks existence, so repeated calls
 * change nothing once the tree is there. The Public and .attachments names are the ones FileInfo
 * treats as public when deciding whether a file gets a download URL.
 */
package org.ixnelio.web.cloudws;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class GenericResourceUtil {
    
    /**
     * Example: fileHostingDir "/srv/cloud/", user "alice" and vcode 7 give /srv/cloud/alice,
     * /srv/cloud/alice/.attachments/7 and /srv/cloud/alice/Public, using the platform separator.
     */
    public static void checkIntegrity(String fileHostingDir, String userName, int vcode) {
        
        // Creem el directori de l'usuari si no existeix.
        File f = new File(fileHostingDir + userName);
        if (!f.exists()) {
            // mkdir makes only one level, so fileHostingDir itself must already exist.
            f.mkdir();
            // Afegim un arxiu d'informació
            f = new File(fileHostingDir + userName + File.separator + "Instruccions.txt");            
            // Reached only when the user folder was just created, so the instructions file is
            // written once and never overwritten.
            if (!f.exists()) {
                try {
                    java.util.List lines = new ArrayList();
                    lines.add("NUVOL - COMPARTICIÓ DE FITXERS");
                    lines.add("------------------------------");
                    lines.add("* QUÈ ÉS EL NÚVOL?");
                    lines.add("-----------------------");
                    lines.add("");
                    lines.add("El núvol és un servidor de càrrega/descàrrega de fitxers que permet als usuaris compartir informació.");
                    lines.add("");
                    lines.add("IMPORTANT: El núvol no és un lloc d'emmagatzematge. Es suposa que teniu una còpia del vostres fitxers en un altre lloc.");
                    lines.add("");
                    lines.add("* QUINES OPCIONS TENC?");
                    lines.add("-----------------------");
                    lines.add("A. Si voleu compartir fitxers amb altres professors, podeu pujar els vostres fitxers a qualsevol directori.");
                    lines.add("B. Si, en canvi, desitjau que els fitxers siguin accessibles des de la web, pujau-los dins la carpeta anomenada Public.");
                    lines.add("");
                    lines.add("En l'opció A, només usuaris (professors) que es validin amb usuari i contrasenya podran accedir als vostres fitxers compartits.");
                    lines.add("En l'opció B, qualsevol persona conectada a la xarxa amb un navegador podrà accedir als fitxers (Aneu amb compte).");
                    // Writes one line per list entry and creates the file; a failure is logged and
                    // the folders below are still created.
                    FileUtils.writeLines(f, lines);
                } catch (IOException ex) {
                    Logger.getLogger(GenericResourceUtil.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        // Creem el directori d'attachaments per si de cas...
        f  = new File(fileHostingDir + userName + File.separator + ".attachments" + File.separator + vcode);
        if (!f.exists()) {
            // mkdirs also creates .attachments when it is missing, so this works for each new
            // vcode.
            f.mkdirs();
        }
        // Creem el directori Public per si de cas...
        f  = new File(fileHostingDir + userName + File.separator + "Public");
        if (!f.exists()) {
            f.mkdir();
        }
    }

    
}
