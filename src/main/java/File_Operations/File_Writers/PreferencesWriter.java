package File_Operations.File_Writers;

import TalleZo.GlobalSettings.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import sytavan.SytaVan;

/**
 * Singleton that keeps Preferences.cnf under the save point location as one key=value entry per
 * line.
 */
public class PreferencesWriter {
	
	private static PreferencesWriter PrefWrite;
	
	private final File PreferencesFile;
	
	private FileOutputStream bWrite;
	
	private PreferencesWriter(File file){
		PreferencesFile = file;
		if (!PreferencesFile.exists()) {
			try {
				// Creates an empty file so that the first read in Write has a file to read.
				Files.write(PreferencesFile.toPath(), new byte[0], StandardOpenOption.CREATE);
			} catch (IOException e) {
				Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE, "SEVERE: PW: Preferences file unable to be created");
			}
		}
	}
	
	/**
	 * Function to write a new line to the Preferences.cnf file.
	 * @param preference The key-preference/value-preference line request that is going to be written to the Preferences.cnf file
	 * This request will be replacing all other lines with the same key-preference in the Preferences.cnf file
	 */
	public void Write(String preference){
		// The key is the text before the first '='. A stored line counts as a match when it
		// starts with that key and '='. Each matching line is replaced by the whole new
		// preference, and a preference with no match is appended at the end.
		String[] parts = preference.split("=");
		ArrayList<String> lines = new ArrayList<String>();
		try {
			// If the read fails, the file is left as it is and the preference is not written.
			lines= (ArrayList<String>) Files.readAllLines(PreferencesFile.toPath(), Charset.forName("UTF-8"));
		} catch (IOException e) {
			Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE, "SEVERE: PW: Failed to read Preferences file");
			return;
		}
		try {
			// The file is deleted and recreated before anything is written, so all old lines must
			// already be in memory at this point.
			PreferencesFile.delete();
			PreferencesFile.createNewFile();
		} catch (IOException e1) {
			Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE, "SEVERE: PW: Failed to clear Preferences file");
		}
		bWrite = null;
		try {
			bWrite = new FileOutputStream(PreferencesFile);
		} catch (FileNotFoundException e) {
			Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE, "SEVERE: PW: Failed to initialize write stream");
			return;
		}
		// Stays true only when no stored line matched the key.
		boolean NoChanges= true;
		for (String line : lines) {
			if (!line.startsWith(parts[0] + "=")) {
				try {
					bWrite.write(line.getBytes("UTF8"));
					bWrite.write(String.format("\r\n").getBytes("UTF8"));
				} catch (IOException e) {
					Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE, "SEVERE: PW: Failed to write to Preferences file");
				}
			}else{
				try {
					bWrite.write(preference.getBytes("UTF8"));
					bWrite.write(String.format("\r\n").getBytes("UTF8"));
				} catch (IOException e) {
					Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE, "SEVERE: PW: Failed to write to Preferences file");
				}
				NoChanges= false;
			}
		}
		if (NoChanges) {
			try {
				bWrite.write(preference.getBytes("UTF8"));
				bWrite.write(String.format("\r\n").getBytes("UTF8"));
			} catch (IOException e) {
				Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE, "SEVERE: PW: Failed to write to PReferences file");
			}
		}
		// The stream is closed after every call, and the next Write opens a fresh one.
		Close();
	}
	
	public void Close(){
		try {
			bWrite.close();
		} catch (IOException ex) {
			Logger.getLogger(PreferencesWriter.class.getName()).log(Level.SEVERE, "SEVERE: PW: Exception occured when attempting to close file stream writer");
		}
	}
	
	/**
	 * The path is resolved only on the first call. Later changes to the save point location do not
	 * move this writer.
	 */
	public static PreferencesWriter getPreferencesWriter(){
		if (PrefWrite == null) {
			PrefWrite= new PreferencesWriter(new File(SytaVan.getSV().getSavePoint().GetSavePointLocation()+Util.GetSlash()+"Preferences.cnf"));
		}
		return PrefWrite;
	}
}
