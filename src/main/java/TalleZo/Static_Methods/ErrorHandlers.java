package TalleZo.Static_Methods;

import TalleZo.Third_Party_Content.DialogFX;
import TalleZo.Third_Party_Content.DialogFX.Type;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * These methods display dialogs for various error situations.
 */
public class ErrorHandlers
{
    /**
     * Handles giving the user feedback that an error has occurred during a file export.
     *
     * @param fileDesc Description of the file.
     */
    //This method displays an error when an exported product cannot be saved to the correct location.
    public static void ioExportError(String fileDesc)
    {
        // The description is inserted as given after "The", so it should read naturally inside
        // that sentence.
        DialogFX dialog = new DialogFX(Type.ERROR);
        dialog.setTitle("Error!");
        //TODO localize
        dialog.setMessage("The " + fileDesc + " was not saved to the location chosen, "
                + "please check file and folder permissions or try a different location.");
        dialog.showDialog();
    }

    /**
     * This error displays a warning to the user, informing them that the data cache couldn't be established. In such a
     * case, changes aren't saved past a single session.
     */
    //This method displays an error when a problem occurs with our save file.  
    public static void saveFileError()
    {
        // This only warns. The wording tells the user that changes and imports last for this
        // session only.
        DialogFX dialog = new DialogFX(Type.ERROR);
        dialog.setTitle("Error!");
        dialog.setMessage("A problem was encountered while setting up the Local Data Cache for DISA STIG Viewer. " + "\n"
                + "All changes made and imports will be temporary and not maintained across sessions.");
        dialog.showDialog();
    }

    /**
     * This error handles a file without a valid XCCDF namespace.
     */
    //This method displays an error when a user tries to import a non DISA STIG XML document
    public static void XCCDFImportErrorNamespace()
    {
        DialogFX dialog = new DialogFX(Type.ERROR);
        dialog.setTitle("Import Error!");
        dialog.setMessage("The specified documents do not contain a valid XCCDF XML Namespace and are "
                + "not valid XCCDF files.");
        dialog.showDialog();
    }

    /**
     * This error handles when a user tries to import a document that isn't formatted as a proper XCCDF file.
     */
    //This method displays an error when a file does not follow XCCDF format.
    public static void XCCDFImportErrorFormat()
    {
        DialogFX dialog = new DialogFX(Type.ERROR);
        dialog.setTitle("Import Error!");
        dialog.setMessage("The specified XCCDF documents contain an error and cannot be processed.");
        dialog.showDialog();
    }

    /**
     * This error handles when a user tries to import a checklist when one already exists.
     */
    //This method displays an error when a user tries to import a checklist while one is already open.  
    public static void multiChecklistError()
    {
        DialogFX dialog = new DialogFX(Type.ERROR);
        dialog.setTitleText("Checklist Exists!");
        dialog.setMessage("You cannot import a checklist while one currently exists. In order to import a "
                + "new checklist please save and close the one currently open.");
        dialog.showDialog();
    }

    /**
     * This error handles the case where a user is trying to create a new checklist but there is no currently loaded 
     * STIG. 
     */
    //This method displays an error when a user tries to create a checklist when no STIG is loaded.
    public static void noStigSelected()
    {
        DialogFX dialog = new DialogFX(Type.ERROR);
        dialog.setTitleText("No STIGs Loaded!");
        dialog.setMessage("There is no current STIG loaded. A checklist can not be created.");
        dialog.showDialog();
    }

    /**
     * This case displays a warning if the user tries to create a checklist from the vulnerability list, but there are
     * no vulnerabilities listed to check.
     */
    //This method displays a warning when there are no vulnerabilities to create a CKL for.
    public static void noVulnsSelected()
    {
        // Unlike the DialogFX dialogs here, this is a JavaFX Alert. showAndWait blocks the caller
        // until the user dismisses it.
        Alert alert = new Alert(AlertType.WARNING);
        alert.setTitle("Warning");
        alert.setHeaderText("Vulnerability List Empty");
        //TODO localization
        alert.setContentText("To create a checklist from the current list, the filtered list of vulnerabilies "
                + "must contain one or more items.");
        alert.showAndWait();
    }

    /**
     * This error handles when a user tries to import a document that isn't formatted as a STIG file.
     */
    //This method displays an error when a user tried to import a file which is not a DISA STIG.
    public static void XCCDFImportError()
    {
        DialogFX dialog = new DialogFX(Type.ERROR);
        dialog.setTitle("Import Error!");
        dialog.setMessage("The specified document cannot be imported as a STIG.");
        dialog.showDialog();
    }

    /**
     * When trying to import data into a checklist that doesn't match the STIG that is currently loaded, the user will
     * have to select whether to import data only on a matched vulnerability basis or not.
     *
     * @return A boolean, which if true indicates that data import should work based solely on the vulnerability ID,
     * irrespective of the STIG or not.
     */
    //When importing data to a checklist, if there is no matching STIG, this method activates
    //and asks if the user would like to only import vulnerablity data which corresonds to that
    //vulnerablity in the STIG
    public static boolean vulnCmpOnly()
    {
        DialogFX dialog = new DialogFX(Type.QUESTION);
        dialog.setTitleText("No matching STIG Found!");
        dialog.setMessage("There is at least one non-matching STIG in the selected Checklist. Import data on "
                + "a matching vulnerability only basis?");
        boolean answer = false;
        // The answer depends on OK being the first label. Only a showDialog() result of 0 counts
        // as yes, and every other result, Cancel included, leaves answer false.
        ArrayList<String> buttonLabels = new ArrayList<>();
        buttonLabels.add("OK");
        buttonLabels.add("Cancel");
        dialog.addButtons(buttonLabels);
        if (dialog.showDialog() == 0)
        {
            answer = true;
        }
        return answer;
    }

    /**
     * When importing a STIG, if the STIG is already included, the user needs to make a decision about overwriting it.
     *
     * @param fileName Name of the file with the potential conflict.
     * @return 0 for "OK to All", 1 for "OK", 2 otherwise.
     */
    //When importing a STIG vs data, and a macthing STIG is already included,
    //this method asks the user what to choose to either overwrite that STIG,
    //don't overwrite it, or overwrite any macthing STIGS if a STIG overwrite conflict with the STIG occurs.
    public static int STIGOverwrite(String fileName)
    {
        //Sets up the three buttons for the error window.
        ButtonType okToAllButton = new ButtonType("OK to All", ButtonData.OK_DONE);
        // The return codes below compare against these exact instances, so these must be the
        // buttons added to the alert.
        ButtonType okButton = new ButtonType("OK", ButtonData.YES);
        ButtonType cancelButton = new ButtonType("Cancel", ButtonData.CANCEL_CLOSE);
        //Text with proper wrapping
        Text txt = new Text("There is a matching STIG file already included in STIG Viewer. "
                + "Overwrite " + fileName + "?");
        // Wraps the message at 600 pixels so a long file name doesn't widen the dialog without
        // limit.
        txt.setWrappingWidth(600);
        //Alert
        Alert alert = new Alert(AlertType.WARNING);
        alert.setTitle("STIG Overwrite Warning!");
        alert.getDialogPane().setContent(txt);
        alert.getDialogPane().setPadding(new Insets(0, 16, 0, 16));
        // Clears the default button a WARNING alert starts with, so only the three choices below
        // can be picked.
        alert.getButtonTypes().clear();
        alert.getButtonTypes().addAll(okToAllButton, okButton, cancelButton);
        Optional<ButtonType> result = alert.showAndWait();
        // Callers rely on these codes: OK to All gives 0, OK gives 1, and anything else gives 2.
        if (result.get().equals(okToAllButton))
        {
            return 0;
        }
        else if (result.get().equals(okButton))
        {
            return 1;
        }
        return 2;
    }

    /**
     * When unable to import the selected XML file(s), this method displays a window listing the file(s) that were
     * not imported.
     *
     * @param w              The owner window.
     * @param reasons
     *      The entries for the files that were not imported.
     */
    //When a user imports XML documents which are not DISA STIGs,
    //this method gets called to show each document that won't be imported.
    public static void importError(Window w, List<String> reasons)
    {
        Stage st = new Stage();
        // Modality and owner must be set before the stage is shown. WINDOW_MODAL blocks input only
        // to the owner window w, not to the whole application.
        st.initModality(Modality.WINDOW_MODAL);
        st.initOwner(w);
        String error = "";
        // Each reason goes on its own line. An empty list still shows the header, with no entries
        // under it.
        for (String rs : reasons)
        {
            error += rs + "\n";
        }
        TextArea msg = new TextArea("Files not imported, no populated or well formed DISA STIGs found in " +
                "XML file:\n\n" + error);
        msg.setEditable(false);
        ScrollPane sp = new ScrollPane();
        sp.setContent(msg);
        sp.setFitToHeight(true);
        sp.setFitToWidth(true);
        // fitToWidth and fitToHeight make the text area fill the 400 by 300 scene instead of
        // keeping its preferred size.
        st.setScene(new Scene(sp, 400, 300));
        st.setTitle("Warning! Listed Files Were Not Imported!");
        // show() returns at once, so the caller carries on while this window stays open.
        st.show();
    }

    //This method displays a titled error when an exceptional situation is encountered in which
    //a checklist cannot be imported and a descriptive message is also displayed as to why.
    public static void checklistImportError(String msg)
    {
        // msg is shown as given, so the caller must supply the whole explanation.
        DialogFX dialog = new DialogFX(Type.ERROR);
        dialog.setTitle("Checklist import error");
        dialog.setMessage(msg);
        dialog.showDialog();
    }

    //This handles when a zip file that is attempting to be imported is found to be empty
    public static void emptyZipImportError(String fileName)
    {
        // Zip problems use the INFO type rather than ERROR.
        DialogFX dialog = new DialogFX(Type.INFO);
        dialog.setTitleText("Empty Zip File Found");
        dialog.setMessage("The following zip file was found to be empty:\n" + fileName);
        dialog.showDialog();
    }

    //This handles when a zip file that is attempting to be imported cannot be imported for any reason
    public static void generalZipImportError(String fileName)
    {
        DialogFX dialog = new DialogFX(Type.INFO);
        dialog.setTitleText("Zip File Import Error");
        dialog.setMessage("The following zip file could not be imported:\n" + fileName);
        dialog.showDialog();
    }
}
