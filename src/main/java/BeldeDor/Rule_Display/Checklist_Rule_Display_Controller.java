/*
 * Keeps the checklist rule display and the driver's vulns in step, driven by string signals passed
 * to Signal_Update. "status" writes the display's selected status onto every vuln in the current
 * list and refreshes scores, totals and the table. "comment" and "fdetail" copy text areas into
 * the selected vuln. "severity" may prompt for a justification and store an override. "c" fills
 * the text areas, heading, title and body from the selected vuln. Title and body are built as
 * ordered label-to-text maps, each value formatted with that field's filter-pane text, and handed
 * to RDisplay; unknown signals do nothing.
 */
package BeldeDor.Rule_Display;

import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import QuavaVex.Tab_Checklist.ChecklistDriver;
import QuavaVex.Tab_Checklist.ChecklistViewTab;
import QuavaVex.Tab_Checklist.Checklist_Ctrl;

import TalleZo.Static_Methods.TextReplace;

import java.util.LinkedHashMap;

import javafx.event.EventHandler;

// Checklist Rule Display Implementation
public class Checklist_Rule_Display_Controller extends Checklist_Ctrl
{

	/**
	 * Display this controller reads user input from and writes vuln text into; set once in the
	 * constructor.
	 */
	private Checklist_Rule_Display RDisplay;

	public Checklist_Rule_Display_Controller(ChecklistViewTab ViewTab, ChecklistDriver DisplayDriver, Checklist_Rule_Display RDisplay)
	{
		super(ViewTab, DisplayDriver);

		this.RDisplay = RDisplay;

	}

	@Override
	public void Signal_Update(String Signal)
	{

		// Read before the switch, but only the comment, fdetail and severity cases use it, so
		// those cases assume a vuln is selected.
		Vuln CurrentVuln = DisplayDriver.getCurrentSelectedVuln();

		switch (Signal)
		{
			case "status":

				// Applies to every vuln in the current list, not just the selected one: with three
				// vulns listed, all three receive the same check state.
				for (Vuln vuln : DisplayDriver.getCurrentVulns())
				{
					vuln.setCheckState(Vuln.CheckState.fromInt(RDisplay.getSelectedStatus()));
				}

				// Score map is recalculated before the tab, totals and table are refreshed.
				this.DisplayDriver.updateScoreMap();
				this.DisplayTab.updateSTIGTabGUI();
				DisplayTab.refreshTotals();
				this.DisplayTab.getVulnTable().UpdateDisplay();
				RDisplay.changeBodyBorder();
				break;
			case "comment":
				// Copies the display's text into the vuln; textAreaChange does the reverse for the
				// "c" signal.
				CurrentVuln.setCheckComment(RDisplay.getCommentAreaText());
				break;
			case "fdetail":
				CurrentVuln.setCHK_Notes(RDisplay.getFDetailAreaText());
				break;
			// After clearing any earlier justification, a prompt appears only when the chosen
			// severity differs from the one in effect; determineSeverity stores an override only
			// if the justification is non-empty, and severityChange then resets the box to the
			// effective severity.
			case "severity":

				// Get Severity String
				String NewSev = TextReplace.getSevFromCat(RDisplay.getSelectedSeverity());

				// Clear Severity Justification
				RDisplay.clearSevJust();

				// With no override, the comparison uses the file's severity; with one, it uses the
				// override. Picking the severity already in effect therefore never prompts.
				if (CurrentVuln.getCheckSevOverride().equals(""))
				{
					// If New Severity does not match that of loaded file severity then
					// determine justification
					if (!NewSev.equals(CurrentVuln.getAttr(Vuln.VulnAttr.Severity)))
						determineSeverity();
				}
				else
				{
					// If New Severity does not match current severity then determine
					// justification
					if (!NewSev.equals(CurrentVuln.getCheckSevOverride()))
						determineSeverity();
				}

				// Update Severity box and Table View
				severityChange();
				// Table refreshed so the row reflects any new override.
				DisplayTab.getVulnTable().UpdateDisplay();
				break;
			case "c":

				// Text areas are filled first, then heading, title and body, and the table is
				// redrawn last.
				textAreaChange();

				// Run Updates
				headingChange();
				titleChange();
				bodyChange();
				DisplayTab.getVulnTable().UpdateDisplay();

				break;

		}

	}

	/*
	 * Heading Update Methods
	 */
	private void headingChange()
	{
		// Status before severity; both only push the selected vuln's values into the heading
		// controls.
		statusChange();

		severityChange();
	}

	private void statusChange()
	{
		// Short codes become full labels; any other value of the check state's string form passes
		// through unchanged.
		String Status = DisplayDriver.getCurrentSelectedVuln().getCheckState().toString();

		switch (Status)
		{
			case "NR":
				Status = "Not Reviewed";
				break;
			case "O":
				Status = "Open";
				break;
			case "NF":
				Status = "Not A Finding";
				break;
			case "NA":
				Status = "Not Applicable";
				break;
			default:
				break;
		}

		// Status handler is detached around setStatus and reattached afterwards, so this
		// programmatic change is not handled as a user selection.
		EventHandler temp = RDisplay.remStatusEH();
		RDisplay.setStatus(Status);
		RDisplay.addStatusEH(temp);

		RDisplay.changeBodyBorder();
	}

	private void severityChange()
	{
		Vuln Current_Vuln = DisplayDriver.getCurrentSelectedVuln();
		String Sev = "";

		// If Vuln specific override of severity has been set
		if (!Current_Vuln.getCheckSevOverride().equals(""))
			Sev = Current_Vuln.getCheckSevOverride();
		else
			Sev = Current_Vuln.getAttr(Vuln.VulnAttr.Severity);

		// Converted to category form, the form the severity control holds.
		Sev = TextReplace.getCatFromSev(Sev);

		RDisplay.setSeverity(Sev);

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
		// LinkedHashMap keeps insertion order, so the order of these puts is the order the labels
		// are shown.
		TitleInLeftBox.put("Vul ID", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Vuln_Num), DisplayTab.getFilterPane().getFilterText("VulnID")));
		TitleInLeftBox.put("Rule ID", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Rule_ID), DisplayTab.getFilterPane().getFilterText("RuleID")));
		TitleInLeftBox.put("STIG ID", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Rule_Ver), DisplayTab.getFilterPane().getFilterText("STIGID")));
		// Title shows the file's severity, not any checklist override.
		TitleInLeftBox.put("Severity", TextReplace.HTMLForm(TextReplace.getCatFromSev(CurrentVulnObject.getAttr(Vuln.VulnAttr.Severity)), DisplayTab.getFilterPane().getFilterText("Severity")));

		// Check Reference row is left out when the reference equals "M".
		if (!CurrentVulnObject.getAttr(Vuln.VulnAttr.Check_Content_Ref).equals("M"))
			TitleInLeftBox.put("Check Reference", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Check_Content_Ref), DisplayTab.getFilterPane().getFilterText("General")));

		TitleInLeftBox.put("Classification", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Class), DisplayTab.getFilterPane().getFilterText("General")));

		// Legacy IDs are shown only when both rule and group IDs are non-null.
		if (CurrentVulnObject.getRuleId() != null && CurrentVulnObject.getGroupId() != null)
			TitleInLeftBox.put("Legacy IDs", TextReplace.HTMLForm(CurrentVulnObject.getLegacyText(), DisplayTab.getFilterPane().getFilterText("LegacyText")));

		// Set Title Text
		RDisplay.changeTitleText(CurrentVulnObject.getAttr(Vuln.VulnAttr.STIGRef), TitleInLeftBox);

	}

	/**
	 * Builds three ordered maps (main text, CCI blob, misc fields) and passes them to the display
	 * together.
	 */
	private void bodyChange()
	{
		// Get Current Vuln Object
		Vuln CurrentVulnObject = DisplayDriver.getCurrentSelectedVuln();

		// Vuln Body Text Map
		LinkedHashMap<String, String> VulnBodyText = new LinkedHashMap<String, String>();
		VulnBodyText.put("Rule Title", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Rule_Title), DisplayTab.getFilterPane().getFilterText("RuleTitle")));
		VulnBodyText.put("Discussion", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Vuln_Discuss), DisplayTab.getFilterPane().getFilterText("Discussion")));
		VulnBodyText.put("Check Text", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Check_Content), DisplayTab.getFilterPane().getFilterText("CheckContent")));
		VulnBodyText.put("Fix Text", TextReplace.HTMLForm(CurrentVulnObject.getAttr(Vuln.VulnAttr.Fix_Text), DisplayTab.getFilterPane().getFilterText("FixText")));

		// CCI Text Map
		LinkedHashMap<String, String> DisplayCCI = new LinkedHashMap<String, String>();
		// With no CCIs the blob stays empty, and the empty string is still added under "CCI".
		String CCIText = new String();

		// Generate CCI blob
		for (CCIReader.CCI_Store CCI : CurrentVulnObject.GetCCIs())
		{
			// Each CCI adds a blank line, then "ID: definition", then one "first :: second" line
			// per reference; one CCI with two references gives "\nID: def\nA :: B\nC :: D\n".
			CCIText += "\n" + CCI.sID + ": " + CCI.sDefinition + "\n";

			for (int i = 0; i < CCI.sRefs.size(); i++)
				CCIText += CCI.sRefs.get(i).getFirst() + " :: " + CCI.sRefs.get(i).getSecond() + "\n";
		}

		// Add CCI blob to Map
		DisplayCCI.put("CCI", TextReplace.HTMLForm(CCIText, DisplayTab.getFilterPane().getFilterText("CCIText")));

		// Misc Text Map
		LinkedHashMap<String, String> MiscText = new LinkedHashMap<String, String>();
		// Most misc fields use the "General" filter text; only IA Controls uses "MiscText".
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

	/*
	 * Text Area Updates
	 */
	private void textAreaChange()
	{
		Vuln CurrentVuln = DisplayDriver.getCurrentSelectedVuln();

		// Fills the comment and finding-detail boxes from the selected vuln, overwriting whatever
		// they held.
		RDisplay.setComBox(CurrentVuln.getCheckComment());
		RDisplay.setFDBox(CurrentVuln.getCHK_Notes());
	}

	/*
	 * Severity Determination
	 */
	private void determineSeverity()
	{
		// Current Vulnerability
		Vuln CurrentVuln = DisplayDriver.getCurrentSelectedVuln();

		// Ask for the severity override justification
		RDisplay.getsetSevOverJust(RDisplay.getSelectedSeverity());

		// Get the users Justification
		String SevJust = RDisplay.getSevJust();

		// Check that the justification isn't empty (if not update attributes)
		if (!SevJust.equals(""))
		{
			// Set new checklist severity of vuln
			CurrentVuln.setCheckSevOverride(TextReplace.getSevFromCat(RDisplay.getSelectedSeverity()));

			// Set Justification
			CurrentVuln.setCheckSevJust(SevJust);

			// Update view
			DisplayTab.changeVulnList(DisplayDriver.UpdateVisibleListBySeverity(DisplayTab.getSevTab()));

		}
	}

}
