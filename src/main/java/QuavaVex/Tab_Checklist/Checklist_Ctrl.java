package QuavaVex.Tab_Checklist;

import QuavaVex.interfaces.Controller;

/**
 * abstract class containing the classes used to provide and process the viewer used
 * for the display of all data relating to checklists
 */
public abstract class Checklist_Ctrl implements Controller {

    /**
     * ChecklistViewTab DisplayTab: field used to represent the
     * primary tab used to display component findings
     */
    protected ChecklistViewTab DisplayTab;
    /**
     * ChecklistDriver DisplayDriver: field used to represent
     * the driver class used to power this view
     */
    protected ChecklistDriver DisplayDriver;

    /**
     * Both references are stored as given, with no null checks, before any subclass constructor
     * code runs.
     */
    public Checklist_Ctrl(ChecklistViewTab CVT, ChecklistDriver CDriver){
        this.DisplayTab = CVT;
        this.DisplayDriver = CDriver;
    }
}
