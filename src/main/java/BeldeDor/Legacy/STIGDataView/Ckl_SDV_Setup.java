/*
 * Builds the right-hand pane of the checklist view: a general information section, a tab pane of
 * five vuln text views made by STIG_DataViews, and finding details and comments text areas. Edits
 * in the two text areas are written straight into the checklist's current vuln. clearVulnDisp and
 * addPan let the caller empty the information section and tab pane and then put chosen pieces
 * back, reusing the same objects. The whole layout is handed out through getRCVBox.
 */
package BeldeDor.Legacy.STIGDataView;

import QuavaVex.Tab_Checklist.ChecklistViewTab;

import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

//The CKL STIG data viewer. It is used to hold all the STIG data, General checklist data and Checklist specific data.
public class Ckl_SDV_Setup
{
    /**
     * The section and tab objects are kept in fields so addPan can put them back after
     * clearVulnDisp removes them.
     */
    private final TitledPane STIGInfoTP;
    private final TabPane VulnTabPane;
    private final Tab DiscussionTab;
    private final Tab CheckContentTab;
    private final Tab FixTextTab;
    private final Tab CCITab;
    private final Tab MiscTab;
    private VBox STIGInfoVB;
    private VBox BottomHalfRightColumnVBox;
    private TextArea FindingDetailsTextArea;
    private TextArea CommentsTextArea;
    private STIG_DataViews SDV;
    private TitledPane STIGDataTP;
    private VBox RightPane;

    public Ckl_SDV_Setup(ChecklistViewTab vt, boolean res)
    {
        // Each text area shown in the section and tabs below is made by this STIG_DataViews
        // object, which getSDV exposes.
        SDV = new STIG_DataViews(vt, true);

        STIGInfoTP = new TitledPane();
            STIGInfoTP.setText("General Information");
            STIGInfoVB = new VBox(2);
                STIGInfoVB.getChildren().addAll(SDV.createSTIGInfoTextArea());
            STIGInfoTP.setContent(STIGInfoVB);

        VulnTabPane = new TabPane();
        // A minimum width of 5 lets the tab pane shrink almost fully when the window is narrowed.
        VulnTabPane.setMinWidth(5);
            Label discussionLabel = new Label("Discussion");
                discussionLabel.setFont(Font.font("Segoe UI", FontWeight.BOLD, 12.0));
            DiscussionTab = new Tab();
                DiscussionTab.setClosable(false);
                DiscussionTab.setContent(SDV.createDiscussionTextArea());
                DiscussionTab.setText(discussionLabel.getText());
            Label checkContentLabel = new Label("Check Content");
                checkContentLabel.setFont(Font.font("Segoe UI", FontWeight.BOLD, 12.0));
            CheckContentTab = new Tab();
                CheckContentTab.setClosable(false);
                CheckContentTab.setContent(SDV.createCheckContentTextArea());
                CheckContentTab.setText(checkContentLabel.getText());
            Label fixTextLabel = new Label("Fix Text");
                fixTextLabel.setFont(Font.font("Segoe UI", FontWeight.BOLD, 12.0));
            FixTextTab = new Tab();
                FixTextTab.setClosable(false);
                FixTextTab.setContent(SDV.createFixTextTextArea());
                FixTextTab.setText(fixTextLabel.getText());
            Label cciLabel = new Label("CCI");
                cciLabel.setFont(Font.font("Segoe UI", FontWeight.BOLD, 12.0));
            CCITab = new Tab();
                CCITab.setClosable(false);
                CCITab.setContent(SDV.createCCITextArea());
                CCITab.setText(cciLabel.getText());
            Label miscLabel = new Label("Misc");
                miscLabel.setFont(Font.font("Segoe UI", FontWeight.BOLD, 12.0));
            MiscTab = new Tab();
                MiscTab.setClosable(false);
                MiscTab.setContent(SDV.createMiscTextArea());
                MiscTab.setText(miscLabel.getText());
            // This order, Discussion, Check Content, Fix Text, CCI, Misc, is the starting tab
            // order; after clearVulnDisp the order follows the addPan calls instead.
            VulnTabPane.getTabs().addAll(DiscussionTab, CheckContentTab, FixTextTab, CCITab, MiscTab);
        STIGDataTP = new TitledPane();
            STIGDataTP.setText("Vul Information");
            STIGDataTP.setContent(VulnTabPane);

        TitledPane findingDetailsPane = new TitledPane();
            findingDetailsPane.setText("Finding Details");
            FindingDetailsTextArea = new TextArea();
                FindingDetailsTextArea.setMinHeight(100);
                FindingDetailsTextArea.setWrapText(true);
            findingDetailsPane.setContent(FindingDetailsTextArea);
            // The text area style comes from the global preference settings.
            FindingDetailsTextArea.setStyle(PrefSet.getPS().getJfxTextAreaStyle());
            // The listener fires on any text change, including text set in code, so loading a
            // vuln's notes into this area also writes them back to the current vuln; a current
            // vuln must exist whenever the text changes.
            FindingDetailsTextArea.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    vt.getCklDrive().getCurrentVuln().setCHK_Notes(newValue);
                }
            });

        TitledPane commentsPane = new TitledPane();
            commentsPane.setText("Comments");
            CommentsTextArea = new TextArea();
                CommentsTextArea.setWrapText(true);
                CommentsTextArea.setMinHeight(100);
            commentsPane.setContent(CommentsTextArea);
            CommentsTextArea.setStyle(PrefSet.getPS().getJfxTextAreaStyle());
            // As with finding details, every change, typed or set in code, is stored as the
            // current vuln's check comment.
            CommentsTextArea.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    vt.getCklDrive().getCurrentVuln().setCheckComment(newValue);
                }
            });

        BottomHalfRightColumnVBox = new VBox(2);
        BottomHalfRightColumnVBox.setPrefWidth(400);
            BottomHalfRightColumnVBox.getChildren().addAll(findingDetailsPane, commentsPane);
        // Vertical grow flags let the vuln tabs and both text panes share extra height instead of
        // keeping their preferred sizes.
        VBox.setVgrow(STIGDataTP, Priority.ALWAYS);
        VBox.setVgrow(findingDetailsPane, Priority.ALWAYS);
        VBox.setVgrow(commentsPane, Priority.ALWAYS);
        VBox.setVgrow(BottomHalfRightColumnVBox, Priority.ALWAYS);

        RightPane = new VBox();
            RightPane.setFillWidth(true);
            RightPane.setMinWidth(5);
            RightPane.setPrefWidth(600);
            VBox.setVgrow(RightPane, Priority.ALWAYS);
            // The three parts stack from top to bottom: general information, vuln information,
            // then finding details and comments.
            RightPane.getChildren().addAll(STIGInfoTP, STIGDataTP, BottomHalfRightColumnVBox);
    }

    public STIG_DataViews getSDV() {
        return SDV;
    }

    public VBox getRCVBox(){return RightPane;}

    public TextArea getFDPanel()
    {
        return FindingDetailsTextArea;
    }

    public TextArea getComPanel()
    {
        return CommentsTextArea;
    }

    public void clearVulnDisp()
    {
        // Only the section content and the tab list are cleared; the Tab objects stay in fields
        // for addPan.
        STIGInfoTP.setContent(null);
        VulnTabPane.getTabs().clear();
    }

    /**
     * Code 0 restores the general information content and codes 1 to 5 append one tab each; for
     * example addPan(3) then addPan(1) shows Fix Text before Discussion. Any other value does
     * nothing.
     */
    public void addPan(int panType)
    {
        switch(panType)
        {
            case 0:
                STIGInfoTP.setContent(STIGInfoVB);
                break;
            case 1:
                VulnTabPane.getTabs().add(DiscussionTab);
                break;
            case 2:
                VulnTabPane.getTabs().add(CheckContentTab);
                break;
            case 3:
                VulnTabPane.getTabs().add(FixTextTab);
                break;
            case 4:
                VulnTabPane.getTabs().add(CCITab);
                break;
            case 5:
                VulnTabPane.getTabs().add(MiscTab);
                break;
            default:
                break;
        }
    }

    public TabPane getVulnTabPane() {
        return VulnTabPane;
    }
}
