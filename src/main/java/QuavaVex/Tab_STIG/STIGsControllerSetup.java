package QuavaVex.Tab_STIG;

import QuavaVex.interfaces.Controller;

import BeldeDor.Rule_Display.STIGs_Rule_Display_Controller;

import TalleZo.GlobalSettings.DisplayObject;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import sytavan.SytaVan;

/**
 * Connects this tab, the views, and the drivers.
 */
public class STIGsControllerSetup {
    /**
     * Filled in the constructor. getControllers picks entries by position, so index 0 must stay
     * the rule display controller.
     */
    private ArrayList<Controller> Controllers;

    private STIGDriver STIGDrive;
    private STIGViewTab STIGVTab;

    public STIGsControllerSetup(){
	try {
	    STIGDrive = new STIGDriver(SytaVan.getSV());
	} catch (FileNotFoundException ex) {
	    Logger.getLogger(STIGsControllerSetup.class.getName()).log(Level.SEVERE, null, ex);
	}

	STIGVTab = new STIGViewTab(SytaVan.getSV(), STIGDrive);
	// The driver and the tab refer to each other, so both links are set before the cache load and
	// the first changeCurrentSTIG call.
	STIGDrive.setSTIGViewTab(STIGVTab);

	//loads the stigs from cache before the current STIG set is initialized
	STIGDrive.loadSTIGsFromCache();

	//initializes stigviewtab
	STIGVTab.changeCurrentSTIG(null);

	SytaVan.getSV().OpenNewTab(STIGDrive);

	//controller list
	Controllers = new ArrayList<>();

	//rule display controller
	Controllers.add(new STIGs_Rule_Display_Controller(STIGVTab, STIGDrive, STIGVTab.getRDisplay()));

	///tie controllers to all STIGViews. MUST BE DONE AFTER CONTROLLERS INITIALIZED.
	for(DisplayObject c: STIGVTab.getChildDisplayObjects()){
	    // Each child view gets the controllers matched to its simple class name. A view type with
	    // no case gets an empty list.
	    c.tieControllers(getControllers(c.getClass().getSimpleName()));
	}
    }

    /**
     * Gets the controllers for this particular class. Use the Controllers with great caution.<br>
     * When grabbing a controller via getControllers, CHECK <i>locally</i> to ensure the class name of the controller is verified.
     * @param className class name to get the controllers for.
     * @return array of controllers for that className
     */
    private ArrayList<Controller> getControllers(String className){
	ArrayList<Controller> temp = new ArrayList<>();

	switch(className){
	// Both view types share the single rule display controller at index 0. Adding a controller
	// before it would shift what they receive.
	case "STIGs_Rule_Display": temp.add(Controllers.get(0)); break;
	case "VulnTable": temp.add(Controllers.get(0)); break;
	}

	return temp;
    }

    /**
     * Update graphics for the stig data set in this tab.
     */
    public void SDUpdateGraphics(){
	STIGDrive.updateGraphics();
    }
}
