/*
 * Builds the web views that show one selected vulnerability record below the left pane and, in
 * checklist mode, a row of status radio buttons and a severity override choice box. The parent
 * calls the create methods to build each view, and then updateAllViews. That method reads the
 * filter terms from the parent's filter pane, renders each record field as styled HTML with those
 * terms highlighted, and reports which views have content. Each update method writes into the
 * field its create method sets, so the create method has to run first. Status clicks write a check
 * state to every selected record. Override choices open a window-modal justification dialog, and
 * both paths finish by asking the parent to redraw.
 */
package BeldeDor.Legacy.STIGDataView;

import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import QuavaVex.interfaces.DisplayTab;

import BeldeDor.FilteredEventDispatcher;

import TalleZo.GlobalSettings.Preferences_Window.PrefSet;
import TalleZo.GlobalSettings.Util;
import TalleZo.Static_Methods.TextReplace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 *
 * This class holds the initialization and classes for the data screens related
 * to translating/displaying information for Checklists and STIGs that appear
 * in the boxes below the "left-pane"
 */
public class STIG_DataViews {
    /**
     * Source of the current selection, the filter pane, the primary stage and the redraw call that
     * every handler here finishes with.
     */
    private final DisplayTab myParent;

    //Boolean that represents the truth that this is re-purposed for checklist use. 
    //All checklist use will instantiate the status toggles and severity override
    private final boolean bIsCheckList; 

    //Web-Views for Display
    private WebView STIGInfoTextArea;
    
    //Collection of toggles for use in disambiguating checklist function
    ToggleGroup CheckStatusToggleGroup;
    /**
     * Holds the four status names in the same order as the radio buttons. Picking one fires the
     * matching button.
     */
    private ChoiceBox StatusBox;
    /**
     * Index 0 means no override, and indexes 1, 2 and 3 stand for CAT I, II and III, stored on the
     * record as "high", "medium" and "low". It is only created in checklist mode, so only
     * checklist paths may touch it.
     */
    private ChoiceBox SevOverride;
    private WebView DiscussionTextArea;
    private WebView CheckContentTextArea;
    private WebView FixTextTextArea;
    private WebView CCITextArea;
    private WebView MiscTextArea;
    
    //Newline for easy interperetation of how to shift output to webview
    private final String NL = "\n";

    /**
     * Only stores the parent and the mode and creates the empty toggle group. No view exists until
     * the create methods run.
     */
    public STIG_DataViews(DisplayTab parent, boolean bIsChecklist) {
        //Establish Linkage to parent
        this.myParent = parent;
        bIsCheckList = bIsChecklist;
        
        //Create ToggleGroup to provide logical group of all states
        CheckStatusToggleGroup = new ToggleGroup();
    }
    
    /**
     * Returns a VBox holding the general information view and, in checklist mode, a status row
     * below it. This is the only place SevOverride and StatusBox are created, so
     * updateSTIGInfoTextArea's checklist branch depends on this method having run with the flag
     * set.
     */
    public VBox createSTIGInfoTextArea()
    {
        VBox toRet = new VBox(1);
        STIGInfoTextArea = new WebView();
        STIGInfoTextArea.setStyle("-fx-font-size: 14; -fx-font-family: Segoe UI; -fx-font-weight: normal;");
        // Every view asks for a preferred height of 1000, which lets it grow to fill the space its
        // container gives it.
        STIGInfoTextArea.setPrefHeight(1000);
        //Register self with filtered event stream
        FilteredEventDispatcher.register(STIGInfoTextArea);
        toRet.getChildren().add(STIGInfoTextArea);
        
        // The status row is built only for checklists. For plain STIG display the VBox holds just
        // the web view.
        if(bIsCheckList)
        {
            //Establish minWidth for margin control
            STIGInfoTextArea.setMinWidth(400);
            
            //Create base components for Status toggle
            Label StatusLbl = new Label("Status: ");
            StatusLbl.setFont(Font.font("Segoe UI", FontWeight.BOLD, 14));
            StatusLbl.setMinWidth(50);
            StatusLbl.setAlignment(Pos.CENTER_RIGHT);
            //Status Toggle Buttons
            RadioButton NotReviewedStatusButton = new RadioButton("Not Reviewed");
            RadioButton OpenStatusButton = new RadioButton("Open");
            RadioButton NotAFindingStatusButton = new RadioButton("Not a Finding");
            RadioButton NotApplicableStatusButton = new RadioButton("Not Applicable");
            
            //We need to build a few toggles and toggle-manipulations
            HBox Status_Sum = new HBox(5);
            Status_Sum.setPadding(new Insets(10));
            StatusBox = new ChoiceBox();
            StatusBox.getItems().addAll("Not Reviewed", "Open", "Not a Finding", "Not Applicable");
            StatusBox.setStyle("-fx-font:10pt");
            // Maps the picked item text to the radio button with the same label and fires it,
            // which selects that button in the shared group, then asks the parent to redraw.
            StatusBox.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override 
                public void handle(MouseEvent e) {
                    String selected = (String)StatusBox.getSelectionModel().getSelectedItem();
                    switch (selected)
                    {
                        case "Open":
                            OpenStatusButton.fire();
                        break;
                        case "Not a Finding":
                            NotAFindingStatusButton.fire();
                        break;
                        case "Not Applicable":
                            NotApplicableStatusButton.fire();
                        break;
                        case "Not Reviewed":
                            NotReviewedStatusButton.fire();
                        break;
                    }
                    myParent.updateDisplay();
                }
            });
            
            //Create Toggles and place in group
            NotReviewedStatusButton.setUserData(0);
            // Joining the shared group makes the four buttons mutually exclusive. The user data
            // set just above gives each button an index from 0 to 3, in the same order as the
            // StatusBox items.
            NotReviewedStatusButton.setToggleGroup(CheckStatusToggleGroup);
            //Monitor all Toggle changes
            NotReviewedStatusButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override 
                public void handle(MouseEvent e) {
                    vulnStatusChange(Vuln.CheckState.Not_Reviewed);
                    Logger.getLogger(STIG_DataViews.class.getName()).log(Level.INFO, "INFO: DV: NR Toggle");
                }
            });
            OpenStatusButton.setUserData(1);
            OpenStatusButton.setToggleGroup(CheckStatusToggleGroup);
            OpenStatusButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override 
                public void handle(MouseEvent e) {
                    vulnStatusChange(Vuln.CheckState.Open);
                    Logger.getLogger(STIG_DataViews.class.getName()).log(Level.INFO, "INFO: DV: O Toggle");
                }
            });
            NotAFindingStatusButton.setUserData(2);
            NotAFindingStatusButton.setToggleGroup(CheckStatusToggleGroup);
            NotAFindingStatusButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override 
                public void handle(MouseEvent e) {
                    vulnStatusChange(Vuln.CheckState.NotAFinding);
                    Logger.getLogger(STIG_DataViews.class.getName()).log(Level.INFO, "INFO: DV: NF Toggle");
                }
            });
            NotApplicableStatusButton.setUserData(3);
            NotApplicableStatusButton.setToggleGroup(CheckStatusToggleGroup);
            NotApplicableStatusButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override 
                public void handle(MouseEvent e) {
                    vulnStatusChange(Vuln.CheckState.Not_Applicable);
                    Logger.getLogger(STIG_DataViews.class.getName()).log(Level.INFO, "INFO: DV: NA Toggle");
                }
            });
            
            //Control for Severity Override
            SevOverride = new ChoiceBox();
            SevOverride.getItems().addAll("Severity Override", "CAT I", "CAT II", "CAT III");
            SevOverride.getSelectionModel().select(0);
            // The listener gets the old index t and the new index t1. It compares the requested
            // level with the record's effective severity, which is the stored override, or the
            // record's own severity when no override is stored. The dialog opens only when the two
            // differ.
            SevOverride.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue ov, Number t, Number t1) {
                    //A dialogue box asks the user to justify the severity override
                    //What is the current override state
                    String sOvrRide = myParent.GetCurrentSelectedVul().getCheckSevOverride();
                    // An empty override means none is set. Example: a record with severity
                    // "medium" and no override gives sOvrRide "medium", so picking CAT II opens no
                    // dialog.
                    if(sOvrRide.equals(""))
                    {
                        //If no override is set, use the severity found in the rest of the STIG data
                        sOvrRide = myParent.GetCurrentSelectedVul().getAttr(Vuln.VulnAttr.Severity);
                    }
                    // Re-selecting the same index changes nothing.
                    if(!(t.equals(t1)))
                    {
                        // The requested index maps to a level: 1 is high, 2 is medium and 3 is
                        // low. Each case opens the dialog only if the level differs from sOvrRide.
                        // The same check stops updateSTIGInfoTextArea's own select calls from
                        // opening a dialog, because they select the index that already matches the
                        // stored override.
                        switch(t1.intValue())
                        {
                            case 1:
                                //High Sev Override Request
                                if(!sOvrRide.equals("high"))
                                {
                                    getsetSevOverJust("high");
                                }
                            break;
                            case 2:
                                //Med Sev Override Request
                                if(!sOvrRide.equals("medium"))
                                {
                                    getsetSevOverJust("medium");
                                }
                            break;
                            case 3:
                                //Low Sev Override Request
                                if(!sOvrRide.equals("low"))
                                {
                                    getsetSevOverJust("low");
                                }
                            break;
                            // Index 0, or any other index, clears both the override and its
                            // justification without asking, unless sOvrRide is already empty.
                            default:
                                //No override request
                                if(!sOvrRide.equals(""))
                                {
                                    //This "over-ride" is actually just backing out the over-ride. 
                                    //To avoid a spurious dialogue response, it's just going to happen.
                                    myParent.GetCurrentSelectedVul().setCheckSevOverride("");
                                    myParent.GetCurrentSelectedVul().setCheckSevJust("");
                                }
                            break;
                        }
                    }
                }
            });

            // The status row is made of the label, the four buttons in index order, and the
            // override box.
            Status_Sum.getChildren().addAll(StatusLbl, NotReviewedStatusButton, OpenStatusButton, NotAFindingStatusButton, NotApplicableStatusButton, SevOverride);
            Status_Sum.setAlignment(Pos.TOP_LEFT);
            toRet.getChildren().add(Status_Sum);
        }
        
        return toRet;
    }

    private void vulnStatusChange(Vuln.CheckState assignedStatus)
    {
        // Applies the status to every record in the parent's current multi-selection, not just the
        // single focused one.
        ArrayList<Vuln> vullist = myParent.GetCurrentSelectedVuls();
        // A null selection changes nothing and skips the redraw.
        if(vullist != null)
        {
            for(Vuln vul : vullist)
            {
                vul.setCheckState(assignedStatus);
            }
            
            //Tell Program to handle the filtering
            myParent.updateDisplay();
        }
    }
    
    /**
     * Opens a dialog asking why the override to sOVR ("high", "medium" or "low") is needed. The
     * override and its justification are written to the record that is current when a button is
     * pressed, not when the dialog opens.
     */
    private void getsetSevOverJust(String sOVR)
    {
        final Stage overRideJustDiag = new Stage();
        // The window-modal dialog is owned by the primary stage's window, which blocks input to
        // that window while it is open. This keeps the selection from changing underneath it.
        overRideJustDiag.initModality(Modality.WINDOW_MODAL);
        overRideJustDiag.initOwner(myParent.getPrimaryStage().getScene().getWindow());
        VBox root = new VBox(20);
        final TextArea tfJust = new TextArea();
        HBox hb = new HBox(20);
        // Turns the stored level into the CAT label shown in the prompt. Any other value leaves
        // the label empty.
        String overBox = "";
        switch (sOVR)
        {
            case "high":
                overBox = "CAT I";
            break;
            case "medium":
                overBox = "CAT II";
            break;
            case "low":
                overBox = "CAT III";
            break;
        }
        root.getChildren().addAll(new Text("Enter Severity Override Justifcation: " + overBox), tfJust, hb);
        overRideJustDiag.setScene(new Scene(root, 300, 200));
        overRideJustDiag.setTitle("Severity Override Justification");
        // show() returns at once, so handlers attached after it still apply. Closing the dialog
        // from its title bar only redraws, leaving whatever override was stored before.
        overRideJustDiag.show();
        
        //A close request on the sub-dialogue refreshes the main display
        overRideJustDiag.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent t) {
                //User has just killed the top-bar level, rebase to the display for consistency
                myParent.updateDisplay();
            }
        });        
        
        //Confirm button
        Button done = new Button("OK");
        // Pressing OK stores the override only when a justification was typed. With empty text the
        // dialog still closes, and the redraw resets the choice box to the stored override.
        done.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent ae) {
                String checkSevJustification = tfJust.getText();
                // An empty justification is the one case that stores nothing.
                if(!checkSevJustification.equals("")) {
                    Logger.getLogger(STIG_DataViews.class.getName()).log(Level.INFO, "INFO: DV: Severity Change");
                    myParent.GetCurrentSelectedVul().setCheckSevOverride(sOVR);
                    myParent.GetCurrentSelectedVul().setCheckSevJust(checkSevJustification);
                }
                overRideJustDiag.close();
                
                //User has just killed the top-bar level, rebase to the display for consistency
                myParent.updateDisplay();
            }
        });
        
        //Cancel button
        Button cancel = new Button("Cancel");
        // Cancel clears any override and justification on the record, including ones stored before
        // this dialog opened, so the record falls back to its own severity.
        cancel.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent ae) {
                myParent.GetCurrentSelectedVul().setCheckSevOverride("");
                myParent.GetCurrentSelectedVul().setCheckSevJust("");
                overRideJustDiag.close();
                
                //User has just killed the top-bar level, rebase to the display for consistency
                myParent.updateDisplay();
            }
        });

        hb.getChildren().addAll(cancel, done);
    }
    
    public WebView createDiscussionTextArea()
    {
        // Same pattern as the other create methods: it builds the view, registers it, keeps it in
        // a field for the matching update method, and returns it for the parent to place.
        DiscussionTextArea = new WebView();
        DiscussionTextArea.setPrefHeight(1000);
        //Register self with filtered event stream
        FilteredEventDispatcher.register(DiscussionTextArea);
        return DiscussionTextArea;
    }
    
    public WebView createCheckContentTextArea()
    {
        CheckContentTextArea = new WebView();
        CheckContentTextArea.setPrefHeight(1000);
        //Register self with filtered event stream
        FilteredEventDispatcher.register(CheckContentTextArea);
        return CheckContentTextArea;
    }
    
    public WebView createFixTextTextArea()
    {
        FixTextTextArea = new WebView();
        FixTextTextArea.setPrefHeight(1000);
        //Register self with filtered event stream
        FilteredEventDispatcher.register(FixTextTextArea);
        return FixTextTextArea;
    }
    
    public WebView createCCITextArea()
    {
        CCITextArea = new WebView();
        CCITextArea.setPrefHeight(1000);
        //Register self with filtered event stream
        FilteredEventDispatcher.register(CCITextArea);
        return CCITextArea;
    }
    
    public WebView createMiscTextArea()
    {
        MiscTextArea = new WebView();
        MiscTextArea.setPrefHeight(1000);
        //Register self with filtered event stream
        FilteredEventDispatcher.register(MiscTextArea);
        return MiscTextArea;
    }
    
    /**
     * Renders the header table with the title line, rule title, IDs, severity and class, each
     * escaped and highlighted with the map entry for its field. It returns false and blanks the
     * view when the record is null or empty. Highlight receives whatever the map holds, so the map
     * itself must be non-null.
     */
    public boolean updateSTIGInfoTextArea(Vuln selectedVul, Map<String, ArrayList<String>> regexHighlights)
    {
        boolean toRet = true; //returns data, otherwise false is reported
        if(selectedVul != null && !selectedVul.isEmpty())
        {
            //Do overall data pull and make uninitialized string
            String STIGInfoTextBuild = "";
            String sev = "";
            // Known severities become CAT labels. For example, "high" shows as CAT I. Any other
            // value is shown unchanged.
            switch(selectedVul.getAttr(Vuln.VulnAttr.Severity))
            {
                case "medium":
                    sev = "CAT II";
                break;
                case "low":
                    sev = "CAT III";
                break;
                case "high":
                    sev = "CAT I";
                break;
                default:
                    sev = selectedVul.getAttr(Vuln.VulnAttr.Severity);
            }
            // Each field is passed through NLToBreak_LtGtSwap and then Highlight. The map is read
            // with the keys General, RuleTitle, STIGID, RuleID, VulnID, Severity and LegacyText, and
            // a missing key passes null to Highlight.
            STIGInfoTextBuild += "<body style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>"
                    + "<table align='center'><tr><td>" 
                        + "<b><center style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>" 
                            + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(selectedVul.getAttr(Vuln.VulnAttr.STIGRef)), regexHighlights.get("General"))
                        + "</center></b>"
                    + "</td></tr><tr><td style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>"
                        + "<b>Rule Title:</b> " + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(selectedVul.getAttr(Vuln.VulnAttr.Rule_Title)), regexHighlights.get("RuleTitle")) 
                    + "</td></tr><tr><td>" 
                        + "<table align='center'>" 
                            + "<tr><td>" 
                                + "<table style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>" 
                                + "<tr><td><b>STIG ID:</b></td><td>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(selectedVul.getAttr(Vuln.VulnAttr.Rule_Ver)), regexHighlights.get("STIGID")) + "</td></tr>"
                                + "<tr><td><b>Rule ID:</b></td><td>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(selectedVul.getAttr(Vuln.VulnAttr.Rule_ID)), regexHighlights.get("RuleID")) + "</td></tr>"
                                + "<tr><td><b>Vul ID:</b></td><td>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(selectedVul.getAttr(Vuln.VulnAttr.Vuln_Num)), regexHighlights.get("VulnID")) + "</td></tr>"
                            + "</table></td>"
                            + "<td><table valign='top' style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>" 
                                + "<tr><td><b>Severity:</b></td><td>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(sev), regexHighlights.get("Severity")) + "</td></tr>"                       
                                + "<tr><td><b>Class:</b></td><td>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(selectedVul.getAttr(Vuln.VulnAttr.Class)), regexHighlights.get("General")) + "</td></tr>";
                                // The Legacy ID row is added only when the record has both a rule
                                // ID and a group ID.
                                if((selectedVul.getRuleId() != null) && (selectedVul.getGroupId() != null))
                                {
                                    STIGInfoTextBuild += "<tr><td><b>Legacy ID:</b></td><td>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(selectedVul.getLegacyText()), regexHighlights.get("LegacyText")) + "</td></tr>";
                                }
                            STIGInfoTextBuild += "</table></td>"
                        + "</tr></table>"
                    + "</td></tr>" 
                + "</table></body>";
            STIGInfoTextArea.getEngine().loadContent(STIGInfoTextBuild);
            
            // Syncs the override box with the stored override so it shows the right value after
            // the selection changes. Any stored value other than the three levels selects index 0.
            if(bIsCheckList)
            {
                //Put us in the correct over-ride state
                switch(selectedVul.getCheckSevOverride())
                {
                    case "high":
                        SevOverride.getSelectionModel().select(1);
                    break;
                    case "medium":
                        SevOverride.getSelectionModel().select(2);
                    break;
                    case "low":
                        SevOverride.getSelectionModel().select(3);
                    break;
                    default:
                        SevOverride.getSelectionModel().select(0);
                }
            }
        }
        else {
            toRet = false;
            STIGInfoTextArea.getEngine().loadContent("");
        }
        return toRet;
    }
    
    /**
     * Shows the discussion text, escaped and highlighted with the given terms. It returns false
     * for a null record or empty text. For empty text the styled, empty body is still loaded,
     * which replaces the previous record's content.
     */
    public boolean updateDiscussionTextArea(Vuln selectedVul, List<String> replacementActual)
    {
        boolean toRet = true;
        if(selectedVul != null)
        {
            //Do overall data pull and make string for display
            String DiscussionString = selectedVul.getAttr(Vuln.VulnAttr.Vuln_Discuss);
            // An empty discussion only changes the result. The display below still runs.
            if(DiscussionString.equals(""))
            {
                toRet = false;
            }
            //Do actual display
            String dataForWebView = "<body style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>"
                    + "<div>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(DiscussionString), replacementActual) + "</div>"
                +"</body>";
            DiscussionTextArea.getEngine().loadContent(dataForWebView);
        }    
        else {
            toRet = false;
            DiscussionTextArea.getEngine().loadContent("");
        }
        return toRet;
    }
    
    /**
     * Same pattern as updateDiscussionTextArea, but for the check content. Empty content returns
     * false yet still loads an empty styled body.
     */
    public boolean updateCheckContentTextArea(Vuln selectedVul, List<String> replacementActual)
    {
        boolean toRet = true;
        if(selectedVul != null)
        {
            //Do overall data pull and make string for display
            String CheckContentString = selectedVul.getAttr(Vuln.VulnAttr.Check_Content);
            if(CheckContentString.equals(""))
            {
                toRet = false;
            }

            //Do actual display
            String dataForWebView = "<body style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>"
                    + "<div>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(CheckContentString), replacementActual) + "</div>"
                + "</body>";
            CheckContentTextArea.getEngine().loadContent(dataForWebView);
        }    
        else {
            toRet = false;
            CheckContentTextArea.getEngine().loadContent("");
        }
        return toRet;
    }
    
    /**
     * Same pattern as updateDiscussionTextArea, but for the fix text. Empty text returns false yet
     * still loads an empty styled body.
     */
    public boolean updateFixTextTextArea(Vuln selectedVul, List<String> replacementActual)
    {
        boolean toRet = true;
        if(selectedVul != null) 
        {
            //Do overall data pull and make string for display
            String FixTextString = selectedVul.getAttr(Vuln.VulnAttr.Fix_Text);
            if(FixTextString.equals(""))
            {
                toRet = false;
            }
            
            //Do actual display
            String dataForWebView = "<body style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>"
                    + "<div>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(FixTextString), replacementActual) + "</div>"
                + "</body>";
            FixTextTextArea.getEngine().loadContent(dataForWebView);
        }    
        else {
            toRet = false;
            FixTextTextArea.getEngine().loadContent("");
        }
        return toRet;
    }
    
    /**
     * Lists each CCI with its definition and references. Nothing is built when the flag is false
     * or when the record's CCI and CCI value counts differ or are zero. In those cases it returns
     * false and the view stays blank from the clear below.
     */
    public boolean updateCCITextArea(Vuln selectedVul, List<String> highlightRegex, boolean bIsChecklist)
    {
        boolean toRet = true;
        if(selectedVul != null) 
        {
            //Clear the view before building the CCI text
            CCITextArea.getEngine().loadContent("");
            // The flag is the parameter, not the field set in the constructor. updateAllViews
            // always passes true.
            if(bIsChecklist)
            {            
                //Only build when every CCI has a matching value
                if((selectedVul.GetCCIs().size() == selectedVul.GetCCIVals().size()) && (selectedVul.GetCCIVals().size() > 0))
                {
                    // Example: a value "X" whose details hold definition D and one reference pair
                    // (A, B) adds the lines "CCI: X", "D", "A :: B" and a blank line. A value
                    // without stored details adds only its "CCI:" line and the blank line.
                    String CCI = "";
                    int i = 0;
                    for(String CCICur : selectedVul.GetCCIVals())
                    {
                        CCI += "CCI: ";
                        CCI += CCICur + NL;
                        CCIReader.CCI_Store CCIDetails = selectedVul.GetCCIbyName(CCICur);
                        if(CCIDetails != null)
                        {
                            CCI += CCIDetails.sDefinition + NL;
                            // Each reference pair prints as first :: second on its own line. The
                            // NL breaks become HTML line breaks in the display step.
                            for(i = 0; i < CCIDetails.sRefs.size(); i++)
                            {
                                CCI += CCIDetails.sRefs.get(i).getFirst() + " :: " + CCIDetails.sRefs.get(i).getSecond() + NL;
                            }
                        }
                        CCI += NL;
                    }
                    // Text without any letters or digits counts as no content. The view then keeps
                    // the blank page loaded above.
                    if(!Util.bHasAlphNum(CCI))
                    {
                        toRet = false;
                    }
                    else
                    {
                        //Do actual display
                        String dataForWebView = "<body style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>"
                                + "<div>" + TextReplace.Highlight(TextReplace.NLToBreak_LtGtSwap(CCI), highlightRegex) + "</div>"
                            + "</body>";
                        CCITextArea.getEngine().loadContent(dataForWebView);
                    }
                }
                else
                {
                    toRet = false;
                }
            }
            else 
            {
                    toRet = false;
            }
        }    
        else {
            toRet = false;
            CCITextArea.getEngine().loadContent("");
        }
        return toRet;
    }
    
    /**
     * Lists the non-empty values of eight attributes in a fixed order, each under its attribute
     * name followed by a colon. Only the IA controls value is highlighted. It returns false when
     * all eight are empty, though the empty styled body is still loaded.
     */
    public boolean updateMiscTextArea(Vuln selectedVul, List<String> highlightRegex)
    {
        boolean toRet = true;
        if(selectedVul != null) 
        {
            // The list order sets the display order.
            ArrayList<Vuln.VulnAttr> VulnAttributes = new ArrayList<>();
            //Appropriate Misc Attributes
            VulnAttributes.add(Vuln.VulnAttr.IA_Controls);
            VulnAttributes.add(Vuln.VulnAttr.False_Negatives);
            VulnAttributes.add(Vuln.VulnAttr.False_Positives);
            VulnAttributes.add(Vuln.VulnAttr.Mitigation_Control);
            VulnAttributes.add(Vuln.VulnAttr.Mitigations);
            VulnAttributes.add(Vuln.VulnAttr.Potential_Impact);
            VulnAttributes.add(Vuln.VulnAttr.Security_Override_Guidance);
            VulnAttributes.add(Vuln.VulnAttr.Third_Party_Tools);
            
            //Do overall data pull and make string for display
            String MiscString = "";
            for(Vuln.VulnAttr attr : VulnAttributes)
            {
                String attrVal = selectedVul.getAttr(attr);
                // Empty values are skipped entirely, including their heading.
                if(!attrVal.equals(""))
                {
                    if(!attr.equals(Vuln.VulnAttr.IA_Controls))
                    {
                        MiscString += attr.toString() + ":" + NL;
                        MiscString += TextReplace.LtGtSwap(attrVal) + NL + NL;
                    }
                    else
                    {
                        //Only IA_Controls gets highlighted
                        MiscString += attr.toString() + ":" + NL;                
                        // The value is escaped before Highlight, as in the other views, so the
                        // span tags it adds stay markup.
                        MiscString += TextReplace.Highlight(TextReplace.LtGtSwap(attrVal), highlightRegex) + NL + NL;
                    }
                }
            }
            // With every attribute empty the result is false, but the display below still runs and
            // clears the previous record's text.
            if(MiscString.equals(""))
            {
                toRet = false;
            }
            //Do actual display
            String dataForWebView = "<body style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>"
                    + "<div>" + TextReplace.NLToBreak(MiscString) + "</div>"
                    + "</body>";
            // Escaping was already applied to each value above, so only the newline conversion
            // runs at this step.
            MiscTextArea.getEngine().loadContent(dataForWebView);
        }    
        else {
            toRet = false;
            MiscTextArea.getEngine().loadContent("");
        }
        return toRet;
    }

    /**
     * Updates every view for the vuln, highlighting the parent's filter terms. The result says
     * which views have content, in pane order: 0 general information, 1 discussion, 2 check
     * content, 3 fix text, 4 CCI, 5 misc.
     */
    public boolean[] updateAllViews(Vuln selectedVul)
    {
        // Builds the key map that updateSTIGInfoTextArea reads, one entry per header field. The
        // result of getFilterText is cast to ArrayList for each key.
        Map<String, ArrayList<String>> infoHighlights = new HashMap<>();
        for(String key : new String[]{"General", "RuleTitle", "STIGID", "RuleID", "VulnID", "Severity", "LegacyText"})
            infoHighlights.put(key, (ArrayList<String>) myParent.getFilterPane().getFilterText(key));
        // The array is built in pane order, and each update runs even when an earlier one returns
        // false, so every view is refreshed or cleared on each call.
        return new boolean[]{updateSTIGInfoTextArea(selectedVul, infoHighlights),
            updateDiscussionTextArea(selectedVul, myParent.getFilterPane().getFilterText("Discussion")),
            updateCheckContentTextArea(selectedVul, myParent.getFilterPane().getFilterText("CheckContent")),
            updateFixTextTextArea(selectedVul, myParent.getFilterPane().getFilterText("FixText")),
            updateCCITextArea(selectedVul, myParent.getFilterPane().getFilterText("CCIText"), true),
            updateMiscTextArea(selectedVul, myParent.getFilterPane().getFilterText("MiscText"))};
    }

    /**
     * Returns the group the four status buttons join. Without checklist mode it stays empty,
     * because no buttons are ever added.
     */
    public ToggleGroup getCheckToggleGroup() {
        return CheckStatusToggleGroup;
    }
}
