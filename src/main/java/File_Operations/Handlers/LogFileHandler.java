/*
 * Sends the raw message text of each java.util.logging record, without level, time or formatting,
 * to the shared action log writer; flush and close do nothing.
 */
package File_Operations.Handlers;

import File_Operations.File_Writers.LogFileWriter;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class LogFileHandler extends Handler {

	LogFileWriter CaptainsLog = LogFileWriter.getLogFileWriter();
	
	@Override
	public void publish(LogRecord record) {
		CaptainsLog.Write(record.getMessage());
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() throws SecurityException {
	}

}
