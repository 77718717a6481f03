package QuavaVex.Tab_STIG.ProfileSelect;

import File_Operations.File_Objects.STIG;

import QuavaVex.Tab_STIG.STIGDriver;
import QuavaVex.Tab_STIG.STIGViewTab;

import BeldeDor.Filter.Parents.FilterEvent;

import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class ProfileList {

    //JAVAFX object list
    private final ChoiceBox ProfileDropdown = new ChoiceBox();

    //manual object list
    private FilterEvent ProfFilter; //filter profile object
    private STIGDriver Driver; //driver for filters object
    private STIGViewTab VTab;

    /**
     * Main constructor for the profile list object.
     */
    public ProfileList(STIGDriver Driver, STIGViewTab VTab){
	// The profile filter is taken to be the last entry in the driver's filter list. That list must
	// be non-empty and end with a FilterEvent when this object is built.
	this.ProfFilter = Driver.getFilters().get(Driver.getFilters().size() - 1);
	this.Driver = Driver;
	this.VTab = VTab;
    }

    /**
     * Creates the box with the profile selection dropdown on the GUI.
     */
    public HBox createProfileDropdown(){
	//base container
	HBox tempBox = new HBox(5);
	tempBox.setAlignment(Pos.CENTER);
	tempBox.setPadding(new Insets(0,0,0,5));

	//setup profile dropdown
	ProfileDropdown.getItems().setAll("No Profile");
	// "No Profile" is the marker the handler treats as no profile filter. It must match the same
	// literal in the handler and in updateProfileList.
	ProfileDropdown.setValue("No Profile");
	ProfileDropdown.setMinWidth(200);
	ProfileDropdown.setPrefWidth(ProfileDropdown.getMinWidth());

	// The listener is attached after the initial value is set, so building the dropdown does not
	// run the filters.
	setProfileBoxHandler();
	tempBox.getChildren().addAll(new Label("Profile: "), ProfileDropdown);

	return tempBox;
    }

    /**
     * When the profile dropdown is changed, this is called to remove / add a filter based on the selected profile.
     */
    private void setProfileBoxHandler(){
	ProfileDropdown.getSelectionModel().selectedItemProperty().addListener(
		new ChangeListener<String>() {
		    @Override
		    public void changed(ObservableValue<? extends String> ov, String oldVal, String newVal) {

			// newVal is null while updateProfileList clears the items. Null and "No Profile" both
			// remove the profile filter.
			if(newVal != null && !newVal.equals("No Profile")){
			    ProfFilter.addFilter(newVal, true);
			    Logger.getLogger(ProfileList.class.getName()).log(Level.INFO, "INFO: PL: New profile selected: " + newVal);
			}
			else{
			    //no profile selected
			    ProfFilter.removeFilter(newVal, false);
			}
			// Filters are rerun and the vuln list redrawn on every change, including the null
			// passed while the items are cleared.
			Driver.filterRun(); //run filters

			//update display
			VTab.changeVulnList(Driver.getVisibleVulnList());
		    }    
		}
		);
    }//END PROFILE BOX HANDLER SETUP

    /**
     * Updates the profile list with new profiles in the list.
     * @param stigfl list of stig files to scan through to extract entries from
     */
    public void updateProfileList(List<STIG> stigfl){
	// Saved before the items are cleared, because clearing drops the selection.
	String prev = (String) ProfileDropdown.getSelectionModel().getSelectedItem();

	//remove prev
	ProfileDropdown.getItems().removeAll(ProfileDropdown.getItems());

	//add first item
	ProfileDropdown.getItems().add("No Profile");

	//add other items
	if(stigfl != null){
	    for(STIG stig : stigfl){
		Set<String> profiles = stig.getSTIG_ProfileMap().keySet();

		for(String check : profiles) {

		    // The linear scan keeps each profile name once across all STIGs, in first-seen order.
		    // Cost grows with the square of the profile count.
		    boolean exists = false;

		    //check for existence
		    for(Object s : ProfileDropdown.getItems()) {
			if(((String) s).equals(check)){
			    exists = true;
			    break; //break if found
			}
		    }

		    //(NOT exists)
		    if(!exists){
			ProfileDropdown.getItems().add(check); //add if doesn't exist
		    }
		}//END OF INT FOR LOOP
	    }//END OF EXT FOR LOOP
	}

	//restore selection
	ProfileDropdown.getSelectionModel().select(prev);
	// If the previous profile is gone, fall back to "No Profile". This fires the handler again.
	if(ProfileDropdown.getSelectionModel().getSelectedIndex() < 0) //if selection failed
	    ProfileDropdown.getSelectionModel().select("No Profile");
    }//END UPDATE PROFILE LIST

}//END PROFILE LIST CLASS
