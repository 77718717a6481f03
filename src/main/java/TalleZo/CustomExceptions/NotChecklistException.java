/*
 * Checked exception whose caller-supplied message is passed unchanged to Exception.
 */
package TalleZo.CustomExceptions;

public class NotChecklistException extends Exception {

	public NotChecklistException(String msg) {
		super(msg);
	}
}
