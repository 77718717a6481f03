/*
 * Builds one Preferences window with two tabs, General and Checklist, each a grid of text labels
 * beside controls. Each control is first set from the currently stored setting and only then given
 * a handler from PreferenceWindow_Ctl, which applies and persists later changes. The window is
 * built once, on the first getPreferencesWindow call, and reused afterwards; Open only shows it.
 * Construction needs SytaVan's primary stage to already have a scene, because that window becomes
 * the owner.
 */
package TalleZo.GlobalSettings.Preferences_Window;

import File_Operations.File_Readers.DetermineDocType_Ckl;

import TalleZo.GlobalSettings.SV_Logger;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;

import sytavan.SytaVan;

/**
 * Singleton: the constructor is private and getPreferencesWindow is the only way to obtain the
 * instance.
 */
public final class PreferencesWindow {
 

    private final Scene PrgScene;
    private final Stage PrgStage;
    /**
     * One controller serves every control; it keeps no state of its own.
     */
    private final PreferenceWindow_Ctl PreferenceControl = new PreferenceWindow_Ctl();

    
    //*****************singleton stuff*****************
    private static PreferencesWindow PWindow;
    
    //constructor
    private PreferencesWindow(){
        // Both grids use the same 10-pixel gaps and padding. The tabs are made non-closable so
        // neither page can be lost.
        TabPane tpane = new TabPane();
        Tab gentab = new Tab();
        Tab cklTab = new Tab();
        
        GridPane gpane = new GridPane();
        GridPane cpane = new GridPane();
        gpane.setHgap(10);
        gpane.setVgap(10);
        gpane.setPadding(new Insets(10,10,10,10));
        cpane.setHgap(10);
        cpane.setVgap(10);
        cpane.setPadding(new Insets(10,10,10,10));
        
        this.createGenPane(gpane);
        this.createCklPane(cpane);
        
        gentab.setText("General");
        gentab.setContent(gpane);
        gentab.setClosable(false);
        
        cklTab.setText("Checklist");
        cklTab.setContent(cpane);
        cklTab.setClosable(false);
        
        tpane.getTabs().addAll(gentab,cklTab);
            
        // No size is given, so the scene takes the tab pane's preferred size.
        PrgScene = new Scene(tpane);
        
        PrgStage = new Stage();
        PrgStage.setScene(PrgScene);
        PrgStage.setTitle("Preferences");
        
        // initModality and initOwner must be called before the stage is first shown. Because the
        // constructor runs only once, that holds. WINDOW_MODAL blocks input only to the owner
        // window.
        PrgStage.initModality(Modality.WINDOW_MODAL);
        // Reaches the owner through the primary stage's scene, so constructing this before that
        // scene exists throws.
        PrgStage.initOwner(SytaVan.getSV().getPrimaryStage().getScene().getWindow() );
    
    }
    
    /**
     * The stage is reused, and controls are set from stored settings only in the constructor.
     * Reopening therefore shows the controls as they were last left.
     */
    public void Open(){
     PrgStage.show();   
    }
    
    /**
     * The box starts ticked only when logging is already on. setValue does not fire onAction, so
     * startup does not rewrite the preference.
     */
    private CheckBox createLogOutputCheckBox(){
        CheckBox box = new CheckBox();
        if(SV_Logger.getSVLog().getLogging()){
            box.selectedProperty().setValue(true);
        }
        
        box.setOnAction(PreferenceControl.getLogOutputCheckControl(box));
        return box;
    }
    
    private CheckBox createChecklistValidationCheckbox(){
        CheckBox box = new CheckBox();
        // The initial setSelected happens before the handler is attached, so it does not trigger a
        // write.
        box.setSelected(DetermineDocType_Ckl.getDetermineDoctype_Ckl().getValidate());
        box.setOnAction(PreferenceControl.getChecklistValidationCheckControl(box));
        return box;
    
    }
    
    private ComboBox createFontBox(){
        ComboBox box = new ComboBox();
        
        // Items are every installed font family. The stored font is selected before setOnAction,
        // so that selection does not fire the handler and rewrite the preferences file.
        box.getItems().setAll(Font.getFamilies());
        box.getSelectionModel().select(PrefSet.getPS().getFontType());
        
        box.setOnAction(PreferenceControl.getFontBoxControl(box));
    
        return box;
    }
    
    private TextField createFontSizeBox(){
        TextField texf = new TextField();
        // Caps the field at 50 by 30 pixels. Size is committed by Enter or by focus loss; see the
        // controller.
        texf.setMaxHeight(30);
        texf.setMaxWidth(50);
        
        texf.setText(PrefSet.getPS().getFontSize());
        texf.setOnKeyPressed(PreferenceControl.getFontSizeBoxControl(texf));
        texf.focusedProperty().addListener(PreferenceControl.getFontSizeBoxFocusControl(texf));
        
        
       
        return texf;
    }

    private ComboBox createStyleBox(){
        ComboBox box = new ComboBox();
        // These four strings are the only styles offered, and the chosen string is what gets
        // persisted.
        box.getItems().setAll("Light Theme",
                              "Dark Theme",
                              "SV 2.x Classic Light",
                              "SV 2.x Classic Dark");
        
        // Selected before the handler is attached so startup does not trigger a redraw or write.
        box.getSelectionModel().select(PrefSet.getPS().getStyle());
        
        box.setOnAction(PreferenceControl.getStyleBoxControl(box));
        
        return box;
    }
    
    /**
     * Row 0 holds font (columns 0 and 1), style (2 and 3) and logging (4 and 5); row 1 holds font
     * size in columns 0 and 1. The variables t and cb are reused for each label and control pair.
     */
    private void createGenPane(GridPane gpane){
        ComboBox cb = createFontBox();
        
        Text t = new Text("Font: ");
        GridPane.setConstraints(t, 0, 0);
        GridPane.setConstraints(cb, 1, 0);
        
        gpane.add(t, 0, 0);
        gpane.add(cb, 1, 0);
        
        TextField tf = createFontSizeBox();
        t = new Text("Font Size: ");
                
                GridPane.setConstraints(t, 0, 1);
                GridPane.setConstraints(tf, 1, 1);
        
                gpane.add(t, 0, 1);
                gpane.add(tf, 1, 1);
        cb = createStyleBox();
        t = new Text("Visual Style: ");
        GridPane.setConstraints(t, 2, 0);
        GridPane.setConstraints(cb, 3, 0);
        gpane.add(t, 2, 0);
        gpane.add(cb, 3, 0);
        
       final CheckBox ckbx = createLogOutputCheckBox();
       t = new Text("Output Logging to File: ");
       GridPane.setConstraints(t, 4, 0);
       GridPane.setConstraints(ckbx, 5, 0);
       gpane.add(t, 4, 0);
       gpane.add(ckbx, 5, 0);
    }
    
    private ColorPicker createCATIColor(){
        ColorPicker cp = new ColorPicker();
        
        // The value is set before setOnAction; a ColorPicker value change fires onAction, so
        // reversing these would persist at startup.
        cp.setValue(PrefSet.getPS().getSV_FONT_OPEN1_COLOR_RGB_FX());
        cp.setOnAction(PreferenceControl.getCATIColorControl(cp));
        return cp;
    }
    
    private ColorPicker createCAT2Color(){
        ColorPicker cp = new ColorPicker();
        
        cp.setValue(PrefSet.getPS().getSV_FONT_OPEN2_COLOR_RGB_FX());
        cp.setOnAction(PreferenceControl.getCAT2ColorControl(cp));
        return cp;
    }
    
    private ColorPicker createCAT3Color(){
        ColorPicker cp = new ColorPicker();
        
        cp.setValue(PrefSet.getPS().getSV_FONT_OPEN3_COLOR_RGB_FX());
        cp.setOnAction(PreferenceControl.getCAT3ColorControl(cp));
        return cp;
    }
    
    private ColorPicker createNAColor(){
        ColorPicker cp  = new ColorPicker();
        cp.setValue(PrefSet.getPS().getSV_FONT_NA_COLOR_RGB_FX());
        cp.setOnAction(PreferenceControl.getNAColorControl(cp));
        return cp;
    }
    
    /**
     * Reads its starting colour from a NAF getter, while the attached handler stores through
     * set_SV_FONT_NF_COLOR_RGB_FX.
     */
    private ColorPicker createNFColor(){
        ColorPicker cp  = new ColorPicker();
        cp.setValue(PrefSet.getPS().getSV_FONT_NAF_COLOR_RGB_FX());
        cp.setOnAction(PreferenceControl.getNFColorControl(cp));
        return cp;
    }
    
    
    /**
     * Column 1 of rows 1 to 3 holds the three open-category pickers. Not Applicable sits at
     * columns 2 and 3 and Not A Finding at 4 and 5, both in row 1. The file-settings heading is in
     * row 4 and the validation checkbox in row 5.
     */
    private void createCklPane(GridPane cpane){
        Text t1 = new Text("Text Colors: ");
        GridPane.setConstraints(t1, 0, 0);
        cpane.add(t1, 0, 0);
        ColorPicker cp = createCATIColor();
        t1 = new Text("CAT I Open: ");
        GridPane.setConstraints(t1, 0, 1);
        GridPane.setConstraints(cp, 1, 1);
        cpane.add(t1, 0, 1);
        cpane.add(cp, 1, 1);
        
        cp = createCAT2Color();
        t1 = new Text("CAT II Open: ");
        GridPane.setConstraints(t1, 0, 2);
        GridPane.setConstraints(cp, 1, 2);
        cpane.add(t1, 0, 2);
        cpane.add(cp, 1, 2);
        
        
        cp = createCAT3Color();
        t1 = new Text("CAT III Open: ");
        GridPane.setConstraints(t1, 0, 3);
        GridPane.setConstraints(cp, 1, 3);
        cpane.add(t1, 0, 3);
        cpane.add(cp, 1, 3);  
        
        cp = createNAColor();
        t1 = new Text("Not Applicable: ");
        GridPane.setConstraints(t1, 2, 1);
        GridPane.setConstraints(cp, 3, 1);
        cpane.add(t1, 2, 1);
        cpane.add(cp, 3, 1);
        
        cp = createNFColor();
        t1 = new Text("Not A Finding: ");
        GridPane.setConstraints(t1, 4, 1);
        GridPane.setConstraints(cp, 5, 1);
        cpane.add(t1, 4, 1);
        cpane.add(cp, 5, 1);
        
        t1 = new Text("File Settings:");
        GridPane.setConstraints(t1, 0, 4);
        cpane.add(t1, 0, 4);
        
        final CheckBox ckbx = createChecklistValidationCheckbox();
        t1 = new Text("Validate Checklists:");
        GridPane.setConstraints(t1, 0, 5);
        GridPane.setConstraints(ckbx, 1, 5);
        cpane.add(t1, 0, 5);
        cpane.add(ckbx, 1, 5);
        
    }
    
    //********************static functions to return singleton***********
    public static PreferencesWindow getPreferencesWindow(){
        // Built lazily on the first call. That call creates a Stage, so it must come from the
        // JavaFX application thread, after the main window has its scene.
        if(PWindow == null){ PWindow = new PreferencesWindow(); }
        return PWindow;
    }
}
