package TalleZo.GlobalSettings;

import java.io.File;

/**
 * Static helpers shared by the save point and the data views.
 */
public class Util {

    // Debug switch: when true, caught exceptions also print their stack trace.
    public static boolean bAllowPrintln = false;

    private static String sSlash = File.separator;

    // True when the text holds at least one letter or digit; null holds none.
    public static boolean bHasAlphNum(String s) {
        if (s == null) {
            return false;
        }
        for (char c : s.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                return true;
            }
        }
        return false;
    }

    public static void SetSlashWindows() {
        sSlash = "\\";
    }

    public static void SetSlashUNIX() {
        sSlash = "/";
    }

    public static String GetSlash() {
        return sSlash;
    }

    // Deletes a file or a whole folder tree; true only when everything was deleted.
    public static boolean RecursiveDelete(File f) {
        boolean deleted = true;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= RecursiveDelete(child);
            }
        }
        return f.delete() && deleted;
    }
}
