/*
 * Contract for controllers that receive update signals as plain string commands.
 */
package QuavaVex.interfaces;

public interface Controller {
    void Signal_Update(String command);
}
