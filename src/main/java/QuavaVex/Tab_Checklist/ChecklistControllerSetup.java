/*
 * Builds one checklist tab and wires it to its controllers. Either constructor first creates a
 * ChecklistDriver, from a STIG list or from a checklist file, and then runs the shared setup. That
 * setup creates the view tab, registers it, links it back to the driver, ties controllers to the
 * tab's child displays by class name and opens the tab. A new checklist ends up flagged as
 * changed; a loaded one ends up flagged as unchanged.
 */
package QuavaVex.Tab_Checklist;

import File_Operations.File_Objects.STIG;

import QuavaVex.interfaces.Controller;

import BeldeDor.Rule_Display.Checklist_Rule_Display_Controller;

import TalleZo.GlobalSettings.DisplayObject;

import java.io.File;
import java.util.ArrayList;

import javafx.scene.control.Tab;

import sytavan.SytaVan;

public class ChecklistControllerSetup {
    private ChecklistViewTab CklVTab;
    private ChecklistDriver CklDrive;
    private ArrayList<Controller> Controllers;

    /**
     * A checklist built from STIGs has never been saved, so it is flagged as changed right after
     * setup.
     */
    public ChecklistControllerSetup(ArrayList<STIG> StigList) {

        this.CklDrive = new ChecklistDriver(SytaVan.getSV(), StigList);

        SharedControllerSetup();

        CklVTab.getCklDrive().getChecklist().setChanged(true);
    }
    /**
     * Exceptions from reading the file propagate out of the driver constructor before any tab is
     * built. After the display refresh the changed flag is cleared, so a freshly loaded file does
     * not count as unsaved.
     */
    public ChecklistControllerSetup(File filePath) throws Exception {
        CklDrive = new ChecklistDriver(SytaVan.getSV(), filePath);
        SharedControllerSetup();

        CklVTab.updateDisplay();
        CklVTab.getCklDrive().getChecklist().setChanged(false);

    }

    private void SharedControllerSetup(){
        this.CklVTab = new ChecklistViewTab(SytaVan.getSV(), CklDrive);
        SytaVan.getSV().addDisplayObject(CklVTab);
        CklDrive.setChecklistViewTab(CklVTab);

        // This call reads the tab through the driver's view-tab field, so it must come after
        // setChecklistViewTab.
        CklDrive.setMenuBarID();

        //Setup Controllers
        Controllers = new ArrayList<Controller>();
            Controllers.add(new Checklist_Rule_Display_Controller(this.CklVTab, CklDrive, CklVTab.getRDisplay()));
        //Now Tie them
            for(DisplayObject obj: CklVTab.getChildDisplayObjects()){
                // Controllers are chosen by the child's simple class name; a child whose name is
                // not handled gets an empty list.
                obj.tieControllers(getControllers(obj.getClass().getSimpleName()));
            }
        //Open New Tab
            SytaVan.getSV().OpenNewTab(CklDrive);

            CklVTab.initSTIGList();
    }

    /**
     * Both handled names get the same rule display controller at index 0, so Controllers must be
     * filled before this is called.
     */
    private ArrayList<Controller> getControllers(String className) {
        ArrayList<Controller> Ctrlrs = new ArrayList<Controller>();
        switch(className){
            case "Checklist_Rule_Display":
                Ctrlrs.add(Controllers.get(0));
                break;
            case "VulnTable":
                Ctrlrs.add(Controllers.get(0));
                break;
            default:
                break;
        }
        return Ctrlrs;
    }

    /**
     * Compares with equals against this setup's view tab, so callers can find which setup owns a
     * selected tab.
     */
    public boolean cmpView(Tab b){
        boolean output = false;
        if(CklVTab.getTab().equals(b)){
            output = true;
        }

        return output;
    }

}
