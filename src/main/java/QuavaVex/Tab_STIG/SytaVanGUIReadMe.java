/*
 * Opens a separate JavaFX window that shows a fixed help and license page and closes it again on
 * request. The constructor does all the work. It titles the window and builds a WebView that
 * renders the HTML in content_markup, plus a Close button. It stacks the two in a padded VBox
 * inside a Group, attaches the scene, sizes the window to it and shows it. The button's handler
 * calls closeReadMe, which closes the same Stage field the constructor filled, so that field is
 * the state the two share. A Stage and a WebView are built, so creating an instance must happen on
 * the JavaFX Application Thread after the toolkit has started.
 */
package QuavaVex.Tab_STIG;

import BeldeDor.FilteredEventDispatcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/**
 * Each instance owns exactly one window, and creating the instance opens that window at once. No
 * member here shows it again after it is closed or swaps its content. The class is public but its
 * constructor has no access modifier, so only code in the same package can create one. Each
 * construction makes a new instance with its own Stage, so two calls open two independent readme
 * windows.
 */
public class SytaVanGUIReadMe {

    /**
     * Field initializers run before the constructor body, so this Stage exists by the time the
     * constructor sets its title and scene. JavaFX only allows a Stage to be built on the
     * Application Thread, so that rule covers the whole instance creation, not just the
     * constructor body. No owner and no modality are set anywhere here. The window therefore
     * stands on its own under the default modality, and it does not block input to other windows
     * of the application while it is open.
     */
    final Stage stage = new Stage();
    /**
     * The whole readme page as one HTML string, handed to the WebView in the constructor. It is an
     * outer div with a centered heading, followed by a table 90% wide. Each section is a header
     * row with a grey bottom border and a body cell, and empty rows 15 or 20 pixels high space the
     * sections apart. HTML attributes are written with single quotes, so they need no escaping
     * inside the Java literal. Quotation marks meant to appear in the text use escaped double
     * quotes. The page font comes from the inline style on the outer div.
     */
    final String content_markup = "<div id='read-me-content-container' style='font-family:segoe ui;'><h2 style='text-align:center'>STIG Viewer README File</h2>" +
            "<table style='width:90%;margin:0 auto;'>" +
            "<tbody>" +
            "<tr><th style='border-bottom:1px solid #bbb'>End User License Agreement</th></tr>" +
            "<tr><td>The \"DISA STIG Viewer\" Tool is a free program provided <b>\"AS IS\"</b>. This program is distributed in the hope that it will be useful, but WITHOUT ANY WARRANTY or even the implied warranty of " +
                " MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE. By using the DISA STIG Viewer, you agree to the terms listed above.</td></tr>" +
            "<tr style='height:15px'></tr>" +
            "<tr><th style='border-bottom:1px solid #bbb'>Important Notes</th></tr>" +
            "<tr><td>STIG Compatibility: The STIG Viewer is currently compatible only with DISA STIGs that have been converted into XCCDF 1.1 and 1.2 XML formats.  STIG documents not in this format will likely not work well with the STIG Viewer.<br/><br/>" +
            "STIG Viewer is compiled with OpenJDK 11. Standalone STIG Viewer packages are available for the Windows, Linux, and macOS platforms on 64-bit x86 platforms. The standalone STIG Viewer packages are ZIP files containing the executable program and supporting libraries.<br/><br/>" +
            "A Java 8 JAR is available for systems still using Oracle Java 8.<br/><br/>" +
            "The STIGs List under the \"Checklist\" tab computes its scores considering a static weight of \"10\" for all rules. Many STIGs provided by DISA currently have each rule's weight set to a static value " +
                "of \"10\". In the future, the score will consider the individual weight value of each rule.<br/><br/></td></tr>" +
            "<tr><th style='border-bottom:1px solid #bbb'>Known Bugs</th></tr>" +
            "<tr><td>The STIG Viewer currently has limited compatibility with UNIX systems.<ul>" +
                    " <li>To run the STIG Viewer JAR on a Linux system, the user must install Oracle's Java 8 JRE or JDK.</li><br/>" +
                    " <li>Depending on the Linux distribution, some features may work better than others.</li><br/>" +
                    " <li> On Red Hat Enterprise Linux, the Checklist \"Get Target Data\" button does not function correctly.</li><br/>" +
                    " <li>The Linux standalone STIG Viewer requires GLIBC 2.14, which means RHEL 6 is not supported.</li><br/>" +
                    " <li>STIG Viewer is currently not supported on Solaris.</li>" +
                    "</ul></td></tr>" +
            "<tr style='height:20px'></tr>" +
            "<tr><th style='text-align:left;border-bottom:1px solid #bbb'>Table of Contents</th></tr>" +
            "<tr><td><b>1000 - STIG Explorer Tab Program Functions</b><br/>" +
                        "1010 - Local Data Cache<br/>" +
                        "1020 - Importing a STIG<br/>" +
                        "1025 - Exporting a STIG<br/>" +
                        "1030 - STIGs Panel<br/>" +
                        "1040 - Filter Panel<br/>" +
                        "1050 - Vul Table<br/>" +
                        "<br/>" +
                        "<b>1500 - Preferences Menu Functions</b><br/>" +
                        "1510 - Preferences General Tab<br/>" +
                        "1520 - Preferences Checklist Tab<br/>" +
                        "<br/>" +
                        "<b>2000 - Checklist Tab Functions</b><br/>" +
                        "2010 - Opening a Checklist<br/>" +
                        "2015 - Checklist Menu Options<br/>" +
                        "2020 - Totals Panel<br/>" +
                        "2030 - Target Data Panel<br/>" +
                        "2035 - STIGs Panel<br/>" +
                        "2040 - Technology Area Panel<br/>" +
                        "2041 - Filter Panel<br/>" +
                        "2045 - Vul Table<br/>" +
                        "2050 - Vul Display<br/>" +
                        "2051 - Classic 2.x Display Vul Information Panel<br/>" +
                        "2052 - Finding Details and Comments Panels/Areas" +
                        "<br/>" +
            "</td></tr>" +
            "<tr style='height:15px'></tr>" +
            "<tr><th style='border-bottom:1px solid #bbb'>1000: STIG Explorer Program Functions </th></tr>" +
            "<tr><td><b>1010: Local Data Cache</b><br/><br/>STIG Viewer creates and maintains a Local Data Cache responsible for storing imported STIGs and program configurations. The Local Data Cache is created upon initialization of the program and may be deleted at any time. Upon deletion, the Local Data Cache is recreated, saving further changes, before next close.<br/><br/> " +
                    "If the Local Data Cache cannot be created, a warning message will be presented to the user detailing that STIG Viewer is unable to save state between opening and closing.<br/><br/> " +
                    "To fully delete the Local Data Cache, click \"OK\" after selecting the following:<br/>" +
                    "Options >> Delete Local Data Cache<br/>" +
                    "<br/><br/>" +
                    "<b>1020: Importing a STIG</b><br/><br/>" +
                    "File menu:<br/>" +
                    "File >> Import STIG<br/><br/>" +
                    "STIGs may be imported as a STIG XML File (.xml) file or as a STIG ZIP File (.zip) bundle. STIG Viewer fully supports importing DISA STIGs that use SCAP 1.1 or SCAP 1.2. XCCDF content from other sources may be imported with varying success." +
                    "<br/><br/>" +
                    "<br/>" +
                    "<b>1025: Exporting a STIG</b><br/><br/>" +
                    "STIG Viewer is able to export selected STIG(s) in three different formats: webpage (.html), rich text document (.rtf), or comma separated values file (.csv).<br/><br/>" +
                    "File menu:<br/>" +
                    "Export >> Webpage(.html)<br/>" +
                    "<br/>" +
                    "File menu:<br/>" +
                    "Export >> Document(.rtf)<br/>" +
                    "<br/>" +
                    "File menu:<br/>" +
                    "Export >> Spreadsheet(.csv)<br/>" +
                    "<br/>" +
                    "Export to CSV allows selection of STIG fields to include in the export. At least one field must be selected. The order of columns in the CSV file is based on the default for a full export and cannot be modified." +
                    "<br/><br/>" +
                    "STIG Spreadsheet (.csv) exports truncate element contents at 32,700 characters, just shy of the maximum characters per cell value defined by Microsoft Excel." +
                    "<br/><br/>" +
                    "<br/>" +
                    "<b>1030: STIGs Panel</b><br/>" +
                    "<br/>" +
                    "The STIGs panel is responsible for selecting STIGs to be viewed by STIG Viewer, as well as maintaining the STIGs held in the Local Data Cache. The visible columns in the STIGs panel may be altered by selecting the plus sign in the upper right corner of the table and then selecting and deselecting the options shown.<br/><br/>" +
                    "There are two main forms of selection associated with the STIGs panel: highlighting and checkmarking. A highlighted selection is used for deletion purposes. A checkmarked STIG is automatically displayed along with the other checkmarked STIGs. Additionally, checkmarked STIGs are used when a checklist is created or an export option is chosen." +
                    "<ul>" +
                        "<li>Left-clicking without holding down the \"ctrl\" or \"shift\" keys both checks (or unchecks) and highlights the given selection.</li><br/>" +
                        "<li>Left-clicking while the \"ctrl\" or \"shift\" key is pressed highlights (or unhighlights) STIGs only.</li><br/>" +
                        "<li>Right-clicking the STIGs list will highlight the STIG clicked on and open a menu with the options to \"Check All\", \"Uncheck All\", and \"Remove Highlighted STIG(s)\".</li><br/>" +
                        "<li>The \"Remove Highlighted STIG(s)\" option will delete any STIGs that are highlighted, regardless of their \"checkmark\" status.</li>" +
                    "</ul>" +
                    "Above the listed STIGs is an area that may be used to filter displayed STIGs by name. Using the filter does not alter checkmarks applied to non-displayed STIGs, but it does clear any highlights that have been set." +
                    "<br/><br/>" +
                    "Below the listed STIGs is the profile selection drop-down menu. Selecting a profile will alter what vulnerabilities are sent to the Vul table for the checked STIGs based on the profile selected. The displayed profiles in the profile list correspond to the profiles listed in the checkmarked STIGs." +
                    "<br/><br/>" +
                    "<br/>" +
                    "<b>1040: Filter Panel</b><br/>" +
                    "<br/>" +
                    "The content of STIGs in STIG Viewer is searchable by way of a filtered search list. This list is maintained on the left side of the screen, beneath the STIGs panel." +
                    "<br/><br/>" +
                    "The filters applied in STIG Viewer will affect the current visible vulnerabilities that are displayed in the center Vul table. Successive additions to the table (checkmarking another STIG) will also be filtered based on the current list of filters. Chosen filter words will be highlighted in the display panels corresponding to the filter type." +
                    "<br/><br/>" +
                    "The various filters currently do not affect what selections are sent to the Export functions, or checklist creation." +
                    "<ul>" +
                        "<li>Adding a filter:<br/>Select a filter from the drop-down menu, enter a keyword if necessary, select whether the filter will include or  exclude the selection, and press the \"Add\" button.</li><br/>" +
                        "<li>Removing a filter:<br/>Highlight the desired filter in the list of current applied filters. Multiple filters in this list can be highlighted by \"Shift\" and/or \"Ctrl\" and clicking the desired entries. Press the \"Remove Filter(s)\" button to remove those filters selected or press the \"Remove All Filters\" button to remove all current filters.</li><br/>" +
                        "<li>Combining filters:<br/>By default, all filter selections are applied simultaneously. Clicking \"Any\" changes the filter so that a Vulnerability matching any single filter will be included in the results.</li>" +
                    "</ul>" +
                    "Following are the various types of filters and their corresponding elements searched:" +
                    "<ul>" +
                        "<li>Keyword:<br/>Searches most text fields in all Vuls currently displayed, does not check the \"Severity\" attribute</li><br/>" +
                        "<li>Rule Title:<br/>Searches the \"Rule Title\" text of all Vuls currently displayed</li><br/>" +
                        "<li>STIG ID:<br/>Searches the STIG ID of all Vuls currently displayed</li><br/>" +
                        "<li>Vulnerability ID:<br/>Searches the Vul ID of all Vuls currently displayed</li><br/>" +
                        "<li>Rule ID:<br/>Searches the Rule ID of all Vuls currently displayed</li><br/>" +
                        "<li>IA Control:<br/>Searches the IA Control value(s) of all Vuls currently displayed</li><br/>" +
                        "<li>CAT I:<br/>Shows or hides currently displayed Vuls that are considered CAT Is</li><br/>" +
                        "<li>CAT II:<br/>Shows or hides currently displayed Vuls that are considered CAT IIs</li><br/>" +
                        "<li>CAT III:<br/>Shows or hides currently displayed Vuls that are considered CAT IIIs</li><br/>" +
                        "<li>CCI:<br/>Searches CCI number, description, and reference of currently displayed Vuls</li>" +
                    "</ul>" +
                    "<b>1050: Vul (Vulnerability) Table</b><br/>" +
                    "<br/>" +
                    "Select the Vul in the center panel to view the details of a particular vulnerability.<br/>" +
                    "<br/>" +
                    "The selected vulnerability will populate the right side of the screen, which consists of two resizable areas that hold the STIG Title/ID information and the rest of the STIG information, respectively. If one of the \"Classic 2.x\" themes is selected, the right panel will hold the \"General Information\", \"Discussion\", \"Fix Text\", \"Check Content\", \"CCI\", and \"Miscellaneous\" panels instead of the resizable areas. If a STIG does not have information for a particular " +
                    "entry in any display theme, the entry will not be displayed.<br/>" +
                    "<br/>" +
                    "Like the \"STIGs\" panel, the center panel's visible columns can be altered by selecting the various options brought up by clicking the plus sign in the top right corner of the table.<br/>" +
                    "<br/>" +
                    "The available selections in the center panel are affected by what is checked in the \"STIGs\" panel and by what filters are applied by the \"Filter\" panel.<br/>" +
                    "<br/>" +
                    "<br/>" +
            "</td></tr>" +
            "<tr style='height:15px'></tr>" +
            "<tr><th style='border-bottom:1px solid #bbb'>1500: Preferences Menu Functions</th></tr>" +
            "<td><b>1510: Preferences General Tab </b><br/><br/>To access Preferences, select the following:<br/>" +
                    " Options >> Preferences<ul>" +
                    "<li>Font Size:<br/> To change the font size of STIG Viewer's display windows, enter a number and press \"Enter\". In the case of non-number input, the selection defaults to \"14\".</li><br/>" +
                    "<li>Font:<br/> To change the style of STIG Viewer's display windows, choose a font from the drop-down menu.</li><br/>" +
                    "<li>Visual Style:<br/> To change the overall appearance of STIG Viewer, select one of the options from the drop-down menu.</li><br/>" +
                    "<li>Output Logging to File:<br/> When the \"Output Logging to File\" box is checked, STIG Viewer will create a file in the same directory as the .jar file called the \"ActionLog\". This file holds a list of actions taken by the user to aid in a debugging scenario. When this option is not checked, STIG Viewer does not log its events or create the \"ActionLog\" file.</li>" +
                    "</ul>" +
                    "<b>1520: Preferences Checklist Tab </b><br/><br/>To access Checklist Preferences, select the following:<br/> Options >> Preferences<br/> Select the Checklist tab.<br/>" +
            "<ul>" +
                    "<li>Color Selectors<br/> This tab has five color selection menus that correspond to each possible status of a vulnerability. Changing the colors in the given selectors will change the color that is displayed by the center table when a status is given to a specific vulnerability. The chosen colors are also reflected in the pie chart. The pie chart \"Open\" color reflects the color chosen for \"CAT I\" statuses.</li><br/>" +
                    "<li>File Settings<br/> The \"Validate Checklist\" option determines whether a \"CKL\" file will be validated against a Checklist schema upon import. If the \"CKL\" file is invalid, an error will be displayed. STIG Viewer does not provide assistance in debugging user-modified \"CKL\" files.</li>" +
            "</ul>" +
            "</td>" +
            "</tr>" +
            "<tr style='height:15px'></tr>" +
            "<tr><th style='border-bottom:1px solid #bbb'>2000: Checklist tab </th></tr>" +
            "<tr><td><b>2010: Opening a Checklist</b><br/><br/>There are a few options for opening a new checklist. All are listed under the \"Checklist\" menu option given in the STIG Explorer. All options, when selected, will open and switch windows to the \"Checklist\" tab.<ul>" +
            "<li>Checklist >> Open Checklist from File:<br/> This option will open a checklist from file. Checklists from STIG Viewer 2.x and 1.x versions should be able to be opened by STIG Viewer 2.5 and on; however, checklists from version 2.5 and on will not be able to be opened by previous versions of STIG Viewer.</li><br/>" +
            "<li>Checklist >> Create Checklist - Checkmarked STIG(s):<br/> A new checklist will be created that consists of all vulnerabilities from the STIGs that are currently checked in the \"STIGs\" panel.</li><br/>" +
            "<li>Checklist >> Create Checklist - Current Filter Results:<br/> A new checklist will be created that contains only the vulnerabilities listed in the current STIG Filter Panel results from the STIGs that are currently checked in the \"STIGs\" panel.</li>" +
            "</ul>" +
            "<b>2012: Checklist Keyboard Shortcuts</b><br/><br/>There are four main keyboard shortcuts supported by a Checklist tab other than those used to change vulnerability status (listed under section 2050: \"Vul Display\"). Select the Checklist window once a checklist is created in order to use the shortcuts. To select the window, either tap the \"Tab\" key, or click anywhere on the checklist. " +
                    "All four keyboard shortcuts are control key based (press the  \"Ctrl\" key followed by the key after the plus sign).<ul>" +
                    "<li>Ctrl + 1:<br/>Switch to the center table, use arrow keys to switch between entries, and use shortcuts listed under section 2050: \"Vul Display\" to change their statuses.</li><br/>" +
                    "<li>Ctrl + 2:<br/>Select the \"Status\" drop-down menu in the Rule Display. If a \"Classic\" theme is selected, instead switch to the \"Vul Information\" window. Use arrow keys to change tabs.</li><br/>" +
                    "<li>Ctrl + 3:<br/>Switch to the \"Finding Details\" text area.</li><br/>" +
                    "<li>Ctrl + 4:<br/>Switch to the \"Comments\" text area.</li>" +
                    "</ul>" +
                    "<b>2015: Checklist Menu Options</b><br/><br/>The \"Checklist\" tab has four main menu items: \"File\", \"Import\", \"Export\", and \"Options\". The options under \"File\" deal with saving the current checklist. The \"Import\" item deals with importing \"XCCDF\" results and saved \"checklist\" files to the current checklist. \"Export\" provides options for exporting a checklist to a different format. \"Options\" " +
                    "provides access to the STIG Viewer \"Preferences\" menu.<ul>" +
                    "<li>File >> Save Checklist:<br/> If the checklist already represents a checklist file saved to the system, this option will save the current checklist to that file. Otherwise, the option will open a \"Save as\" menu that allows the user to save the checklist to a checklist file on the system.</li><br/>" +
                    "<li>File >> Save Checklist As:<br/> \"Save Checklist As\" allows the user to save the current checklist to a file of his or her choosing on the system that is running STIG viewer. The checklist file may be opened at a later time or on a different instance of STIG Viewer using the \"Open Checklist from File\" option on the \"STIG Explorer\" tab.</li><br/>" +
                    "<li>Import >> XCCDF Results File:<br/> Import and apply an XCCDF Results file to the STIGs that were used to create the checklist. XCCDF Results will be mapped to their corresponding STIG rules. If any XCCDF Results are imported that do not have a matching rule in the Checklist, a window will pop up and display the offending rule IDs from the Results file. Information from the XCCDF Results will be imported into the Finding Details. Supported XCCDF Result formats: HBSS ePO/PAA, OVALdi (ACAS), and SPAWAR SCC.</li><br/>" +
                    "<li>Import >> Checklist Data:<br/> Import data from a saved checklist file into the current checklist. Generally, this feature will be used to import data from a checklist that used an older version of a STIG into a checklist that was created with the newer version of the STIG.</li><br/>" +
                    "<li>Export >> Gen. CMRS Import File:<br/> Takes the information that has been entered into the checklist and creates a \"CMRS import\" file.</li><br/>" +
                    "<li>Export >> Data Export (.csv):<br/> Takes the information that has been entered into the checklist and creates a comma-separated-values (CSV) file to hold the data.<br/><br/>Export to CSV allows the selection of which Checklist fields to include in the export. At least one field must be selected. The order of columns in the CSV file is based on the default for a full export and cannot be modified." +
                    "<br/><br/>" +
                    "Checklist .csv exports truncate element contents at 32,700 characters, just shy of the maximum characters per cell value defined by Microsoft Excel.</li><br/>" +
                    "<li>Options >> Preferences:<br/> Opens the STIG Viewer \"Preferences\" menu.</li>" +
                    "</ul>" +
                    "<b>2020: Totals Panel</b><br/><br/>The \"Totals\" panel provides an easy way to visualize the current status of a system's compliance to a STIG. Four tabs in the Totals panel allow the user to receive quick summaries on system compliance based on rule severity. For each severity category, the status totals of each applicable result are listed. The center panel is updated based on the tab selected." +
                    "<br/><br/>The Statuses are:<ul>" +
                    "<li>Open:<br/> The rule has been observed as non-compliant on the target system.</li><br/>" +
                    "<li>Not Reviewed:<br/> The rule has not been tested.</li><br/>" +
                    "<li>Not a Finding:<br/> The rule has been observed as compliant on the target system.</li><br/>" +
                    "<li>Not Applicable:<br/> The rule was determined to not apply due to the nature of the requirement with respect to the target system.</li>" +
                    "</ul>" +
                    "Each status has its own color that is used by the pie chart and the center panel. The color will update based on any change made to the checklist entries' statuses. The counts for each tab will update in response to overriding rule severities within the checklist." +
                    "<br/><br/>" +
                    "<br/>" +
                    "<b>2030: Target Data Panel</b><br/><br/>The \"Target Data\" panel holds information that is used by a \"CMRS Import\" file, namely the \"Computing/Non-Computing\" selection, \"Host Name\", \"IP Address\", \"MAC Address\" and \"Fully Qualified Domain Name\" text fields. These may be automatically populated when an XCCDF Results file is imported, but may also be changed manually or by pressing the \"Get Host Data\" button." +
                    "<br/><br/>" +
                    "To note the role of the system, choose one of the selection bubbles: \"Workstation\", \"Member Server\", or \"Domain Controller\"." +
                    "<br/><br/>" +
                    "The \"Web or Database STIG\" check box, when checked, will display two text fields for Site and Instance data entry." +
                    "<br/><br/>" +
                    "<br/>" +
                    "<b>2035: STIGs Panel</b><br/><br/>This panel holds a list of the current STIGs displayed in the checklist. The \"Checklist STIGs\" panel is very similar to the STIGs panel under the \"STIG Explorer\" tab. The Checklist \"STIGs\" panel, however, does not have the profile dropdown. Instead, it has the \"Score\" column." +
                    "<br/><br/>" +
                    "The \"Score\" column updates after each change in vulnerability check status to indicate the current \"correctness\" of a given STIG. The score is calculated as follows:<ul>" +
                    "<li>Open:<br/> Counts as a Failure toward the total number of vulnerabilities</li><br/>" +
                    "<li> Not a Finding:<br/> Counts as a Pass toward the total number of vulnerabilities</li><br/>" +
                    "<li> Not Reviewed:<br/> Counts as a Failure toward the total number of vulnerabilities</li><br/>" +
                    "<li> Not Applicable:<br/> Does not count toward the total number of vulnerabilities</li>" +
                    "</ul>" +
                    "The score is equal to the number of \"Passing\" vulnerabilities divided by the total number of vulnerabilities that are not marked as \"Not Applicable\".<br/>" +
                    "<br/><br/>" +
                    "<b>2040: Technology Area Panel</b><br/><br/>The \"Technology Area\" panel includes a drop-down menu that allows the user to select the applicable \"Technology Area\" for the checklist.<br/>" +
                    "<br/><br/>" +
                    "<b>2041: Filter Panel</b><br/><br/>The Checklist tab \"Filter\" panel works just like the \"STIG Explorer\" Filter panel, discussed in section 1040: Filter Panel, with four additional filter options: one for each of the possible rule statuses.<br/>" +
                    "<br/><br/>" +
                    "<b>2045: Vul Table</b><br/><br/>The center Vul table fulfills the same purpose as the center Vul table in the STIG Explorer, but has two additional features. In addition to populating the panels in the right-most quadrant, it has an additional status column that states the current status of the rule. The text will also change to a color corresponding to the \"Status\" and \"Severity\" of the rule.<br/>" +
                    "<br/><br/>" +
                    "<b>2050: Vul Display</b><br/><br/>Much like other components of the \"Checklist\" tab, the \"Vul\" display is very similar to its STIG Explorer counterpart but with additional features. The most notable of these features is the ability to change the status and severity of individual or multiple rule(s) at the rule level." +
                    "<br/><br/>" +
                    "To change the status of a rule, the user needs only to select the \"Status\" drop-down menu and select the option corresponding to the status that is desired for the rule(s) selected." +
                    "<br/><br/>" +
                    " In the \"General Information\" panel for a \"Classic 2.x\" display, the user must select the button corresponding to the desired status to change a Vul's status.<br/><br/>" +
                    "In addition to changing the status of highlighted vulnerabilities using a menu or button, users may also change the status with keyboard shortcuts:<br/><br/>" +
                    "\"r\" for \"Not Reviewed\"<br/><br/>" +
                    "\"o\" for \"Open\"<br/><br/>" +
                    "\"n\" for \"Not a Finding\"<br/><br/>" +
                    "\"x\" for \"Not Applicable\"" +
                    "<br/><br/>" +
                    "To change the Severity of a rule result, the user must select the \"Severity Override\" choice box and choose the desired severity. This action will bring up a \"justification\" text input field that must be filled out in order to successfully override the severity of the given rule. Severity may only be changed for one rule at a time.<br/>" +
                    "<br/><br/>" +
                    "<b>2051: Classic 2.x Display Vul Information Panel</b><br/><br/>The \"Vul Information\" panel holds a sub-window that has a number of tabs based on the fields obtained from the STIGs selected for the checklist. If a particular field is not present in a STIG, the tab will not show up.<br/>" +
                    "<br/><br/>" +
                    "<b>2052: Finding Details and Comments Text Areas</b><br/><br/>The \"Finding Details\" and \"Comments\" text areas provide an area for user-entered data per vulnerability.<br/><br/>\"Finding Details\" and \"Comments\" may be pasted simultaneously into multiple selected vulnerabilities. Right-click on the selected vulnerabilities, and then select \"Paste Text\" and \"Paste as finding details\" or \"Paste as comments\", as appropriate." +
                    "<br/><br/>" +
            "</td></tr>" +
            "<tr style='height:15px'></tr>" +
            "</tbody>" +
            "</table>" +
            "</div>";

    /**
     * Builds and shows the window in one pass, so the stage is already visible when the
     * constructor returns. The page itself may still be loading at that point, because WebEngine
     * loads content in the background. Callers must catch or declare the three checked exceptions
     * named in the throws clause. The steps run in a fixed order: title, controls, content,
     * layout, scene, size, show. The scene must exist before sizeToScene, and sizing must happen
     * before show, so the window first appears at its final size.
     */
    SytaVanGUIReadMe() throws URISyntaxException, FileNotFoundException, IOException{
        // Setting the title on the Stage before it is shown means the window's title bar carries
        // it from the first frame.
        stage.setTitle("DISA STIG Viewer : Readme");

        // Root of the scene, with exactly one child: the VBox that holds the page and the button.
        final Group group = new Group();

        // Inside the window, this button is the only control the code adds for closing it. The
        // window's own title bar close control works as well, because the Stage uses the default
        // decorated style.
        final Button button = new Button();
        // The label also sets the button's preferred width. That width is far smaller than the
        // WebView's, so the WebView alone decides the width of the box.
        button.setText("Close");
        // An anonymous handler class. It captures nothing except the enclosing instance, which is
        // how it reaches closeReadMe and, through it, the same stage field.
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Action events are delivered on the JavaFX Application Thread, which is also the
                // thread where Stage.close has to be called. Routing through closeReadMe keeps all
                // closing in one place.
                closeReadMe();
            }
        });

        // A WebView renders HTML, so the tables, lists, bold headings and borders in
        // content_markup appear laid out. A plain text control would show the tags literally
        // instead. Like the Stage, it must be created on the Application Thread.
        final WebView view = new WebView();
        // This is JavaFX CSS applied to the node, which is separate from the CSS inside
        // content_markup. The page's own text gets its font family from the inline style on the
        // markup's outer div.
        view.setStyle("-fx-font-family: Segoe UI; -fx-font-size: 14; -fx-font-weight: normal");

        // The view is registered here, right after it exists and before any content is loaded into
        // it or it is placed into the scene graph.
        FilteredEventDispatcher.register(view);

        // loadContent takes the markup itself rather than a URL. No base location is given, so
        // relative paths would have nothing to resolve against; the markup uses none. Loading runs
        // asynchronously, so text may appear a moment after the window does. Reloading would need
        // another loadContent call, and nothing here makes one.
        view.getEngine().loadContent(content_markup);

        // The argument 15 is the vertical gap in pixels between the WebView and the button. With
        // the default 800 by 600 view, the box height works out as 5 + 600 + 15 + button height +
        // 5 pixels. The box width is 5 + 800 + 5 = 810 pixels, since the button is narrower than
        // the view.
        final VBox box = new VBox(15);

        // Insets take top, right, bottom and left in that order. Five pixels on every side keep
        // the page and the button off the window edges, and these padding pixels count toward the
        // sizes worked out above.
        box.setPadding(new Insets(5, 5 ,5 ,5));

        // A VBox stacks its children top to bottom in list order, so adding the view first places
        // the page above the Close button. VBox aligns children to the top left by default, so the
        // button sits under the page's left edge rather than centered.
        box.getChildren().addAll(view, button);
        // The node tree is complete before the Scene is created. The scene can therefore take its
        // initial size from the full layout of page, gap, button and padding, rather than from an
        // empty root.
        group.getChildren().add(box);

        // A Group does not stretch its children to fill the window. The WebView keeps its
        // preferred size, which is 800 by 600 unless set otherwise. That size, with the Close
        // button and the box's padding, decides the scene's size, and resizing the window later
        // does not resize the page area.
        stage.setScene(new Scene(group));
        // This must come after setScene. It sizes the window to the scene just attached, so the
        // window opens exactly around the WebView and the Close button.
        stage.sizeToScene();
        // Unlike showAndWait, show returns immediately, so the constructor finishes while the
        // window stays open. The window remains until closeReadMe runs or the user closes it from
        // the title bar.
        stage.show();
    }
    
    /**
     * Closes the window held in the stage field. For a Stage, close has the same effect as hide,
     * so the Stage and its scene stay referenced by this instance, but no code here shows them
     * again.
     */
    private void closeReadMe(){
        // Under JavaFX's default implicit-exit setting, closing this window ends the application
        // only when it is the last window still showing.
        stage.close();
    }
    
}
