/*
 * Reads Preferences.cnf from the save-point location as one string per line; a single shared
 * reader fixes that path on first request and creates an empty file if none exists.
 */
package File_Operations.File_Readers;

import File_Operations.File_Writers.PreferencesWriter;

import TalleZo.GlobalSettings.Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import sytavan.SytaVan;

public class PreferencesReader {

    //Singleton pattern. Only one preferences reader instance needed.
    private static PreferencesReader PrefRead;

    private final File PreferencesFile;

    private PreferencesReader(File Pref) {
        PreferencesFile = Pref;
        if (!PreferencesFile.exists()) {
            //Create the file.
            try {
                // A failure here is only logged, so a later importPref read fails and yields an
                // empty list.
                Files.write(PreferencesFile.toPath(), new byte[0], StandardOpenOption.CREATE);
            } catch (IOException e) {
                Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE,
                        "SEVERE: PR: Reader could not create the Preference file");
            }
        }

    }

    public Object importPref() {
        ArrayList<String> prefs = new ArrayList<>();
        try {
            // Each line of the UTF-8 file becomes one entry; on a read error the empty list made
            // above is returned.
            prefs = (ArrayList<String>) Files.readAllLines(PreferencesFile.toPath(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            Logger.getLogger(PreferencesReader.class.getName()).log(Level.SEVERE,
                    "SEVERE: PR: Reader could not read the Preferences file");
        }
        return prefs;
    }

    /**
     * The save-point path is read on the first call only; later calls return the same reader even
     * if the save point changes.
     */
    public static PreferencesReader getPreferencesReader() {
        if (PrefRead == null) {
            PrefRead = new PreferencesReader(new File(SytaVan.getSV().getSavePoint().GetSavePointLocation()
                    + Util.GetSlash() + "Preferences.cnf"));
        }

        return PrefRead;
    }
}
