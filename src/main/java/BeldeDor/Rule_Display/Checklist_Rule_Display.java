/*
 * Adds checklist editing to the rule display: an action bar with status and severity override
 * choice boxes sits above the split pane. The split pane gains finding details and comments text
 * areas below the title and body views. Every change in those four controls signals each
 * controller in the inherited DOControllers list with a key (fdetail, comment, status or
 * severity), and the getters expose the new values. Package-private setters load values into the
 * controls, and remStatusEH with addStatusEH let a caller take the status handler off around such
 * a load. The status also picks the split pane's border colour, and a modal dialog collects a
 * severity override justification.
 */
package BeldeDor.Rule_Display;

import QuavaVex.interfaces.Controller;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;

import sytavan.SytaVan;

public class Checklist_Rule_Display extends Abs_Rule_Display {
    /**
     * Raw ChoiceBoxes holding Strings; the getters cast their values back to String.
     */
    private ChoiceBox StatusBox;
    private ChoiceBox SeverityBox;
    private TextArea FindDetText;
    private TextArea CommentText;
    /**
     * Holds the last justification entered in the dialog; an empty string means none.
     */
    private String SevJust = "";

    public Checklist_Rule_Display() {
        // The split pane items end up as Title, Body, finding details, comments, which is the
        // order setDividers assumes.
        VDisplay.getItems().addAll(setupFDBox(), setupComBox());
        RDisplay.getChildren().addAll(setupCklActionBar(), VDisplay);
    }

    private VBox setupFDBox() {
        FindDetText = new TextArea();
        FindDetText.setStyle(PrefSet.getPS().getJfxTextAreaStyle());
        FindDetText.setPrefHeight(3000);

        // Fires on every text change, including ones made by setFDBox, so loading a rule into the
        // area also signals fdetail.
        FindDetText.textProperty().addListener(new ChangeListener<String>() {
                                                   @Override
                                                   public void changed(ObservableValue<? extends String> val, String OldVal, String NewVal) {
                                                       for (Controller DO : DOControllers)
                                                           DO.Signal_Update("fdetail");
                                                   }
                                               }
        );
        FindDetText.setWrapText(true);
        HBox FDpane = new HBox();
        Text text = new Text("Finding Details");
        FDpane.getChildren().add(text);
        VBox FDBox = new VBox();
        FDBox.getChildren().addAll(FDpane, FindDetText);
        return FDBox;
    }

    private VBox setupComBox() {
        CommentText = new TextArea();
        CommentText.setStyle(PrefSet.getPS().getJfxTextAreaStyle());
        CommentText.setPrefHeight(3000);

        // Same pattern as the finding details area, signalling comment on every change, including
        // ones made by setComBox.
        CommentText.textProperty().addListener(new ChangeListener<String>() {
                                                   @Override
                                                   public void changed(ObservableValue<? extends String> val, String OldVal, String NewVal) {
                                                       for (Controller DO : DOControllers)
                                                           DO.Signal_Update("comment");

                                                   }
                                               }
        );
        CommentText.setWrapText(true);
        HBox COMpane = new HBox();
        Text text = new Text("Comments");
        COMpane.getChildren().add(text);
        VBox COMBox = new VBox();
        COMBox.getChildren().addAll(COMpane, CommentText);
        return COMBox;
    }

    private HBox setupCklActionBar() {
        HBox actionBar = new HBox(4);
        Text statusL = new Text("  Status: ");
        statusL.setFont(new Font(PrefSet.getPS().getFontSizeN()));
        Text severityL = new Text("  Severity Override: ");
        severityL.setFont(new Font(PrefSet.getPS().getFontSizeN()));
        StatusBox = new ChoiceBox();
        SeverityBox = new ChoiceBox();
        // Item order sets the index from getSelectedStatus: 0 Not Reviewed, 1 Open, 2 Not A
        // Finding, 3 Not Applicable.
        StatusBox.getItems().setAll("Not Reviewed", "Open", "Not A Finding", "Not Applicable");
        SeverityBox.getItems().setAll("CAT I", "CAT II", "CAT III");
        StatusBox.setOnAction((var event) -> {
                    for (Controller DO : DOControllers)
                        DO.Signal_Update("status");
                }
        );
        // Unlike the status handler, this one has no remove and restore pair.
        SeverityBox.setOnAction((var event) -> {
                    for (Controller DO : DOControllers)
                        DO.Signal_Update("severity");
                }
        );
        actionBar.getChildren().addAll(statusL, StatusBox, severityL, SeverityBox);
        return actionBar;
    }

    /**
     * Removes the current status handler and returns it, so a caller can restore it with
     * addStatusEH after setting the status in code.
     */
    EventHandler remStatusEH() {
        EventHandler current = StatusBox.getOnAction();
        StatusBox.setOnAction(null);
        return current;
    }

    /**
     * Takes the value returned by remStatusEH; passing null leaves the box with no handler.
     */
    void addStatusEH(EventHandler EH) {
        StatusBox.setOnAction(EH);
    }

    void setFDBox(String text) {
        FindDetText.setText(text);

    }

    void setComBox(String text) {
        CommentText.setText(text);
    }

    void setSeverity(String text) {
        SeverityBox.setValue(text);

    }

    void setStatus(String text) {
        StatusBox.getSelectionModel().select(text);
    }

    /**
     * Three dividers for the four items: Title gets the top quarter and Body runs from 0.25 to
     * 0.995. Finding details get the last 0.5 percent, and comments start collapsed at 1.
     */
    public void setDividers() {
        VDisplay.setDividerPositions(.25, .995f, 1);
    }

    private void setJust(String text) {
        SevJust = text;
    }

    public void clearSevJust() {
        SevJust = "";
    }



    /**
     * Chooses the border colour for the selected status from the preferences, solid and 1.2 wide.
     * With nothing selected, no case matches and the current border stays.
     */
    void changeBodyBorder() {
        String stat = (String) StatusBox.getSelectionModel().getSelectedItem();
        // Switching on a null String throws NullPointerException, hence the empty-string fallback.
        if (stat == null)
            stat = "";
        switch (stat) {
            case "Not Reviewed":
                VDisplay.setBorder(new Border(new BorderStroke(PrefSet.getPS().getSV_FONT_NR_COLOR_RGB_FX(), BorderStrokeStyle.SOLID,
                        CornerRadii.EMPTY, new BorderWidths(1.2))));
                break;
            case "Open":
                VDisplay.setBorder(new Border(new BorderStroke(PrefSet.getPS().getSV_FONT_OPEN1_COLOR_RGB_FX(), BorderStrokeStyle.SOLID,
                        CornerRadii.EMPTY, new BorderWidths(1.2))));
                break;
            case "Not A Finding":
                VDisplay.setBorder(new Border(new BorderStroke(PrefSet.getPS().getSV_FONT_NAF_COLOR_RGB_FX(), BorderStrokeStyle.SOLID,
                        CornerRadii.EMPTY, new BorderWidths(1.2))));
                break;
            case "Not Applicable":
                VDisplay.setBorder(new Border(new BorderStroke(PrefSet.getPS().getSV_FONT_NA_COLOR_RGB_FX(), BorderStrokeStyle.SOLID,
                        CornerRadii.EMPTY, new BorderWidths(1.2))));
                break;
        }

    }

    public String getCommentAreaText() {
        return CommentText.getText();
    }

    public String getFDetailAreaText() {
        return FindDetText.getText();
    }

    /**
     * A missing choice comes back as an empty string rather than null.
     */
    public String getSelectedSeverity() {
        String severity = (String) SeverityBox.getValue();
        if (severity == null)
            severity = "";
        return severity;
    }

    /**
     * Returns -1 when no status is selected.
     */
    public int getSelectedStatus() {
        return StatusBox.getSelectionModel().getSelectedIndex();
    }

    public String getSevJust() {
        return SevJust;
    }

    /**
     * Opens a window-modal dialog owned by the primary stage's window and blocks in showAndWait
     * until it closes, so it must run on the JavaFX application thread. OK with text stores that
     * text in SevJust. Empty text or Cancel leaves the previous value, so calling clearSevJust
     * first makes an empty result mean no justification was given.
     */
    public void getsetSevOverJust(String OverSev) {
        Stage s = new Stage();
        s.initModality(Modality.WINDOW_MODAL);
        s.initOwner(SytaVan.getSV().getPrimaryStage().getScene().getWindow());
        VBox box = new VBox(20);
        TextArea JustBox = new TextArea();
        HBox buttbox = new HBox(20);
        box.getChildren().addAll(new Text("Enter Severity Override Justifcation: " + OverSev), JustBox, buttbox);
        s.setScene(new Scene(box, 300, 200));
        s.setTitle("Severity Override Justification");
        Button ok = new Button("OK");
        ok.setOnAction((var event) -> {
            if (!JustBox.getText().equals("")) {
                setJust(JustBox.getText());
            }
            s.close();
        });
        Button cancel = new Button("Cancel");
        cancel.setOnAction((var event) -> {
            s.close();
        });
        buttbox.getChildren().addAll(cancel, ok);
        s.showAndWait();
    }

    @Override
    public void graphicsUpdate() {
        // Signals each controller with c, then reapplies the text area style so font and colour
        // changes from the preferences reach both areas.
        for (Controller Control : DOControllers)
            Control.Signal_Update("c");
        CommentText.setStyle(PrefSet.getPS().getJfxTextAreaStyle());
        FindDetText.setStyle(PrefSet.getPS().getJfxTextAreaStyle());
    }

    @Override
    public List<DisplayObject> getChildDisplayObjects() {
        //We have no DO children.
        return new ArrayList<>();
    }

    /**
     * Exposes the controls themselves; edits made through them still trigger the listeners set up
     * above.
     */
    public TextArea getComPanel() {
        return CommentText;
    }

    public TextArea getFDPanel() {
        return FindDetText;
    }

    public ChoiceBox getStatusBox() {
        return StatusBox;
    }
}
