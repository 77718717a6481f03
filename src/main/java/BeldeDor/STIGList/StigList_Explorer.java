package BeldeDor.STIGList;

import File_Operations.File_Objects.STIG;

import QuavaVex.interfaces.STIGDisplayTab;

import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.VBox;

/**
 * Table of STIGs with a name filter box above it. The master list is wrapped in a FilteredList,
 * then a SortedList bound to the table's comparator, so header sorting and filtering both work on
 * one underlying list.
 */
public class StigList_Explorer extends StigList_Abstract {

    protected TextField filterTextField;      // the actual filter box in the UI.
    protected ObservableList<STIGTableItem> masterItems;
    protected FilteredList<STIGTableItem> filteredItems;
    protected SortedList<STIGTableItem> sortedItems;


    public StigList_Explorer(STIGDisplayTab parent, ArrayList<STIGDispColumn> displayset)
    {
        super(parent, displayset);
    } // end StigList_Explorer Constructor


    // createTable - Purpose, build the TableView interface in conjunction with the provided settings.
    @Override
    public Node createTable() {
        myTable = new TableView<>();
        myTable.setRowFactory(getSLRowFactory());
        myTable.setStyle(PrefSet.getPS().getJfxBackground());
        this.columns = FXCollections.observableArrayList();
        // base on the inputted settings, build columns for the table.
        for (STIGDispColumn s : myDispSet) {
            // Columns are added in display-set order. Only STIG name and Check start visible; the
            // rest can be shown through the table menu button.
            switch(s) {
                // case STIGNAME
                case STIGName:
                    createSTIGNameColumn();
                    STIGNameColumn.setVisible(true);
                    columns.add(this.STIGNameColumn);
                    break;
                // case STIGFileName
                case STIGFileName:
                    createSTIGFileNameColumn();
                    STIGFileNameColumn.setVisible(false);
                    columns.add(this.STIGFileNameColumn);
                    break;
                // case CustomName
                case CustomName:
                    createCustomNameColumn();
                    CustomNameColumn.setVisible(false);
                    columns.add(this.CustomNameColumn);
                    break;

                // case STIGVersion
                case STIGVersion:
                    createSTIGVersionColumn();
                    STIGVersionColumn.setVisible(false);
                    columns.add(this.STIGVersionColumn);
                    break;
                // case STIGCHECK
                case Check:
                    createSTIGCheckColumn();
                    STIGCheckColumn.setVisible(true);
                    columns.add(this.STIGCheckColumn);
                    break;

                case ReleaseID:
                    createSTIGReleaseIDColumn();
                    STIGReleaseIDColumn.setVisible(false);
                    columns.add(this.STIGReleaseIDColumn);
                    break;
            }
        } // end create columns

        // set settings for the Table that is shared across table types
        myTable.getColumns().addAll(this.columns);
        myTable.setEditable(true);
        myTable.setTableMenuButtonVisible(true);
        myTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        STIGTableContextMenu STC = new STIGTableContextMenu(this);
        myTable.setContextMenu(STC.getMenu());

        myTable.setPrefHeight(3000);

        VBox holder = new VBox();

        // to build the filter box.
        filterTextField = new TextField();
        filterTextField.setPromptText("Filter on STIG name...");
        // Relies on filteredItems already existing, which changeSTIGList assigns, so the box
        // should not be edited before the first list arrives.
        filterTextField.textProperty().addListener((observable, oldValue, newValue) -> {
                if(newValue.isEmpty()) {
                    filteredItems.setPredicate(stigTableItem -> true);
                } else {
                    // Case-insensitive substring match on STIG name, e.g. "app" matches
                    // "Application Server".
                    filteredItems.setPredicate(p -> p.getSTIGName().toLowerCase().contains(newValue.toLowerCase()));
                }
        });

        // Add the filter box and the table to the VBox holder or to the root element.
        holder.getChildren().addAll(filterTextField,myTable);
        return holder;
    }


    // handleCheckChange - takes functionality from the STIG Control Classes and implements it into our Classes
    @Override
    public void handleCheckChange()
    {
        ArrayList<STIG> CheckedSTIGs = new ArrayList<>();
        // Iterate through each of the STIGTableItems for each STIG.
        for(STIGTableItem STI : (ObservableList<STIGTableItem>) myTable.getItems())
        {
            // If the item is checked.
            if(STI.bGetIsChecked())
            {
                CheckedSTIGs.add(STI.getSTIG());
            }

        }

    }

	/**
	 * Acts on highlighted rows, not checked ones, and hands those STIGs to the parent for removal.
	 */
	public void RemoveSTIGs(){
		// The purpose of this is to de-register the highlighted STIGs through user selection

        ArrayList<STIG> removedSTIGs = new ArrayList<>();

        // Get current selected STIGTableItems.
        ObservableList<STIGTableItem> selectedSTIGs = myTable.getSelectionModel().getSelectedItems();

        // Acquire STIG reference from selected items and add reference to our removed list.
        for(STIGTableItem T : selectedSTIGs)
            removedSTIGs.add(T.getSTIG());

        // Inform our parent of their changes
        myParent.RemoveSTIGs(removedSTIGs);

        // force update of tabGUI to insure change is reflected immediately.
        myParent.updateSTIGTabGUI();

	}

    // setChecks - Purpose, to be a simple method that when given a boolean setting if we should be checked
    // or unchecked we do so for all currently displayed.
    private void setChecks(boolean checkSetting)
    {
        // myTable.getItems() is the sorted, filtered view, so rows hidden by the filter keep their
        // check state.
        for(STIGTableItem s: (ObservableList<STIGTableItem>) myTable.getItems()) { s.setIsChecked(checkSetting); }
        // Reports every checked STIG in the master list, including ones the filter hides.
        signalStigListUpdate();
    }


    // changeSTIGList (parent call when a new STIG list is updated.)
    @Override
    public void changeSTIGList(ArrayList<STIG> updatedSTIGs)
    {
        // Rebuilds the list, reusing the existing STIGTableItem for any UUID already present so
        // its check state carries over. An empty input ends up in the empty branch below.
        Map<UUID, STIGTableItem> uuidMap = null;

        data = FXCollections.observableArrayList();

        if(!updatedSTIGs.isEmpty())
        {
            // create and fill uuidMap
            // this will comprise of the masterItems (previous list)
            if(masterItems != null)
            {
                 // Collectors.toMap throws IllegalStateException if two previous items share a
                 // UUID.
                 uuidMap = masterItems.stream()
                         .collect(Collectors.toMap(item -> item.getSTIGUUID(),
                             Function.identity()));
            }

            // Go through each passed STIG to add to list
            for(STIG s : updatedSTIGs) {
                // if master items isn't null (previous list exists) then lets
                // grab the checked status of said previous list
                if(masterItems != null && uuidMap.containsKey(s.getSTIG_UUID()))
                {
                    // get our item from our item which matches from uuidMap
                    STIGTableItem foundItem = uuidMap.get(s.getSTIG_UUID());

                    // set checked status based on the reference's checked status.
                    foundItem.setIsChecked(foundItem.bGetIsChecked());

                    // add item into our data list.
                    data.add(uuidMap.get(s.getSTIG_UUID()));
                }
                else
                {
                    // STIGs with no previous item by UUID get a fresh item.
                    data.add(new STIGTableItem(s, this));
                }

            } // end for loop

        }

        // we now have a new dataset with our pre-existence data put in,
        // now to throw it into our table.
        masterItems = data;
        // Having an overall STIG List is important and so is a sorted one but a filtered one as well.
        // the wonder is to essentially keep them separate.
        refreshColumns();
        // We start by doing basic cells factory connections to each column. This resolves
        // problems with new columns on non-stig possessing objects
        if(masterItems != null && !masterItems.isEmpty())
        {
            filteredItems = new FilteredList<>(masterItems, e -> true);
            // The parent receives only the checked STIGs, not every loaded one.
            myParent.changeCurrentSTIG(getRetainedSTIGs(filteredItems));
        }
        else
        {
            filteredItems = null;
            myParent.changeCurrentSTIG(null);
            // An empty placeholder so the filter listener and the SortedList below always have a
            // list.
            filteredItems = new FilteredList<>(FXCollections.observableList(new ArrayList<>()), e -> true);
        }

        // We want to reset filter no matter what at this point.
        filterTextField.setText("");

        sortedItems = new SortedList<>(filteredItems);
        myTable.setItems(sortedItems);
        // The binding lets column-header clicks reorder sortedItems. Without it, sorting from the
        // table would not apply.
        sortedItems.comparatorProperty().bind(myTable.comparatorProperty());
    } // end changeSTIGList

    /**
     * Returns checked items only, in the list's current order; an empty input gives an empty list.
     */
    private ArrayList<STIG> getRetainedSTIGs(ObservableList<STIGTableItem> inputList)
    {
        ArrayList<STIG> outputList = new ArrayList<>();
        for (int i = 0; i < inputList.size(); i++)
        {
            STIGTableItem currentItem = inputList.get(i);
            STIG currentSTIG = currentItem.getSTIG();
            if (currentItem.bGetIsChecked())
                outputList.add(currentSTIG);
        }
        return outputList;
    }

    // adding new columns (when objects overtop) chaos.
    private void refreshColumns()
    {
       // we only update the columns if they exist.
       if(STIGNameColumn != null )
           STIGNameColumn.setCellValueFactory(new PropertyValueFactory<>("STIGName"));
       if (STIGFileNameColumn != null)
           STIGFileNameColumn.setCellValueFactory(new PropertyValueFactory<>("STIGFileName"));
       if (CustomNameColumn != null)
           CustomNameColumn.setCellValueFactory(new PropertyValueFactory<>("CustomName"));
       if (STIGVersionColumn != null)
           STIGVersionColumn.setCellValueFactory(new PropertyValueFactory<>("STIGVersion"));
       if(STIGCheckColumn != null )
           STIGCheckColumn.setCellValueFactory(new PropertyValueFactory<>("STIGCheck"));
        if(STIGReleaseIDColumn != null)
           STIGReleaseIDColumn.setCellValueFactory(new PropertyValueFactory<>("ReleaseID"));
    }

    // Explorer only currently uses the signalStigListUpdate so as to note that it returns only
    // checked items.  It does now call for an unfiltered list
    // This is all of the checked items regardless of filter
    @Override
    protected void signalStigListUpdate()
    {
        ArrayList<STIG> checkedSTIGs = new ArrayList<>();
        // Before the first changeSTIGList both lists are null, so an empty list is sent.
        if(filteredItems != null) {
            for (STIGTableItem item : masterItems) {
                if (item.bGetIsChecked())
                    checkedSTIGs.add(item.getSTIG());
            }
        }
        myParent.changeCurrentSTIG(checkedSTIGs);
    }

    // this should call for a filtered list.
    // what a filtered list is totally arbitrary depending on what we even
    // do with it.
    @Override
    protected void signalStigListGChange() {
        signalStigListUpdate();
    }

    // STIGTableContextMenu - designed for basic functions.
    private final class STIGTableContextMenu
    {
        /**
         * Check All and Uncheck All act on the rows currently shown; Remove acts on the
         * highlighted selection.
         */
        private final ContextMenu TableCellContextMenu;

        public STIGTableContextMenu(StigList_Explorer BL)
        {
            TableCellContextMenu = new ContextMenu();
            MenuItem checkSTIGs = new MenuItem("Check All");
            checkSTIGs.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {setChecks(true);}
            });
            MenuItem uncheckSTIGs = new MenuItem("Uncheck All");
            uncheckSTIGs.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {setChecks(false);}
            });

            MenuItem deregisterSTIG = new MenuItem("Remove Highlighted STIG(s)");
            deregisterSTIG.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {RemoveSTIGs();}
            });

            TableCellContextMenu.getItems().add(checkSTIGs);
            TableCellContextMenu.getItems().add(uncheckSTIGs);
            TableCellContextMenu.getItems().add(new SeparatorMenuItem());
            TableCellContextMenu.getItems().add(deregisterSTIG);
        }

        public ContextMenu getMenu() {return TableCellContextMenu;}
    }
}
