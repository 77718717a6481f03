/*
 * Base for STIG list views. The constructor creates the TableView and every column object.
 * Subclasses then build the visible table in createTable from the column order list and fill it in
 * changeSTIGList. Shared helpers configure each column. They also build rows that toggle a row's
 * check on a plain left click and restyle when selected, and text cells styled from global
 * preferences. The STIGs of checked rows are collected in table order and pushed to the owning
 * display tab through changeCurrentSTIG. graphicsUpdate re-installs every preference-driven
 * factory and style.
 */
package BeldeDor.STIGList;

import File_Operations.File_Objects.STIG;

import QuavaVex.interfaces.STIGDisplayTab;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

public abstract class StigList_Abstract extends DisplayObject{
    /**
     * Columns a caller may request, and the order of values in the order list sets the order of
     * columns. A subclass decides which of them it actually builds.
     */
    public static enum STIGDispColumn{
        STIGName, Score, STIGFileName, CustomName, STIGVersion, Check, ReleaseID
    }
    
    protected STIGDisplayTab myParent;
    
    /**
     * Holds the caller's list itself, not a copy, and is read each time createTable runs.
     */
    protected ArrayList<STIGDispColumn> myDispSet;
    protected ObservableList<STIGTableItem> data;
    protected ObservableList<TableColumn> columns;
    protected ObservableList<TablePosition> selectedCells;
    protected STIGTableItem StigTableItem;
    protected TableView myTable;
    protected TableColumn STIGNameColumn;
    protected TableColumn ScoreColumn;
    protected TableColumn STIGFileNameColumn;
    protected TableColumn CustomNameColumn;
    protected TableColumn STIGVersionColumn;
    protected TableColumn STIGCheckColumn;
    protected TableColumn STIGReleaseIDColumn;
    
    public StigList_Abstract(STIGDisplayTab InParent, ArrayList<STIGDispColumn> Order) {
        myParent = InParent;
        myDispSet = Order;
        myTable = new TableView();
        myTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        // Every column object exists from construction onward, so the create and graphicsUpdate
        // methods can touch any of them without null checks. STIGName and CustomName share the
        // header "Name".
        STIGNameColumn = new TableColumn("Name");
        ScoreColumn = new TableColumn("Score");
        STIGFileNameColumn = new TableColumn("FileName");
        CustomNameColumn = new TableColumn("Name");
        STIGVersionColumn = new TableColumn("Version");
        STIGCheckColumn = new TableColumn("CK");
        STIGReleaseIDColumn = new TableColumn("Release Number");

        myTable.setStyle(PrefSet.getPS().getJfxBackground());
    }
    
    public abstract Node createTable();
    
    public abstract void changeSTIGList(ArrayList<STIG> InList);

    
    /**
     * Each create method reconfigures the single shared column object, so calling it again changes
     * the same column rather than making a new one.
     */
    protected void createSTIGReleaseIDColumn(){
        STIGReleaseIDColumn.setEditable(false);
        STIGReleaseIDColumn.setResizable(true);
        STIGReleaseIDColumn.setEditable(false);
        STIGReleaseIDColumn.setCellFactory(getSLCellFactory());
    }
    
    protected void createSTIGNameColumn(){
        STIGNameColumn.setEditable(false);
        STIGNameColumn.setResizable(true);
        STIGNameColumn.setEditable(false);
        STIGNameColumn.setCellFactory(getSLCellFactory());
    }

    protected void createScoreColumn(){
        ScoreColumn.setEditable(false);
        ScoreColumn.setResizable(true);
        ScoreColumn.setMinWidth(100.0);
        ScoreColumn.setEditable(false);
        ScoreColumn.setCellFactory(getSLCellFactory());
    }

    
    protected void createSTIGFileNameColumn(){
        STIGFileNameColumn.setEditable(false);
        STIGFileNameColumn.setResizable(true);
        STIGFileNameColumn.setEditable(false);
        STIGFileNameColumn.setCellFactory(getSLCellFactory());
    }
    
    protected void createCustomNameColumn(){
        CustomNameColumn.setEditable(false);
        CustomNameColumn.setResizable(true);
        CustomNameColumn.setEditable(false);
    }
    
    protected void createSTIGVersionColumn(){
        STIGVersionColumn.setEditable(false);
        STIGVersionColumn.setResizable(true);
        STIGVersionColumn.setEditable(false);
        STIGVersionColumn.setCellFactory(getSLCellFactory());
    }
    
    /**
     * Checkbox column, fixed at 32 pixels and bound to each item's STIGCheck property. With the
     * column not editable the checkboxes only show the state, and toggling goes through the row
     * click handler from getSLRowFactory.
     */
    protected void createSTIGCheckColumn(){
        STIGCheckColumn.setEditable(false);
        STIGCheckColumn.setResizable(false);
        STIGCheckColumn.setPrefWidth(32.0);
        STIGCheckColumn.setCellValueFactory(new PropertyValueFactory<>("STIGCheck"));
        STIGCheckColumn.setCellFactory(CheckBoxTableCell.forTableColumn(STIGCheckColumn));
        STIGCheckColumn.setEditable(false);
    }

    /**
     * Each STIGTableItem calls this from its check listener on every change of its check value.
     */
    protected void handleCheckChange(){
        //Do Nothing unless Overridden
    }
    
    /**
     * Builds each table row with a click handler and a style that follows the row's selected
     * state.
     */
    protected Callback<TableView, TableRow> getSLRowFactory(){
        return new Callback<TableView, TableRow>() {
            @Override
            public TableRow call(TableView p) {
                final TableRow<STIGTableItem> row = new TableRow<>();
                
                // Plain left click toggles the row's check; clicking an empty row clears the selection
                row.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override public void handle(MouseEvent mouseEvent) {
                        // Only a primary click with neither Shift nor Ctrl toggles a check, which
                        // leaves modified clicks to the table's multiple selection. The toggle
                        // comes before signalStigListUpdate so the list it gathers already holds
                        // the new state.
                        if (mouseEvent.getButton().equals(MouseButton.PRIMARY)){
                            if (!mouseEvent.isShiftDown() && !mouseEvent.isControlDown()){
                                if (!row.isEmpty()) {
                                    row.getItem().setIsChecked(!row.getItem().bGetIsChecked());
                                    signalStigListUpdate();
                                    Logger.getLogger(StigList_Abstract.class.getName()).log(Level.INFO, 
                                        "INFO: SL: Stig Checked " + row.getItem().getSTIGName());
                                } else{
                                    // Clicking one of the empty filler rows below the data clears
                                    // the highlight instead.
                                    myTable.getSelectionModel().clearSelection();
                                }
                            }
                        }
                    }
                });
                
                // The row starts with the default style, and the listener below swaps between
                // highlight and default on every selection change.
                row.setStyle(PrefSet.getPS().getJfxTableDefault());
                
                row.selectedProperty().addListener(new ChangeListener<Boolean>(){
                    @Override
                    public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean t1) {
                        if(t1){
                            row.setStyle(PrefSet.getPS().getJfxTableHighlight());
                            
                        } else{
                            row.setStyle(PrefSet.getPS().getJfxTableDefault());
                        }
                    }
                });
                
                return row;
            }
        };
    }
    
    /**
     * Makes plain text cells for the string columns.
     */
    protected Callback<TableColumn<STIGTableItem, String>, TableCell<STIGTableItem, String>> getSLCellFactory(){
        return new Callback<TableColumn<STIGTableItem, String>, TableCell<STIGTableItem, String>>() {
            @Override
            public TableCell<STIGTableItem, String> call(TableColumn<STIGTableItem, String> param) {
                TableCell<STIGTableItem, String> cell = new TableCell<STIGTableItem, String>()
                {
                    @Override
                    public void updateItem(String item, boolean empty)
                    {
                        super.updateItem(item, empty);
                        // Cells are reused while scrolling, so an empty or null update must blank
                        // the text or the cell would keep showing a previous row's value.
                        if (item != null && !empty)
                        {
                            setText(item.toString());
                        }
                        else
                        {
                            setText(null);
                        }
                        setGraphic(null);
                    }
                };
                // Font and colour are read from preferences when the cell is created, so existing
                // cells keep the old look until graphicsUpdate installs a fresh factory.
                cell.setStyle(PrefSet.getPS().getJfxFontSpec());
                cell.setTextFill(PrefSet.getPS().getSV_FONT_DEFAULT_COLOR());
                return cell;
            }
        };
    }
    
    /**
     * Gathers the STIGs of checked rows in table order. For example, rows A (checked), B and C
     * (checked) send [A, C]. With no rows an empty list is still sent, which clears the parent's
     * current STIGs.
     */
    protected void signalStigListUpdate(){
        ArrayList<STIG> AL = new ArrayList<>();
        if (myTable.getItems()!=null){
            for(STIGTableItem STI:(List<STIGTableItem>)myTable.getItems()){
                if(STI.bGetIsChecked()){
                    AL.add(STI.getSTIG());
                }
            }
        }
        myParent.changeCurrentSTIG(AL);
    }
    /**
     * Performs the same gathering, but is called from graphicsUpdate.
     */
    protected void signalStigListGChange(){
        ArrayList<STIG> AL = new ArrayList<>();
        if (myTable.getItems()!=null){
            for(STIGTableItem STI:(List<STIGTableItem>)myTable.getItems()){
                if(STI.bGetIsChecked()){
                    AL.add(STI.getSTIG());
                }
            }
        }
        myParent.changeCurrentSTIG(AL);
    }

    @Override
    public List<DisplayObject> getChildDisplayObjects() {
        // Returns a new empty list, since this list has no child display objects.
        return new ArrayList<DisplayObject>();
    }
    
    @Override
    public void graphicsUpdate() {
        // Re-sends the checked set and then replaces every cell and row factory, so new cells are
        // created with the current preference styles.
        signalStigListGChange();
        STIGReleaseIDColumn.setCellFactory(getSLCellFactory());
        STIGNameColumn.setCellFactory(getSLCellFactory());
        ScoreColumn.setCellFactory(getSLCellFactory());
        STIGFileNameColumn.setCellFactory(getSLCellFactory());
        STIGVersionColumn.setCellFactory(getSLCellFactory());
        STIGCheckColumn.setCellFactory(CheckBoxTableCell.forTableColumn(STIGCheckColumn));
        myTable.setRowFactory(getSLRowFactory());
        myTable.setStyle(PrefSet.getPS().getJfxBackground());
    }
}
