/*
 * Shows a list of Vuln objects in a JavaFX TableView, one VulnTableItem wrapper per row, with only
 * the columns named in the DispColumn list given to the constructor. createTable must run before
 * the other methods that touch the table, because myTable is only assigned there, and
 * createTableStatusBar must run before the status labels are written. changeVulnList loads rows
 * and keeps the current sort order, while UpdateDisplay re-reads check state from each Vuln and
 * redraws. Selection changes go to the parent DisplayTab through changeCurrentRule and
 * updateCurrentSelectedVuls. Status and paste actions write into the selected Vulns and then ask
 * the parent to redraw.
 */
package BeldeDor;

import File_Operations.File_Objects.Vuln;

import QuavaVex.interfaces.Controller;
import QuavaVex.interfaces.DisplayTab;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;
import TalleZo.GlobalSettings.Util;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.Observable;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.Clipboard;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class VulnTable extends DisplayObject {

    /**
     * Receives the current rule, the selected Vulns and redraw requests. It is given at
     * construction and never replaced.
     */
    private final DisplayTab myParent;
    /**
     * Only the columns listed here are added to the table, in list order.
     */
    private final ArrayList<DispColumn> myDispSet;

    /**
     * Rebuilt on every non-null changeVulnList call, and walked by UpdateDisplay to refresh each
     * row's cached values.
     */
    private ObservableList<VulnTableItem> data;
    private ObservableList<TableColumn> columns;
    /**
     * Null until createTable runs, so the public methods that use it need createTable first.
     */
    private TableView myTable;

    /**
     * All seven columns are built in the constructor, whether or not they are listed in myDispSet,
     * so changeVulnList and graphicsUpdate can configure any of them.
     */
    private final TableColumn STIGIDColumn;
    private final TableColumn VulIDColumn;
    private final TableColumn RuleIDColumn;
    private final TableColumn CCIColumn;
    private final TableColumn STIGNameColumn;
    private final TableColumn CheckStateColumn;
    private final TableColumn PostureColumn;
    /**
     * Set to true only by createCheckStateColumn, so a table that includes the CheckState column
     * gets the context menu and key shortcuts in createTable.
     */
    boolean bIsChecklist;

    /**
     * Created by createTableStatusBar; setStatusMessage and updateTableStatusBar write to this
     * label.
     */
    private Label sb_VulCount;
    private Label sb_CurrVul;

    /**
     * Mirrors the selected index and is updated by the selection listener installed in
     * createTable.
     */
    private int currentSelection = 0;
    /**
     * Holds the Vuln of the last row whose TableRow became selected. selectionMonitor uses it to
     * select the same rule again after the list changes, and createTable starts it as a new blank
     * Vuln.
     */
    private Vuln CurrentVuln;

    public static enum ContextMenuType {
        NONE,
        STANDARD,
        ASSETPOSTURE
    }

    /**
     * Each value maps to one case in createTable's switch, which configures and adds the matching
     * column.
     */
    public static enum DispColumn {
        STIGID,
        VulID,
        RuleID,
        CCI,
        STIGName,
        CheckState,
        AssetPosture
    }

    /**
     * Only creates the seven columns with their header text; widths, comparators and cell
     * renderers are applied later by createTable.
     */
    public VulnTable(DisplayTab myParent, ArrayList<DispColumn> myDispSet) {

        this.myParent = myParent;
        this.myDispSet = myDispSet;
        this.bIsChecklist = false;

        STIGIDColumn = new TableColumn("STIG ID");
        VulIDColumn = new TableColumn("Vul ID");
        RuleIDColumn = new TableColumn("Rule ID");
        CCIColumn = new TableColumn("CCI ID");
        STIGNameColumn = new TableColumn("Rule Name");
        CheckStateColumn = new TableColumn("Status");
        PostureColumn = new TableColumn("Posture");
    }

    /**
     * The Vuln argument is used only to supply the comparator, so Vuln decides how this column
     * sorts.
     */
    private void createSTIGIDColumn(Vuln myVuln) {

        STIGIDColumn.setEditable(false);
        STIGIDColumn.setResizable(true);
        STIGIDColumn.setMinWidth(80);
        STIGIDColumn.setPrefWidth(120);
        STIGIDColumn.setComparator(myVuln.getsVulnSTIGID());
        STIGIDColumn.setCellFactory(getCellRenderer());
    }

    private void createVulIDColumn(Vuln myVuln) {

        VulIDColumn.setEditable(false);
        VulIDColumn.setResizable(true);
        VulIDColumn.setMinWidth(80);
        VulIDColumn.setPrefWidth(150);
        VulIDColumn.setComparator(myVuln.getsVulnIDs());
        VulIDColumn.setCellFactory(getCellRenderer());
    }

    private void createRuleIDColumn(Vuln myVuln) {

        RuleIDColumn.setEditable(false);
        RuleIDColumn.setResizable(true);
        RuleIDColumn.setMinWidth(94);
        RuleIDColumn.setPrefWidth(150);
        RuleIDColumn.setComparator(myVuln.getsVulnRuleID());
        RuleIDColumn.setCellFactory(getCellRenderer());
    }

    /**
     * Unlike most columns, no preferred width is set here, so its width comes from the default
     * under the table's constrained resize policy.
     */
    private void createCCIColumn(Vuln myVuln) {

        CCIColumn.setEditable(false);
        CCIColumn.setResizable(true);
        CCIColumn.setMinWidth(94);
        CCIColumn.setComparator(myVuln.getsVulnCCI_ID());
        CCIColumn.setCellFactory(getCellRenderer());
    }

    /**
     * No comparator is set, so this column sorts with the column's default comparator.
     */
    private void createSTIGNameColumn(Vuln myVuln) {

        STIGNameColumn.setEditable(false);
        STIGNameColumn.setResizable(true);
        STIGNameColumn.setMinWidth(100);
        STIGNameColumn.setPrefWidth(250);
        STIGNameColumn.setCellFactory(getCellRenderer());
    }

    /**
     * Besides setting up the column, this switches the whole table into checklist mode through
     * bIsChecklist, which createTable reads after all columns are built.
     */
    private void createCheckStateColumn(Vuln myVuln) {

        CheckStateColumn.setEditable(false);
        CheckStateColumn.setResizable(true);
        CheckStateColumn.setMinWidth(30);
        CheckStateColumn.setCellFactory(getCellRenderer());
        bIsChecklist = true;
    }
   
    /**
     * Every selected row gets the new state, then only the focused selected item is pushed to the
     * rule display. With no row selected, nothing changes.
     */
    public void setSelectedCheckState(Vuln.CheckState selectedState) {
        if (myTable.getSelectionModel().getSelectedItem() == null) {
            return;
        }
        // The Vuln objects are changed directly; the rows show the new state only once the
        // parent's updateDisplay leads to a redraw.
        for (Object iterable_element : myTable.getSelectionModel().getSelectedItems()) {
            VulnTableItem myObject = (VulnTableItem) iterable_element;
            myObject.getVuln().setCheckState(selectedState);
        }
        myParent.updateRuleDisplay(((VulnTableItem) myTable.getSelectionModel().getSelectedItem()).getVuln());
        myParent.updateDisplay();
    }
    
    /**
     * Works like setSelectedCheckState but overwrites the comment of every selected Vuln with the
     * same text. It does nothing when no row is selected.
     */
    public void setSelectedComments(String txt) {
        if (myTable.getSelectionModel().getSelectedItem() == null) {
            return;
        }
        for (Object iterable_element : myTable.getSelectionModel().getSelectedItems()) {
            VulnTableItem myObject = (VulnTableItem) iterable_element;
            myObject.getVuln().setCheckComment(txt);
        }
        // Only the single selected item, not every edited row, is sent to the rule display.
        myParent.updateRuleDisplay(((VulnTableItem) myTable.getSelectionModel().getSelectedItem()).getVuln());
        myParent.updateDisplay();
    }
    
    /**
     * Same pattern, but it replaces the finding details stored through setCHK_Notes on each
     * selected Vuln.
     */
    public void setSelectedFindingDetails(String txt) {
        if (myTable.getSelectionModel().getSelectedItem() == null) {
            return;
        }
        for (Object iterable_element : myTable.getSelectionModel().getSelectedItems()) {
            VulnTableItem myObject = (VulnTableItem) iterable_element;
            myObject.getVuln().setCHK_Notes(txt);
        }
        myParent.updateRuleDisplay(((VulnTableItem) myTable.getSelectionModel().getSelectedItem()).getVuln());
        myParent.updateDisplay();
    }

    /**
     * Builds the table in a fixed order: style and row factory, then columns from myDispSet, then
     * the optional checklist menu and keys, then the selection listeners. It returns the view for
     * the caller to place; rows arrive later through changeVulnList.
     */
    public TableView createTable() {

        // Reset to a blank Vuln, so selectionMonitor falls back to the first row until a row has
        // actually been selected.
        CurrentVuln = new Vuln();

        //Create Default Vuln row for holding table entry format information
        Vuln HeaderVuln = new Vuln();
        myTable = new TableView();

        myTable.setStyle(PrefSet.getPS().getJfxTableDefault());
        // The row factory applies the highlight style and records CurrentVuln whenever a row
        // becomes selected.
        myTable.setRowFactory(vulnRowFactory());

        columns = FXCollections.observableArrayList();
        // Column order follows myDispSet. STIG ID, Rule ID and CCI start hidden and can be shown
        // from the table menu button enabled below.
        for (DispColumn myColumn : myDispSet) {
            switch (myColumn) {
                case STIGID:
                    createSTIGIDColumn(HeaderVuln);
                    STIGIDColumn.setVisible(false);
                    columns.add(STIGIDColumn);
                    break;
                case VulID:
                    createVulIDColumn(HeaderVuln);
                    VulIDColumn.setVisible(true);
                    columns.add(VulIDColumn);
                    break;
                case RuleID:
                    createRuleIDColumn(HeaderVuln);
                    RuleIDColumn.setVisible(false);
                    columns.add(RuleIDColumn);
                    break;
                case CCI:
                    createCCIColumn(HeaderVuln);
                    CCIColumn.setVisible(false);
                    columns.add(CCIColumn);
                    break;
                case STIGName:
                    createSTIGNameColumn(HeaderVuln);
                    STIGNameColumn.setVisible(true);
                    columns.add(STIGNameColumn);
                    break;
                case CheckState:
                    createCheckStateColumn(HeaderVuln);
                    CheckStateColumn.setVisible(true);
                    columns.add(CheckStateColumn);
                    break;
                // Posture has no create method, width or comparator of its own; it keeps the
                // column's default visibility.
                case AssetPosture:
                    PostureColumn.setEditable(false);
                    PostureColumn.setResizable(true);
                    PostureColumn.setCellFactory(getCellRenderer());
                    columns.add(PostureColumn);
                    break;

            }

        }

        myTable.getColumns().addAll(columns);
        myTable.setEditable(false);
        myTable.setTableMenuButtonVisible(true);
        // The constrained policy keeps the total column width equal to the table width, so the min
        // and preferred widths set above act as limits and starting shares rather than fixed
        // sizes.
        myTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        // Only tables with a CheckState column get the status menu, the paste menu, Select All and
        // the key shortcuts.
        if (bIsChecklist){
            ContextMenu ctxMenu = new ContextMenu();
            myTable.setContextMenu(ctxMenu);
            
            /* Menu containing status control */
            Menu statusMenu = new Menu("Set Status");
            ctxMenu.getItems().add(statusMenu);
            
            MenuItem openMenuItem = new MenuItem("Open");
            openMenuItem.setOnAction((ActionEvent event) -> {
                setSelectedCheckState(Vuln.CheckState.Open);
            });
            statusMenu.getItems().add(openMenuItem);
            
            MenuItem naFindingMenuItem = new MenuItem("Not a Finding");
            naFindingMenuItem.setOnAction((ActionEvent event) -> {
                setSelectedCheckState(Vuln.CheckState.NotAFinding);
            });
            statusMenu.getItems().add(naFindingMenuItem);
            
            MenuItem naMenuItem = new MenuItem("Not Applicable");
            naMenuItem.setOnAction((ActionEvent event) -> {
                setSelectedCheckState(Vuln.CheckState.Not_Applicable);
            });
            statusMenu.getItems().add(naMenuItem);
            
            MenuItem nrMenuItem = new MenuItem("Not Reviewed");
            nrMenuItem.setOnAction((ActionEvent event) -> {
                setSelectedCheckState(Vuln.CheckState.Not_Reviewed);
            });
            statusMenu.getItems().add(nrMenuItem);
            
            /* Menu for pasting text */
            Menu pasteMenu = new Menu("Paste Text");
            ctxMenu.getItems().add(pasteMenu);
            
            // The system clipboard is read when a menu item is chosen, not here, so the text
            // pasted is whatever the clipboard holds at that moment.
            final Clipboard clipboard = Clipboard.getSystemClipboard();
            
            // Checked each time the menu opens, so Paste Text is disabled whenever the clipboard
            // holds no string.
            ctxMenu.setOnShowing((WindowEvent event) -> {
                pasteMenu.setDisable(!clipboard.hasString());
            });
            
            MenuItem findingDetailsMenuItem = new MenuItem("Paste as finding details");
            pasteMenu.getItems().add(findingDetailsMenuItem);
            findingDetailsMenuItem.setOnAction((ActionEvent event) -> {
                setSelectedFindingDetails(clipboard.getString());
            });
            
            MenuItem commentMenuItem = new MenuItem("Paste as comments");
            pasteMenu.getItems().add(commentMenuItem);
            commentMenuItem.setOnAction((ActionEvent event) -> {
                setSelectedComments(clipboard.getString());
            });
            
            MenuItem selectAllMenuItem = new MenuItem("Select All");
            selectAllMenuItem.setOnAction((ActionEvent event) -> {
                myTable.getSelectionModel().selectAll();
            });
            ctxMenu.getItems().add(selectAllMenuItem);
            
            // Single-key shortcuts: O sets Open, N Not a Finding, X Not Applicable and R Not
            // Reviewed; other keys are ignored. With nothing selected, setSelectedCheckState
            // returns without changes.
            myTable.setOnKeyPressed((KeyEvent event) -> {
                switch (event.getCode()) {
                    case O:
                        setSelectedCheckState(Vuln.CheckState.Open);
                        break;
                    case N:
                        setSelectedCheckState(Vuln.CheckState.NotAFinding);
                        break;
                    case X:
                        setSelectedCheckState(Vuln.CheckState.Not_Applicable);
                        break;
                    case R:
                        setSelectedCheckState(Vuln.CheckState.Not_Reviewed);
                        break;
                }
            });
        }
        
        // A new index of -1 means the selection was cleared; the parent then gets the first row,
        // or null if the table is empty. Otherwise it gets the row at that index in the current
        // sorted view, so selecting the fourth visible row sends items.get(3). Any exception is
        // swallowed and printed only when Util.bAllowPrintln is set.
        myTable.getSelectionModel().selectedIndexProperty().addListener((ObservableValue<? extends Number> ov, Number old_val, Number new_val) -> {
            currentSelection = myTable.getSelectionModel().getSelectedIndex();
            try {
                if (new_val.intValue() == -1) {
                    myParent.changeCurrentRule((myTable.getItems() == null || myTable.getItems().isEmpty()) ? null : (VulnTableItem) myTable.getItems().get(0));
                } else {
                    myParent.changeCurrentRule((myTable.getItems() == null) ? null : (VulnTableItem) myTable.getItems().get(new_val.intValue()));
                }

                updateTableStatusBar();

            } catch (Exception ex) {
                if (Util.bAllowPrintln) {
                    ex.printStackTrace();
                }
            }
        });

        // Fires on every change to the selected set. Unless the style name contains "Classic", the
        // parent first gets an empty selection and each controller in DOControllers is signalled
        // with "c" before the real selection is sent.
        myTable.getSelectionModel().getSelectedItems().addListener((Observable listener) -> {
            if (!PrefSet.getPS().getStyle().contains("Classic")) {
                myParent.updateCurrentSelectedVuls(new ArrayList<>(), false);
                for (Controller mySub : DOControllers) {
                    mySub.Signal_Update("c");
                }
            }

            myParent.updateCurrentSelectedVuls(getAllSelectedItemsArray(), false);

        });

        // Multi-selection is turned on only when the parent's class is named ChecklistViewTab.
        // Other parents keep single selection, so the setSelected methods then change at most one
        // row.
        if (myParent.getClass().getSimpleName().equals("ChecklistViewTab")) {
            myTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        }

        return myTable;
    }

    /**
     * Clearing fires the index listener with -1, which hands the parent the first row when there
     * are rows.
     */
    public void deselectAll() {
        myTable.getSelectionModel().clearSelection();
    }

    /**
     * Works on an array copy of the selection, so later selection changes cannot disturb the loop.
     * Null entries are skipped, and an empty selection gives an empty list.
     */
    public ArrayList<Vuln> getAllSelectedItemsArray() {

        ArrayList<Vuln> myList = new ArrayList();

        Object[] myVulnTableItems = myTable.getSelectionModel().getSelectedItems().toArray();

        for (Object iterable_element : myVulnTableItems) {
            if (iterable_element != null) {
                myList.add(((VulnTableItem) iterable_element).getVuln());
            }
        }

        return myList;
    }

    /**
     * The labels are created here, so status updates made before this call have no labels to write
     * to.
     */
    public HBox createTableStatusBar() {

        HBox myBar = new HBox(20);

        sb_VulCount = new Label();
        sb_CurrVul = new Label();

        myBar.getChildren().addAll(sb_VulCount, sb_CurrVul);
        myBar.setMaxHeight(20);

        return myBar;
    }

    /**
     * The message lasts only until the next selection change or list load, which rewrites the same
     * label through updateTableStatusBar.
     */
    public void setStatusMessage(String msg) {
        sb_VulCount.setText(msg);
    }

    /**
     * The index shown is one-based. For example, index 4 of 12 rows reads "Showing rule 5 out of
     * 12", and with rows but no selection the index is -1 and it reads "Showing rule 0 out of 12".
     * If anything throws, the label is blanked.
     */
    private void updateTableStatusBar() {
        try {
            if (myTable.getItems() != null && myTable.getItems().size() > 0) {
                sb_VulCount.setText("Showing rule " + (myTable.getSelectionModel().getSelectedIndex() + 1) + " out of " + (myTable.getItems().size()));
            } else {
                sb_VulCount.setText("No Rules Selected");
            }

        } catch (Exception ex) {
            sb_VulCount.setText("");
            if (Util.bAllowPrintln) {
                ex.printStackTrace();
            }
        }
    }

    public int getSelectedIndex() {
        return myTable.getSelectionModel().getSelectedIndex();
    }

    public int getCurrentListSize() {
        return myTable.getItems().size();
    }

    /**
     * Replaces all rows with new wrappers and then restores the previous sort columns. It returns
     * false after loading a non-null list into a table whose items list exists, and true when the
     * list is null.
     */
    public boolean changeVulnList(ArrayList<Vuln> myVulList) {
        boolean bChangeOnly = true;

        // The sort columns are copied before the items are replaced so that runStoredSort can
        // apply the same order to the new rows.
        ObservableList<TableColumn> order = myTable.getSortOrder();
        ArrayList<Object> myStoredOrder = new ArrayList<Object>();

        for (Object object : order) {
            myStoredOrder.add(object);
        }

        if (myVulList != null) {
            if (myTable != null && myTable.getItems() != null) {
                bChangeOnly = false;
            }

            // A fresh list is built, so the wrappers of the previous load are dropped. Each new
            // wrapper holds the same Vuln reference that was passed in.
            data = FXCollections.observableArrayList();

            for (int i = 0; i < myVulList.size(); i++) {
                Vuln CurrVuln = myVulList.get(i);

                data.add(new VulnTableItem(CurrVuln));
            }
            // Each property name must match a getter in VulnTableItem; for example, "STIG_ID" is
            // read through getSTIG_ID. PropertyValueFactory wraps the getter's value, so later
            // changes to a wrapper's property are not observed, and a refresh is needed to show
            // them.
            if (STIGIDColumn != null) {
                STIGIDColumn.setCellValueFactory(new PropertyValueFactory<>("STIG_ID"));
            }
            if (VulIDColumn != null) {
                VulIDColumn.setCellValueFactory(new PropertyValueFactory<>("Vuln_ID"));
            }
            if (RuleIDColumn != null) {
                RuleIDColumn.setCellValueFactory(new PropertyValueFactory<>("Rule_ID"));
            }
            if (CCIColumn != null) {
                CCIColumn.setCellValueFactory(new PropertyValueFactory<>("CCI_ID"));
            }
            if (STIGNameColumn != null) {
                STIGNameColumn.setCellValueFactory(new PropertyValueFactory<>("Rule_Name"));
            }
            if (CheckStateColumn != null) {
                CheckStateColumn.setCellValueFactory(new PropertyValueFactory<>("Check_State"));
            }
            if (PostureColumn != null) {
                PostureColumn.setCellValueFactory(new PropertyValueFactory<>("Asset_Posture"));
            }
            myTable.setItems(data);

        } else {
            myTable.setItems(FXCollections.observableArrayList());
            myParent.changeCurrentRule(null);
        }

        runStoredSort(myStoredOrder);

        updateTableStatusBar();
        return bChangeOnly;
    }

    /**
     * With bForceSelectionOfFirst set, the first row is chosen. Otherwise the row whose Vuln
     * equals CurrentVuln is chosen, falling back to the first row. Nothing happens on an empty
     * table.
     */
    public void selectionMonitor(boolean bForceSelectionOfFirst) {
        if (bForceSelectionOfFirst) {
            if (myTable.getItems().size() > 0) {
                myParent.changeCurrentRule((VulnTableItem) myTable.getItems().get(0));
                myTable.getSelectionModel().clearAndSelect(0);
            }
        } else {
            if (myTable.getItems().size() > 0) {
                VulnTableItem val = (VulnTableItem) myTable.getItems().get(0);

                for (int j = 0; j < myTable.getItems().size(); j++) {
                    VulnTableItem CurrObj = (VulnTableItem) myTable.getItems().get(j);
                    if (CurrObj.getVuln().equals(CurrentVuln)) {
                        val = CurrObj;
                        break;
                    }
                }

                // The parent is told before the selection is changed. clearSelection below fires
                // the index listener with -1, which briefly reports the first row, and select then
                // reports the chosen row.
                myParent.changeCurrentRule(val);
                myTable.getSelectionModel().clearSelection();
                myTable.getSelectionModel().select(val);
            }
        }
    }

    /**
     * UpdateEntry re-reads check state and posture into each wrapper. refresh then re-runs every
     * cell's updateItem so the new text and colours show, and the stored sort is applied again so
     * rows can move if the table is sorted by status.
     */
    public void UpdateDisplay() {
        ObservableList<TableColumn> order = myTable.getSortOrder();
        ArrayList<Object> myStoredOrder = new ArrayList<Object>();

        for (Object object : order) {
            myStoredOrder.add(object);
        }

        if (data != null) {
            for (VulnTableItem iterable_element : data) {
                iterable_element.UpdateEntry();
            }
        }

        myTable.refresh();
        runStoredSort(myStoredOrder);
    }

    /**
     * Selects by view index and then gives the table keyboard focus, so the O, N, X and R
     * shortcuts apply to it.
     */
    public void SetFocusOnRow(int RowIndex) {
        myTable.getSelectionModel().select(RowIndex);
        myTable.requestFocus();
    }

    @SuppressWarnings("unchecked")
    public void runStoredSort(ArrayList myStoredOrder) {
        if(!myStoredOrder.isEmpty() && myTable.getSortOrder()!= null){
            myTable.getSortOrder().clear();
            myTable.getSortOrder().setAll(myStoredOrder);

            
            for(int i = 0; i < myStoredOrder.size();i++) {
                TableColumn CurrCol = (TableColumn) myStoredOrder.get(i);
                CurrCol.setSortable(false);
                CurrCol.setSortable(true);
            }
        }
        
    }

    /**
     * Every cell looks up its row's Vuln by row index and colours its text by check state. An Open
     * rule uses one of three colours by severity, and a non-empty severity override replaces the
     * rule's own severity. For example, an Open rule with severity "low" and override "high" gets
     * the OPEN1 colour.
     */
    private Callback<TableColumn, TableCell> getCellRenderer() {
        return new Callback<TableColumn, TableCell>() {
            @SuppressWarnings("unchecked")
			@Override
            public TableCell call(TableColumn col) {
                TableCell cell = new TableCell<VulnTableItem, String>() {
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);

                        // Empty cells and cells not yet attached to a row are cleared, because the
                        // same cell object is reused for other rows.
                        if (this.isEmpty() || this.getTableRow() == null) {
                            setText(null);
                        } else {
                            try {
                                int CurrentRowIndex = getTableRow().getIndex();
                                Vuln CurrVuln = getTableColumn().getTableView().getItems().get(CurrentRowIndex).getVuln();

                                switch (CurrVuln.getCheckState().toString()) {
                                    case "O":
                                        String CurrSeverity = CurrVuln.getAttr(Vuln.VulnAttr.Severity);
                                        String myOverride = CurrVuln.getCheckSevOverride();

                                        if ((myOverride != null) && (!myOverride.isEmpty())) {
                                            CurrSeverity = myOverride;
                                        }

                                        // A severity other than high, medium or low leaves the
                                        // text fill as it already was for this reused cell.
                                        switch (CurrSeverity) {
                                            case "high":
                                                setTextFill(PrefSet.getPS().getSV_FONT_OPEN1_COLOR_RGB_FX());
                                                break;
                                            case "medium":
                                                setTextFill(PrefSet.getPS().getSV_FONT_OPEN2_COLOR_RGB_FX());
                                                break;
                                            case "low":
                                                setTextFill(PrefSet.getPS().getSV_FONT_OPEN3_COLOR_RGB_FX());
                                                break;
                                        }

                                        break;
                                    case "NF":
                                        setTextFill(PrefSet.getPS().getSV_FONT_NAF_COLOR_RGB_FX());
                                        break;
                                    case "NA":
                                        setTextFill(PrefSet.getPS().getSV_FONT_NA_COLOR_RGB_FX());
                                        break;
                                    case "NR":
                                        setTextFill(PrefSet.getPS().getSV_FONT_NR_COLOR_RGB_FX());
                                    default:
                                        setTextFill(PrefSet.getPS().getSV_FONT_DEFAULT_COLOR());
                                        break;
                                }
                            } catch (Exception ex) {
                                if(Util.bAllowPrintln){
                                ex.printStackTrace();
                                }
                            }
                            // The text is set even when the colour lookup throws, so a failed
                            // lookup only affects the colour.
                            setText(item);
                        }
                    }
                };
                // The font style is read from preferences when the cell is created, so
                // graphicsUpdate installs new factories for preference changes to reach new cells.
                cell.setStyle(PrefSet.getPS().getJfxFontSpec());
                return cell;
            }
        };
    }

    /**
     * Rows are reused by the TableView, so the row index is read at the moment of selection rather
     * than when the row is created.
     */
    private Callback<TableView, TableRow> vulnRowFactory() {
        return new Callback<TableView, TableRow>() {
            @Override
            public TableRow call(TableView tableView) {
                final TableRow tr = new TableRow();

                tr.setStyle(PrefSet.getPS().getJfxTableDefault());

                tr.selectedProperty().addListener(new ChangeListener<Boolean>() {

                    @SuppressWarnings("unchecked")
					@Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                        // A selected row gets the highlight style and a deselected one returns to
                        // the default style. Only selection updates CurrentVuln.
                        if (newValue) {
                            tr.setStyle(PrefSet.getPS().getJfxTableHighlight());

                            //This is to help manage selected objects for operations that reference a Vuln Object
                            int rowIndex = tr.getIndex();
                            VulnTableItem MyObject = (VulnTableItem) myTable.getItems().get(rowIndex);

                            if (MyObject != null) {
                                CurrentVuln = MyObject.getVuln();
                            }

                        } else {
                            tr.setStyle(PrefSet.getPS().getJfxTableDefault());
                        }
                    }
                });
                return tr;
            }
        };
    }

    /**
     * The table has no nested display objects, so an empty list is returned.
     */
    @Override
    public List<DisplayObject> getChildDisplayObjects() {
        return new ArrayList<>();
    }

    @Override
    public void graphicsUpdate() {

        myTable.setStyle(PrefSet.getPS().getJfxTableDefault());
        myTable.setRowFactory(vulnRowFactory());

        STIGIDColumn.setCellFactory(getCellRenderer());
        VulIDColumn.setCellFactory(getCellRenderer());
        RuleIDColumn.setCellFactory(getCellRenderer());
        CCIColumn.setCellFactory(getCellRenderer());
        STIGNameColumn.setCellFactory(getCellRenderer());
        CheckStateColumn.setCellFactory(getCellRenderer());

        myParent.updateDisplay();
        if (myTable != null && !myTable.getSelectionModel().getSelectedCells().isEmpty()) {
            if (myTable.getSelectionModel().getSelectedItems() != null && myTable.getSelectionModel().getSelectedItems().get(myTable.getSelectionModel().getSelectedCells().size() - 1) != null) {
                myParent.updateRuleDisplay(((VulnTableItem) myTable.getSelectionModel().getSelectedItems().get(myTable.getSelectionModel().getSelectedCells().size() - 1)).getVuln());
            }
        }
    }

    //In the event a vuln needs to display additional asset information a wrapper class will be needed to contain that info
    public class VulnTableItem {

        /**
         * These are copies taken when the wrapper is built. Only Check_State and Asset_Posture are
         * refreshed later, by UpdateEntry.
         */
        private final SimpleStringProperty Rule_ID;
        private final SimpleStringProperty Vuln_ID;
        private final SimpleStringProperty STIG_ID;
        private final SimpleStringProperty CCI_ID;
        private final SimpleStringProperty Rule_Name;
        private final SimpleStringProperty STIG_Name;
        private final SimpleStringProperty STIG_UUID;
        /**
         * Not final, because UpdateEntry replaces these two properties with new ones instead of
         * setting their values.
         */
        private SimpleStringProperty Check_State;
        private SimpleStringProperty Asset_Posture;

        private final Vuln myVuln;

        /**
         * The columns map to Vuln attributes as follows: STIG ID comes from Rule_Ver, Vul ID from
         * Vuln_Num, Rule Name from Group_Title and STIG_Name from STIGRef.
         */
        public VulnTableItem(Vuln CurrentVulnTableEntity) {
            //This is just a reference
            myVuln = CurrentVulnTableEntity;

            this.Rule_ID = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.Rule_ID));
            this.STIG_ID = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.Rule_Ver));
            this.Vuln_ID = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.Vuln_Num));
            this.Rule_Name = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.Group_Title));
            this.STIG_Name = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.STIGRef));
            this.Asset_Posture = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.TargetKey));
            // All CCIs of the Vuln go into one string, as returned by getAllCCIs.
            this.CCI_ID = new SimpleStringProperty(myVuln.getAllCCIs());
            this.STIG_UUID = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.STIG_UUID));

            // Check_State gets its only initial value here, so this call must stay in the
            // constructor.
            UpdateEntry();
        }

        /**
         * Declared final so that the constructor's call to it cannot be changed by a subclass. It
         * re-reads the two values that can change on the Vuln after the row is built.
         */
        public final void UpdateEntry() {
            // The toString form of the state is the same code the cell renderer switches on, such
            // as "O" or "NF".
            Check_State = new SimpleStringProperty(myVuln.getCheckState().toString());
            Asset_Posture = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.TargetKey));
        }

        public String getSTIG_Name() {
            return STIG_Name.get();
        }

        public String getSTIG_UUID() {
            return STIG_UUID.get();
        }

        /**
         * Getter names must keep matching the PropertyValueFactory strings in changeVulnList, or
         * that column shows nothing.
         */
        public String getRule_ID() {
            return Rule_ID.get();
        }

        public String getAsset_Posture() {
            return Asset_Posture.get();
        }

        public String getSTIG_ID() {
            return STIG_ID.get();
        }

        public String getVuln_ID() {
            return Vuln_ID.get();
        }

        public String getCCI_ID() {
            return CCI_ID.get();
        }

        public String getRule_Name() {
            return Rule_Name.get();
        }

        public String getCheck_State() {
            return Check_State.get();
        }

        /**
         * Returns the same Vuln object the wrapper was built from, so changes made through it
         * reach the caller's list.
         */
        public Vuln getVuln() {
            return myVuln;
        }

        /**
         * The setters change only the wrapper's displayed copy; the Vuln itself is not touched.
         */
        public void setSTIG_Name(String newName) {
            STIG_Name.set(newName);
        }

        public void setRule_ID(String newVal) {
            Rule_ID.set(newVal);
        }

        public void setAsset_Posture(String newVal) {
            Asset_Posture.set(newVal);
        }

        public void setSTIG_ID(String newVal) {
            STIG_ID.set(newVal);
        }

        public void setVuln_ID(String newVal) {
            Vuln_ID.set(newVal);
        }

        public void setCCI_ID(String newVal) {
            CCI_ID.set(newVal);
        }

        public void setRule_Name(String newVal) {
            Rule_Name.set(newVal);
        }

        /**
         * A value set here is replaced the next time UpdateEntry runs, for example during
         * UpdateDisplay.
         */
        public void setCheck_State(String newVal) {
            Check_State.set(newVal);
        }

    }

}
