/*
 * Builds a column of six collapsible titled panes and stacks them in a VBox in a fixed order. Each
 * pane wraps a text area created by a single STIG_DataViews instance. The panes are made once and
 * kept in fields, so a caller can empty the column with clearVBox and rebuild it with addPan in
 * any order or subset. getSDV gives access to the text areas so their content can be filled in.
 */
package BeldeDor.Legacy.STIGDataView;

import QuavaVex.interfaces.DisplayTab;

import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;

public class STIGs_SDV_Setup {
    private VBox RightColumnVBox;
    private final TitledPane STIGInfoTP;
    private final TitledPane DiscussionTP;
    private final TitledPane FixTextTP;
    private final TitledPane CheckContentTP;
    private final TitledPane CCITP;
    private final TitledPane MiscTP;

    /**
     * Creates the text area shown in each pane; getSDV hands it out so the content can be filled
     * in.
     */
    private final STIG_DataViews SDV;


    public STIGs_SDV_Setup(DisplayTab Host, boolean isSTIG_Viewer) {
        SDV = new STIG_DataViews(Host, false);

        STIGInfoTP = new TitledPane();
        STIGInfoTP.setText("General Information");
        STIGInfoTP.setContent(SDV.createSTIGInfoTextArea());
        // A minimum width of 5 lets the pane shrink almost to nothing when its container is
        // narrowed.
        STIGInfoTP.setMinWidth(5);

        DiscussionTP = new TitledPane();
        DiscussionTP.setText("Discussion");
        DiscussionTP.setContent(SDV.createDiscussionTextArea());
        DiscussionTP.setMinWidth(5);

        CheckContentTP = new TitledPane();
        CheckContentTP.setText("Check Content");
        CheckContentTP.setContent(SDV.createCheckContentTextArea());
        CheckContentTP.setMinWidth(5);

        FixTextTP = new TitledPane();
        FixTextTP.setText("Fix Text");
        FixTextTP.setContent(SDV.createFixTextTextArea());
        FixTextTP.setMinWidth(5);

        CCITP = new TitledPane();
        CCITP.setText("CCI");
        CCITP.setContent(SDV.createCCITextArea());
        CCITP.setMinWidth(5);

        MiscTP = new TitledPane();
        MiscTP.setText("Miscellaneous");
        MiscTP.setContent(SDV.createMiscTextArea());
        MiscTP.setMinWidth(5);

        RightColumnVBox = new VBox(2);
        RightColumnVBox.setMinWidth(5);
        RightColumnVBox.setPrefWidth(700);
        RightColumnVBox.setStyle(PrefSet.getPS().getJfxTableDefault());
        RightColumnVBox.getChildren().addAll(STIGInfoTP, DiscussionTP, CheckContentTP,
                FixTextTP, CCITP, MiscTP);

    }

    public STIG_DataViews getSDV() {
        return SDV;
    }

    public VBox getRCVbox() {
        return RightColumnVBox;
    }

    /**
     * Only detaches the panes; they stay in their fields for addPan to reuse. Clear first, since
     * JavaFX rejects adding a node that is already a child.
     */
    public void clearVBox() {
        RightColumnVBox.getChildren().clear();
    }

    /**
     * Indices 0 to 5 follow the constructor's order, and any other value adds nothing. For
     * example, clearVBox, then addPan(2), then addPan(0) leaves Check Content above General
     * Information.
     */
    public void addPan(int panCount) {
        switch (panCount) {
            case 0:
                RightColumnVBox.getChildren().add(STIGInfoTP);
                break;
            case 1:
                RightColumnVBox.getChildren().add(DiscussionTP);
                break;
            case 2:
                RightColumnVBox.getChildren().add(CheckContentTP);
                break;
            case 3:
                RightColumnVBox.getChildren().add(FixTextTP);
                break;
            case 4:
                RightColumnVBox.getChildren().add(CCITP);
                break;
            case 5:
                RightColumnVBox.getChildren().add(MiscTP);
                break;
        }
    }


}
