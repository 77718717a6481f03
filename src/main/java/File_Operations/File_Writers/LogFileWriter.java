/*
 * Appends messages, one per line in UTF-8 with CR LF endings, to ActionLog.txt in the working
 * directory through one lazily created shared instance. The constructor opens the stream once,
 * truncating any earlier file; Write and Close do nothing when that open failed. Errors are
 * reported through java.util.logging and never thrown to the caller.
 */
package File_Operations.File_Writers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFileWriter {
    
    /**
     * Shared instance, created on the first getLogFileWriter call and returned on every later
     * call.
     */
    private static LogFileWriter logWriter;
    
    private final File LogFile;
    
    private FileOutputStream FOut = null;
    
    private LogFileWriter(){
        LogFile = new File("ActionLog.txt");
        
        try {
            // Opening without append mode truncates whatever an earlier run left in the file.
            FOut = new FileOutputStream(LogFile);
        } catch (FileNotFoundException e) {
            Logger.getLogger(LogFileWriter.class.getName()).log(Level.SEVERE, "SEVERE: LW: ErrorLog file unable to be found");
        }
    }
    
    public static LogFileWriter getLogFileWriter(){
        if (logWriter == null) {
            logWriter = new LogFileWriter();
        }
        return logWriter;
    }
    
    public void Write(String message){
        // Nothing is written when ActionLog.txt could not be opened.
        if (FOut == null) {
            return;
        }
        try {
            // A record logged with no message text is written as "null".
            FOut.write(String.valueOf(message).getBytes("UTF-8"));
            // Each message is followed by CR LF, so one Write call makes one line.
            FOut.write(String.format("\r\n").getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(LogFileWriter.class.getName()).log(Level.SEVERE, "SEVERE: LW: UTF 8 Encoding not supported");
        } catch (IOException ex) {
            Logger.getLogger(LogFileWriter.class.getName()).log(Level.SEVERE, "SEVERE: LW: IO error occured when writing to the ErrorLog");
        }
    }
    
    /**
     * The instance stays shared after Close, so a later Write on the closed stream goes to the
     * IOException branch.
     */
    public void Close(){
        if (FOut == null) {
            return;
        }
        try {
            FOut.close();
        } catch (IOException ex) {
            Logger.getLogger(LogFileWriter.class.getName()).log(Level.SEVERE, "SEVERE: LW: IO error occured when closing the ErrorLog");
        }
    }
    
}
