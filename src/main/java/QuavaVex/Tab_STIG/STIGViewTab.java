/*
 * Lays out the STIG Explorer as a three-pane JavaFX tab and relays its display callbacks to the
 * STIGDriver, which holds the loaded STIGs, the check-marked ones and the master and visible rule
 * lists. Check-marking STIGs makes the driver rebuild and filter its rules, then refreshes the
 * rule table and the profile drop-down. Choosing a rule sets the driver's selected rule and
 * redraws the right pane, which the style preference switches between the rule display and the
 * classic panels. Unlike the checklist tab, the multi-rule selection is kept in this tab, and
 * there are no totals.
 */
package QuavaVex.Tab_STIG;

import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;

import QuavaVex.Tab_STIG.ProfileSelect.ProfileList;
import QuavaVex.interfaces.DisplayTab;
import QuavaVex.interfaces.STIGDisplayTab;

import BeldeDor.Filter.GUI.FilterPane;
import BeldeDor.Legacy.STIGDataView.STIGs_SDV_Setup;
import BeldeDor.Rule_Display.STIGs_Rule_Display;
import BeldeDor.STIGList.StigList_Abstract.STIGDispColumn;
import BeldeDor.STIGList.StigList_Explorer;
import BeldeDor.VulnTable;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import sytavan.SytaVan;

/**
 * The STIG Explorer tab: the STIG list with the profile drop-down and the filter panel on the
 * left, the rule table in the middle, and the rule display (or, in a "Classic" style, the
 * classic panels) on the right.
 */
public class STIGViewTab extends DisplayObject implements DisplayTab, STIGDisplayTab {

    private final SytaVan SV;
    private final STIGDriver Driver;
    private final Tab tab = new Tab("STIG Explorer");
    private final SplitPane MainSplit = new SplitPane();
    private final StigList_Explorer StigList;
    private final ProfileList Profiles;
    private final FilterPane FPane;
    private final VulnTable VTable;
    private final STIGs_Rule_Display RDisplay = new STIGs_Rule_Display();
    private final STIGs_SDV_Setup SDVSetup;
    /**
     * The rule selection lives here rather than in the driver; updateCurrentSelectedVuls replaces
     * the reference without copying.
     */
    private ArrayList<Vuln> CurrentSelectedVuls = new ArrayList<>();
    /**
     * Must match what sits at index 2 of MainSplit.
     */
    private boolean classic;

    public STIGViewTab(SytaVan SV, STIGDriver Driver) {
        this.SV = SV;
        this.Driver = Driver;

        // Shows the file name and custom name, which the checklist's STIG list does not.
        ArrayList<STIGDispColumn> stigColumns = new ArrayList<>(List.of(STIGDispColumn.Check, STIGDispColumn.STIGName,
                STIGDispColumn.STIGFileName, STIGDispColumn.CustomName, STIGDispColumn.STIGVersion, STIGDispColumn.ReleaseID));
        StigList = new StigList_Explorer(this, stigColumns);
        Profiles = new ProfileList(Driver, this);
        FPane = new FilterPane(this, Driver);
        VTable = new VulnTable(this, new ArrayList<>(List.of(VulnTable.DispColumn.STIGID, VulnTable.DispColumn.VulID,
                VulnTable.DispColumn.RuleID, VulnTable.DispColumn.CCI, VulnTable.DispColumn.STIGName)));
        SDVSetup = new STIGs_SDV_Setup(this, true);
        // Controllers are tied by the setup after the first data arrives; until then each child has none.
        getChildDisplayObjects().forEach(child -> child.tieControllers(new ArrayList<>()));

        TitledPane stigPane = new TitledPane("STIGs", new VBox(5, StigList.createTable(), Profiles.createProfileDropdown()));
        VBox left = new VBox(stigPane, FPane.createFilterPane(FilterPane.FilterPaneType.STIG));
        VBox centre = new VBox(VTable.createTable(), VTable.createTableStatusBar());
        VBox.setVgrow(centre.getChildren().get(0), Priority.ALWAYS);
        classic = PrefSet.getPS().getStyle().contains("Classic");
        // Index 2 is the right pane that graphicsUpdate swaps.
        MainSplit.getItems().addAll(left, centre, classic ? SDVSetup.getRCVbox() : RDisplay.getRuleDisplay());
        MainSplit.setDividerPositions(0.2, 0.5);

        tab.setContent(MainSplit);
        // The Explorer tab cannot be closed.
        tab.setClosable(false);
        tab.selectedProperty().addListener((obs, was, selected) -> {
            if (selected) {
                SV.getMainPane().setTop(Driver.getMenuBar());
            }
        });
    }

    public Tab getTab() {
        return tab;
    }

    public STIGs_Rule_Display getRDisplay() {
        return RDisplay;
    }

    @Override
    public FilterPane getFilterPane() {
        return FPane;
    }

    // The check-marked STIGs become the current ones; null means none.
    @Override
    public void changeCurrentSTIG(ArrayList<STIG> newSTIGs) {
        // A null list becomes empty, meaning no STIG is check-marked.
        ArrayList<STIG> current = newSTIGs == null ? new ArrayList<>() : newSTIGs;
        // Must come first: UpdateCurrentSTIGList rebuilds the master list and runs the filters,
        // which produces the visible list read next.
        Driver.UpdateCurrentSTIGList(current);
        // Hands that list back through changeVulnList, where the driver keeps its own copy.
        changeVulnList(Driver.getVisibleVulnList());
        Profiles.updateProfileList(current);
    }

    // The highlighted STIGs are removed.
    @Override
    public void RemoveSTIGs(ArrayList<STIG> removed) {
        // The driver drops them from the loaded and current lists and deletes their cached files.
        Driver.RemoveSTIGs(removed);
    }

    @Override
    public void updateSTIGTabGUI() {
        // Lists every loaded STIG, not only the check-marked ones.
        StigList.changeSTIGList(Driver.getLoadedSTIGs());
    }

    @Override
    public ArrayList<STIG> getCurrentSTIGs() {
        return Driver.getCurrentSTIGs();
    }

    @Override
    public void changeVulnList(ArrayList<Vuln> vlist) {
        // The driver's list is updated before the table, as in the checklist tab, but no totals
        // follow.
        Driver.setVisibleVulnList(vlist);
        VTable.changeVulnList(vlist);
        VTable.selectionMonitor(false);
    }

    @Override
    public void changeCurrentRule(VulnTable.VulnTableItem vti) {
        // With no row selected, an empty Vuln is shown rather than null.
        updateRuleDisplay(vti == null ? new Vuln() : vti.getVuln());
    }

    @Override
    public void updateRuleDisplay(Vuln AVul) {
        // Only the selected rule is stored; there is no separate current rule here.
        Driver.setCurrentSelectedVuln(AVul);
        if (classic) {
            // One flag per classic panel; after clearing, only the flagged panels are added back
            // in index order.
            boolean[] shown = SDVSetup.getSDV().updateAllViews(AVul);
            SDVSetup.clearVBox();
            for (int i = 0; i < shown.length; i++) {
                if (shown[i]) {
                    SDVSetup.addPan(i);
                }
            }
        } else {
            RDisplay.graphicsUpdate();
        }
    }

    @Override
    public void updateDisplay() {
        // Only the rule table is refreshed.
        VTable.UpdateDisplay();
    }

    @Override
    public Stage getPrimaryStage() {
        return SV.getPrimaryStage();
    }

    @Override
    public Vuln GetCurrentSelectedVul() {
        return Driver.getCurrentSelectedVuln();
    }

    @Override
    public ArrayList<Vuln> GetCurrentSelectedVuls() {
        return CurrentSelectedVuls;
    }

    @Override
    public void updateCurrentSelectedVuls(ArrayList<Vuln> avul, boolean updateRDisplay) {
        // The last rule of a non-empty selection is shown; an empty one leaves the display
        // unchanged.
        CurrentSelectedVuls = avul;
        if (updateRDisplay && !avul.isEmpty()) {
            updateRuleDisplay(avul.get(avul.size() - 1));
        }
    }

    @Override
    public List<DisplayObject> getChildDisplayObjects() {
        // Four children, with no target pane, each of which gets an empty controller list in the
        // constructor.
        return List.of(VTable, FPane, StigList, RDisplay);
    }

    // A change between a "Classic" style and the others swaps the right pane.
    @Override
    public void graphicsUpdate() {
        boolean nowClassic = PrefSet.getPS().getStyle().contains("Classic");
        if (nowClassic != classic) {
            classic = nowClassic;
            // Replaces only the right pane, then redraws the selected rule in it.
            MainSplit.getItems().set(2, classic ? SDVSetup.getRCVbox() : RDisplay.getRuleDisplay());
            updateRuleDisplay(Driver.getCurrentSelectedVuln());
        }
    }
}
