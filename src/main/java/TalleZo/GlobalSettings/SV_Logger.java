package TalleZo.GlobalSettings;

import File_Operations.Handlers.LogFileHandler;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/*This class sets up logging parameters for the system. It is of note
 * that primarily writing logs should occur under the verbose tag however
 * there is no limit to what log tag you use but make sure you use the same
 * tag when dealing with the same level of change. Read of the class Level in
 * java.util.logging to understand the different values of writing a log
 * */

public final class SV_Logger 
{
	private enum LOGLEVEL{OFF,ON,DEVELOPER};
	private LOGLEVEL LOGGERLEVEL;
	private Handler WriteLog;
	private static SV_Logger Log;
	
	/**
	 * A new logger starts with the root logger set to OFF.
	 */
	public SV_Logger()
	{	
		configureRootLoggerOff();
	}
	
	public void configureRootLoggerOn()
	{		
		WriteLog = new LogFileHandler();
		LOGGERLEVEL = LOGLEVEL.ON;
		Logger.getLogger("").setLevel(Level.INFO);		
		Handler[] handler = Logger.getLogger("").getHandlers();
		// Every existing root handler is removed so records go only to the file handler. The loop
		// walks an array copy, so removing while iterating is fine.
		for(Handler h : handler)
		{
			Logger.getLogger("").removeHandler(h);
		}
		Logger.getLogger("").addHandler(WriteLog);
	}
	
	public void configureRootLoggerOff()
	{
		LOGGERLEVEL = LOGLEVEL.OFF;	
		Logger.getLogger("").setLevel(Level.OFF);
	}
	private void configureRootLoggerDev()
	{
		
		// Unlike the ON setup, this keeps the existing root handlers and leaves LOGGERLEVEL
		// unchanged.
		WriteLog = new LogFileHandler();
		Logger.getLogger("").setLevel(Level.CONFIG);
		Logger.getLogger("").addHandler(WriteLog);
	}
	
	public boolean getLogging()
	{
		boolean i = false;
		// Only the ON level reports true.
		if(LOGGERLEVEL == LOGLEVEL.ON)
			i = true;
		return i;
	}

	/**
	 * Lazily created on the first call and shared afterwards.
	 */
	public static SV_Logger getSVLog()
	{
		if(Log == null)
		{
			Log = new SV_Logger();
		}
		return Log;
	}
}
