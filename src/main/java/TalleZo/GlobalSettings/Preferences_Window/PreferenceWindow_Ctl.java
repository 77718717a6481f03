/*
 * Supplies the handlers that the preferences window attaches to its controls. Each handler reads
 * the current value from the control it was built with and pushes it into a shared singleton: the
 * logger, the checklist reader, or PrefSet. For the font, size, style and colour settings it then
 * asks SytaVan to redraw every display. Each handler ends by writing one KEY=value line through
 * PreferencesWriter and logging an INFO record. Font size has two entry points, the Enter key and
 * loss of focus, and both go through updateFontSize.
 */
package TalleZo.GlobalSettings.Preferences_Window;

import File_Operations.File_Readers.DetermineDocType_Ckl;
import File_Operations.File_Writers.PreferencesWriter;

import TalleZo.GlobalSettings.SV_Logger;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;

import sytavan.SytaVan;

/**
 * Holds no fields, so one instance can serve any number of controls. Every getter returns a new
 * handler that closes over the control passed in, so a handler must be attached to that same
 * control.
 */
class PreferenceWindow_Ctl {
    
    public PreferenceWindow_Ctl(){
        /*
        
        Primarily here to declare a default constructor
        no other puposes
        
        */
    }
    
    
    /**
     * Switches root logging on or off to match the checkbox. The value persisted and logged is
     * read back from getLogging, not from the checkbox, so the file records what the logger
     * reports after it is reconfigured.
     */
    public EventHandler getLogOutputCheckControl(final CheckBox ckbax){
        return new EventHandler<ActionEvent>() {
            
            @Override
            public void handle(ActionEvent event){
               if(ckbax.isSelected()){
                 SV_Logger.getSVLog().configureRootLoggerOn();
               } 
               else{
                  SV_Logger.getSVLog().configureRootLoggerOff();
               }
               
               // Runs after configureRootLogger so the read-back value is already the new one.
               // Ticking the box writes SV_LOG= followed by whatever getLogging now returns.
               PreferencesWriter.getPreferencesWriter().Write("SV_LOG=" + SV_Logger.getSVLog().getLogging());
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: Logging set to: " + SV_Logger.getSVLog().getLogging());
            }
        };
    }
    
    /**
     * Uses the same pattern as the logging toggle. The flag is set on the checklist reader first
     * and then read back for the persisted SV_CKL_VALIDATE line.
     */
    public EventHandler getChecklistValidationCheckControl(final CheckBox cb){
        return new EventHandler<ActionEvent>() {
          @Override
          public void handle(ActionEvent event) {
              DetermineDocType_Ckl.getDetermineDoctype_Ckl().setValidate(cb.isSelected());
              PreferencesWriter.getPreferencesWriter().Write("SV_CKL_VALIDATE=" + DetermineDocType_Ckl.getDetermineDoctype_Ckl().getValidate());
              Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: Checklist validation set to: " + DetermineDocType_Ckl.getDetermineDoctype_Ckl().getValidate());
          }
        };
    }
    
    /**
     * The selected item is cast to String, so the combo box must hold only strings.
     * PreferencesWindow fills it with font family names.
     */
    public EventHandler getFontBoxControl(final ComboBox cbax){    
        return new EventHandler<ActionEvent>() {
         
            @Override
            public void handle(ActionEvent event){
               String val =  (String)cbax.getSelectionModel().getSelectedItem();
               // Stored before updateAllDisplays so the refresh runs after PrefSet already holds
               // the new font.
               PrefSet.getPS().setSV_FONT_TYPE(val);
               
               SytaVan.getSV().updateAllDisplays();
               
               PreferencesWriter.getPreferencesWriter().Write("SV_FONT_TYPE=" + val);
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: Font Selected: " + val);
            }
        };
    }
    
    /**
     * parseInt is used only as a check and its result is discarded, so valid text is kept exactly
     * as typed. For example, "16" is kept as "16", while "16px" or an empty field fails and
     * becomes "14". Negative numbers such as "-3" parse and are kept.
     */
    private void updateFontSize(final TextField texf){
        String val = texf.getText();
               try{
                  Integer.parseInt(val);
               }catch(Exception e){
                  val = "14"; 
               }
               
               // Writes the possibly replaced value back so the field shows what was actually
               // applied and saved.
               texf.setText(val);
               PrefSet.getPS().setSV_FONT_SIZE(val);

               SytaVan.getSV().updateAllDisplays();
               
               PreferencesWriter.getPreferencesWriter().Write("SV_FONT_SIZE=" + val);
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: Font Size Selected: " + val);
    
    }
    
    
    /**
     * Only Enter commits the size; other keys only edit the text, so typing alone changes nothing
     * until Enter or loss of focus.
     */
    public EventHandler<KeyEvent> getFontSizeBoxControl(final TextField texf){
        return new EventHandler<KeyEvent>() {

            @Override
            public void handle(KeyEvent event) {
                if(event.getCode().equals(KeyCode.ENTER)){
                  updateFontSize(texf);
                }
            }
        };
    }
    
    /**
     * focusedProperty reports every focus change; only the focused-to-unfocused transition
     * commits. Pressing Enter and then leaving the field runs updateFontSize twice with the same
     * value.
     */
    public ChangeListener<Boolean> getFontSizeBoxFocusControl(final TextField texf){
         return (ObservableValue<? extends Boolean> arg0, Boolean wasFocused, Boolean isFocused) -> {
            if ((wasFocused == true)&&(isFocused == false)) {
                updateFontSize(texf);
            }
        };
    }
    
    /**
     * Persists the style name exactly as it appears in the combo box, so the strings listed in
     * createStyleBox are the stored values.
     */
    public EventHandler getStyleBoxControl(final ComboBox cbax){
        return new EventHandler<ActionEvent>() {
         
            @Override
            public void handle(ActionEvent event){
               String val =  (String)cbax.getSelectionModel().getSelectedItem();
               PrefSet.getPS().setSV_STYLE(val);
               
               SytaVan.getSV().updateAllDisplays();
               
               PreferencesWriter.getPreferencesWriter().Write("SV_STYLE=" + val);
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: Style Selected: " + val);
            }
        };
    }
    
    /**
     * Colour components are doubles in the range 0.0 to 1.0 joined by underscores, so pure red is
     * written as SV_CO1=1.0_0.0_0.0. Opacity is not written.
     */
    public EventHandler getCATIColorControl(final ColorPicker cp){
        return new EventHandler<ActionEvent>() {
         
            @Override
            public void handle(ActionEvent event){
               Color val =  cp.getValue();
               PrefSet.getPS().set_SV_FONT_OPEN1_COLOR_RGB_FX(val);
               
               SytaVan.getSV().updateAllDisplays();
               
               PreferencesWriter.getPreferencesWriter().Write("SV_CO1=" + val.getRed() + "_" + val.getGreen() + "_" + val.getBlue());
               // Color.toString gives the hex RGBA form, so the log line and the persisted line
               // show the colour differently.
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: 1: Color Selected: " + val.toString());
            }
        };
    }
    
    /**
     * Same flow as the first colour handler, using the second PrefSet colour and key SV_CO2.
     */
    public EventHandler getCAT2ColorControl(final ColorPicker cp){
        return new EventHandler<ActionEvent>() {
         
            @Override
            public void handle(ActionEvent event){
               Color val =  cp.getValue();
               PrefSet.getPS().set_SV_FONT_OPEN2_COLOR_RGB_FX(val);
               
               SytaVan.getSV().updateAllDisplays();
               
               PreferencesWriter.getPreferencesWriter().Write("SV_CO2=" + val.getRed() + "_" + val.getGreen() + "_" + val.getBlue());
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: 2: Color Selected: " + val.toString());
            }
        };
    
    }
    
    /**
     * Same flow, using the third PrefSet colour and key SV_CO3.
     */
    public EventHandler getCAT3ColorControl(final ColorPicker cp){
        return new EventHandler<ActionEvent>() {
         
            @Override
            public void handle(ActionEvent event){
               Color val =  cp.getValue();
               PrefSet.getPS().set_SV_FONT_OPEN3_COLOR_RGB_FX(val);
               
               SytaVan.getSV().updateAllDisplays();
               
               PreferencesWriter.getPreferencesWriter().Write("SV_CO3=" + val.getRed() + "_" + val.getGreen() + "_" + val.getBlue());
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: 3: Color Selected: " + val.toString());
            }
        };
    
    }
    
    /**
     * Same flow, using the NF colour setter and key SV_CNF.
     */
    public EventHandler getNFColorControl(final ColorPicker cp){
        return new EventHandler<ActionEvent>() {
         
            @Override
            public void handle(ActionEvent event){
               Color val =  cp.getValue();
               PrefSet.getPS().set_SV_FONT_NF_COLOR_RGB_FX(val);
               
               SytaVan.getSV().updateAllDisplays();
               
               PreferencesWriter.getPreferencesWriter().Write("SV_CNF=" + val.getRed() + "_" + val.getGreen() + "_" + val.getBlue());
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: 4: Color Selected: " + val.toString());
            }
        };
    
    }
    
    /**
     * Same flow, using the NA colour setter and key SV_CNA.
     */
    public EventHandler getNAColorControl(final ColorPicker cp){
        return new EventHandler<ActionEvent>() {
         
            @Override
            public void handle(ActionEvent event){
               Color val =  cp.getValue();
               PrefSet.getPS().set_SV_FONT_NA_COLOR_RGB_FX(val);
               
               SytaVan.getSV().updateAllDisplays();
               
               PreferencesWriter.getPreferencesWriter().Write("SV_CNA=" + val.getRed() + "_" + val.getGreen() + "_" + val.getBlue());
               Logger.getLogger(PreferenceWindow_Ctl.class.getName()).log(Level.INFO,"INFO: Preferences: 5: Color Selected: " + val.toString());
            }
        };
    
    }
}
