/*
 * Checked exception whose caller-supplied message is passed unchanged to Exception.
 */
package TalleZo.CustomExceptions;

public class NoFileSelected extends Exception {

	public NoFileSelected(String msg) {
		 super(msg);
	}
}
