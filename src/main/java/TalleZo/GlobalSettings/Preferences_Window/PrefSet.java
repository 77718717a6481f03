/*
 * Holds the program's display and directory preferences in one lazily created shared instance,
 * reached through getPS. Its constructor reads KEY=value lines from the preferences reader and
 * routes each key to a setter or field. It then fills defaults for anything the file did not
 * supply. The setters turn font, size and theme values into ready-made JavaFX and HTML style
 * fragments, which the getters join into style strings for tables, text boxes, text areas, pie
 * slices and HTML views. Setting a most-recently-used directory both updates the field and writes
 * the KEY=value line back through the preferences writer.
 */
package TalleZo.GlobalSettings.Preferences_Window;

import File_Operations.File_Readers.DetermineDocType_Ckl;
import File_Operations.File_Readers.PreferencesReader;
import File_Operations.File_Writers.PreferencesWriter;

import TalleZo.GlobalSettings.SV_Logger;

import java.io.File;
import java.util.List;

import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

public class PrefSet {

    /**
     * Single shared instance, null until the first getPS call builds it.
     */
    private static PrefSet Psettings = null;

    /**
     * Raw values as read or chosen; each matching setter also rebuilds the _HTML and _FX fragments
     * derived from them.
     */
    private String SV_FONT_TYPE;
    private String SV_FONT_SIZE;
    private String SV_STYLE;

    private String SV_FONT_COLOR;
    private String SV_BACKGROUND_COLOR;
    private String SV_BACKGROUND_COLOR_HIGHLIGHT;
    private String SV_BORDER_RGB;

    /**
     * HTML CSS declarations, each either empty or ending in ';', so they can be joined by plain
     * concatenation.
     */
    private String SV_FONT_TYPE_HTML;
    private String SV_FONT_SIZE_HTML;
    private String SV_FONT_COLOR_HTML;
    private String SV_BACKGROUND_COLOR_HTML;

    private String SV_FILTER_HIGHLIGHT;

    /**
     * JavaFX inline style declarations with the -fx- prefix; an empty string adds nothing when
     * styles are concatenated.
     */
    private String SV_FONT_TYPE_FX;
    private String SV_FONT_SIZE_FX;
    private String SV_FONT_COLOR_FX;
    private String SV_BACKGROUND_COLOR_FX;
    private String SV_INNER_BACKGROUND_COLOR_FX;
    private String SV_BACKGROUND_COLOR_HIGHLIGHT_FX;
    private String SV_BORDER_RGB_FX;

    /**
     * Status text colours; the constructor always resets NR to white, and the others come from
     * preference keys or fall back to fixed defaults.
     */
    private Color SV_FONT_DEFAULT_COLOR_RGB_FX;
    private Color SV_FONT_NR_COLOR_RGB_FX;
    private Color SV_FONT_OPEN1_COLOR_RGB_FX;
    private Color SV_FONT_OPEN2_COLOR_RGB_FX;
    private Color SV_FONT_OPEN3_COLOR_RGB_FX;
    private Color SV_FONT_NF_COLOR_RGB_FX;
    private Color SV_FONT_NA_COLOR_RGB_FX;

    /**
     * Most-recently-used directories, empty until read from the preferences or set; applyMRUDIR
     * ignores empty values.
     */
    private String SV_MRUDIR_STIG = "";
    private String SV_MRUDIR_EXPORT = "";
    private String SV_MRUDIR_CHECKLIST = "";
    private String SV_MRUDIR_RESULT = "";

    private PrefSet (){
        SV_Logger.getSVLog();
        // The result of importPref is cast unchecked to a list of strings, and each element is one
        // stored line.
        List<String> PrefContainer = (List<String>) PreferencesReader.getPreferencesReader().importPref();
        for (String PrefItem : PrefContainer){
            // Each entry has the form "KEY=value", and only the text between the first and second
            // '=' is used as the value. An empty value is kept as "". Unknown keys are ignored.
            String[] temp = PrefItem.split("=", -1);
            switch (temp[0]){
                case "SV_FONT_TYPE":
                    setSV_FONT_TYPE(temp[1]);
                    break;
                case "SV_FONT_SIZE":
                    setSV_FONT_SIZE(temp[1]);
                    break;
                case "SV_STYLE":
                    setSV_STYLE(temp[1]);
                    break;
                case "SV_LOG":
                    // Any value other than true, in any case, switches the root logger off.
                    if (temp[1].equalsIgnoreCase("true")){SV_Logger.getSVLog().configureRootLoggerOn();}
                    else{SV_Logger.getSVLog().configureRootLoggerOff();}
                    break;
                case "SV_CO1":
                    // Colours are stored as three 0-to-1 doubles joined by underscores, e.g.
                    // 1.0_0.5_0.0 gives red 1.0, green 0.5, blue 0.0; Color.color rejects
                    // components outside 0 to 1.
                    String[] temp1 = temp[1].split("_");
                    SV_FONT_OPEN1_COLOR_RGB_FX = Color.color(Double.parseDouble(temp1[0]),Double.parseDouble(temp1[1]),Double.parseDouble(temp1[2]));
                    break;
                case "SV_CO2":
                    temp1 = temp[1].split("_");
                    SV_FONT_OPEN2_COLOR_RGB_FX = Color.color(Double.parseDouble(temp1[0]),Double.parseDouble(temp1[1]),Double.parseDouble(temp1[2]));
                    break;
                case "SV_CO3":
                    temp1 = temp[1].split("_");
                    SV_FONT_OPEN3_COLOR_RGB_FX = Color.color(Double.parseDouble(temp1[0]),Double.parseDouble(temp1[1]),Double.parseDouble(temp1[2]));
                    break;
                case "SV_CNA":
                    temp1 = temp[1].split("_");
                    SV_FONT_NA_COLOR_RGB_FX = Color.color(Double.parseDouble(temp1[0]),Double.parseDouble(temp1[1]),Double.parseDouble(temp1[2]));
                    break;
                case "SV_CNF":
                    temp1 = temp[1].split("_");
                    SV_FONT_NF_COLOR_RGB_FX = Color.color(Double.parseDouble(temp1[0]),Double.parseDouble(temp1[1]),Double.parseDouble(temp1[2]));
                    break;
                case "SV_CKL_VALIDATE":
                    // Only the text true, ignoring case, enables checklist validation.
                    DetermineDocType_Ckl.getDetermineDoctype_Ckl().setValidate(temp[1].equalsIgnoreCase("true"));
                    break;
                case "SV_MRUDIR_STIG":
                    // The field is assigned directly rather than through its setter, which would
                    // write the line straight back to the preferences.
                    SV_MRUDIR_STIG = temp[1];
                    break;
                case "SV_MRUDIR_EXPORT":
                    SV_MRUDIR_EXPORT = temp[1];
                    break;
                case "SV_MRUDIR_CHECKLIST":
                    SV_MRUDIR_CHECKLIST = temp[1];
                    break;
                case "SV_MRUDIR_RESULT":
                    SV_MRUDIR_RESULT = temp[1];
                    break;
                default:
                    break;
            }
        }
        // Defaults are applied after the loop, so only keys absent from the file fall back;
        // calling setSV_STYLE here also builds every theme-derived fragment.
        if(SV_FONT_TYPE == null){
            setSV_FONT_TYPE("Segoe UI");
        }
        if(SV_FONT_SIZE == null){
            setSV_FONT_SIZE("14");
        }
        if(SV_STYLE == null){
            setSV_STYLE("Light Theme");
        }

        // NR has no preference key, so it is set to white on every load.
        SV_FONT_NR_COLOR_RGB_FX = Color.rgb(255,255,255);

        if(SV_FONT_OPEN1_COLOR_RGB_FX == null){
            SV_FONT_OPEN1_COLOR_RGB_FX = Color.RED;
        }
        if(SV_FONT_OPEN2_COLOR_RGB_FX == null){
            SV_FONT_OPEN2_COLOR_RGB_FX = Color.DARKORANGE;
        }
        if(SV_FONT_OPEN3_COLOR_RGB_FX == null){
            SV_FONT_OPEN3_COLOR_RGB_FX = Color.DARKGOLDENROD;
        }
        if(SV_FONT_NF_COLOR_RGB_FX == null){
            // The components are written on a 0-to-255 scale and divided down to the 0-to-1 range
            // that Color.color expects.
            SV_FONT_NF_COLOR_RGB_FX = Color.color( 20.0 / 255,194.0 / 255,  58.5 / 255);
        }
        if(SV_FONT_NA_COLOR_RGB_FX == null){
            SV_FONT_NA_COLOR_RGB_FX = Color.rgb(180,180,180);
        }
    }
    
    /**
     * Records the theme name and sets font colour, default text colour, backgrounds, border and
     * filter highlight for it. Both light names set identical values, as do both dark names; any
     * other name changes only SV_STYLE and leaves the earlier fragments in place.
     */
    public final void setSV_STYLE (String sv_style){
        SV_STYLE = sv_style;
        switch (sv_style) {
            case "Light Theme":
                setSV_FONT_COLOR("");
                setSV_FONT_DEFAULT_COLOR_FX(Color.rgb(0,0,0));
                setSV_BACKGROUND_COLOR("");
                setSV_BACKGROUND_COLOR_HIGHLIGHT("");
                setSV_INNER_BACKGROUND_COLOR_FX("white");
                setSV_BORDER_RGB("");
                setSV_FILTER_HIGHLIGHT("yellow");
                break;
            case "Dark Theme":
                setSV_FONT_COLOR("white");
                setSV_FONT_DEFAULT_COLOR_FX(Color.rgb(255,255,255));
                setSV_BACKGROUND_COLOR("black");
                setSV_INNER_BACKGROUND_COLOR_FX("black");
                setSV_BACKGROUND_COLOR_HIGHLIGHT("dodgerblue");
                setSV_BORDER_RGB("rgb(255, 255, 255)");
                setSV_FILTER_HIGHLIGHT("red");
                break;
            case "SV 2.x Classic Light":
                setSV_FONT_COLOR("");
                setSV_FONT_DEFAULT_COLOR_FX(Color.rgb(0,0,0));
                setSV_BACKGROUND_COLOR("");
                setSV_BACKGROUND_COLOR_HIGHLIGHT("");
                setSV_INNER_BACKGROUND_COLOR_FX("white");
                setSV_BORDER_RGB("");
                setSV_FILTER_HIGHLIGHT("yellow");
                break;
            case "SV 2.x Classic Dark":
                setSV_FONT_COLOR("white");
                setSV_FONT_DEFAULT_COLOR_FX(Color.rgb(255,255,255));
                setSV_BACKGROUND_COLOR("black");
                setSV_INNER_BACKGROUND_COLOR_FX("black");
                setSV_BACKGROUND_COLOR_HIGHLIGHT("dodgerblue");
                setSV_BORDER_RGB("rgb(255, 255, 255)");
                setSV_FILTER_HIGHLIGHT("red");
                break;
        }
    }

    private void setSV_INNER_BACKGROUND_COLOR_FX(String color){
        // Example: white gives -fx-control-inner-background: white;, which only
        // getJfxTextAreaStyle uses.
        SV_INNER_BACKGROUND_COLOR_FX = "-fx-control-inner-background: " + color + ";";
    }

    private void setSV_FONT_DEFAULT_COLOR_FX(Color color){
        SV_FONT_DEFAULT_COLOR_RGB_FX = color;
    }

    /**
     * The status colour setters replace the colour in memory only; nothing is written to the
     * preferences here.
     */
    public void set_SV_FONT_NR_COLOR_RGB_FX(Color sv_font_nr_color){ SV_FONT_NR_COLOR_RGB_FX = sv_font_nr_color;}

    public void set_SV_FONT_OPEN1_COLOR_RGB_FX(Color sv_font_open1_color){SV_FONT_OPEN1_COLOR_RGB_FX = sv_font_open1_color;}

    public void set_SV_FONT_OPEN2_COLOR_RGB_FX(Color sv_font_open2_color){SV_FONT_OPEN2_COLOR_RGB_FX = sv_font_open2_color;}

    public void set_SV_FONT_OPEN3_COLOR_RGB_FX(Color sv_font_open3_color){SV_FONT_OPEN3_COLOR_RGB_FX = sv_font_open3_color;}

    public void set_SV_FONT_NF_COLOR_RGB_FX(Color sv_font_nf_color){SV_FONT_NF_COLOR_RGB_FX = sv_font_nf_color;}

    public void set_SV_FONT_NA_COLOR_RGB_FX(Color sv_font_na_color){SV_FONT_NA_COLOR_RGB_FX = sv_font_na_color;}

    public void setSV_FILTER_HIGHLIGHT(String SV_FILTER){
        SV_FILTER_HIGHLIGHT = SV_FILTER;
    }

    public final void setSV_FONT_TYPE(String SV_FONT_TYPE){
        this.SV_FONT_TYPE = SV_FONT_TYPE;
        // Example: Segoe UI gives font-family: Segoe UI; and -fx-font-family: Segoe UI;.
        SV_FONT_TYPE_HTML = "font-family: " + this.SV_FONT_TYPE +  ";";
        SV_FONT_TYPE_FX = "-fx-font-family: " + this.SV_FONT_TYPE +  ";";
    }
    
    public final void setSV_FONT_SIZE (String SV_FONT_SIZE){
        this.SV_FONT_SIZE = SV_FONT_SIZE;
        // The size is copied as text, so 14 becomes font-size: 14; with no unit, and getFontSizeN
        // parses the same text.
        this.SV_FONT_SIZE_HTML = "font-size: " + this.SV_FONT_SIZE + ";";
        this.SV_FONT_SIZE_FX = "-fx-font-size: " + this.SV_FONT_SIZE + ";";
    }
    
    private void setSV_FONT_COLOR (String SV_FONT_COLOR){
        this.SV_FONT_COLOR = SV_FONT_COLOR;
        // An empty colour clears both fragments, so the light themes add no text colour to any
        // combined style. A non-empty colour sets both -fx-text-fill and -fx-text-base-color.
        if(!SV_FONT_COLOR.equals("")){
            SV_FONT_COLOR_HTML = "color: " + this.SV_FONT_COLOR + ";";
            SV_FONT_COLOR_FX = "-fx-text-fill: " + this.SV_FONT_COLOR + "; -fx-text-base-color: " + this.SV_FONT_COLOR + ";";
        }
        else{
            SV_FONT_COLOR_FX = "";
            SV_FONT_COLOR_HTML = "";
        }
    }
    
    private void setSV_BORDER_RGB (String SV_BORDER_RGB){
        // Example: rgb(255, 255, 255) gives -fx-border-color: rgb(255, 255, 255);, and an empty
        // value clears both fields.
        if(!SV_BORDER_RGB.equals("")){
            this.SV_BORDER_RGB = SV_BORDER_RGB;
            this.SV_BORDER_RGB_FX = "-fx-border-color: " + this.SV_BORDER_RGB + ";";
        }
        else{
            this.SV_BORDER_RGB = "";
            this.SV_BORDER_RGB_FX = "";
        }
    }

    private void setSV_BACKGROUND_COLOR (String SV_BACKGROUND_COLOR){
        this.SV_BACKGROUND_COLOR = SV_BACKGROUND_COLOR;
        // An empty colour clears both the HTML and FX fragments, so the table, text box and HTML
        // styles carry no background.
        if(!SV_BACKGROUND_COLOR.equals("")) {
            SV_BACKGROUND_COLOR_HTML = "background-color: " + this.SV_BACKGROUND_COLOR + ";";
            SV_BACKGROUND_COLOR_FX = "-fx-background-color: " + this.SV_BACKGROUND_COLOR + ";";
        }
        else{
            SV_BACKGROUND_COLOR_HTML = "";
            SV_BACKGROUND_COLOR_FX = "";
        }
    }

    private void setSV_BACKGROUND_COLOR_HIGHLIGHT (String SV_BACKGROUND_COLOR_HIGHLIGHT){
        this.SV_BACKGROUND_COLOR_HIGHLIGHT = SV_BACKGROUND_COLOR_HIGHLIGHT;
        // Only an FX fragment is built, because the highlight has no HTML form.
        if(!SV_BACKGROUND_COLOR_HIGHLIGHT.equals("")) {
            SV_BACKGROUND_COLOR_HIGHLIGHT_FX = "-fx-background-color: " + this.SV_BACKGROUND_COLOR_HIGHLIGHT + ";";
        }
        else{
            SV_BACKGROUND_COLOR_HIGHLIGHT_FX = "";
        }
    }
    
    public void setSV_MRUDIR_STIG(String SV_MRUDIR_STIG){
        this.SV_MRUDIR_STIG = SV_MRUDIR_STIG;
        // The line uses the same KEY=value form the constructor parses, so the directory is
        // restored the next time the preferences are loaded.
        PreferencesWriter.getPreferencesWriter().Write("SV_MRUDIR_STIG=" + this.SV_MRUDIR_STIG);
    }
    
    public void setSV_MRUDIR_EXPORT(String SV_MRUDIR_EXPORT){
        this.SV_MRUDIR_EXPORT = SV_MRUDIR_EXPORT;
        PreferencesWriter.getPreferencesWriter().Write("SV_MRUDIR_EXPORT=" + this.SV_MRUDIR_EXPORT);
    }
    
    public void setSV_MRUDIR_CHECKLIST (String SV_MRUDIR_CHECKLIST){
        this.SV_MRUDIR_CHECKLIST = SV_MRUDIR_CHECKLIST;
        PreferencesWriter.getPreferencesWriter().Write("SV_MRUDIR_CHECKLIST=" + this.SV_MRUDIR_CHECKLIST);
    }
    
    public void setSV_MRUDIR_RESULT(String SV_MRUDIR_RESULT){
        this.SV_MRUDIR_RESULT = SV_MRUDIR_RESULT;
        PreferencesWriter.getPreferencesWriter().Write("SV_MRUDIR_RESULT=" + this.SV_MRUDIR_RESULT);
    }

    public String getOpenPieColor(){

        // Color.toString gives 0x followed by eight hex digits for red, green, blue and opacity.
        // Dropping the 0x turns Color.RED into -fx-pie-color: #ff0000ff;.
        return "-fx-pie-color: #" + (SV_FONT_OPEN1_COLOR_RGB_FX + "").substring(2)+";";
    }

    public String getNFPieColor(){

        return "-fx-pie-color: #" + (SV_FONT_NF_COLOR_RGB_FX + "").substring(2)+";";
    }

    public String getNAPieColor(){

        return "-fx-pie-color: #" + (SV_FONT_NA_COLOR_RGB_FX + "").substring(2)+";";
    }

    public String getSVFilterHighlight(){
        return SV_FILTER_HIGHLIGHT;
    }

    public String getJfxFontSpec(){

        // Both fragments end in ';', so the default result is -fx-font-family: Segoe
        // UI;-fx-font-size: 14;.
        return SV_FONT_TYPE_FX + SV_FONT_SIZE_FX;
    }

    public String getCombinedPrefSettingsHtml(){
        // The colour and background pieces are empty under the light themes, leaving only font
        // family and size.
        return SV_FONT_COLOR_HTML + SV_FONT_TYPE_HTML + SV_FONT_SIZE_HTML + SV_BACKGROUND_COLOR_HTML;
    }
    
    public String getJfxTableDefault(){
        // The border width is always appended, even when the border and background fragments are
        // empty.
        return SV_BORDER_RGB_FX + SV_BACKGROUND_COLOR_FX + "-fx-border-width: .4;";
    }
    
    public String getJfxTableHighlight(){
        return SV_BORDER_RGB_FX + SV_BACKGROUND_COLOR_HIGHLIGHT_FX;
    }
    
    public String getJfxTextBoxStyle(){
        // Only the dark themes set a non-empty background, so a black base and light-grey prompt
        // text are added there for contrast.
        if(!SV_BACKGROUND_COLOR_FX.equals("")){
            return SV_BACKGROUND_COLOR_FX + SV_FONT_COLOR_FX + "-fx-base: black; -fx-prompt-text-fill: lightgray;";
        }
        else{
            return SV_BACKGROUND_COLOR_FX + SV_FONT_COLOR_FX;
        }

    }

    public String getJfxTextAreaStyle(){
        return  SV_INNER_BACKGROUND_COLOR_FX + SV_FONT_COLOR_FX + SV_FONT_TYPE_FX + SV_FONT_SIZE_FX;
    }

    public String getJfxBackground(){
        return SV_BACKGROUND_COLOR_FX;
    }
    
    public String getFontSize(){
        return SV_FONT_SIZE;
    }

    public String getFontType(){
        return SV_FONT_TYPE;
    }
        
    public String getStyle(){
        return SV_STYLE;
    }

    public Color getSV_FONT_DEFAULT_COLOR(){
        return SV_FONT_DEFAULT_COLOR_RGB_FX;
    }

    public Color getSV_FONT_NR_COLOR_RGB_FX() {return SV_FONT_NR_COLOR_RGB_FX;}

    public Color getSV_FONT_OPEN1_COLOR_RGB_FX() {return SV_FONT_OPEN1_COLOR_RGB_FX;}

    public Color getSV_FONT_OPEN2_COLOR_RGB_FX() {return SV_FONT_OPEN2_COLOR_RGB_FX;}

    public Color getSV_FONT_OPEN3_COLOR_RGB_FX() {return SV_FONT_OPEN3_COLOR_RGB_FX;}

    /**
     * Returns the colour read from the SV_CNF key.
     */
    public Color getSV_FONT_NAF_COLOR_RGB_FX() {return SV_FONT_NF_COLOR_RGB_FX;}

    public String getSV_MRUDIR_STIG(){
        return SV_MRUDIR_STIG;
    }

    public String getSV_MRUDIR_EXPORT(){
        return SV_MRUDIR_EXPORT;
    }

    public String getSV_MRUDIR_CHECKLIST(){
        return SV_MRUDIR_CHECKLIST;
    }

    public String getSV_MRUDIR_RESULT(){
        return SV_MRUDIR_RESULT;
    }


    //Apply MRU directory for a FileChooser (accepts the Directory as a String and the FileChooser to which it is to be applied)
    public void applyMRUDIR(FileChooser inputFileChooser, String Directory){
        // A null, empty or non-directory path leaves the chooser's initial directory as it was.
        if (Directory != null && !Directory.isEmpty()){
            File directory = new File(Directory);
            if (directory.isDirectory()){
                inputFileChooser.setInitialDirectory(directory);
            }
        }
    }
    
    public Color getSV_FONT_NA_COLOR_RGB_FX(){
        return SV_FONT_NA_COLOR_RGB_FX;
    }

    /**
     * The first call runs the constructor, which reads the preferences; later calls return that
     * same instance.
     */
    public static PrefSet getPS(){
         if(Psettings == null){
            Psettings = new PrefSet();
        }
        return Psettings;
    }

    public double getFontSizeN() {
        // Parses the stored size text; with the default of 14 this returns 14.0, and a non-numeric
        // stored size throws NumberFormatException.
        return Double.parseDouble(SV_FONT_SIZE);
    }
}
