/*
 * A STIG list with checkboxes. It builds a multi-select table from the requested columns and
 * attaches a context menu to check all, uncheck all, or remove highlighted rows. changeSTIGList
 * replaces every row with fresh items and re-ticks those whose STIG is among the parent's current
 * STIGs. Removal hands the parent the STIGs of the rows that remain.
 */
package BeldeDor.STIGList;

import File_Operations.File_Objects.STIG;

import QuavaVex.interfaces.STIGDisplayTab;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

public class StigList_Checklist extends StigList_Abstract{
    public StigList_Checklist(STIGDisplayTab InParent, ArrayList<STIGDispColumn> Order) {
        super(InParent, Order);
    }

    @Override
    public Node createTable(){
        // Replaces the table made in the constructor. changeSTIGList sets items on whatever
        // myTable holds at the time, so it must run after this to fill the table returned here.
        myTable = new TableView();

        myTable.setRowFactory(getSLRowFactory());
        
        //Add the table's columns
        columns = FXCollections.observableArrayList();

        //Iterate through the settings, start adding in the list
        for(STIGDispColumn x: myDispSet){
            // STIGFileName and CustomName fall to default and produce no column. Version and
            // Release columns start hidden but can be shown from the table menu button enabled
            // below.
            switch (x){
                case STIGName: {
                    createSTIGNameColumn();
                    STIGNameColumn.setVisible(true);
                    columns.add(STIGNameColumn);
                    break;
                }
                case Score: {
                    createScoreColumn();
                    ScoreColumn.setVisible(true);
                    columns.add(ScoreColumn);
                    break;
                }
                case STIGVersion:
                    createSTIGVersionColumn();
                    STIGVersionColumn.setVisible(false);
                    columns.add(STIGVersionColumn);
                    break;
                case Check:
                    createSTIGCheckColumn();
                    STIGCheckColumn.setVisible(true);
                    columns.add(STIGCheckColumn);
                    break;
                case ReleaseID:
                    createSTIGReleaseIDColumn();
                    STIGReleaseIDColumn.setVisible(false);
                    columns.add(STIGReleaseIDColumn);
                    break;
                default:
                    break;
            }
        }

        myTable.getColumns().addAll(columns);        
        myTable.setEditable(true);
        myTable.setTableMenuButtonVisible(true);
        myTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        myTable.setContextMenu(createContextMenu());

        return myTable;
    }
    
    /**
     * Each menu action works on all rows or the current highlight, independent of which row was
     * right-clicked.
     */
    private ContextMenu createContextMenu(){
        ContextMenu cm = new ContextMenu();
        
        MenuItem CkAll = new MenuItem("Check All");
        CkAll.setOnAction(new EventHandler() {
            @Override
            public void handle(Event t) {
                setChecks(true);
            }
        });
        
        MenuItem UnCkAll = new MenuItem("Uncheck All");
        UnCkAll.setOnAction(new EventHandler() {
            @Override
            public void handle(Event t) {
                setChecks(false);
            }
        });
        
        MenuItem rem = new MenuItem("Remove Highlighted STIG(s)");
        rem.setOnAction(new EventHandler() {
            @Override
            public void handle(Event t) {
                removeHighlighted();
            }
        });

        cm.getItems().addAll(CkAll, UnCkAll, rem);
        
        return cm;
    }
    
    @Override
    public void changeSTIGList(ArrayList<STIG> InSTIGList){
        // Builds new items for every STIG, so check states held by the old items are discarded.
        // Empty input leaves the table with no rows.
        ObservableList<STIGTableItem> DataTemp = FXCollections.observableArrayList();
        
        for (STIG STIG_temp: InSTIGList){
            DataTemp.add(new STIGTableItem(STIG_temp, this));
        }
        
        if (STIGNameColumn!= null){
            STIGNameColumn.setCellValueFactory(
                new PropertyValueFactory<>("STIGName")
            );
        }
        if (ScoreColumn!=null){
            ScoreColumn.setCellValueFactory(
                new PropertyValueFactory<>("STIGScore")
            );
        }
        if (STIGVersionColumn != null){
            STIGVersionColumn.setCellValueFactory(
                new PropertyValueFactory<>("STIGVersion")
            );
        }
        if (STIGCheckColumn!= null){
            STIGCheckColumn.setCellValueFactory(
                new PropertyValueFactory<>("STIGCheck")
            );
        }       
        // Check states are rebuilt from the parent's current STIGs by equals. For rows A, B and C
        // with current [B], only B ends up checked. The parent's list is not re-sent here.
        myTable.setItems(DataTemp);

        //Re-check the items that are the parent's current STIGs
        for(STIGTableItem ST_temp: (List<STIGTableItem>)myTable.getItems()){
            ST_temp.setIsChecked(false);
        }
        for(STIGTableItem ST_temp: (List<STIGTableItem>)myTable.getItems()){
            for(STIG SLOT: myParent.getCurrentSTIGs()){
                if(ST_temp.getSTIG().equals(SLOT)){
                    ST_temp.setIsChecked(true);
                }
            }
        }

    }
    
    /**
     * Sets every row first and signals once, so the parent receives a single update for the whole
     * change.
     */
    private void setChecks(boolean InFlag){
        for(STIGTableItem ST_temp: (List<STIGTableItem>)myTable.getItems()){
            ST_temp.setIsChecked(InFlag);
        }
        signalStigListUpdate();
    }
    
    /**
     * The parent receives the STIGs still left in the table, not the removed ones. For example,
     * rows A, B and C with B highlighted send [A, C].
     */
    private void removeHighlighted(){
        ArrayList<STIG> AL_Stigs = new ArrayList<>();
        // Copy the selection, since removing items changes it
        for(STIGTableItem STI: new ArrayList<STIGTableItem>(myTable.getSelectionModel().getSelectedItems())){
            myTable.getItems().remove(STI);
        }
        
        for(STIGTableItem STI: (List<STIGTableItem>)myTable.getItems()){
            AL_Stigs.add(STI.getSTIG());
        }
        
        myParent.RemoveSTIGs(AL_Stigs);
    }
}
