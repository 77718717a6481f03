/*
 * Shows export text in a separate 800 by 600 window with a grey scene fill, holding a wrapping
 * text area in a scroll pane that fits it to the window and never shows a horizontal bar. Each
 * call opens a new stage and registers it with the application object given to the constructor.
 */
package File_Operations.Legacy.Export_Functions;

import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import sytavan.SytaVan;

/**
 * Class written for use in print preview mode
 * of export STIG files.
 */
public class Export_Print{
    
    private SytaVan sytavan;
	
    public Export_Print(SytaVan master){
        sytavan= master;
    }
    
    public void previewWindow(String exportOutput){

        final Stage stage = new Stage();
        ScrollPane sp = new ScrollPane();
	
        TextArea Area= new TextArea(exportOutput);
        // Wrapping together with the hidden horizontal bar keeps long lines visible without
        // sideways scrolling.
        Area.setWrapText(true);
        sp.setContent(Area);
	
        sp.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        sp.setFitToHeight(true);
        sp.setFitToWidth(true);
        
        stage.setScene(new Scene(sp, 800, 600, Color.GREY));
        stage.setTitle("Print Preview");
        stage.show();

        sytavan.addWindow(stage);

    }
	
}
