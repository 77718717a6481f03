package BeldeDor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * Two-list picker. The result is a new list of the selected items when OK is pressed, and null
 * otherwise.
 */
public class ListSelectionDialog extends Dialog<List<String>> {

	private ObservableList availableList;
	private ObservableList selectedList;
	private List<String> list;

	//minimum number of items that must be in selected list once ok button is pressed
	private int minimumSelectionCount = 0;

	/**
	 * Items of list that are in selectedList start on the right, the rest on the left, each side
	 * in list order. Entries of selectedList not in list are ignored, and duplicates in list
	 * appear twice.
	 */
	public ListSelectionDialog(List<String> list, Set<String> selectedList){
		this.list = list;
		this.availableList = FXCollections.observableArrayList();
		this.selectedList = FXCollections.observableArrayList();

		//convert result
		setResultConverter(dialogButton -> convertDialogResult(dialogButton));

		//split items into selected and available lists
		for (Object aList : list) {
			// The parameter selectedList shadows the field here, so this checks the Set argument.
			if (selectedList.contains(aList)) {
				this.selectedList.add(aList);
			}
			else {
				this.availableList.add(aList);
			}
		}

		//ok and cancel button to layout
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		//grid pane
		GridPane grid = new GridPane();
		grid.setMaxWidth(Double.MAX_VALUE);
		grid.setPadding(new Insets(10, 10, 10, 10));

		//availableTags label
		Label availableTagsLabel = new Label("Available:");

		//selectedTags label
		Label selectedTagsLabel = new Label("Selected:");

		//free list
		ListView<String> availableTagsList = new ListView<>();
		availableTagsList.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE); //allow selection of multiple items
		availableTagsList.setItems(this.availableList);

		//selected list
		ListView<String> selectedTagsList = new ListView<>();
		selectedTagsList.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE); //allow selection of multiple items
		selectedTagsList.setItems(this.selectedList);

		//button column
		VBox buttons = new VBox();
		buttons.setSpacing(10.0);
		buttons.setMaxHeight(Double.MAX_VALUE);
		buttons.setPadding(new Insets(10, 10, 10, 10));
		buttons.setAlignment(Pos.CENTER);

		Button addButton = new Button("\u2192");
		addButton.setFont(Font.font("sans-serif", FontWeight.EXTRA_BOLD, 18));
		//if button "->" is clicked
		addButton.setOnAction(e -> {
			//need to move selected objects from available list to selected list
			for (Object s : availableTagsList.getSelectionModel().getSelectedItems()) {
				// Copy first, then remove in a separate loop. Removing from availableList while
				// iterating its own selected items would change that selection mid-iteration.
				this.selectedList.add(s);
			}
			// Any item on the selected side is removed from the available side, which also clears
			// duplicates.
			for (Object s : this.selectedList) {
				this.availableList.remove(s);
			}
		});

		//remove button
		Button removeButton = new Button("\u2190");
		removeButton.setFont(Font.font("sans-serif", FontWeight.EXTRA_BOLD, 18));
		removeButton.setOnAction(e -> {
			//need to move selected objects from selected list to available list
			for (Object s : selectedTagsList.getSelectionModel().getSelectedItems()) {
				this.availableList.add(s);
			}
			// Mirror of the add button. Every item now on the available side is removed from the
			// selected side.
			for (Object s : this.availableList) {
				this.selectedList.remove(s);
			}
		});
		buttons.getChildren().add(addButton);
		buttons.getChildren().add(removeButton);

		//free list label in top left
		grid.add(availableTagsLabel, 0, 0);

		//free list in second row
		grid.add(availableTagsList, 0, 1);

		//add/remove buttons
		grid.add(buttons, 2, 1);

		//selectedTags label in top right
		grid.add(selectedTagsLabel, 3, 0);

		//selected list in second row
		grid.add(selectedTagsList, 3, 1);

		//pack everything into a dialog pane
		this.getDialogPane().setContent(grid);

		//intercept ok button clicks so we can nullify them if the user's selection isn't valid
		final Button okButton = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		// An event filter runs before the dialog's own OK handling, so consuming the event keeps
		// the dialog open.
		okButton.addEventFilter(ActionEvent.ACTION, e -> {
			if (!isValid()) {
				e.consume();

				//show alert for user
				Alert alert = new Alert(Alert.AlertType.WARNING);
				alert.setTitle("Invalid Selection");
				alert.setHeaderText("Invalid Selection");
				alert.setContentText("You must select at least one field to export.");

				//Wait for user response
				alert.showAndWait();
			}
		});
	}

	/*
	 * Check if current user selection is valid. Must have minimumSelectionCount or greater number selected
	 */
	protected boolean isValid() {

		// With the default minimum of 0, every selection passes, including an empty one.
		if(selectedList.size() >= minimumSelectionCount) {
			return true;
		}
		return false;
	}

	//changes result to desired format
	private List convertDialogResult(ButtonType buttonType) {

		// The result is a fresh copy, so later changes to the dialog lists do not alter it.
		if (buttonType.equals(ButtonType.OK)) {
			//ok was clicked

			//get selected items
			List selectedItems = new ArrayList<>();

			for (Object s : selectedList) {
				selectedItems.add(s);
			}
			return selectedItems;
		}
		// Cancel and any other non-OK button give null.
		return null;
	}

	/**
	 * Set the minimum number of items that must be in selected list
	 * @param minNumberOfSelections minimum number of items that must be in selected list
	 */
	public void setMinimumSelectionCount(int minNumberOfSelections) {
		// No range check is made. Zero or a negative value makes every selection valid.
		this.minimumSelectionCount = minNumberOfSelections;
	}

	/**
	 * Get the minimum number of items that must be in selected list.
	 * 
	 * @return minimum number of items that must be in selected list
	 */
	public int getMinimumSelectionCount() {
		return this.minimumSelectionCount;
	}
}
