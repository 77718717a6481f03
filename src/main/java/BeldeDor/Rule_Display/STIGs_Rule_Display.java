/*
 * Rule display for the STIG tab: places the split pane with a 0.2 divider in the anchor pane,
 * reports no child display objects, and on each graphics update sends "c" to every registered
 * controller.
 */
package BeldeDor.Rule_Display;

import QuavaVex.interfaces.Controller;

import TalleZo.GlobalSettings.DisplayObject;

import java.util.ArrayList;
import java.util.List;

public class STIGs_Rule_Display extends Abs_Rule_Display
{

	public STIGs_Rule_Display()
	{
		// 20% sized left menu
		this.VDisplay.setDividerPositions(0.2f);

		// in top Anchor Pane
		this.RDisplay.getChildren().add(this.VDisplay);

	}

	@Override
	public List<DisplayObject> getChildDisplayObjects()
	{
		return new ArrayList<DisplayObject>();
	}

	@Override
	public void graphicsUpdate()
	{
		// Cycle through controllers and update
		for (Controller Ctrl : this.DOControllers)
			Ctrl.Signal_Update("c");
	}

}
