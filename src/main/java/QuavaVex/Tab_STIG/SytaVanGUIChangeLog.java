/*
 * Builds and immediately opens a standalone read-only window that lists the program's release
 * notes, newest release first. All the work happens in the constructor. It creates a Close button
 * wired to close the window, fills a wrapping, non-editable text area with one fixed string,
 * stacks the two in a border layout and shows the stage held in the single field. That field is
 * the only state the constructor and the close handler share, so the button always closes the
 * window of the instance that built it. Nothing is returned; creating the object is what displays
 * the window.
 */
package QuavaVex.Tab_STIG;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * Each instance owns exactly one window. Nothing here tracks an existing instance, so constructing
 * a second instance opens a second, independent window rather than reusing the first. The
 * anonymous button handler holds an implicit reference to this instance, which is how it reaches
 * the private close method.
 */
public class SytaVanGUIChangeLog {
    /**
     * The stage is created with the object, before the constructor body runs, so the whole object
     * must be built on the JavaFX Application Thread, where JavaFX requires stages to be created.
     * It is final and shared by the constructor, which configures and shows it, and the close
     * method, which hides it. It gets no owner and no modality, so it neither blocks nor follows
     * any other window.
     */
    final Stage stage = new Stage();

    //Change Log Window.
    SytaVanGUIChangeLog(){
        // Only the title is set on the stage. The size comes later from the scene, and no position
        // is set, so JavaFX chooses where the window appears.
        stage.setTitle("DISA STIG Viewer : Change Log");

        // The button is local and final and lives only as a child of the layout built below. The
        // handler set on it is the only path in this class that closes the window, apart from the
        // window's own title-bar controls.
        final Button closeButton = new Button();
        closeButton.setText("Close");
        // The handler passes the work to the private close method instead of closing the stage
        // inline. It runs on the JavaFX Application Thread when the button fires and ignores the
        // event object.
        closeButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event){
                // Calls the outer instance's method through the anonymous class's implicit link to
                // it, so it closes the stage of the same instance that created this button.
                closeChangeLog();
            }
        });

        // No size is given here. The area's default preferred size, not the length of the text,
        // decides how large the window first opens, and the rest of the text is reached by
        // scrolling.
        final TextArea textArea = new TextArea();

        // The log is one string built only from literals, with hard line breaks embedded. Entries
        // run newest first: a release heading line, a line of asterisks, then sections headed by a
        // name between double equals signs, with each item starting with a dash and wrapped by
        // explicit breaks. To add a release, insert a new block at the top in the same shape and
        // end every piece with a newline, except the last piece of the whole string. A missing
        // newline joins two lines, because the pieces are simply concatenated. Quotation marks
        // inside the text must be escaped with a backslash.
        String textAreaMessage = "STIG Viewer Change Log\n\n" +
                "Current, Version 2.10\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Added ability to exclude CCI text from CSV exports.\n" +
                "-Added support for @system attribute \"http://cyber.mil/cci\" and \n" +
                "\"http://iase.disa.mil/legacy\" for CCI XCCDF ident elements.\n" +
                "\n" +
                "==STIG Explorer tab==\n" +
                "-Corrected a bug where the error message when attempting to import a duplicate\n" +
                "STIG would sometimes be cut off.\n" +
                "-Improved error handling when importing STIGs.\n" +
                "\n" +
                "==Checklist tab==\n" +
                "-Findings Details now automatically populates with Tool, Time, and Result.\n" +
                "\n" +
                "Version 2.9.1\n" +
                "***********************************************************\n" +
                "==STIG Explorer tab==\n" +
                "-Fixed STIG name collisions for STIGs with identical names and rule IDs.\n" +
                "-Updated menu label for creating a checklist from STIG Filter results.\n" +
                "\n" +
                "Version 2.9\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Added confirmation button for deletion of Local Data Cache (reset all settings and clear stored STIGs.\n" +
                "-Added NIST SP 800-53 revision 4 control IDs to CSV exports of STIGs and Checklists.\n" +
                "-Added memory of last file open/save locations for STIGs, Checklist, XCCDF Results, and Exports.\n" +
                "\n" +
                "==STIG Explorer tab==\n" +
                "-Updated STIG import routine to ensure all STIG ZIP and XML files import \n" +
                "without regard for case-sensitivity to file names.\n" +
                "-Added ability to create filtered Checklists from STIG filter results.\n" +
                "-Added ability to filter on STIG names to the top of the STIGs list.  This\n" +
                "filter does not alter any preexisting STIG selections. Removing a STIG\n" +
                "from the STIGs list will clear the filter on STIG names.\n" +
                "\n" +
                "==Checklist tab==\n" +
                "-Updated Checklist XML schema to handle importing older CKL files (containing deprecated HOST_GUID element).\n" +
                "-Added FQDN (fully-qualified domain name) to Checklist CSV export.\n" +
                "-Added Status to Checklist filters\n" +
                "\n" +
                "Version 2.8\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Added the ability for Filters to match \"All\" or \"Any\" filter criteria.\n" +
                "-CSV exports of STIG and Checklist data permit field selection.\n" +
                "-Full STIG version/release information is now displayed in the General Information window.\n" +
                "-Removed extraneous \"SCAP: M\" text from STIG and Checklist displays.\n" +
                "-The window title bar now displays the active tab name.\n" +
                "-Improved handling of drag and drop operations.\n" +
                "-Corrected handling of TARGET_KEY elements in \"CMRS Import\" files.\n" +
                "\n" +
                "==STIG Explorer tab==\n" +
                "-Removed large headers when exporting STIG content to RTF and HTML files.\n" +
                "\n" +
                "==Checklist tab==\n" +
                "-Allow pasting of text into \"Finding Details\" or \"Comments\" fields of multiple vulnerabilities simultaneously.\n" +
                "-An asterisk now appears in \"Checklist\" tabs with unsaved information.\n" +
                "-A short message is displayed at the bottom of \"Vulnerability\" list when a Checklist is saved successfully.\n" +
                "-A warning is displayed when a \"Checklist\" tab with unsaved information is closed or when STIG Viewer exits.\n" +
                "-Ensured STIG Viewer removed all file locks on a checklist file after its tab is closed.\n" +
                "-Ensured updates to fonts and font sizes properly propagate to \"Finding Details\" and \"Comments\" panes.\n" +
                "-Fixed bulk status changes when all vulnerabilities are selected with Ctrl-A.\n" +
                "-STIG Viewer validates checklists on import, depending upon a preference setting.\n" +
                "\n" +
                "Version 2.7.1\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Improved user experience in dark themes.\n" +
                "\n" +
                "==Checklist tab==\n" +
                "-Corrected Checklist processing bug where CKL files would overwrite each other.\n" +
                "-Implemented word-wrap in \"Finding Details\" and \"Comments\" fields in new themes.\n" +
                "-Expanded \"Finding Details\" and \"Comments\" fields in \"Classic\" themes.\n" +
                "-Verified text pasted into \"Finding Details\" and \"Comments\" fields in all \n" +
                " themes is actually saved to a CKL file.\n" +
                "\n" +
                "Version 2.7\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Reimplemented right-side Vul display. The old display can be accessed under\n" +
                "the preferences settings as a \"Classic\" theme option.\n" +
                "-Updated large portions of the code base in order to better support Java 9.\n" +
                "-Filter now defaults to \"Keyword\" filter.\n" +
                "\n" +
                "==STIG Explorer tab==\n" +
                "-Merged \"Import v1.2 Checklist\" functionality into \"Open Checklist from File\".\n" +
                "\n" +
                "==Checklist tab==\n" +
                "-Solved bug that was causing the addition of removed STIGs to a Checklist.\n" +
                "-Made the Checklist pie chart more efficient and less intrusive.\n" +
                "\n" +
                "Version 2.6.1\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Updated DISA Logo.\n" +
                "-Corrected less than or greater than parsing issues.\n" +
                "-Updated Readme.\n" +
                "\n" +
                "==STIG Explorer tab==\n" +
                "-Updated STIG import functions:\n" +
                "*STIG Viewer overwrite warning now specifies the respective file.\n" +
                "*STIG Viewer overwrite warning now has an \"Ok to All\" option for mass imports.\n" +
                "*STIG Viewer warns in a single window when invalid files are not imported.\n" +
                "*STIG Viewer no longer crashes when starting, due to having invalid files in the Local Data Cache. Invalid files are now reported to the user. \n" +
                "\n" +
                "==Checklist tab==\n" +
                "-Corrected \"off by one\" error in .csv export option that was causing certain columns to be shifted to the left by one.\n" +
                "-Corrected bug that was not allowing XCCDF results to be imported to a checklist when it was opened from file.\n" +
                "-Corrected error that would, on rare occasion, overwrite all open checklists with the first saved.\n" +
                "\n" +
                "Version 2.6\n" +
                "***********************************************************\n" +
                "DISCLAIMER: THIS VERSION OF DISA STIG VIEWER HAS BEEN COMPILED WITH JAVA 8 AND WILL NOT RUN ON EARLIER MAJOR VERSIONS OF THE JRE/JDK, E.G. JAVA 7. \n" +
                "==General==\n" +
                "-STIG Viewer now fully supports importing DISA XCCDF 1.2 STIGs.\n" +
                "-STIG Viewer now warns the user when an attempt is made to import an .xml or .zip file that does not contain a STIG.\n" +
                "-The STIG Import option now sees .xml and .zip files at the same time.\n" +
                "-Export and import options now recall the last visited directory on a per tab basis.\n" +
                "-Filters now highlight the corresponding found text.\n" +
                "-Corrected a bug in the filter where the Rule Title filter was functioning as the keyword filter.\n" +
                "-Added a preferences menu for some simple graphics configurations such as font size and overall theme. \n" +
                "-Implemented optional logging to output file to aid in error debugging.\n" +
                "-STIG Viewer now keeps the most recent selected vulnerability selected despite additions, removals, or ordering changes to the center list.\n" +
                "-Small updates to the GUI.\n" +
                "-Updated Readme.\n" +
                "\n" +
                "==STIG Explorer tab==\n" +
                "-The profile selection dropdown menu has been restored and improved. See Readme for more information.\n" +
                "\n" +
                "==Checklist tab==\n" +
                "-STIG Viewer now allows for multiple Checklist tabs to be opened at the same time.\n" +
                "-The Checklist STIGs List has been reimplemented in its entirety. It functions similar to the STIG Explorer tab STIGs List.\n" +
                "-A new feature has been added that will import checklist data from old STIGs into new Checklists created with the new STIG version.\n" +
                "-Under the Checklist tab in the Preferences menu, there are now selection menus provided to choose colors for vulnerability statuses. \n" +
                "-Added improved keyboard shortcuts.\n" +
                "\n" +
                "Version 2.5.4\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Corrected functions responsible for generating .csv export files to drastically increase the speed of the operation.\n" +
                "-Altered processing of .csv exports in order to prevent element character counts from exceeding Microsoft Excel's max character per cell value in the output file.\n" +
                "-Updated Readme.\n" +
                "\n" +
                "==Checklist== \n" +
                "-STIG Viewer can now import XCCDF 1.2 results files. Results files from MacAfee ePolicy Orchestrator (Policy Auditor), Nessus Security Center, and the SCAP Compliance Checker (SCC) are supported. Results files from other tools that adhere strictly to the XCCDF 1.2 schema should also be able to be processed.\n" +
                "-Fixed a bug that was causing STIG Viewer to not always import all metadata from a saved checklist.\n" +
                "-The Checklist STIG list has been revised and can now be re-enabled on a visual basis only. The score column now appropriately updates. See readme for details.\n" +
                "\n" +
                "Version 2.5.3\n" +
                "***********************************************************\n" +
                "==Checklist==\n" +
                "-Fixed a bug that was preventing import of XCCDF Results to checklists\n" +
                "that consisted of more than one STIG.\n" +
                "-Fixed a bug that was causing malformed XML escape characters to be printed\n" +
                "in the checklist save file\n" +
                "\n" +
                "Previous Version 2.5.2\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Updated Readme.\n" +
                "-Corrected bug with the filter that would sometimes prevent re-addition\n" +
                "of a filter that had just been removed.\n" +
                "\n" +
                "==STIG Explorer tab==\n" +
                "-Updated Release column to support decimals in the release number.\n" +
                "\n" +
                "==Checklist tab==\n" +
                "-Reactivated multiselect for the checklist vulnerability list to allow\n" +
                "the changing of the statuses for multiple vulnerabilities at once.\n" +
                "There were further alterations to update functions to correctly \n" +
                "support multiselect. \n" +
                "-Cleaned up keyboard shortcuts for changing vulnerability status. \n" +
                "Shortcuts are listed in the Readme under section 2045.\n" +
                "-Corrected sorting of the checklist vulnerability list and its ability\n" +
                "to update correctly corresponding to list and severity tab changes.\n" +
                "-Fixed refresh bug that was causing the first vulnerability in a list to\n" +
                "be selected after any change to status or severity.\n" +
                "-Fixed results file import bug with SCC results files.\n" +
                "\n" +
                "Version 2.5.1\n" +
                "***********************************************************\n" +
                "==Hotfix==\n" +
                "-Removed old update function that was blocking the opening\n" +
                "of a checklist from file in a variety of cases.\n" +
                "\n" +
                "Version 2.5\n" +
                "***********************************************************\n" +
                "==General==\n" +
                "-Updated Readme\n" +
                "-Revamped STIG Viewer's filter panel. Brought back some functionality\n" +
                "from 1.2. See Readme for details on the new filter, based off of the filter in STIG Viewer version 1.2. Highlighting\n" +
                "to be added in a later release.\n" +
                "-Fixed all export functions.\n" +
                "-Added warning windows for various possible write errors that\n" +
                "were previously unchecked.\n" +
                "-Fixed various bugs and disabled non-essential features that were causing\n" +
                "issues but could not be fixed for this release. See Readme for known\n" +
                "bugs.\n" +
                "-Renamed \"SavePoint\" to \"Local Data Cache\" to better represent \n" +
                "functionality.\n" +
                "\n" +
                "==STIG Explorer tab==\n" +
                "-Rationalized STIG selection for the STIGs panel. See Readme\n" +
                "for details.\n" +
                "-Added new column denoting release number to STIGs panel.\n" +
                "\n" +
                "==Checklist tab==\n" +
                "-Checklist now saves all data under the \"target panel\", as well\n" +
                "as data from the \"Comments\" and \"Finding Details\" panels.\n" +
                "-Totals panel now appropriately updates values based upon visible\n" +
                "vulnerabilities in the center Vul list.\n" +
                "\n" +
                "Version 2.4.1\n" +
                "***********************************************************\n" +
                "-Fixed an issue that was preventing the display of less than\n" +
                "or greater than signs and their contents.\n" +
                "-Fixed an issue that was allowing the display of UTF-8211 (endash)\n" +
                "instead of the ASCII-42 (dash).\n" +
                "-Compiled for Java 7 compatibility.\n" +
                "\n" +
                "Version 2.3.0\n" +
                "***********************************************************\n" +
                " -Added Ctrl+S  hot key for saving within Checklist.\n" +
                " -Within a checklist, \"Finding Details\" and \"Comments\" now save as you type.\n" +
                " -Change Log and ReadMe dialogs now present when selected.\n" +
                " -Corrected UNIX/Linux File Chooser utility when importing STIGs.\n" +
                " -CSV export file properly overwrites existing file selected.\n" +
                " -Corrected resizing issues with Vulnerability TableView.\n" +
                "\n" +
                "Previous Version 2.2.0\n" +
                "**************************************************************\n" +
                "-Fixed bug with export identifier.\n" +
                "\n" +
                "\n" +
                "Version 2.1.0\n" +
                "***************************************************************\n" +
                "Major Issue Fix: Addressed issue with multiple tabs by \n" +
                "limiting a single checklist tab at a time. \n" +
                "-Attached Checklist Vulnerability filtering functionality to Totals\n" +
                " Severity tabs click to correlate totals view with vuls.\n" +
                "-Included CCI data fields in data export .csv.\n" +
                "-Added ability to import 1.2 version checklist files and transform to new JAXB scheme.\n" +
                "\n" +
                "\n" +
                "Version: 2.0.1.\n" +
                "******************************************************************\n" +
                "\n" +
                "Features:\n" +
                "-New JavaFX based user interface.\n" +
                "-Live filter updates during keyword input.\n" +
                "-Supports CMRS data export from checklist.";

        // The text is set once and never changed afterward. The newest release is the first block
        // of the string, so it is what shows at the top when the window opens.
        textArea.setText(textAreaMessage);
        // Making the area read-only stops the user from altering the displayed log but still lets
        // text be selected and copied. A disabled control would not allow that.
        textArea.setEditable(false);
        // Wrapping keeps lines that have no hard break, such as the longer item lines, within the
        // visible width, so the user never has to scroll sideways. The embedded breaks still force
        // new lines wherever they occur.
        textArea.setWrapText(true);

        // The text area is the BorderPane's center node, so it fills the window and grows or
        // shrinks with it. The Close button sits below it.
        BorderPane changeLogPanel = new BorderPane(textArea);
        // The Close button takes the bottom region after the text area has been placed in the
        // center. Its height stays fixed while the center absorbs any change in window size, and
        // the left, right and top regions stay empty.
        changeLogPanel.setBottom(closeButton);

        // The scene is created without a width or height, so its size is computed from the
        // layout's preferred size: the text area's preferred size plus the button's height below
        // it.
        Scene scene = new Scene(changeLogPanel);

        // The scene must be attached before the stage is sized, because sizing fits the window to
        // the scene the stage currently holds.
        stage.setScene(scene);
        // Sizing happens before the stage is shown, so the window opens at the scene's computed
        // size instead of being resized after it appears.
        stage.sizeToScene();
        // The show call returns at once rather than waiting for the window to close. The
        // constructor therefore finishes and the caller's code continues while the window stays
        // open, and no other window is blocked.
        stage.show();
    }

    //Close the change log window
    private void closeChangeLog(){
        // Closing hides this stage, and nothing in this class shows it again. A caller that wants
        // the log again constructs a new instance, which builds a fresh window, button and text
        // area.
        stage.close();
    }


}
