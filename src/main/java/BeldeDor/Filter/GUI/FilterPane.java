package BeldeDor.Filter.GUI;

import QuavaVex.interfaces.DisplayTab;
import QuavaVex.interfaces.GuiDriver;

import BeldeDor.Filter.Parents.FilterEvent;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Separator;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

/**
 * Panel for adding and removing filter terms. Each table row mirrors a term added to a
 * FilterEvent, and the remove buttons rely on the row's sign, label and text to undo exactly that
 * term.
 */
public class FilterPane extends DisplayObject {
   // Main Window Pointers
   private final GuiDriver myDriver;
   private final DisplayTab myParent;

   // Filter Pane Interactive Containers
   private TextField FilterInputField;
   private TableView<FilterTableRecord> CurrentListOfFilters;

   // GlobalVariables
   private List<FilterEvent> Filters;
   private FilterEvent CurrentFilter;
   private HashMap<String, ArrayList<String>> FilterTextMap;

   // Runtime Variables
   private String filterSelection;
   private String FilterText;
   
   public FilterPane(DisplayTab parent, GuiDriver driver) {
      myParent = parent;
      myDriver = driver;
      CurrentFilter = null;
   }

   /**
    * Builds the filter panel with its match mode buttons, filter input,
    * filter table and remove buttons.
    * 
    * @param type
    *           CHECKLIST also offers the status filters.
    */
   public TitledPane createFilterPane(FilterPaneType type) {
      final ComboBox<String> FilterKind = new ComboBox<>();
      // Must be set before the initial combo box event near the end of this method, because that
      // event calls selectFilter, which indexes into this list.
      this.Filters = myDriver.getFilters();

      /**
       * This is initializing a couple of Global Containers for assisting within
       * the Realtime Filtering and Sorting of the GUI elements.
       */
      initFilterTextMap();

      /**
       * The 'MustMatchLabel' is the title over the main Boolean Setting that
       * enables the user to set whether the Filter search matches on ANY/ALL
       * previously listed values.
       */
      final Label MustMatchLabel = new Label("Must match:");

      /**
       * This is initializing the 'MustMatch' buttons that allows the user to
       * set the match requirement to either, ALL or ANY of the filters that are
       * in the CurrentListOfFilters, which is a table displayed in the filter
       * panel underneath all the buttons. Note that, this determines if the
       * filter selects an object that meets One or More of the preset filters
       * or All of the preset Filters.
       */

      // Setup Container for ALL/ANY radio buttons
      final ToggleGroup tgMustMatch = new ToggleGroup();

      // Generate the ALL button
      final RadioButton CollectiveMatchButton = new RadioButton("All");
      CollectiveMatchButton.setMinWidth(40);
      CollectiveMatchButton.setAlignment(Pos.CENTER);
      CollectiveMatchButton.setToggleGroup(tgMustMatch);
      // Fired before the toggle listener below is attached, so this default selection neither
      // calls setFilterMode nor reruns the filters.
      CollectiveMatchButton.fire();

      // Generate the ANY Button
      final RadioButton IndividualMatchButton = new RadioButton("Any");
      IndividualMatchButton.setMinWidth(40);
      IndividualMatchButton.setAlignment(Pos.CENTER);
      IndividualMatchButton.setToggleGroup(tgMustMatch);

      // This sets the listener that switches the filter mode and reruns the
      // filters
      tgMustMatch.selectedToggleProperty().addListener(
            (obs, oldToggle, newToggle) -> {
               if (newToggle == CollectiveMatchButton) {
                  myDriver.setFilterMode(GuiDriver.FilterMode.ALL);
               } else if (newToggle == IndividualMatchButton) {
                  myDriver.setFilterMode(GuiDriver.FilterMode.ANY);
               }
               myDriver.filterRun();
               myParent.changeVulnList(myDriver.getVisibleVulnList());
            });

      /**
       * This one out of the two buttons that dictates whether the GUI filter
       * will filter for Objects that include or exclude the display objects in
       * its search.
       */
      // Setup Button Group for the 'Inclusive' & 'Exclusive Buttons
      final ToggleGroup tgFilters = new ToggleGroup();

      // Setup Button in Group [1]
      final RadioButton AddInclusiveFilterButton = new RadioButton(
            "Inclusive (+) Filter");
      AddInclusiveFilterButton.setMinWidth(97);
      AddInclusiveFilterButton.setAlignment(Pos.CENTER);
      AddInclusiveFilterButton.setToggleGroup(tgFilters);
      // Selected by default because the Add handler dereferences getSelectedToggle(), which must
      // never be null.
      AddInclusiveFilterButton.fire();

      // Setup Button in Group [2]
      final RadioButton exclusiveButton = new RadioButton("Exclusive (-) Filter");
      exclusiveButton.setMinWidth(97);
      exclusiveButton.setAlignment(Pos.CENTER);
      exclusiveButton.setToggleGroup(tgFilters);

      /**
       * This instigates the main filter table which is generated, and
       * dynamically updated so as to display the criteria that the tree over
       * which you're trying to filer is being filtered against.
       */
      this.CurrentListOfFilters = new TableView<>();
      CurrentListOfFilters.setPrefHeight(3000);

      // This is setting up the table columns.
      final TableColumn<FilterTableRecord, String> inExclusiveColumn = new TableColumn<>("+ / -");
      // PropertyValueFactory resolves these names by reflection on FilterTableRecord. A rename
      // that leaves them unmatched gives empty cells, not a compile error.
      inExclusiveColumn.setCellValueFactory(new PropertyValueFactory<>("InExclusive"));
      final TableColumn<FilterTableRecord, String> keywordColumn = new TableColumn<>("Keyword");
      keywordColumn.setCellValueFactory(new PropertyValueFactory<>("FilterName"));
      final TableColumn<FilterTableRecord, String> filterTypeColumn = new TableColumn<>("Filter");
      filterTypeColumn.setCellValueFactory(new PropertyValueFactory<>("FilterType"));

      // This sets up the list backing the table.
      final ObservableList<FilterTableRecord> data = FXCollections
            .observableArrayList();
      // These attach the data and the columns.
      CurrentListOfFilters.setItems(data);
      CurrentListOfFilters.getColumns().addAll(inExclusiveColumn, keywordColumn,
            filterTypeColumn);
      CurrentListOfFilters.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

      // Must run after the columns are added, since it sets the cell factory only on columns
      // already present.
      setFilterTableGraphics();
      CurrentListOfFilters.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

      // This provides the action attached to the 'AddFilter' button.
      final Button AddFilter = new Button("Add");
      AddFilter.setMinWidth(40);
      AddFilter.setOnAction(new EventHandler<ActionEvent>() {
         @Override
         public void handle(ActionEvent event) {
            // This error check is done so that the current filter is only added if it is not
            // a null, and is not blank.
            
            String sign = "-";
            // The sign stored in the row is the only record of inclusive or exclusive. The remove
            // handlers and computeFilterTextMap treat "+" as inclusive.
            Boolean inclusive = false;
            
            // Sign is used for viewing purposes. 
            if((tgFilters.getSelectedToggle()).equals(AddInclusiveFilterButton)){
               sign = "+";
               inclusive = true;
            }
            
            // This 'if' checks if the selected filter isn't null, and is not a blank.
            if(CurrentFilter!=null && !FilterText.equals("")){
               CurrentFilter.updateFilter(myDriver.getVisibleVulnList());
               // A row is added only when addFilter returns true, so the table lists just the
               // terms the filter accepted.
               if (CurrentFilter.addFilter(FilterText,
                  inclusive)) {
                  data.add(new FilterTableRecord(sign, FilterText, filterSelection));
                  // In ALL mode only the current filter's result is shown, over the list just
                  // passed to updateFilter. In ANY mode every filter is rerun through the driver.
                  if(myDriver.getFilterMode()==GuiDriver.FilterMode.ALL){
                     myParent.changeVulnList(CurrentFilter
                        .filter());
                  } else if (myDriver.getFilterMode()==GuiDriver.FilterMode.ANY){
                     myDriver.filterRun();
                     myParent.changeVulnList(myDriver.getVisibleVulnList());
                  }
                  String selectedFilterType = FilterKind.getSelectionModel().getSelectedItem();
                  Logger.getLogger(FilterPane.class.getName()).log(Level.INFO, "INFO: Filter: Filter Added With Parameters: " + sign + " " + filterSelection + " " + FilterText);
                  // This error check is preventing the filter text from getting
                  // erased if the filterSelection was a CAT I, II, or III, or a status
                  if(!(selectedFilterType.startsWith("CAT") || selectedFilterType.startsWith("Status:"))){
                     FilterText="";
                  }
               }
            }
            
            /* This checks if the filter input field was not locked, 
               meaning that the user selected neither a CAT nor a status filter.
            */
            if(FilterInputField.isEditable()){
               FilterInputField.clear();
            }
         }
      });

      // Now that everything is set up, begin adding elements
      final TitledPane FilterContainer = new TitledPane();
      FilterContainer.setText("Filter Panel");

      final VBox FilterPane = new VBox(2);

      // Generate Boxes for GUI Content
      final HBox InExclusiveBox = new HBox(5);
      final HBox RemovePaneSection = new HBox(5);
      
      // Initialize InputField
      FilterInputField = new TextField();
      FilterInputField.setMinHeight(20);
      FilterInputField.setPromptText("Enter filter keyword");
      FilterInputField.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
      FilterInputField.setOnKeyPressed(new EventHandler<KeyEvent>() {
         @Override
         public void handle(KeyEvent keyEvent) {
            // Enter goes through the Add button so both paths share the same checks.
            if (keyEvent.getCode().equals(KeyCode.ENTER)) {
               AddFilter.fire();
            }
         }
      });
      FilterInputField.textProperty().addListener(
            new ChangeListener<String>() {
               public void changed(
                     ObservableValue<? extends String> observable,
                     String oldValue, String newValue) {
                  FilterText = FilterInputField.getText();
                  // Escape the angle brackets in the input.
                  FilterText = inputTranslate(FilterText);
               }
            });
      
      final HBox FilterTypeInputBox = new HBox();
      FilterKind.setPromptText("Select Filter");
      // These labels must match the cases in selectFilter and computeFilterTextMap, and their
      // order follows the indices 0 to 10 in FilterSetup.
      FilterKind.getItems().addAll("Keyword", "Rule Title", "STIG ID", "Vulnerability ID", "Rule ID", "IA Control", "CAT I", "CAT II", "CAT III", "CCI", "Legacy");
      // The status filters apply only to checklists, so STIG panes omit them.
      if (type == FilterPaneType.CHECKLIST) {
         FilterKind.getItems().addAll("Status: Not Reviewed", "Status: Open", "Status: Not A Finding", "Status: Not Applicable");
      }
      FilterTypeInputBox.getChildren().addAll(FilterKind);
      FilterTypeInputBox.setAlignment(Pos.CENTER);
      
      FilterKind.setOnAction(new EventHandler<ActionEvent>() {
         @Override
         public void handle(ActionEvent e) {
            String selected = FilterKind.getSelectionModel().getSelectedItem();
            filterSelection = selected;
            // This triggers whenever the value of the the FilterKind combobox changes 
            
            /* This 'if' is checking whether the user selected a predefined filter, 
               like CAT I, CAT II, or CAT III, and any of the status filters
               
               If one of these filters was not selected, everything acts as it normally would.
            */
            if(!(filterSelection.startsWith("CAT") || filterSelection.startsWith("Status:"))){
               // This unlocks the inputTextField.
               FilterInputField.setEditable(true);
               // This sets the text in the InputTextField to "", as we now want any typing to be preserved.
               FilterInputField.setText("");
               FilterText = "";
               // This restores the default style of the inputTextField
               FilterInputField.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
            }
            /* This 'else' implies that a preselected category is currently selected, and that the 
               input textfield needs to be locked, and have the text correlate to the selectedFilter.
               This also have the added benefit of letting the user see exactly what filter exists in 
               the same area as they can normally choose their criteria from.
            */
            else{
               // For CAT and status selections the label itself is the filter term, shown in the
               // locked field so the user sees what will be added.
               FilterText=selected;
               // This locks the inputTextField.
               FilterInputField.setEditable(false);
               // This makes the background color of the inputField transparent.
               FilterInputField.setStyle("-fx-background-color:TRANSPARENT;");
               FilterInputField.setText(selected);
            }
            
            // Runs after FilterText is set for both branches. An unmatched label falls back to the
            // Keyword filter.
            CurrentFilter = selectFilter(selected);
         }
      });
      
      // This fires with default settings
      FilterKind.getSelectionModel().select(0);
      // Fired explicitly so CurrentFilter and FilterText are set for "Keyword" before any Add can
      // run.
      FilterKind.fireEvent(new ActionEvent());
      
      // Provide button criteria for Deleting Selection from Filter Table
      final Button removeSelectedButton = new Button("Remove Filter(s)");
      removeSelectedButton.setMinWidth(97);
      removeSelectedButton.setOnAction(new EventHandler<ActionEvent>() {
         public void handle(ActionEvent e) {
            // The loop below repoints CurrentFilter at each row's filter. The user's current
            // selection is restored at the end.
            final FilterEvent savedFilter = CurrentFilter;
            final List<FilterTableRecord> selectedRows = CurrentListOfFilters.getSelectionModel().getSelectedItems();
            // The selected items list is live and changes as rows leave the table, so rows are
            // collected first and removed in a second pass.
            final List<FilterTableRecord> recordsToRemove = new ArrayList<>();
            if (!selectedRows.isEmpty()) {
               for (FilterTableRecord record : selectedRows) {
                  CurrentFilter = selectFilter(record.getFilterType());

                  Boolean inclusive = false;
                  if (record.getInExclusive().equals("+")) {
                     inclusive = true;
                  }
                  Logger.getLogger(FilterPane.class.getName()).log(Level.INFO, "INFO: Filter: Filter Removed With Parameters: " + record.getInExclusive() + " :: " + record.getFilterType() + " :: " + record.getFilterName());
                  // Name and sign must equal what was passed to addFilter for the term to be
                  // found. CAT and status rows carry their label as the name.
                  CurrentFilter.removeFilter(record.getFilterName(), inclusive);
                  recordsToRemove.add(record);
               }
               for (FilterTableRecord rowValue: recordsToRemove) {
                  CurrentListOfFilters.getItems().remove(rowValue);
               }
               myDriver.filterRun();
               myParent.changeVulnList(myDriver.getVisibleVulnList());
            }
            CurrentListOfFilters.getSelectionModel().clearSelection();
            CurrentFilter = savedFilter;
         }
      });
      
      // Provide button criteria for Deleting All Selection from Filter Table
      final Button removeAllButton = new Button("Remove All Filters");
      removeAllButton.setMinWidth(97);
      removeAllButton.setOnAction(new EventHandler<ActionEvent>() {
         public void handle(ActionEvent e) {
            // Restored after the loop for the same reason as in the single remove handler.
            final FilterEvent savedFilter = CurrentFilter;
            
            for (FilterTableRecord record : CurrentListOfFilters.getItems()) {
               CurrentFilter = selectFilter(record.getFilterType());
               Boolean inclusive = false;
               if (record.getInExclusive().equals("+")) {
                  inclusive = true;
               }
               Logger.getLogger(FilterPane.class.getName()).log(Level.INFO, "INFO: Filter: Filter Removed With Parameters: " + record.getInExclusive() + " :: " + record.getFilterType() + " :: " + record.getFilterName());
               CurrentFilter.removeFilter(record.getFilterName(), inclusive);
            }
            // Rows are removed only after the loop, so the list being iterated is not modified
            // during iteration.
            CurrentListOfFilters.getItems().removeAll(CurrentListOfFilters.getItems());
            myDriver.filterRun();
            myParent.changeVulnList(myDriver.getVisibleVulnList());
            CurrentFilter = savedFilter;
            
         }
      });

      // Arrange Elements of Content Boxes
      final HBox MainMatchBox = new HBox(3);
      MainMatchBox.setAlignment(Pos.CENTER);
      MainMatchBox.getChildren().addAll(MustMatchLabel,
            CollectiveMatchButton, IndividualMatchButton);

      InExclusiveBox.getChildren().addAll(AddInclusiveFilterButton,
            exclusiveButton);
      InExclusiveBox.setAlignment(Pos.CENTER);

      RemovePaneSection.getChildren().addAll(removeSelectedButton, removeAllButton);
      RemovePaneSection.setAlignment(Pos.CENTER);

      final HBox InputBoxPane = new HBox(2);
      InputBoxPane.getChildren().addAll(FilterTypeInputBox,
            FilterInputField, AddFilter);
      InputBoxPane.setAlignment(Pos.CENTER);
      
      final Separator divider = new Separator();
      divider.setVisible(false);
      
      FilterPane.getChildren().add(MainMatchBox);
      FilterPane.getChildren().add(InputBoxPane);
      FilterPane.getChildren().add(InExclusiveBox);
      FilterPane.getChildren().add(CurrentListOfFilters);
      FilterPane.getChildren().add(RemovePaneSection);
      FilterPane.getChildren().add(divider);

      FilterContainer.setContent(FilterPane);

      return FilterContainer;
   }

   /**
    * Maps a combo box label to its index in the list built by FilterSetup. An unknown label yields
    * index 0 (Keyword), a null label throws from the switch, and no label reaches index 15.
    */
   public FilterEvent selectFilter(String selected) {
      int selection;
      switch (selected) {
         case "Keyword":
            selection = 0;
            break;
         case "Rule Title":
            selection = 1;
            break;
         case "STIG ID":
            selection = 2;
            break;
         case "Vulnerability ID":
            selection = 3;
            break;
         case "Rule ID":
            selection = 4;
            break;
         case "IA Control":
            selection = 5;
            break;
         case "CAT I":
            selection = 6;
            break;
         case "CAT II":
            selection = 7;
            break;
         case "CAT III":
            selection = 8;
            break;
         case "CCI":
            selection = 9;
            break;
         case "Legacy":
            selection = 10;
            break;
         case "Status: Not Reviewed":
            selection = 11;
            break;
         case "Status: Open":
            selection = 12;
            break;
         case "Status: Not A Finding":
            selection = 13;
            break;
         case "Status: Not Applicable":
            selection = 14;
            break;
         default:
            selection = 0;
            break;
      }
      return Filters.get(selection);
   }

   /**
    * Rebuilds the map from the table on every call. An unknown type key returns null.
    */
   public List<String> getFilterText(String type) {
      computeFilterTextMap();
      return FilterTextMap.get(type);
   }

   /**
    * Only inclusive rows contribute. Exclusive rows and status rows add nothing.
    */
   private void computeFilterTextMap() {
      initFilterTextMap();
      for (FilterTableRecord record : CurrentListOfFilters.getItems()) {
         if (record.getInExclusive().equals("+")) {
            switch (record.getFilterType()) {
               case "Keyword":
                  // A Keyword term is copied into every field list, so it is matched against all
                  // of them.
                  FilterTextMap.get("RuleTitle").add(
                        record.getFilterName());
                  FilterTextMap.get("STIGID").add(record.getFilterName());
                  FilterTextMap.get("VulnID").add(record.getFilterName());
                  FilterTextMap.get("RuleID").add(record.getFilterName());
                  FilterTextMap.get("General")
                        .add(record.getFilterName());
                  FilterTextMap.get("Severity").add(
                        record.getFilterName());
                  FilterTextMap.get("Discussion").add(
                        record.getFilterName());
                  FilterTextMap.get("CheckContent").add(
                        record.getFilterName());
                  FilterTextMap.get("FixText")
                        .add(record.getFilterName());
                  FilterTextMap.get("MiscText").add(
                        record.getFilterName());
                  FilterTextMap.get("CCIText").add(
                        record.getFilterName());
                  FilterTextMap.get("LegacyText").add(
                        record.getFilterName());
                  FilterTextMap.get("General")
                        .add(record.getFilterName());
                  break;
               case "Rule Title":
                  FilterTextMap.get("RuleTitle").add(
                        record.getFilterName());
                  break;
               case "STIG ID":
                  FilterTextMap.get("STIGID").add(record.getFilterName());
                  break;
               case "Vulnerability ID":
                  FilterTextMap.get("VulnID").add(record.getFilterName());
                  break;
               case "Rule ID":
                  FilterTextMap.get("RuleID").add(record.getFilterName());
                  break;
               // IA Control terms are kept under MiscText, as there is no separate key for them.
               case "IA Control":
                  FilterTextMap.get("MiscText").add(record.getFilterName());
                  break;
               case "CAT I":
                  // CAT rows add the fixed label, which is the same text the row carries.
                  FilterTextMap.get("Severity").add("CAT I");
                  break;
               case "CAT II":
                  FilterTextMap.get("Severity").add("CAT II");
                  break;
               case "CAT III":
                  FilterTextMap.get("Severity").add("CAT III");
                  break;
               case "CCI":
                  FilterTextMap.get("CCIText").add(record.getFilterName());
                  break;
               case "Legacy":
                  FilterTextMap.get("LegacyText").add(record.getFilterName());
                  break;
               default:
                  break;
            }
         }
      }
   }
   
   /**
    * Replaces the map with fresh lists, so lists returned by an earlier getFilterText call are no
    * longer updated. Every key read in computeFilterTextMap must be created here, or its get
    * returns null and the add throws.
    */
   private void initFilterTextMap() {
      FilterTextMap = new HashMap<>();
      FilterTextMap.put("Discussion", new ArrayList<>());
      FilterTextMap.put("CheckContent", new ArrayList<>());
      FilterTextMap.put("FixText", new ArrayList<>());
      FilterTextMap.put("MiscText", new ArrayList<>());
      FilterTextMap.put("CCIText", new ArrayList<>());
      FilterTextMap.put("LegacyText", new ArrayList<>());

      FilterTextMap.put("STIGID", new ArrayList<>());
      FilterTextMap.put("RuleTitle", new ArrayList<>());
      FilterTextMap.put("RuleID", new ArrayList<>());
      FilterTextMap.put("VulnID", new ArrayList<>());
      FilterTextMap.put("Severity", new ArrayList<>());
      FilterTextMap.put("General", new ArrayList<>());
   }
   
   /**
    * Neither replacement produces '<' or '>', so the order of the two calls does not matter. The
    * output has no trailing semicolon, e.g. "a>b" becomes "a&gtb".
    */
   private String inputTranslate(String searchTerm) {
      return searchTerm.replaceAll(">", "&gt").replaceAll("<","&lt");
   }
   
   private void setFilterTableGraphics() {
      CurrentListOfFilters.setStyle(PrefSet.getPS().getJfxTableDefault());

      CurrentListOfFilters.setRowFactory(getFPRowFactory());
      for (TableColumn tableColumn : CurrentListOfFilters.getColumns()) {
         tableColumn.setCellFactory(getFPCellFactory());
      }
   }
   
   private Callback<TableColumn<FilterTableRecord, ?>, TableCell<FilterTableRecord, ?>> getFPCellFactory() {
      return new Callback<TableColumn<FilterTableRecord, ?>, TableCell<FilterTableRecord, ?>>() {
         @Override
         public TableCell<FilterTableRecord, ?> call(final TableColumn<FilterTableRecord, ?> param) {
            TableCell<FilterTableRecord, String> cell = new TableCell<FilterTableRecord, String>() {
               @Override
               public void updateItem(String item, boolean empty) {
                  super.updateItem(item, empty);
                  // Clears text for empty or reused cells so a recycled cell does not keep an old
                  // value.
                  setText((item == null || empty) ? null : item.toString()); 
                  setGraphic(null); 
               }
            };
            cell.setTextFill(PrefSet.getPS().getSV_FONT_DEFAULT_COLOR());
            cell.setStyle(PrefSet.getPS().getJfxFontSpec());
            return cell;
         }
      };
   }
   
   private Callback<TableView<FilterTableRecord>, TableRow<FilterTableRecord>> getFPRowFactory() {
      return new Callback<TableView<FilterTableRecord>, TableRow<FilterTableRecord>>() {
         
         public TableRow<FilterTableRecord> call(TableView<FilterTableRecord> tableView) {
            final TableRow<FilterTableRecord> row = new TableRow<>();
            row.setStyle(PrefSet.getPS().getJfxTableDefault());
            // Swaps between the highlight and default styles as the row's selection changes.
            row.selectedProperty().addListener(new ChangeListener<Boolean>() {
               @Override
               public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldSelection, final Boolean newSelection) {
                  if (newSelection) {
                     row.setStyle(PrefSet.getPS().getJfxTableHighlight());
                  } else {
                     row.setStyle(PrefSet.getPS().getJfxTableDefault());
                  }
               }
            });

            return row;
         }
      };
   }
   
   @Override
   public List<DisplayObject> getChildDisplayObjects() {
      // The pane has no nested display objects.
      return new ArrayList<>();
   }
   
   @Override
   public void graphicsUpdate() {
      // Reapplies the current preference styles. The table part reinstalls the row and cell
      // factories so new cells pick up the current styles.
      FilterInputField.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
      setFilterTableGraphics();
   }
   
   /**
    * The purpose for this is to let the current filter pane can have 
    * a specialized one for the STIG filter so the STIG filter does 
    * not have filters that do not apply to STIGs
    */
   public static enum FilterPaneType {
      STIG,
      CHECKLIST
   }
}
