/*
 * Lays out one open checklist as a three-pane JavaFX tab and relays every display callback to its
 * ChecklistDriver, which holds the state all panes share: current STIGs, visible rules, selected
 * rules and the current rule. Each handler writes to the driver first and then redraws the widgets
 * from it. Choosing a Totals tab or a STIG goes through changeVulnList, and choosing a rule goes
 * through updateRuleDisplay. Every change to the visible list recomputes the totals. The right
 * pane is either the rule display or the classic panels: the style preference picks it at
 * construction, and graphicsUpdate swaps it.
 */
package QuavaVex.Tab_Checklist;

import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;

import QuavaVex.interfaces.DisplayTab;
import QuavaVex.interfaces.STIGDisplayTab;

import BeldeDor.Filter.GUI.FilterPane;
import BeldeDor.Legacy.STIGDataView.Ckl_SDV_Setup;
import BeldeDor.Rule_Display.Checklist_Rule_Display;
import BeldeDor.STIGList.StigList_Abstract.STIGDispColumn;
import BeldeDor.STIGList.StigList_Checklist;
import BeldeDor.VulnTable;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

import sytavan.SytaVan;

/**
 * A checklist tab: the checklist's STIGs with their scores, the status totals, the target data and
 * the filter panel on the left, the rule table in the middle, and the rule display (or, in a
 * "Classic" style, the classic panels) on the right.
 */
public class ChecklistViewTab extends DisplayObject implements DisplayTab, STIGDisplayTab {

    // The Technology Area's first item; the CSV export reads it as blank.
    private static final String NO_TECH_AREA = "-- Please Select --";
    // Totals tab index to the severity getTotalsCount takes.
    private static final String[] TOTALS_LEVELS = {"none", "high", "medium", "low"};

    private final SytaVan SV;
    private final ChecklistDriver CklDrive;
    private final Tab tab = new Tab();
    private final SplitPane MainSplit = new SplitPane();
    private final VulnTable VTable;
    private final FilterPane FPane;
    private final StigList_Checklist StigList;
    private final Checklist_Rule_Display RDisplay = new Checklist_Rule_Display();
    private final TargetPane TPane;
    private final Ckl_SDV_Setup SDVSetup;
    private final TabPane TotalsTabs = new TabPane();
    private final Label TotalsLabel = new Label();
    private final PieChart TotalsChart = new PieChart();
    private final ComboBox<String> TechArea = new ComboBox<>();
    /**
     * Must always match what sits at index 2 of MainSplit, since shortcut and updateRuleDisplay
     * pick their target panels from this flag.
     */
    private boolean classic;

    public ChecklistViewTab(SytaVan SV, ChecklistDriver CklDrive) {
        this.SV = SV;
        this.CklDrive = CklDrive;

        // Unlike the STIG Explorer's table, this one has a CheckState column; the columns go in a
        // mutable ArrayList.
        VTable = new VulnTable(this, new ArrayList<>(List.of(VulnTable.DispColumn.STIGID, VulnTable.DispColumn.VulID,
                VulnTable.DispColumn.RuleID, VulnTable.DispColumn.CCI, VulnTable.DispColumn.STIGName, VulnTable.DispColumn.CheckState)));
        FPane = new FilterPane(this, CklDrive);
        StigList = new StigList_Checklist(this, new ArrayList<>(List.of(STIGDispColumn.Check, STIGDispColumn.STIGName,
                STIGDispColumn.Score, STIGDispColumn.STIGVersion, STIGDispColumn.ReleaseID)));
        TPane = new TargetPane(CklDrive);
        // The driver and the tab share this single TargetPane instance.
        CklDrive.setTargetPane(TPane);
        SDVSetup = new Ckl_SDV_Setup(this, true);
        // Controllers are tied by the setup after this; until then each child has none.
        getChildDisplayObjects().forEach(child -> child.tieControllers(new ArrayList<>()));

        // Tab order fixes the severity index: 0 All to 3 CAT III. That index is passed to
        // UpdateVisibleListBySeverity and also indexes TOTALS_LEVELS, so choosing "CAT II" gives
        // index 2 and the totals level "medium".
        for (String level : new String[]{"All", "CAT I", "CAT II", "CAT III"}) {
            Tab levelTab = new Tab(level);
            levelTab.setClosable(false);
            TotalsTabs.getTabs().add(levelTab);
        }
        // Fires only when the selected index changes; going through changeVulnList also refreshes
        // the totals for the new tab.
        TotalsTabs.getSelectionModel().selectedIndexProperty().addListener((obs, was, now) ->
                changeVulnList(CklDrive.UpdateVisibleListBySeverity(now.intValue())));
        TotalsChart.setLegendVisible(false);
        TotalsChart.setPrefHeight(180);
        TitledPane totals = new TitledPane("Totals", new VBox(5, TotalsTabs, TotalsLabel, TotalsChart));

        TechArea.setEditable(true);
        TechArea.getItems().add(NO_TECH_AREA);
        // An empty area and the placeholder are treated alike.
        TechArea.valueProperty().addListener((obs, was, now) -> {
            // A null or placeholder value becomes "", so choosing "-- Please Select --" when the
            // stored area is already "" writes nothing.
            String area = now == null || now.equals(NO_TECH_AREA) ? "" : now;
            // The checklist is written only on a real difference, so the value initSTIGList puts
            // back into the box is not set again.
            if (!area.equals(CklDrive.getChecklist().getTechnologyArea())) {
                CklDrive.getChecklist().setTechnologyArea(area);
            }
        });

        // Five panels are stacked here, which is why the column is wrapped in a ScrollPane below.
        VBox left = new VBox(new TitledPane("STIGs", StigList.createTable()), totals, TPane.createTargetPane(),
                new TitledPane("Technology Area", TechArea), FPane.createFilterPane(FilterPane.FilterPaneType.CHECKLIST));
        VBox centre = new VBox(VTable.createTable(), VTable.createTableStatusBar());
        // Only the table grows; the status bar keeps its own height.
        VBox.setVgrow(centre.getChildren().get(0), Priority.ALWAYS);
        // This is a substring test, so any style whose name contains "Classic" picks the classic
        // panels.
        classic = PrefSet.getPS().getStyle().contains("Classic");
        // Index 2 is the right pane; graphicsUpdate replaces exactly that slot.
        MainSplit.getItems().addAll(new ScrollPane(left), centre, classic ? SDVSetup.getRCVBox() : RDisplay.getRuleDisplay());
        // Three panes need two dividers: the left pane ends at 20% and the middle one at 50%.
        MainSplit.setDividerPositions(0.2, 0.5);
        // An event filter, not a handler, so shortcut sees the keys before the focused control can
        // consume them.
        MainSplit.addEventFilter(KeyEvent.KEY_PRESSED, this::shortcut);

        // A random UUID gives every checklist tab its own id, even when two checklists share a
        // name.
        tab.setId(UUID.randomUUID().toString());
        tab.setContent(MainSplit);
        // Selecting the tab puts this checklist's menu bar at the top of the main pane.
        tab.selectedProperty().addListener((obs, was, selected) -> {
            if (selected) {
                SV.getMainPane().setTop(CklDrive.getMenuBar());
                // Deferred with runLater so the dividers are set after the current selection event
                // has been handled.
                Platform.runLater(RDisplay::setDividers);
            }
        });
        // Only a checklist with unsaved changes asks before closing.
        tab.setOnCloseRequest(event -> {
            if (CklDrive.isChanged()) {
                Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "The checklist " + CklDrive.getCklName() + " has unsaved changes. Close it without saving?");
                alert.initOwner(SV.getPrimaryStage());
                // Any answer but OK, including closing the dialog, consumes the request and keeps
                // the tab open.
                if (!alert.showAndWait().filter(ButtonType.OK::equals).isPresent()) {
                    event.consume();
                }
            }
        });
        // After the tab closes, it is unregistered from the main window both as a tab and as a
        // display object.
        tab.setOnClosed(event -> {
            SV.CloseTab(CklDrive);
            SV.removeDisplayObject(this);
        });
        // Each checklist change refreshes the name, so the " *" mark appears or clears.
        CklDrive.getChecklist().addChangeListener(this::setTabName);
    }

    /**
     * Keys of the Readme: Ctrl+1 the rule table, Ctrl+2 the status, Ctrl+3 the finding details,
     * Ctrl+4 the comments, Ctrl+S save.
     */
    private void shortcut(KeyEvent event) {
        // Only Ctrl combinations are handled; other keys pass through untouched.
        if (!event.isControlDown()) {
            return;
        }
        if (event.getCode() == KeyCode.S) {
            CklDrive.fireSave();
        } else if (event.getCode() == KeyCode.DIGIT1) {
            // A negative index is clamped to 0, so focus goes to the first row.
            VTable.SetFocusOnRow(Math.max(VTable.getSelectedIndex(), 0));
        } else if (event.getCode() == KeyCode.DIGIT2) {
            (classic ? SDVSetup.getVulnTabPane() : RDisplay.getStatusBox()).requestFocus();
        } else if (event.getCode() == KeyCode.DIGIT3) {
            (classic ? SDVSetup.getFDPanel() : RDisplay.getFDPanel()).requestFocus();
        } else if (event.getCode() == KeyCode.DIGIT4) {
            (classic ? SDVSetup.getComPanel() : RDisplay.getComPanel()).requestFocus();
        } else {
            // An unhandled Ctrl key is not consumed and still reaches the focused control.
            return;
        }
        // Consuming the key keeps a handled shortcut from also reaching the focused control.
        event.consume();
    }

    public Tab getTab() {
        return tab;
    }

    public ChecklistDriver getCklDrive() {
        return CklDrive;
    }

    public Checklist_Rule_Display getRDisplay() {
        return RDisplay;
    }

    public VulnTable getVulnTable() {
        return VTable;
    }

    @Override
    public FilterPane getFilterPane() {
        return FPane;
    }

    // 0 All, 1 CAT I, 2 CAT II, 3 CAT III.
    public int getSevTab() {
        return TotalsTabs.getSelectionModel().getSelectedIndex();
    }

    // Fills the views once the tab is open.
    public void initSTIGList() {
        // Scores are recomputed before the STIG list, which has a Score column, is filled.
        CklDrive.updateScoreMap();
        StigList.changeSTIGList(CklDrive.getSTIGs());
        changeVulnList(CklDrive.getVisibleVulnList());
        VTable.selectionMonitor(true);
        TPane.updateValues();
        String area = CklDrive.getChecklist().getTechnologyArea();
        // An empty stored area shows as the placeholder, and the listener maps it back to "", so
        // nothing is written.
        TechArea.setValue(area.isEmpty() ? NO_TECH_AREA : area);
        setTabName();
    }

    // Counts the statuses of the visible rules at the chosen Totals tab's severity.
    public void refreshTotals() {
        // A negative tab index is clamped to 0, meaning "none" or All; the CAT III tab (3) asks
        // for "low".
        Map counts = CklDrive.getTotalsCount(TOTALS_LEVELS[Math.max(getSevTab(), 0)]);
        TotalsLabel.setText("Total: " + counts.get("Total") + "   Open: " + counts.get("O") + "   Not A Finding: " + counts.get("NF")
                + "\nNot Applicable: " + counts.get("NA") + "   Not Reviewed: " + counts.get("NR"));
        // The map must hold Integer values under "O", "NF", "NA" and "NR", or these casts fail.
        TotalsChart.getData().setAll(new PieChart.Data("Open", (Integer) counts.get("O")), new PieChart.Data("Not A Finding", (Integer) counts.get("NF")),
                new PieChart.Data("Not Applicable", (Integer) counts.get("NA")), new PieChart.Data("Not Reviewed", (Integer) counts.get("NR")));
        // The colours follow the order of the four slices just added, and Not Reviewed is always
        // white.
        String[] colours = {PrefSet.getPS().getOpenPieColor(), PrefSet.getPS().getNFPieColor(), PrefSet.getPS().getNAPieColor(), "-fx-pie-color: white;"};
        for (int i = 0; i < colours.length; i++) {
            TotalsChart.getData().get(i).getNode().setStyle(colours[i]);
        }
    }

    // The checklist's name, marked with " *" while it has unsaved changes.
    public void setTabName() {
        // A checklist named "web01" with unsaved changes shows as "web01 *".
        tab.setText(CklDrive.getCklName() + (CklDrive.isChanged() ? " *" : ""));
    }

    // Lists the result rule ids that matched no rule of the checklist.
    public void nonMatchingResultWindow(ArrayList<String> nonMatches) {
        Stage window = new Stage();
        // WINDOW_MODAL with the primary stage as owner blocks that window while this one is open;
        // show() returns at once.
        window.initModality(Modality.WINDOW_MODAL);
        window.initOwner(SV.getPrimaryStage());
        window.setTitle("Results Not Matched");
        ListView<String> ids = new ListView<>();
        ids.getItems().setAll(nonMatches);
        window.setScene(new Scene(new VBox(5, new Label("These result rule IDs match no rule of the checklist:"), ids), 400, 300));
        window.show();
    }

    @Override
    public void updateDisplay() {
        // Scores come first so the STIG list, totals and table all draw from the fresh values.
        CklDrive.updateScoreMap();
        updateSTIGTabGUI();
        refreshTotals();
        VTable.UpdateDisplay();
    }

    @Override
    public void updateSTIGTabGUI() {
        StigList.changeSTIGList(CklDrive.getSTIGs());
    }

    // STIG selection narrows the view only.
    @Override
    public void changeCurrentSTIG(ArrayList<STIG> newSTIGs) {
        // A null list becomes empty, meaning no STIG is chosen; the visible rules are then rebuilt
        // at the current Totals tab's severity.
        CklDrive.UpdateCurrentSTIGList(newSTIGs == null ? new ArrayList<>() : newSTIGs);
        changeVulnList(CklDrive.UpdateVisibleListBySeverity(getSevTab()));
    }

    // Keeps only the STIGs still in the panel; the others leave the checklist.
    @Override
    public void RemoveSTIGs(ArrayList<STIG> remaining) {
        // Works on a copy, so retainAll does not modify the driver's list. With {A, B} checked and
        // {B, C} remaining, {B} stays current.
        ArrayList<STIG> current = new ArrayList<>(CklDrive.getCurrentSTIGs());
        current.retainAll(remaining);
        // The checklist's STIGs are replaced before the current ones are recomputed from the
        // survivors.
        CklDrive.getChecklist().setChecklistSTIGList(remaining);
        changeCurrentSTIG(current);
        updateSTIGTabGUI();
    }

    @Override
    public ArrayList<STIG> getCurrentSTIGs() {
        return CklDrive.getCurrentSTIGs();
    }

    @Override
    public void changeVulnList(ArrayList<Vuln> vlist) {
        // The driver's list is set first, so the totals counted at the end match the table.
        CklDrive.setVisibleVulnList(vlist);
        VTable.changeVulnList(vlist);
        VTable.selectionMonitor(false);
        refreshTotals();
    }

    @Override
    public void changeCurrentRule(VulnTable.VulnTableItem vti) {
        // With no row selected, an empty Vuln is shown rather than null.
        updateRuleDisplay(vti == null ? new Vuln() : vti.getVuln());
    }

    @Override
    public void updateRuleDisplay(Vuln AVul) {
        // The driver's selected and current rule are both set to this one rule.
        CklDrive.setCurrentSelectedVuln(AVul);
        CklDrive.setCurrentVuln(AVul);
        if (classic) {
            // updateAllViews returns one flag per classic panel. The panels are cleared, then only
            // the flagged ones are added back in index order.
            boolean[] shown = SDVSetup.getSDV().updateAllViews(AVul);
            SDVSetup.clearVulnDisp();
            for (int i = 0; i < shown.length; i++) {
                if (shown[i]) {
                    SDVSetup.addPan(i);
                }
            }
            // Selects the toggle whose user data equals the ordinal of the rule's check state;
            // equals against a boxed int matches only Integer user data.
            SDVSetup.getSDV().getCheckToggleGroup().getToggles().forEach(toggle -> {
                if (toggle.getUserData().equals(AVul.getCheckState().ordinal())) {
                    toggle.setSelected(true);
                }
            });
            // Finding details and comments are copied into the classic text panels, which are the
            // ones Ctrl+3 and Ctrl+4 focus.
            SDVSetup.getFDPanel().setText(AVul.getCHK_Notes());
            SDVSetup.getComPanel().setText(AVul.getCheckComment());
        } else {
            RDisplay.graphicsUpdate();
        }
    }

    @Override
    public Stage getPrimaryStage() {
        return SV.getPrimaryStage();
    }

    @Override
    public Vuln GetCurrentSelectedVul() {
        return CklDrive.getCurrentSelectedVuln();
    }

    @Override
    public ArrayList<Vuln> GetCurrentSelectedVuls() {
        return CklDrive.getCurrentVulns();
    }

    @Override
    public void updateCurrentSelectedVuls(ArrayList<Vuln> avul, boolean updateRDisplay) {
        // Unlike the STIG Explorer, the multi-rule selection is stored in the driver.
        CklDrive.setCurrentVulns(avul);
        // The last rule of the selection is shown; an empty selection leaves the display as it
        // was.
        if (updateRDisplay && !avul.isEmpty()) {
            updateRuleDisplay(avul.get(avul.size() - 1));
        }
    }

    @Override
    public List<DisplayObject> getChildDisplayObjects() {
        // Includes TPane, so the constructor also hands it an empty controller list.
        return List.of(VTable, FPane, StigList, RDisplay, TPane);
    }

    // A change between a "Classic" style and the others swaps the right pane; the pie takes the new colours.
    @Override
    public void graphicsUpdate() {
        boolean nowClassic = PrefSet.getPS().getStyle().contains("Classic");
        if (nowClassic != classic) {
            classic = nowClassic;
            // Replaces only the right pane, then redraws the current rule in the new one.
            MainSplit.getItems().set(2, classic ? SDVSetup.getRCVBox() : RDisplay.getRuleDisplay());
            updateRuleDisplay(CklDrive.getCurrentSelectedVuln());
        }
        // Runs on every call, so the pie picks up colour changes even when the style does not
        // switch.
        refreshTotals();
    }
}
