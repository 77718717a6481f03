/*
 * Drives the STIG Explorer tab against the shared running app through its tables, search field,
 * context menus, profile chooser and filter panel. Each test copies sample XCCDF files into its
 * temporary folder under a name unused elsewhere, imports them with LoadSTIGs on the FX thread,
 * and reads results back through the loaded STIG list, the rule table and the STIG cache folder.
 * Tables and controls are found by type and position within the tab's content. The static helpers
 * checkOnly, contextItem, addFilter and pressIn hold no state of their own, and checkOnly is also
 * used by the menu tests.
 */
package QuavaVex.Tab_STIG;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sytavan.AppTestSupport.all;
import static sytavan.AppTestSupport.onFx;
import static sytavan.AppTestSupport.press;

import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;

import BeldeDor.STIGList.STIGTableItem;
import BeldeDor.VulnTable;

import TalleZo.CustomExceptions.NotSTIGException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sytavan.AppTestSupport;
import sytavan.SytaVan;

/**
 * The STIG Explorer tab, driven as a user drives it.
 */
public class STIGExplorerTest {

    @TempDir
    Path dir;

    private Path copy(String data, String name) throws IOException {
        // Files.copy without a replace option throws if the name already exists, so each name may
        // be copied only once per test.
        return Files.copy(AppTestSupport.data(data), dir.resolve(name));
    }

    // Imports the files as File > Import STIG does once they are chosen.
    private void importSTIGs(Path... files) {
        onFx(() -> {
            // The import runs inside onFx and returns null only to satisfy its value-returning
            // form.
            AppTestSupport.stigDriver().LoadSTIGs(List.of(files).stream().map(Path::toFile).collect(Collectors.toList()));
            return null;
        });
    }

    private static STIG loaded(String fileName) {
        // Returns null when no loaded STIG has this file name; the removal check below relies on
        // that.
        return AppTestSupport.stigDriver().getLoadedSTIGs().stream().filter(s -> s.getSTIG_FileName().equals(fileName)).findFirst().orElse(null);
    }

    private static TableView<STIGTableItem> stigTable() {
        // The first TableView in the tab is the STIG list; the rule table is the third, at index
        // 2.
        return all(AppTestSupport.stigTab().getTab().getContent(), TableView.class).get(0);
    }

    private static TableView<VulnTable.VulnTableItem> ruleTable() {
        return all(AppTestSupport.stigTab().getTab().getContent(), TableView.class).get(2);
    }

    // Checks only the STIG of this file name, as a click on its check box does.
    static void checkOnly(String fileName) {
        onFx(() -> {
            // Every listed STIG is set unchecked except those whose file name matches.
            stigTable().getItems().forEach(item -> item.setIsChecked(item.getSTIG().getSTIG_FileName().equals(fileName)));
            // List.of rejects null, so the named STIG must already be loaded; the current STIGs
            // become a mutable list holding just that one.
            AppTestSupport.stigTab().changeCurrentSTIG(new java.util.ArrayList<>(List.of(loaded(fileName))));
        });
    }

    static javafx.scene.control.MenuItem contextItem(javafx.scene.control.Control control, String text) {
        // Throws NoSuchElementException when the context menu has no item with this exact text.
        return control.getContextMenu().getItems().stream().filter(i -> text.equals(i.getText())).findFirst().orElseThrow();
    }

    private static List<String> shownVulnIds() {
        // The IDs are sorted, so tests compare them with ascending lists whatever order the table
        // shows.
        return onFx(() -> ruleTable().getItems().stream().map(VulnTable.VulnTableItem::getVuln_ID).sorted().collect(Collectors.toList()));
    }

    @Test
    void startShowsTheExplorerAndListsCachedSTIGs() throws IOException {
        Path cache = AppTestSupport.HOME.resolve("STIGV_AppData").resolve("STIGs");
        // The current app is obtained before a legacy STIG is dropped straight into its cache
        // folder, so only the restart below reads it.
        AppTestSupport.app();
        Files.copy(AppTestSupport.data("Legacy_V2R1_Manual-xccdf.xml"), cache.resolve("Cached_Legacy.xml"));

        SytaVan restarted = AppTestSupport.startNewApp();

        assertTrue(restarted.getPrimaryStage().isShowing());
        assertEquals("STIG Explorer", AppTestSupport.stigTab().getTab().getText());
        // The ternary yields an empty list when the top of the main pane is not a MenuBar, which
        // makes the assertion fail instead of throwing a cast error.
        assertEquals(List.of("File", "Export", "Checklist", "Options", "Help"),
                restarted.getMainPane().getTop() instanceof javafx.scene.control.MenuBar
                        ? ((javafx.scene.control.MenuBar) restarted.getMainPane().getTop()).getMenus().stream().map(m -> m.getText()).collect(Collectors.toList()) : List.of());
        assertTrue(onFx(() -> stigTable().getItems().stream().anyMatch(i -> i.getSTIG().getSTIG_FileName().equals("Cached_Legacy.xml"))));
    }

    @Test
    void importReadsXccdfFilesAndZipsAndReportsTheRest() throws IOException {
        Path v12 = copy("Sample_V1R2_Manual-xccdf.xml", "Imported_12.xml");
        // Upper-case .XML, as in the archive below, is still read as a STIG file.
        Path v11 = copy("Legacy_V2R1_Manual-xccdf.xml", "Imported_11.XML");
        Path zip = dir.resolve("Bundle.ZIP");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            // The zip entry sits in a folder and uses .XML; the STIG is loaded under the entry's
            // base name, without the folder.
            out.putNextEntry(new ZipEntry("Bundle/Zipped_Manual-xccdf.XML"));
            out.write(Files.readAllBytes(AppTestSupport.data("Sample_V1R2_Manual-xccdf.xml")));
        }
        Path notSTIG = Files.writeString(dir.resolve("notes.xml"), "<notes>not a STIG</notes>");

        // Started through later because the run ends with a report window listing the files it
        // rejected.
        CompletableFuture<Object> load = AppTestSupport.later(() -> {
            AppTestSupport.stigDriver().LoadSTIGs(List.of(v12.toFile(), notSTIG.toFile(), v11.toFile(), zip.toFile()));
            return null;
        });
        // The load completes exceptionally with NotSTIGException as the cause, yet the files after
        // the non-STIG in the list, the legacy file and the zip, are still loaded as the checks
        // below show.
        assertTrue(assertThrows(Exception.class, load::get).getCause() instanceof NotSTIGException);
        assertTrue(load.isCompletedExceptionally());
        javafx.stage.Stage report = AppTestSupport.window("Listed Files Were Not Imported");
        assertTrue(onFx(() -> all(report.getScene().getRoot(), javafx.scene.control.TextArea.class).get(0).getText()).contains("notes.xml"));
        onFx(report::close);

        assertEquals("Sample OS Security Technical Implementation Guide", loaded("Imported_12.xml").getSTIG_Title());
        assertEquals(1, loaded("Imported_11.XML").getVulnList().size());
        assertEquals("SV-2001r3_rule", loaded("Imported_11.XML").getVulnList().get(0).getAttr(Vuln.VulnAttr.Rule_ID));
        // The zipped copy of the sample yields its three rules.
        assertEquals(3, loaded("Zipped_Manual-xccdf.XML").getVulnList().size());
        File cache = AppTestSupport.app().getSavePoint().GetSTIGFolder();
        assertTrue(new File(cache, "Imported_12.xml").isFile());
        assertTrue(new File(cache, "Zipped_Manual-xccdf.XML").isFile());
        // Only imported STIGs are copied to the cache; the rejected file is not.
        assertFalse(new File(cache, "notes.xml").exists());

        // Importing a STIG file already loaded asks before it is overwritten.
        STIG before = loaded("Imported_12.xml");
        // Reloading a name already loaded opens the overwrite warning, which press answers with
        // OK.
        CompletableFuture<Object> again = AppTestSupport.later(() -> {
            AppTestSupport.stigDriver().LoadSTIGs(List.of(v12.toFile()));
            return null;
        });
        press("STIG Overwrite Warning", "OK");
        assertTrue(Files.exists(v12));
        // Gives the reload time to finish before checking that it completed normally.
        AppTestSupport.sleep(200);
        assertTrue(again.isDone() && !again.isCompletedExceptionally());
        // The reload replaces the STIG object rather than adding a second entry under the same
        // name.
        assertFalse(before == loaded("Imported_12.xml"));
        assertEquals(1, AppTestSupport.stigDriver().getLoadedSTIGs().stream().filter(s -> s.getSTIG_FileName().equals("Imported_12.xml")).count());
    }

    @Test
    void checkedSTIGsFillTheTableAndTheRuleDisplay() throws IOException {
        importSTIGs(copy("Legacy_V2R1_Manual-xccdf.xml", "Checked_Legacy.xml"));

        // The first text field is the STIG name search; every remaining row's name starts with the
        // search text.
        onFx(() -> all(AppTestSupport.stigTab().getTab().getContent(), TextField.class).get(0).setText("Legacy App"));
        assertTrue(onFx(() -> stigTable().getItems().stream().allMatch(i -> i.getSTIGName().startsWith("Legacy App"))));
        onFx(() -> contextItem(stigTable(), "Check All").fire());
        assertTrue(AppTestSupport.stigDriver().getCurrentSTIGs().contains(loaded("Checked_Legacy.xml")));
        assertTrue(shownVulnIds().contains("V-2001"));

        onFx(() -> ruleTable().getSelectionModel().select(ruleTable().getItems().stream().filter(i -> i.getVuln_ID().equals("V-2001")).findFirst().orElseThrow()));
        // The rule display holds two WebViews: the first shows the selected rule's details, the
        // second its CCI text.
        List<WebView> views = all(AppTestSupport.stigTab().getRDisplay().getRuleDisplay(), WebView.class);
        assertTrue(AppTestSupport.webText(views.get(0), "LAPP-01-000100").contains("LAPP-01-000100"));
        assertTrue(AppTestSupport.webText(views.get(1), "security configuration settings").contains("CCI-000366: The organization implements the security configuration settings"));

        onFx(() -> contextItem(stigTable(), "Uncheck All").fire());
        assertFalse(AppTestSupport.stigDriver().getCurrentSTIGs().contains(loaded("Checked_Legacy.xml")));
        assertFalse(shownVulnIds().contains("V-2001"));

        onFx(() -> {
            stigTable().getSelectionModel().select(stigTable().getItems().stream().filter(i -> i.getSTIG().getSTIG_FileName().equals("Checked_Legacy.xml")).findFirst().orElseThrow());
            // Removing the highlighted STIG unloads it and deletes its copy from the cache.
            contextItem(stigTable(), "Remove Highlighted STIG(s)").fire();
        });
        assertEquals(null, loaded("Checked_Legacy.xml"));
        assertFalse(new File(AppTestSupport.app().getSavePoint().GetSTIGFolder(), "Checked_Legacy.xml").exists());
        // The search is cleared so later tests see every loaded STIG.
        onFx(() -> all(AppTestSupport.stigTab().getTab().getContent(), TextField.class).get(0).setText(""));
    }

    @Test
    void profileNarrowsTheTable() throws IOException {
        importSTIGs(copy("Sample_V1R2_Manual-xccdf.xml", "Profiled.xml"));
        checkOnly("Profiled.xml");
        ChoiceBox<String> profiles = all(AppTestSupport.stigTab().getTab().getContent(), ChoiceBox.class).get(0);

        // The MAC-1_Classified profile keeps V-1001 and V-1003; No Profile shows all three again.
        onFx(() -> profiles.getSelectionModel().select("MAC-1_Classified"));
        assertEquals(List.of("V-1001", "V-1003"), shownVulnIds());
        onFx(() -> profiles.getSelectionModel().select("No Profile"));
        assertEquals(List.of("V-1001", "V-1002", "V-1003"), shownVulnIds());
    }

    // Adds a filter through the filter panel's controls.
    public static void addFilter(javafx.scene.Node panel, String kind, String term, boolean include) {
        onFx(() -> {
            // The radio button is picked by its label prefix, Inclusive or Exclusive.
            all(panel, javafx.scene.control.RadioButton.class).stream().filter(r -> r.getText().startsWith(include ? "Inclusive" : "Exclusive")).findFirst().orElseThrow().fire();
            all(panel, javafx.scene.control.ComboBox.class).get(0).getSelectionModel().select(kind);
            // An empty term leaves the text field untouched, for kinds such as CAT II that take no
            // term.
            if (!term.isEmpty()) {
                all(panel, TextField.class).get(0).setText(term);
            }
            all(panel, javafx.scene.control.Button.class).stream().filter(b -> b.getText().equals("Add")).findFirst().orElseThrow().fire();
        });
    }

    public static void pressIn(javafx.scene.Node panel, String text) {
        // Matches any ButtonBase, so it presses plain buttons as well as choices such as Any and
        // All.
        onFx(() -> all(panel, javafx.scene.control.ButtonBase.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow().fire());
    }

    @Test
    void filterPanelNarrowsTheTableAllOrAnyAndHighlights() throws IOException {
        importSTIGs(copy("Sample_V1R2_Manual-xccdf.xml", "Filtered.xml"));
        checkOnly("Filtered.xml");
        javafx.scene.Node panel = all(AppTestSupport.stigTab().getTab().getContent(), javafx.scene.control.TitledPane.class).stream()
                .filter(t -> "Filter Panel".equals(t.getText())).findFirst().orElseThrow();

        addFilter(panel, "Keyword", "system", true);
        addFilter(panel, "CAT II", "", true);
        // In the default All mode both filters must hold: only V-1002 has system in its title and
        // is CAT II.
        assertEquals(List.of("V-1002"), shownVulnIds());
        // The keyword filter is reported under RuleTitle as the text to highlight.
        assertEquals(List.of("system"), AppTestSupport.stigTab().getFilterPane().getFilterText("RuleTitle"));
        pressIn(panel, "Remove All Filters");
        assertEquals(List.of("V-1001", "V-1002", "V-1003"), shownVulnIds());

        addFilter(panel, "Keyword", "banner", false);
        // An exclusive banner filter drops V-1003 and keeps the other two.
        assertEquals(List.of("V-1001", "V-1002"), shownVulnIds());
        pressIn(panel, "Remove All Filters");

        // In Any mode a rule shows when either filter matches: guest in the title keeps V-1001,
        // the ID filter keeps V-1003.
        pressIn(panel, "Any");
        addFilter(panel, "Rule Title", "guest", true);
        addFilter(panel, "Vulnerability ID", "V-1003", true);
        assertEquals(List.of("V-1001", "V-1003"), shownVulnIds());
        TableView<?> filters = all(panel, TableView.class).get(0);
        // The first row is the Rule Title filter, so removing it leaves only V-1003.
        onFx(() -> filters.getSelectionModel().select(0));
        pressIn(panel, "Remove Filter(s)");
        assertEquals(List.of("V-1003"), shownVulnIds());
        pressIn(panel, "Remove All Filters");
        // All mode is restored after the filters are removed, leaving the panel in its default
        // state.
        pressIn(panel, "All");
        assertEquals(List.of("V-1001", "V-1002", "V-1003"), shownVulnIds());
    }
}
