/*
 * Resolves a per-user data folder from LOCALAPPDATA, then APPDATA, then the user.home property,
 * and builds paths for that folder, its STIGs subfolder and a tmp entry. The constructor runs this
 * setup, so every later call relies on those paths. CreateSavePoint puts the folder, STIGs
 * subfolder and config file on disk and sets the flag that DeleteSavePoint checks before removing
 * the whole folder. The two WriteSTIGToSave overloads store a byte array or a stream's contents
 * under STIGs and never replace a file that already exists there. Failures go to
 * ErrorHandlers.saveFileError, with a stack trace only when Util.bAllowPrintln is set.
 */
package sytavan;

import TalleZo.GlobalSettings.Util;
import TalleZo.Static_Methods.ErrorHandlers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tool to facilitate Save Point
 */
public class SavePoint
{
        // Linux or Mac:
    private String ev_UserHome;
        // Windows
    private String ev_UserLocal; 

    private final static String csLocalDataFolderName = "STIGV_AppData";
    private final static String csConfigFileName = "Config.cnf";
    
    private File fSTIGFolder;
    
    private File fSPLocation;
    private File tempFile;
    
    private boolean bLockSavepoint = false;
    private boolean bHasConfigFolder;
    

    public SavePoint() throws IOException
    {
        SetupSavePoint();
    }

    /**
     * Tries the base locations in a fixed order, each step running only if Util.bHasAlphNum
     * rejected the value before it. For example, with LOCALAPPDATA and APPDATA both unset but
     * user.home set, Util.SetSlashWindows runs first and Util.SetSlashUNIX then overrides it, so
     * the home directory is used with the UNIX separator.
     */
    private void SetupSavePoint()
    {
        try
        {
            ev_UserHome = System.getProperty("user.home");
            ev_UserLocal = System.getenv("LOCALAPPDATA");

            if(!Util.bHasAlphNum(ev_UserLocal))
            {
                ev_UserLocal = System.getenv("APPDATA");

                Util.SetSlashWindows();
            }
            if(!Util.bHasAlphNum(ev_UserLocal) && Util.bHasAlphNum(ev_UserHome))
            {
                ev_UserLocal = ev_UserHome;

                Util.SetSlashUNIX();
            }
            // If none of the three sources passed the check, bLockSavepoint stays true and the
            // three File fields are left null.
            if(!Util.bHasAlphNum(ev_UserLocal))
            {
                bLockSavepoint = true;
            }
            if(!bLockSavepoint)
            {
                // With a base of /home/u and a slash of "/", this gives /home/u/STIGV_AppData,
                // then /home/u/STIGV_AppData/STIGs and /home/u/STIGV_AppData/tmp.
                fSPLocation = new File(ev_UserLocal + Util.GetSlash() + csLocalDataFolderName);

                fSTIGFolder = new File(fSPLocation.getPath() + Util.GetSlash() + "STIGs");

                tempFile = new File(fSPLocation.getPath() + Util.GetSlash() + "tmp");
            }
        }
        catch(Exception ex)
        {
            ErrorHandlers.saveFileError();

            if(Util.bAllowPrintln)
                ex.printStackTrace();
        }
    }

    public void CreateSavePoint()
    {
        String slash = Util.GetSlash();
        // Rebuilds the paths from ev_UserLocal and the current slash rather than from fSPLocation,
        // so the config file sits directly inside the data folder.
        File fConfigFile = new File(ev_UserLocal + slash + csLocalDataFolderName + slash + csConfigFileName);

        try
        {
            File newLocalFolder = new File(ev_UserLocal + slash + csLocalDataFolderName);
            File newSTIGsFolder = new File(ev_UserLocal + slash + csLocalDataFolderName + slash + "STIGs");

            // The data folder must exist before the STIGs subfolder can be made inside it, because
            // mkdir does not create missing parents.
            if(!newLocalFolder.exists())
                newLocalFolder.mkdir();
            if(!newSTIGsFolder.exists())
                newSTIGsFolder.mkdir();

            // createNewFile leaves an existing Config.cnf alone, and the flag is still set.
            fConfigFile.createNewFile();

            bHasConfigFolder = true;
        }
        catch(Exception ex)
        {
            ErrorHandlers.saveFileError();

            if(Util.bAllowPrintln)
                ex.printStackTrace();
        }
    }

    /**
     * Runs only after CreateSavePoint has set bHasConfigFolder, so calling it first does nothing.
     */
    public void DeleteSavePoint()
    {
        if(bHasConfigFolder)
        {
            try
            {
                final int JAVA_6_NIO = 0;

                // JAVA_6_NIO is the constant 0, so case 0 is always the branch taken.
                switch(JAVA_6_NIO)
                {
                    case 0:
                        File MyAppDataFolder = new File(ev_UserLocal + Util.GetSlash() + csLocalDataFolderName);

                        // The flag is cleared only when Util.RecursiveDelete reports success, so a
                        // failed delete leaves the flag set and a later call retries.
                        if(Util.RecursiveDelete(MyAppDataFolder))
                        {
                            bHasConfigFolder = false;
                        }
                        break;
                    default:
                        break;
                }

            }
            catch(Exception ex)
            {
                if(Util.bAllowPrintln)
                    ex.printStackTrace();

            }
        }

    }

    public void WriteSTIGToSave(byte [] byarData, String sZipName)
    {
        // The file name is joined onto the STIGs folder; an existing file of that name is kept as
        // it is and the data is dropped.
        File test = new File(fSTIGFolder.getPath() + Util.GetSlash() + sZipName);

        if(!test.exists())
        {
            // try-with-resources closes the output stream on both success and failure.
            try (FileOutputStream fos = new FileOutputStream(test))
            {
                fos.write(byarData);
            }
            catch(IOException ex)
            {
                ErrorHandlers.saveFileError();

                if(Util.bAllowPrintln)
                    ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the entire stream into memory with readAllBytes before writing, then closes the
     * caller's stream on both the success and the error path.
     */
    public File WriteSTIGToSave(InputStream MyIS, String sZipName)
    {
        File MySAFile = new File(fSTIGFolder.getPath() + Util.GetSlash() + sZipName);

        if(!MySAFile.exists())
        {
            FileOutputStream fosWrite;
            try
            {
                BufferedInputStream biTest = new BufferedInputStream(MyIS);

                fosWrite = new FileOutputStream(MySAFile);

                byte byarImportData[] = biTest.readAllBytes();

                fosWrite.write(byarImportData);

                fosWrite.close();
                MyIS.close();
            }
            catch(Exception ex)
            {
                ErrorHandlers.saveFileError();

                try
                {
                    MyIS.close();
                }
                catch(IOException e)
                {
                    if(Util.bAllowPrintln)
                        e.printStackTrace();
                }

                if(Util.bAllowPrintln)
                    ex.printStackTrace();
            }
        }
        // Returns the target path whether it was just written or already existed, so callers get a
        // usable location for a name that was saved before.
        return MySAFile;

    }
    public void SetSavePointLocation(String sHomeChosen)
    {

    }
    public boolean HasConfigFolder()
    {
        return bHasConfigFolder;
    }

    public String GetSavePointLocation()
    {
        // The File is turned into its path string, so the result ends with a trailing separator,
        // such as /home/u/STIGV_AppData/.
        return fSPLocation + Util.GetSlash();
    }

    public File GetSTIGFolder()
    {
        return fSTIGFolder;
    }

    public File getTempFolder()
    {
        // Only a path is built for tmp; CreateSavePoint does not create it on disk.
        return tempFile;
    }
}
