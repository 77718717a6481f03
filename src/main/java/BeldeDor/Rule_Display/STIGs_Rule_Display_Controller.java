/*
 * Rebuilds the STIG tab's rule display from the driver's selected vuln. Any signal has the same
 * effect: the title is rebuilt, then the body. Each section is an ordered label-to-text map whose
 * values are formatted with the filter pane's text for that field, then handed to RDisplay. Unlike
 * the checklist controller there is no status, severity or text-area handling, so nothing is
 * written back to the vuln.
 */
package BeldeDor.Rule_Display;

import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import QuavaVex.Tab_STIG.STIGDriver;
import QuavaVex.Tab_STIG.STIGViewTab;
import QuavaVex.Tab_STIG.STIGs_Ctrl;

import TalleZo.Static_Methods.TextReplace;

import java.util.LinkedHashMap;

//STIG Rule Display Implementation
public class STIGs_Rule_Display_Controller extends STIGs_Ctrl
{

	/**
	 * Display that receives the title and body maps; set once in the constructor.
	 */
	private STIGs_Rule_Display RDisplay;

	public STIGs_Rule_Display_Controller(STIGViewTab ViewTab, STIGDriver DisplayDriver, STIGs_Rule_Display RDisplay)
	{
		super(ViewTab, DisplayDriver);

		// Sets the STIGs Rule Display
		this.RDisplay = RDisplay;

	}

	@Override
	public void Signal_Update(String Signal)
	{

		// The signal value is ignored, so every signal triggers a full title and body rebuild; a
		// vuln must be selected.
		titleChange();

		bodyChange();

	}

	/*
	 * General Update Methods
	 */
	private void titleChange()
	{
		// Get Current Vuln Object
		Vuln CurrentVulnObject = DisplayDriver.getCurrentSelectedVuln();

		// Vuln Title Left Box Map
		LinkedHashMap<String, String> TitleInLeftBox = new LinkedHashMap<String, String>();
		// Insertion order of this LinkedHashMap is the order the labels appear.
		TitleInLeftBox.put("Vul ID", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Vuln_Num), DisplayTab.getFilterPane().getFilterText("VulnID")));
		TitleInLeftBox.put("Rule ID", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Rule_ID), DisplayTab.getFilterPane().getFilterText("RuleID")));
		TitleInLeftBox.put("STIG ID", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Rule_Ver), DisplayTab.getFilterPane().getFilterText("STIGID")));
		// Severity is converted to category form before display.
		TitleInLeftBox.put("Severity", TextReplace.HTMLForm(TextReplace.getCatFromSev(CurrentVulnObject.getAttr(Vuln.VulnAttr.Severity)), DisplayTab.getFilterPane().getFilterText("Severity")));

		// Check Reference is omitted when its value equals "M".
		if (!CurrentVulnObject.getAttr(Vuln.VulnAttr.Check_Content_Ref).equals("M"))
			TitleInLeftBox.put("Check Reference", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Check_Content_Ref), DisplayTab.getFilterPane().getFilterText("General")));

		TitleInLeftBox.put("Classification", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Class), DisplayTab.getFilterPane().getFilterText("General")));

		// Legacy IDs appear only when both rule and group IDs are non-null.
		if (CurrentVulnObject.getRuleId() != null && CurrentVulnObject.getGroupId() != null)
			TitleInLeftBox.put("Legacy IDs", TextReplace.HTMLForm(CurrentVulnObject.getLegacyText(), DisplayTab.getFilterPane().getFilterText("LegacyText")));

		// Set Title Text
		RDisplay.changeTitleText(CurrentVulnObject.getAttr(Vuln.VulnAttr.STIGRef), TitleInLeftBox);

	}

	private void bodyChange()
	{
		// Get Current Vuln Object
		Vuln CurrentVulnObject = DisplayDriver.getCurrentSelectedVuln();

		// Vuln Body Text Map
		LinkedHashMap<String, String> VulnBodyText = new LinkedHashMap<String, String>();
		// Group Title comes first in the body and is formatted with the "General" filter text.
		VulnBodyText.put("Group Title", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Group_Title), DisplayTab.getFilterPane().getFilterText("General")));
		VulnBodyText.put("Rule Title", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Rule_Title), DisplayTab.getFilterPane().getFilterText("RuleTitle")));
		VulnBodyText.put("Discussion", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Vuln_Discuss), DisplayTab.getFilterPane().getFilterText("Discussion")));
		VulnBodyText.put("Check Text", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Check_Content), DisplayTab.getFilterPane().getFilterText("CheckContent")));
		VulnBodyText.put("Fix Text", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Fix_Text), DisplayTab.getFilterPane().getFilterText("FixText")));

		// CCI Text Map
		LinkedHashMap<String, String> DisplayCCI = new LinkedHashMap<String, String>();
		// Starts empty; a vuln with no CCIs still gets an empty "CCI" entry.
		String CCIText = new String();

		// Generate CCI blob
		for (CCIReader.CCI_Store CCI : CurrentVulnObject.GetCCIs())
		{
			// Per CCI: a blank line, "ID: definition", then one "first :: second" line per
			// reference, e.g. one CCI with one reference gives "\nID: def\nA :: B\n".
			CCIText += "\n" + CCI.sID + ": " + CCI.sDefinition + "\n";

			for (int i = 0; i < CCI.sRefs.size(); i++)
				CCIText += CCI.sRefs.get(i).getFirst() + " :: " + CCI.sRefs.get(i).getSecond() + "\n";
		}

		// Add CCI blob to Map
		DisplayCCI.put("CCI", TextReplace.HTMLForm(CCIText, DisplayTab.getFilterPane().getFilterText("CCIText")));

		// Misc Text Map
		LinkedHashMap<String, String> MiscText = new LinkedHashMap<String, String>();
		// Misc fields use the "General" filter text, except IA Controls, which uses "MiscText".
		MiscText.put("Severity Override Guidance", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Security_Override_Guidance), DisplayTab.getFilterPane().getFilterText("General")));
		MiscText.put("IA Controls", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.IA_Controls), DisplayTab.getFilterPane().getFilterText("MiscText")));
		MiscText.put("False Positives", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.False_Positives), DisplayTab.getFilterPane().getFilterText("General")));
		MiscText.put("False Negatives", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.False_Negatives), DisplayTab.getFilterPane().getFilterText("General")));
		MiscText.put("Mitigations", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Mitigations), DisplayTab.getFilterPane().getFilterText("General")));
		MiscText.put("Potential Impact", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Potential_Impact), DisplayTab.getFilterPane().getFilterText("General")));
		MiscText.put("Third Party Tools", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Third_Party_Tools), DisplayTab.getFilterPane().getFilterText("General")));
		MiscText.put("Mitigation Control", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Mitigation_Control), DisplayTab.getFilterPane().getFilterText("General")));

		// Set Body text
		RDisplay.changeBodyText(VulnBodyText, DisplayCCI, MiscText);
	}

}
