/*
 * Drives the STIG Explorer's menu bar and the exporters it calls against a running app shared by
 * every test, using a sample STIG that the setup method loads once and checks before each test.
 * Menu actions that raise a modal dialog are started through later, the dialog is answered with
 * press by title and button, and get then waits for the action to end. Tests that change shared
 * state restore it afterwards: the preferences test resets the style and validation, and the exit
 * test starts a new app.
 */
package QuavaVex.Tab_STIG;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sytavan.AppTestSupport.all;
import static sytavan.AppTestSupport.menuItem;
import static sytavan.AppTestSupport.onFx;
import static sytavan.AppTestSupport.press;

import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.Export_Functions.CSV_Writer;
import File_Operations.Legacy.Export_Functions.HTML_Exporter;
import File_Operations.Legacy.Export_Functions.RTF_Exporter;

import QuavaVex.Tab_Checklist.ChecklistControllerSetup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TitledPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sytavan.AppTestSupport;

/**
 * The STIG Explorer's menus: export, checklist creation, options, help and exit.
 */
class STIGExplorerMenuTest {

    /**
     * JUnit supplies a fresh temporary folder for each test, but a STIG loaded from it stays
     * loaded in the shared app after the test ends.
     */
    @TempDir
    Path dir;

    private static MenuBar menus() {
        return AppTestSupport.stigDriver().getMenuBar();
    }

    private static List<Tab> tabs() {
        return onFx(() -> new ArrayList<>(((TabPane) AppTestSupport.app().getMainPane().getCenter()).getTabs()));
    }

    @BeforeEach
    void sampleChecked() throws Exception {
        // The load is guarded by file name because loading a name that is already loaded opens the
        // overwrite warning, which nothing here would answer.
        if (AppTestSupport.stigDriver().getLoadedSTIGs().stream().noneMatch(s -> s.getSTIG_FileName().equals("Menu_Sample.xml"))) {
            Path sample = Files.copy(AppTestSupport.data("Sample_V1R2_Manual-xccdf.xml"), dir.resolve("Menu_Sample.xml"));
            onFx(() -> {
                AppTestSupport.stigDriver().LoadSTIGs(List.of(sample.toFile()));
                return null;
            });
        }
        // Every test starts with only this STIG checked, whatever an earlier test checked.
        STIGExplorerTest.checkOnly("Menu_Sample.xml");
    }

    @Test
    void exportsWriteTheCheckedSTIGs() throws Exception {
        // The HTML export is passed the plain path and the other two the absolute path; the checks
        // only read the files back.
        File html = dir.resolve("out.html").toFile(), rtf = dir.resolve("out.rtf").toFile(), csv = dir.resolve("out.csv").toFile();
        onFx(() -> {
            HTML_Exporter.export(html.getPath(), AppTestSupport.stigDriver(), 800);
            RTF_Exporter.export(rtf.getAbsolutePath(), AppTestSupport.stigDriver());
            // The set names the CSV columns; the header checked below lists them in the order Vuln
            // ID, Severity, CCI.
            CSV_Writer.export(csv.getAbsolutePath(), AppTestSupport.stigDriver(), Set.of("Vuln ID", "Severity", "CCI"));
        });
        assertTrue(Files.readString(html.toPath()).contains("SOS-00-000020"));
        assertTrue(Files.readString(rtf.toPath()).contains("SOS-00-000030"));
        // Backslashes, braces and non-ASCII letters of a rule's text are escaped in the RTF.
        Vuln odd = new Vuln();
        odd.setAttr(Vuln.VulnAttr.Rule_Title, "Set C:\\Temp {x} café");
        // A backslash is doubled, each brace gets a backslash, and é becomes the RTF Unicode
        // escape for code point 233. The second argument puts the whole header in the failure
        // message.
        assertTrue(RTF_Exporter.GetRTFHeader(odd, true).contains("Set C:\\\\Temp \\{x\\} caf\\uc1 \\u233;"), RTF_Exporter.GetRTFHeader(odd, true));
        List<String> lines = Files.readAllLines(csv.toPath());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("\"Vuln ID\",\"Severity\",\"CCI\"")), lines.toString());
        // A rule with two CCIs writes them joined by a comma and space inside one quoted field.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("\"V-1001\",\"high\",\"CCI-000366, CCI-000213\"")), lines.toString());
        // A reference index with a leading zero is a decimal number.
        File_Operations.Legacy.File_Interfaces.CCIReader.CCI_Store cci = new File_Operations.Legacy.File_Interfaces.CCIReader.CCI_Store("CCI-000001");
        cci.sRefs.add(new TalleZo.GlobalSettings.Pair<>("NIST SP 800-53 Revision 4", "AC-10"));
        cci.sRefs.add(new TalleZo.GlobalSettings.Pair<>("NIST SP 800-53 Revision 4", "AC-09"));
        // The references are added as AC-10 then AC-09 but come back sorted and joined by a
        // semicolon.
        assertEquals("AC-09;AC-10", CSV_Writer.getCCIReferenceList(List.of(cci), "NIST SP 800-53 Revision 4"));

        // With no STIG checked the CSV export says so.
        onFx(() -> AppTestSupport.stigTab().changeCurrentSTIG(null));
        // With the current STIG list cleared, the Spreadsheet item opens an error dialog instead
        // of writing a file, so it is started through later and answered with OK.
        CompletableFuture<Object> export = AppTestSupport.later(() -> {
            menuItem(menus(), "Export", "Spreadsheet(.csv)").fire();
            return null;
        });
        press("Export Error", "OK");
        export.get();
    }

    @Test
    void checklistsAreCreatedFromCheckedSTIGsFilterResultsAndFiles() throws Exception {
        // Tab count before any creation; each new checklist tab is appended, so the first one
        // lands at this index.
        int before = tabs().size();
        onFx(() -> menuItem(menus(), "Checklist", "Create Checklist - Check Marked STIG(s)").fire());
        Tab fromChecked = tabs().get(before);
        assertEquals("New Checklist *", fromChecked.getText());

        onFx(() -> {
            // The sublist view is copied into its own list before it becomes the rule list,
            // leaving just the first visible rule as the filter result.
            ArrayList<Vuln> onlyFirst = new ArrayList<>(AppTestSupport.stigDriver().getVisibleVulnList().subList(0, 1));
            AppTestSupport.stigTab().changeVulnList(onlyFirst);
            menuItem(menus(), "Checklist", "Create Checklist - Current Filter Results").fire();
        });
        assertEquals(before + 2, tabs().size());

        File saved = dir.resolve("Opened.ckl").toFile();
        // A checklist written to disk and opened again gets a tab titled with the file name minus
        // .ckl.
        File_Operations.File_Writers.Checklist_Writer_2x.getChecklist_Writer_2x().writeChecklist(saved,
                AppTestSupport.sampleChecklist());
        onFx(() -> new ChecklistControllerSetup(saved));
        assertEquals("Opened", tabs().get(before + 2).getText());

        // The errors: no rule left by the filters, then no STIG checked.
        onFx(() -> AppTestSupport.stigTab().changeVulnList(new ArrayList<>()));
        // An empty rule list makes Current Filter Results warn instead of opening a tab.
        CompletableFuture<Object> noRules = AppTestSupport.later(() -> {
            menuItem(menus(), "Checklist", "Create Checklist - Current Filter Results").fire();
            return null;
        });
        press("Warning", "OK");
        noRules.get();
        onFx(() -> AppTestSupport.stigTab().changeCurrentSTIG(null));
        // Clearing the current STIGs makes Check Marked STIG(s) report that no STIGs are loaded.
        CompletableFuture<Object> noSTIG = AppTestSupport.later(() -> {
            menuItem(menus(), "Checklist", "Create Checklist - Check Marked STIG(s)").fire();
            return null;
        });
        press("No STIGs Loaded!", "OK");
        noSTIG.get();
        // Three tabs in all: neither error case added one.
        assertEquals(before + 3, tabs().size());
    }

    @Test
    void preferencesAreSavedAndTheClassicStyleSwapsTheRulePane() throws Exception {
        Path prefs = AppTestSupport.HOME.resolve("STIGV_AppData").resolve("Preferences.cnf");
        // Written by an earlier run, read at start.
        assertEquals(AppTestSupport.HOME.toString(), TalleZo.GlobalSettings.Preferences_Window.PrefSet.getPS().getSV_MRUDIR_EXPORT());
        assertEquals("", TalleZo.GlobalSettings.Preferences_Window.PrefSet.getPS().getSV_MRUDIR_STIG());
        // A folder whose name holds another key keeps its line when that key is saved.
        TalleZo.GlobalSettings.Preferences_Window.PrefSet.getPS().setSV_MRUDIR_STIG(dir.resolve("SV_STYLE").toString());

        onFx(() -> menuItem(menus(), "Options", "Preferences").fire());
        Stage window = AppTestSupport.window("Preferences");
        // The second combo box of the window is the style chooser.
        List<ComboBox> boxes = all(window.getScene().getRoot(), ComboBox.class);
        // The first check box on the window's second tab is the checklist validation option; it
        // starts on, so one fire writes false.
        javafx.scene.control.CheckBox validation = all(((TabPane) window.getScene().getRoot()).getTabs().get(1).getContent(), javafx.scene.control.CheckBox.class).get(0);
        onFx(() -> {
            boxes.get(1).getSelectionModel().select("SV 2.x Classic Light");
            validation.fire();
        });
        String written = Files.readString(prefs);
        assertTrue(written.contains("SV_STYLE=SV 2.x Classic Light"));
        assertTrue(written.contains("SV_CKL_VALIDATE=false"));
        assertTrue(written.contains("SV_MRUDIR_STIG=" + dir.resolve("SV_STYLE")), written);
        // The classic style adds a General Information pane to the rule display.
        assertTrue(onFx(() -> all(AppTestSupport.stigTab().getTab().getContent(), TitledPane.class).stream().anyMatch(t -> "General Information".equals(t.getText()))));

        // Style and validation are set back, since the app and its preferences are shared by later
        // tests.
        onFx(() -> {
            boxes.get(1).getSelectionModel().select("Light Theme");
            validation.fire();
            window.close();
        });
        assertTrue(Files.readString(prefs).contains("SV_STYLE=Light Theme"));
        // After the second toggle the checklist reader validates again.
        assertTrue(File_Operations.File_Readers.DetermineDocType_Ckl.getDetermineDoctype_Ckl().getValidate());
        assertFalse(onFx(() -> all(AppTestSupport.stigTab().getTab().getContent(), TitledPane.class).stream().anyMatch(t -> "General Information".equals(t.getText()))));
    }

    @Test
    void deleteLocalDataCacheEmptiesTheCache() throws Exception {
        File cache = AppTestSupport.app().getSavePoint().GetSTIGFolder();
        // The setup's import copied the sample into the app's STIG cache folder.
        assertTrue(new File(cache, "Menu_Sample.xml").exists());
        CompletableFuture<Object> delete = AppTestSupport.later(() -> {
            menuItem(menus(), "Options", "Delete Local Data Cache").fire();
            return null;
        });
        press("Warning", "OK");
        delete.get();
        // The cache folder is emptied but not removed.
        assertTrue(cache.isDirectory());
        assertEquals(0, cache.list().length);
    }

    @Test
    void helpWindowsOpen() {
        onFx(() -> {
            menuItem(menus(), "Help", "About...").fire();
            menuItem(menus(), "Help", "View Readme").fire();
            menuItem(menus(), "Help", "View Change Log").fire();
        });
        // Each window is found by its title and closed on the FX thread so none stays open for
        // later tests.
        for (String title : List.of("About", "Readme", "Change Log")) {
            Stage window = AppTestSupport.window(title);
            onFx(window::close);
        }
    }

    @Test
    void exitAsksWhileAChecklistIsUnsaved() throws Exception {
        // A new, unsaved checklist tab makes Exit ask for confirmation.
        onFx(() -> menuItem(menus(), "Checklist", "Create Checklist - Check Marked STIG(s)").fire());
        Stage primary = AppTestSupport.app().getPrimaryStage();

        CompletableFuture<Object> cancelled = AppTestSupport.later(() -> {
            menuItem(menus(), "File", "Exit").fire();
            return null;
        });
        press("Confirmation", "Cancel");
        cancelled.get();
        // Cancel keeps the main window open.
        assertTrue(primary.isShowing());

        CompletableFuture<Object> closed = AppTestSupport.later(() -> {
            menuItem(menus(), "File", "Exit").fire();
            return null;
        });
        press("Confirmation", "Close without saving");
        closed.get();
        assertFalse(primary.isShowing());
        // Close without saving hides the main window, so a new app is started for the tests that
        // follow.
        AppTestSupport.startNewApp();
    }
}
