/*
 * Drives checklist tabs as a user would, through ChecklistControllerSetup and the JavaFX controls
 * inside each tab. It then checks both the controls and the Checklist, STIG and Vuln objects
 * behind them. Tabs are made from a list of STIGs or from a checklist file saved into the
 * temporary folder. Helpers find tables, labels and fields by type, column count or text, and
 * every read or change of a control runs on the JavaFX thread through onFx. When an action opens a
 * dialog, the test starts it with AppTestSupport.later, answers with press or window, and then
 * waits on the future.
 */
package QuavaVex.Tab_Checklist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sytavan.AppTestSupport.all;
import static sytavan.AppTestSupport.onFx;
import static sytavan.AppTestSupport.press;

import File_Operations.File_Objects.Checklist;
import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.File_Readers.DetermineDocType_Ckl;
import File_Operations.File_Writers.CMRS_Writer;
import File_Operations.File_Writers.Checklist_Writer_2x;
import File_Operations.Legacy.Export_Functions.CSV_Writer;

import QuavaVex.Tab_Checklist.CklCompare.ChecklistCompare;

import BeldeDor.STIGList.STIGTableItem;
import BeldeDor.VulnTable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sytavan.AppTestSupport;

/**
 * A checklist tab, opened and driven as the program joins it.
 */
class ChecklistTabTest {

    /**
     * Each test gets a new folder, and savedSample writes its files into it.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() {
        // Opens the program once for the class, which also starts the JavaFX runtime the tabs
        // need.
        AppTestSupport.app();
    }

    // Opens a checklist tab of copies of the STIGs, as Create Checklist does.
    static ChecklistViewTab openFromSTIGs(STIG... stigs) {
        // The tab is read by name from the setup object's CklVTab field through
        // AppTestSupport.field.
        return onFx(() -> AppTestSupport.field(new ChecklistControllerSetup(new ArrayList<>(List.of(stigs))), "CklVTab"));
    }

    private File savedSample(String name) throws Exception {
        File file = dir.resolve(name).toFile();
        Checklist_Writer_2x.getChecklist_Writer_2x().writeChecklist(file, AppTestSupport.sampleChecklist());
        return file;
    }

    /**
     * Same as openFromSTIGs, but the setup reads the checklist from a file, so the tab is named
     * after that file.
     */
    static ChecklistViewTab openFile(File file) {
        return onFx(() -> AppTestSupport.field(new ChecklistControllerSetup(file), "CklVTab"));
    }

    private static TableView<STIGTableItem> stigTable(ChecklistViewTab tab) {
        // The STIG table is taken to be the first TableView in the tab's content.
        return all(tab.getTab().getContent(), TableView.class).get(0);
    }

    private static TableView<VulnTable.VulnTableItem> ruleTable(ChecklistViewTab tab) {
        // The rule table is the first table with six columns, which tells it apart from the STIG
        // table.
        return all(tab.getTab().getContent(), TableView.class).stream().filter(t -> t.getColumns().size() == 6).findFirst().orElseThrow();
    }

    private static List<String> shownVulnIds(ChecklistViewTab tab) {
        // The ids are sorted, so the table's own sort order does not affect any comparison.
        return onFx(() -> ruleTable(tab).getItems().stream().map(VulnTable.VulnTableItem::getVuln_ID).sorted().collect(Collectors.toList()));
    }

    private static String totals(ChecklistViewTab tab) {
        // Finds the label whose text starts with Total:, for example "Total: 3   Open: 1   Not A
        // Finding: 1" for the saved sample.
        return onFx(() -> all(tab.getTab().getContent(), Label.class).stream().map(Label::getText)
                .filter(t -> t != null && t.startsWith("Total:")).findFirst().orElseThrow());
    }

    private static void select(ChecklistViewTab tab, String vulnId) {
        onFx(() -> {
            TableView<VulnTable.VulnTableItem> table = ruleTable(tab);
            // Clearing first makes the given row the only selection, so key presses and menu
            // actions apply to that rule alone.
            table.getSelectionModel().clearSelection();
            table.getSelectionModel().select(table.getItems().stream().filter(i -> i.getVuln_ID().equals(vulnId)).findFirst().orElseThrow());
        });
    }

    private static Vuln vuln(ChecklistViewTab tab, String vulnId) {
        // Reads the model, not the table, so it still finds a rule whose row a filter hides.
        return tab.getCklDrive().getSTIGs().stream().flatMap(s -> s.getVulnList().stream())
                .filter(v -> v.getAttr(Vuln.VulnAttr.Vuln_Num).equals(vulnId)).findFirst().orElseThrow();
    }

    private static void key(javafx.scene.Node target, KeyCode code, boolean control) {
        // Fires a key-pressed event straight at the node. Shift, alt and meta are always false and
        // only control varies, so no real focus or keyboard is involved.
        onFx(() -> Event.fireEvent(target, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, control, false, false)));
    }

    @Test
    void checklistTabsShowScoresTotalsTargetDataAndRules() throws Exception {
        ChecklistViewTab fromSTIGs = openFromSTIGs(AppTestSupport.sampleSTIG());
        // A tab made from STIGs has no file yet, so its title is New Checklist with the unsaved
        // mark.
        assertEquals("New Checklist *", fromSTIGs.getTab().getText());
        // No rule has a status yet, so the score is 0.0.
        assertEquals("0.0", onFx(() -> stigTable(fromSTIGs).getItems().get(0).getSTIGScore()));
        assertTrue(totals(fromSTIGs).startsWith("Total: 3   Open: 0"));
        assertEquals(List.of("V-1001", "V-1002", "V-1003"), shownVulnIds(fromSTIGs));

        ChecklistViewTab fromFile = openFile(savedSample("Shown.ckl"));
        assertEquals("Shown", fromFile.getTab().getText());
        // 33.33 matches one of the three rules being Not A Finding in the saved sample. The later
        // N key on V-1003 makes two of three, which is why 66.66 follows.
        assertEquals("33.33", onFx(() -> stigTable(fromFile).getItems().get(0).getSTIGScore()));
        assertTrue(totals(fromFile).startsWith("Total: 3   Open: 1   Not A Finding: 1"));
        // The host name is looked for in any text field, not in one field picked by name.
        assertTrue(onFx(() -> all(fromFile.getTab().getContent(), TextField.class).stream().anyMatch(f -> "host-one".equals(f.getText()))));
        assertEquals(3, shownVulnIds(fromFile).size());
    }

    @Test
    void statusTextAndSeverityOverrideEditsFollowInScoresAndTotals() throws Exception {
        ChecklistViewTab tab = openFile(savedSample("Edited.ckl"));
        // A tab just opened from a file starts with no changes.
        assertFalse(tab.getCklDrive().isChanged());

        // A status key with no row selected changes nothing.
        onFx(() -> ruleTable(tab).getSelectionModel().clearSelection());
        key(ruleTable(tab), KeyCode.O, false);
        // Showing a rule changes nothing.
        select(tab, "V-1003");
        assertFalse(tab.getCklDrive().isChanged());
        // N on the rule table marks the selected rule Not A Finding and adds the unsaved mark to
        // the tab title.
        key(ruleTable(tab), KeyCode.N, false);
        assertEquals(Vuln.CheckState.NotAFinding, vuln(tab, "V-1003").getCheckState());
        assertEquals("Edited *", tab.getTab().getText());
        assertEquals("66.66", onFx(() -> stigTable(tab).getItems().get(0).getSTIGScore()));

        // Choosing a value in the status box writes it straight to the Vuln, with no separate
        // apply step.
        onFx(() -> tab.getRDisplay().getStatusBox().getSelectionModel().select("Open"));
        assertEquals(Vuln.CheckState.Open, vuln(tab, "V-1003").getCheckState());
        onFx(() -> {
            tab.getRDisplay().getFDPanel().setText("Banner missing");
            tab.getRDisplay().getComPanel().setText("Ticket 42");
        });
        assertEquals("Banner missing", vuln(tab, "V-1003").getCHK_Notes());
        assertEquals("Ticket 42", vuln(tab, "V-1003").getCheckComment());

        select(tab, "V-1002");
        // Selecting another rule leaves the first rule's finding text in its Vuln.
        assertEquals("Banner missing", vuln(tab, "V-1003").getCHK_Notes());
        // Picking a severity opens a justification dialog. The choice therefore runs in later,
        // while the test fills in the dialog and presses OK.
        CompletableFuture<Object> override = AppTestSupport.later(() -> {
            all(tab.getRDisplay().getRuleDisplay(), javafx.scene.control.ChoiceBox.class).get(1).getSelectionModel().select("CAT I");
            return null;
        });
        javafx.stage.Stage justification = AppTestSupport.window("Severity Override Justification");
        onFx(() -> all(justification.getScene().getRoot(), TextArea.class).get(0).setText("Exposed to the internet"));
        press("Severity Override Justification", "OK");
        override.get();
        assertEquals("high", vuln(tab, "V-1002").getCheckSevOverride());
        assertEquals("Exposed to the internet", vuln(tab, "V-1002").getCheckSevJust());

        // Selects every row, then fires Not Applicable from the first submenu of the rule table's
        // context menu to set all rules at once.
        onFx(() -> {
            ruleTable(tab).getSelectionModel().selectAll();
            ((Menu) ruleTable(tab).getContextMenu().getItems().get(0)).getItems().stream()
                    .filter(i -> i.getText().equals("Not Applicable")).findFirst().orElseThrow().fire();
        });
        assertTrue(tab.getCklDrive().getSTIGs().get(0).getVulnList().stream().allMatch(v -> v.getCheckState() == Vuln.CheckState.Not_Applicable));
        // With all three rules Not Applicable, the score is 100.0.
        assertEquals("100.0", onFx(() -> stigTable(tab).getItems().get(0).getSTIGScore()));
        assertTrue(totals(tab).contains("Not Applicable: 3"));
    }

    @Test
    void targetDataGoesToTheChecklist() throws Exception {
        ChecklistViewTab tab = openFromSTIGs(AppTestSupport.sampleSTIG());
        Checklist ckl = tab.getCklDrive().getChecklist();
        // The Target Data pane is found by its title; its first ComboBox holds the computing
        // choice.
        javafx.scene.Node target = onFx(() -> all(tab.getTab().getContent(), TitledPane.class).stream().filter(t -> "Target Data".equals(t.getText())).findFirst().orElseThrow());
        onFx(() -> {
            all(target, javafx.scene.control.ComboBox.class).get(0).setValue("Non-Computing");
        });
        // Non-Computing reaches the checklist as soon as the value is set.
        assertEquals("Non-Computing", ckl.getIsComputing());
        onFx(() -> {
            all(target, javafx.scene.control.ComboBox.class).get(0).setValue("Computing");
            // The role is set by a simulated primary click on the Workstation radio button.
            Event.fireEvent(all(target, javafx.scene.control.RadioButton.class).stream().filter(r -> r.getText().equals("Workstation")).findFirst().orElseThrow(),
                    new javafx.scene.input.MouseEvent(javafx.scene.input.MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, javafx.scene.input.MouseButton.PRIMARY, 1,
                            false, false, false, false, true, false, false, true, false, false, null));
            // Each field gets its prompt text plus " value", so Host Name becomes "Host Name
            // value", which the assertions below match.
            for (TextField field : all(target, TextField.class)) {
                field.setText(field.getPromptText() + " value");
            }
            // The fields are filled again after the check box fires, and the assertions read the
            // values from this second pass.
            all(target, javafx.scene.control.CheckBox.class).get(0).fire();
            for (TextField field : all(target, TextField.class)) {
                field.setText(field.getPromptText() + " value");
            }
            // The technology area is the first editable ComboBox anywhere in the tab.
            all(tab.getTab().getContent(), javafx.scene.control.ComboBox.class).stream().filter(c -> c.isEditable()).findFirst().orElseThrow().setValue("Network");
        });
        assertEquals("Computing", ckl.getIsComputing());
        assertEquals("Workstation", ckl.getRole());
        assertEquals("Host Name value", ckl.getHostName());
        assertEquals("IP Address value", ckl.getIPAddress());
        assertEquals("MAC Address value", ckl.getMACAddress());
        assertEquals("Fully Qualified Domain Name value", ckl.getFullyQualifiedDN());
        assertTrue(ckl.getBIsWebDB());
        assertEquals("Site value", ckl.getSite());
        assertEquals("Instance value", ckl.getInstance());
        assertEquals("Network", ckl.getTechnologyArea());

        // Get Host Data replaces the typed host name with the local machine's name.
        onFx(() -> all(target, javafx.scene.control.Button.class).stream().filter(b -> b.getText().equals("Get Host Data")).findFirst().orElseThrow().fire());
        assertEquals(java.net.InetAddress.getLocalHost().getHostName(), ckl.getHostName());
    }

    @Test
    void saveSaveAsAndControlSWriteTheChecklist() throws Exception {
        ChecklistViewTab created = openFromSTIGs(AppTestSupport.sampleSTIG());
        onFx(() -> created.getCklDrive().getChecklist().setHostName("saved-as"));
        File saveAs = dir.resolve("SavedAs.ckl").toFile();
        onFx(() -> {
            // Saving under a new file name renames the tab after the file, without .ckl, and drops
            // the unsaved mark.
            created.getCklDrive().SaveToCklFile(saveAs);
            return null;
        });
        assertEquals("SavedAs", created.getTab().getText());
        assertEquals("saved-as", DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(saveAs).getHostName());

        File file = savedSample("CtrlS.ckl");
        ChecklistViewTab opened = openFile(file);
        // A change made straight on the Vuln still marks the tab unsaved.
        onFx(() -> vuln(opened, "V-1003").setCheckComment("Saved with keys"));
        assertEquals("CtrlS *", opened.getTab().getText());
        // Ctrl+S on the tab content saves back to the file the tab was opened from.
        key(opened.getTab().getContent(), KeyCode.S, true);
        assertEquals("CtrlS", opened.getTab().getText());
        Checklist read = DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(file);
        assertEquals("Saved with keys", read.getChecklistSTIGList().get(0).getVulnList().get(2).getCheckComment());
        // The first rule's escaped notes survive this second save as well.
        assertEquals("Guest is enabled <here> & there", read.getChecklistSTIGList().get(0).getVulnList().get(0).getCHK_Notes());

        // The first item of the first menu saves too; afterwards the driver reports no unsaved
        // change.
        onFx(() -> opened.getCklDrive().getMenuBar().getMenus().get(0).getItems().get(0).fire());
        assertFalse(opened.getCklDrive().isChanged());

        // The other control keys move the focus; after Ctrl+1 the status keys reach the rule table.
        select(opened, "V-1003");
        key(opened.getTab().getContent(), KeyCode.DIGIT3, true);
        assertTrue(onFx(() -> opened.getTab().getContent().getScene().getFocusOwner() == opened.getRDisplay().getFDPanel()));
        key(opened.getTab().getContent(), KeyCode.DIGIT4, true);
        assertTrue(onFx(() -> opened.getTab().getContent().getScene().getFocusOwner() == opened.getRDisplay().getComPanel()));
        key(opened.getTab().getContent(), KeyCode.DIGIT1, true);
        // O is sent to whichever node holds focus after Ctrl+1. The status change shows that this
        // node handles the status keys for the selected rule.
        key(onFx(() -> opened.getTab().getContent().getScene().getFocusOwner()), KeyCode.O, false);
        assertEquals(Vuln.CheckState.Open, vuln(opened, "V-1003").getCheckState());
    }

    @Test
    void xccdfResultsFillStatusesAndTargetAndListUnmatchedRules() throws Exception {
        ChecklistViewTab tab = openFromSTIGs(AppTestSupport.sampleSTIG());
        select(tab, "V-1002");
        // The sample results are imported while V-1002 is selected, so the rule display can be
        // checked against that rule afterwards.
        onFx(() -> tab.getCklDrive().ImportXCCDFResults(AppTestSupport.data("Sample_Results-xccdf.xml").toFile()));

        assertEquals(Vuln.CheckState.NotAFinding, vuln(tab, "V-1001").getCheckState());
        assertEquals(Vuln.CheckState.Open, vuln(tab, "V-1002").getCheckState());
        assertTrue(vuln(tab, "V-1002").getCHK_Notes().contains("Tool: cpe:/a:test:scanner:1.0"));
        // The rule display shows the selected rule as imported.
        assertEquals("Open", onFx(() -> tab.getRDisplay().getStatusBox().getValue()));
        assertEquals(vuln(tab, "V-1002").getCHK_Notes(), onFx(() -> tab.getRDisplay().getFDPanel().getText()));
        // The host name and MAC address come from the target data in the results file.
        assertEquals("host-one", tab.getCklDrive().getChecklist().getHostName());
        assertEquals("00:11:22:33:44:55", tab.getCklDrive().getChecklist().getMACAddress());
        // The unmatched result ids appear in a Results Not Matched window. The test closes that
        // window so it does not stay open into later tests.
        javafx.stage.Stage unmatched = AppTestSupport.window("Results Not Matched");
        assertEquals(List.of("SV-9999r1_rule"), onFx(() -> all(unmatched.getScene().getRoot(), javafx.scene.control.ListView.class).get(0).getItems()));
        onFx(unmatched::close);
        assertTrue(totals(tab).contains("Open: 1   Not A Finding: 1"));
    }

    @Test
    void checklistDataComesFromASavedChecklist() throws Exception {
        File old = savedSample("Old.ckl");
        ChecklistViewTab tab = openFromSTIGs(AppTestSupport.sampleSTIG());
        // The compare object is read from the CklCmp field of the driver's getMD object.
        ChecklistCompare compare = AppTestSupport.field(tab.getCklDrive().getMD(), "CklCmp");
        select(tab, "V-1001");
        onFx(() -> {
            compare.setFile(old);
            compare.process();
            // signalUpdate runs after process; the comment panel is then expected to show the
            // copied comment.
            tab.getCklDrive().signalUpdate();
        });
        Vuln first = vuln(tab, "V-1001");
        assertEquals(Vuln.CheckState.Open, first.getCheckState());
        assertEquals("Guest is enabled <here> & there", first.getCHK_Notes());
        assertEquals("Needs a fix", first.getCheckComment());
        assertEquals("Needs a fix", onFx(() -> tab.getRDisplay().getComPanel().getText()));
        assertEquals("low", first.getCheckSevOverride());
        assertEquals("Only on a closed network", first.getCheckSevJust());
        assertEquals(Vuln.CheckState.NotAFinding, vuln(tab, "V-1002").getCheckState());

        // A saved checklist with a STIG the open one lacks asks first; Cancel changes nothing.
        Checklist other = AppTestSupport.sampleChecklist();
        // Changing the STIG id gives the saved file a STIG the open tab lacks, which raises the No
        // matching STIG Found! dialog.
        other.getChecklistSTIGList().get(0).setSTIG_BID("Another_STIG");
        other.getChecklistSTIGList().get(0).getVulnList().get(2).setCheckState(Vuln.CheckState.Not_Applicable);
        File otherFile = dir.resolve("Other.ckl").toFile();
        Checklist_Writer_2x.getChecklist_Writer_2x().writeChecklist(otherFile, other);
        // Cancel runs first, then OK. Only the OK round copies the Not_Applicable status of
        // V-1003.
        for (String answer : List.of("Cancel", "OK")) {
            CompletableFuture<Object> process = AppTestSupport.later(() -> {
                compare.setFile(otherFile);
                compare.process();
                return null;
            });
            press("No matching STIG Found!", answer);
            process.get();
            assertEquals(answer.equals("OK"), vuln(tab, "V-1003").getCheckState() == Vuln.CheckState.Not_Applicable);
        }
    }

    @Test
    void cmrsAndCsvExports() throws Exception {
        ChecklistViewTab tab = openFile(savedSample("Exported.ckl"));
        File cmrs = dir.resolve("cmrs.xml").toFile(), csv = dir.resolve("data.csv").toFile();
        onFx(() -> {
            CMRS_Writer.getCMRS_Writer().writeCMRS(cmrs, tab.getCklDrive().getChecklist());
            // The CSV export writes the current STIGs with every field listed in checklistFields.
            CSV_Writer.exportCheckList(tab.getCklDrive().getCurrentSTIGs(), tab.getCklDrive(), csv.getAbsolutePath(), Set.copyOf(CSV_Writer.checklistFields));
            return null;
        });
        assertTrue(Files.readString(cmrs.toPath()).contains("<FINDING_STATUS>O</FINDING_STATUS>"));
        String data = Files.readString(csv.toPath());
        assertTrue(data.contains("host-one"), data);
        assertTrue(data.contains("Web Review"), data);
        assertTrue(data.contains("Guest is enabled"), data);

        // A new checklist is a computing asset, so its CMRS file names the host typed in.
        ChecklistViewTab created = openFromSTIGs(AppTestSupport.sampleSTIG());
        // Only the host name is typed. The asset type key 1 and new-host as the asset id are
        // expected to follow.
        onFx(() -> all(created.getTab().getContent(), TextField.class).stream().filter(f -> "Host Name".equals(f.getPromptText())).findFirst().orElseThrow().setText("new-host"));
        onFx(() -> {
            CMRS_Writer.getCMRS_Writer().writeCMRS(cmrs, created.getCklDrive().getChecklist());
            return null;
        });
        String asset = Files.readString(cmrs.toPath());
        // Both values are checked in one assertion, with the whole file as the failure message.
        assertTrue(asset.contains("<ASSET_TYPE_KEY>1</ASSET_TYPE_KEY>") && asset.contains(">new-host</ASSET_ID>"), asset);
    }

    @Test
    void removedSTIGsLeaveTheChecklist() throws Exception {
        // A second, legacy STIG is read from bytes under its own file name. It adds one rule to
        // the sample's three, so the table shows four.
        STIG legacy = File_Operations.File_Readers.STIG_Read.getSTIG_Read().readSTIG(Files.readAllBytes(AppTestSupport.data("Legacy_V2R1_Manual-xccdf.xml")), "Legacy.xml");
        ChecklistViewTab tab = openFromSTIGs(AppTestSupport.sampleSTIG(), legacy);
        assertEquals(4, shownVulnIds(tab).size());
        onFx(() -> {
            // The row is chosen by object identity with the legacy STIG, then the context menu's
            // remove item is fired.
            stigTable(tab).getSelectionModel().select(stigTable(tab).getItems().stream().filter(i -> i.getSTIG() == legacy).findFirst().orElseThrow());
            stigTable(tab).getContextMenu().getItems().stream().filter(i -> "Remove Highlighted STIG(s)".equals(i.getText())).findFirst().orElseThrow().fire();
        });
        assertEquals(1, tab.getCklDrive().getSTIGs().size());
        assertEquals(List.of("V-1001", "V-1002", "V-1003"), shownVulnIds(tab));
    }

    @Test
    void statusFiltersAndTotalsTabsNarrowTheTable() throws Exception {
        ChecklistViewTab tab = openFile(savedSample("Filtered.ckl"));
        javafx.scene.Node panel = onFx(() -> all(tab.getTab().getContent(), TitledPane.class).stream().filter(t -> "Filter Panel".equals(t.getText())).findFirst().orElseThrow());
        // Adds a Status: Open include filter through the panel helpers shared with the STIG
        // explorer test.
        QuavaVex.Tab_STIG.STIGExplorerTest.addFilter(panel, "Status: Open", "", true);
        assertEquals(List.of("V-1001"), shownVulnIds(tab));
        QuavaVex.Tab_STIG.STIGExplorerTest.pressIn(panel, "Remove All Filters");
        assertEquals(3, shownVulnIds(tab).size());
        // Add again, with the status still chosen, adds it again.
        QuavaVex.Tab_STIG.STIGExplorerTest.pressIn(panel, "Add");
        assertEquals(List.of("V-1001"), shownVulnIds(tab));
        QuavaVex.Tab_STIG.STIGExplorerTest.pressIn(panel, "Remove All Filters");

        // Each tab of the inner TabPane narrows the rule table and the totals label together, so
        // the totals count only the rules shown.
        onFx(() -> all(tab.getTab().getContent(), TabPane.class).get(0).getSelectionModel().select(2));
        // V-1001 is high, but overridden to low.
        assertEquals(List.of("V-1002"), shownVulnIds(tab));
        // Only V-1002, a Not A Finding rule, is counted here.
        assertTrue(totals(tab).startsWith("Total: 1   Open: 0   Not A Finding: 1"));
        onFx(() -> all(tab.getTab().getContent(), TabPane.class).get(0).getSelectionModel().select(3));
        assertEquals(List.of("V-1001", "V-1003"), shownVulnIds(tab));
    }

    @Test
    void closingAnUnsavedTabAsksFirst() throws Exception {
        ChecklistViewTab tab = openFromSTIGs(AppTestSupport.sampleSTIG());
        for (String answer : List.of("Cancel", "OK")) {
            // A new close-request event is made for each answer, so a consume in the first round
            // cannot carry into the second.
            Event request = new Event(javafx.scene.control.Tab.TAB_CLOSE_REQUEST_EVENT);
            CompletableFuture<Object> close = AppTestSupport.later(() -> {
                // Calls the tab's own close handler directly. Consuming the event is how the
                // handler stops the close.
                tab.getTab().getOnCloseRequest().handle(request);
                return null;
            });
            press("Confirmation", answer);
            close.get();
            // Cancel must consume the request so the tab stays open; OK leaves it unconsumed so
            // the close goes ahead.
            assertEquals(answer.equals("Cancel"), request.isConsumed());
        }
    }
}
