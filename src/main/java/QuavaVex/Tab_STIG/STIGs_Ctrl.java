package QuavaVex.Tab_STIG;

import QuavaVex.interfaces.Controller;

/**
 * Skeleton framework for STIG Controllers.
 */
public abstract class STIGs_Ctrl implements Controller{
    //class level
    protected STIGViewTab DisplayTab;
    protected STIGDriver DisplayDriver;

    /**
     * Subclasses act on the tab and driver given here. Both are stored as passed.
     */
    public STIGs_Ctrl(STIGViewTab DTab, STIGDriver DDriver){
	this.DisplayTab = DTab;
	this.DisplayDriver = DDriver;
    }

}//END STIG ABSTRACT CONTROLLER
