/*
 * Checked exception whose caller-supplied message is passed unchanged to Exception.
 */
package TalleZo.CustomExceptions;

public class NotSTIGException extends Exception {

	public NotSTIGException(String msg) {
		super(msg);
	}

}
