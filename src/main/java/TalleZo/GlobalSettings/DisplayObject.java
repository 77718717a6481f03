package TalleZo.GlobalSettings;

import QuavaVex.interfaces.Controller;

import java.util.ArrayList;
import java.util.List;

public abstract class DisplayObject {
	//tieControllers(1 param) - Purpose to set a controllers references to the same objects as the UIController.
	// signal propagation can be done outside of it.
	protected ArrayList<Controller> DOControllers;

	// tieControllers -
	//@param controllerList - this is the list of other controllers you need to link in hopes of having it
	//contain corresponding references.
	public final void tieControllers(ArrayList<Controller> controllerList)
	{
		// The list reference is kept, not copied, so later changes to the caller's list show here.
		DOControllers = controllerList;
	}

	// get the child display objects. Needed for the graphicupdate logic.
	public abstract List<DisplayObject> getChildDisplayObjects();

	// OVERRIDE default graphicsUpdate logic.
	public abstract void graphicsUpdate();

	// The recursive part of our graphicsUpdate - updates this object, then all of its children.
	public void graphicsUpdateRecursive()
	{
		//update our self!
		graphicsUpdate();
		// now update all our children!
		for(DisplayObject DO : getChildDisplayObjects()) {
			DO.graphicsUpdateRecursive();
		}
	}

}
