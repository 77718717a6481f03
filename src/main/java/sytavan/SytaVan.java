/*
 * Starts the JavaFX viewer: start wraps a TabPane in a BorderPane, sizes the stage to the primary
 * screen, installs a close handler and shows the window, then loads the CCI list, creates the
 * SavePoint, the STIG tab controller and the window list. start also stores this instance in a
 * static field so other code reaches it through getSV. Tabs added through OpenNewTab are kept in
 * tabDrivers, whose isChanged and getName values drive the unsaved-changes prompt; a confirmed
 * close is forwarded to every other tracked window. Registered DisplayObjects are refreshed
 * together by updateAllDisplays. WindowTracker and STIGTabControl are only set at the end of
 * start, after the window is already showing.
 */
package sytavan;

import File_Operations.Legacy.File_Interfaces.CCIReader;

import QuavaVex.Tab_STIG.STIGDriver;
import QuavaVex.Tab_STIG.STIGsControllerSetup;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.SV_Logger;
import TalleZo.Static_Methods.ErrorHandlers;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * DISA STIG Viewer Program Launch Class
 */
public class SytaVan extends Application
{
    /**
     * Single running instance, null until start has run.
     */
    private static SytaVan SVinst;

    private ArrayList <Window> WindowTracker;
    private Stage PrimaryStage;
    private BorderPane MainPane;
    private TabPane DefaultTabPane;
    private SavePoint MySP;
    
    private STIGsControllerSetup STIGTabControl;
    
    private ArrayList <DisplayObject> GraphicsObjs;
    
    /**
     * Drivers of the tabs opened through OpenNewTab; the close handler scans this list, not the
     * TabPane.
     */
    private ArrayList <TabDriver> tabDrivers;
    
    private static final String CCI_DATA_FILE = "/reference/U_CCI_List.xml";
    
    @Override
    public void start(Stage primaryStage) throws FileNotFoundException
    {
        SVinst = this;
        
        GraphicsObjs = new ArrayList();
            tabDrivers = new ArrayList();
        
            // Place Log object
        SV_Logger.getSVLog();

        Rectangle2D screenSize = Screen.getPrimary().getBounds();

        DefaultTabPane = createTabPane();

        PrimaryStage = primaryStage;

            MainPane = new BorderPane();
        MainPane.setCenter(DefaultTabPane);

        Scene DefaultScene = new Scene(MainPane);
        
        DefaultScene.getStylesheets().add("sytavan/mainStyles.css");

        // Takes 96 percent of the screen height, e.g. a 1080-pixel screen gives a 1036.8-pixel
        // stage, and the full screen width.
        PrimaryStage.setHeight(screenSize.getHeight() * .96);
        PrimaryStage.setWidth(screenSize.getWidth());
        
        PrimaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/images/SV_icon.png")));

        PrimaryStage.setTitle("DISA STIG Viewer : 2.10");
        
        PrimaryStage.setScene(DefaultScene);
        
        // Log application launch
        Logger.getLogger(SytaVan.class.getName()).log(Level.INFO, "INFO: SV: DISA STIG Viewer START");

        // close confirmation ( and event consumption )
        PrimaryStage.setOnCloseRequest((event) ->
        {
            // Gathers the name of each tab whose driver reports changes; with none changed the
            // window closes without asking.
            boolean unsavedChanges = false;
            ArrayList <String> dirtyChecklistNames = new ArrayList();
            
            for(TabDriver tab : tabDrivers)
            {
                if(tab.isChanged())
                {
                    unsavedChanges = true;
                    dirtyChecklistNames.add(tab.getName());
                }
            }
            
            if(unsavedChanges)
            {
                // With tabs named A and B changed, the message lists A and B on separate lines
                // before the question.
                Alert closeAlert = new Alert(Alert.AlertType.CONFIRMATION, "There are unsaved checklists:\n" + String.join("\n", dirtyChecklistNames) + "\n\nAre you sure you want to close the application without saving?");
                
                Button okButton = (Button) closeAlert.getDialogPane().lookupButton( ButtonType.OK );
                Button cancelButton = (Button) closeAlert.getDialogPane().lookupButton( ButtonType.CANCEL );
                okButton.setText("Close without saving");
                // Making Cancel the default button means pressing Enter keeps the window open
                // instead of discarding work.
                okButton.setDefaultButton(false);
                cancelButton.setDefaultButton(true);
                
                closeAlert.setHeaderText("Unsaved Changes");
                
                closeAlert.initModality(Modality.APPLICATION_MODAL);
                closeAlert.initOwner(SytaVan.this.getPrimaryStage());
                
                Optional <ButtonType> result = closeAlert.showAndWait();
                
                // Any answer other than OK consumes the event, which cancels the close and leaves
                // the window open.
                if( !ButtonType.OK.equals( result.get() ) ) 
                {
                    event.consume();
                    
                    Logger.getLogger(SytaVan.class.getName()).log(Level.INFO, "INFO: SV: DISA STIG Viewer EXIT Cancelled at Unsaved Changes Prompt");
                    
                    return;
                }
                
            }
            
            Logger.getLogger(SytaVan.class.getName()).log(Level.INFO, "INFO: SV: DISA STIG Viewer EXIT");
            
            // Reached only when nothing is unsaved or the user chose to close without saving.
            clean_close(event);
        });

        // Show Program
        PrimaryStage.show();
        
            // CCI List data ( STIG Viewer Supporting File ) must be set to read at runtime 
        InputStream in = CCIReader.getCCIReader().getClass().getResourceAsStream(CCI_DATA_FILE);
        
        try
        {
            // A failure here is only logged; startup continues without the CCI data.
            CCIReader.getCCIReader().open(in);
        }
        catch(Exception ex)
        {
            Logger.getLogger(STIGDriver.class.getName()).log(Level.SEVERE, "SEVERE: SB: CCI reader failed to open");
        }

        try
        {
            // The constructor declares IOException, so both creation and folder setup sit in this
            // try.
            MySP = new SavePoint();
        MySP.CreateSavePoint();
        }
        catch(IOException ex)
        {
            Logger.getLogger(SytaVan.class.getName()).log(Level.SEVERE, "SEVERE: SV: Local Data Cache Setup Failure");
            
            ErrorHandlers.saveFileError();
        }

        Logger.getLogger(SytaVan.class.getName()).log(Level.INFO, "INFO: SV: Local Data Cache Setup");

        STIGTabControl = new STIGsControllerSetup();
        
        Logger.getLogger(SytaVan.class.getName()).log(Level.INFO, "INFO: SV: STIG Explorer Tab Setup");

        //  Window Management
        WindowTracker = new ArrayList();
        
        WindowTracker.add(PrimaryStage);
        
        Logger.getLogger(SytaVan.class.getName()).log(Level.INFO, "INFO: SV: Window Tracker Setup");
    }
    /**
     * Application entry point.
     * 
     * @param args Command line arguments
     */
    public static void main(String[] args)
    {
        Application.launch(args);
    }
    
    public Stage getPrimaryStage()
    {
        return PrimaryStage;
    }
    
    // Forwards the close event to every tracked window other than the primary stage
    private void clean_close(WindowEvent event)
    {
        for(Window w : WindowTracker)
        {
            // Skipping PrimaryStage keeps the event from being fired back into this stage's own
            // close handler.
            if(w != PrimaryStage)
                w.fireEvent(event);
        }
    }
    
    // Public close method
    public void close()
    {
        // Firing a close request routes a programmatic close through the same unsaved-changes
        // prompt as the window's close button.
        PrimaryStage.fireEvent(new WindowEvent( PrimaryStage, WindowEvent.WINDOW_CLOSE_REQUEST));
    }
    
    private TabPane createTabPane()
    {
        return new TabPane();
    }
    
    public boolean addWindow(Window window)
    {       
        return WindowTracker.add(window);
    }
    
    public boolean removeWindow(Window window)
    {
        return WindowTracker.remove(window);
    }
    
    public void setWindowTitle(String title)
    {
        // For a tab titled Checklist 1 the title becomes "DISA STIG Viewer : 2.10 : Checklist 1".
        PrimaryStage.setTitle("DISA STIG Viewer : 2.10 : " + title);
    }
    
    public void OpenNewTab(TabDriver tabDriver)
    {
        tabDrivers.add(tabDriver);
        
        // The newest tab's menu bar replaces whatever menu bar was at the top of the main pane.
        MainPane.setTop(tabDriver.getMenuBar());
        
        // These listeners keep the window title in step with this tab when its selection changes
        // and when it is renamed.
        tabDriver.getTab().selectedProperty().addListener((obvValue, oldValue, newValue) -> setWindowTitle(tabDriver.getTab().getText()));
        
        tabDriver.getTab().textProperty().addListener((obvValue, oldName, newName) -> setWindowTitle(newName));
        
        DefaultTabPane.getTabs().add(tabDriver.getTab());
        
        DefaultTabPane.getSelectionModel().select(tabDriver.getTab());  // jump into the newly created tab
        
        DefaultTabPane.setTabMaxWidth(350.0);
    }
    
    public void CloseTab(TabDriver tabDriver)
    {
        // Only drops the driver from tabDrivers, so its unsaved changes no longer block closing;
        // the Tab itself stays in the TabPane.
        tabDrivers.remove(tabDriver);
    }
    
    public boolean isChecklistTabPresent()
    {
        return DefaultTabPane.getTabs().size() <= 1;
    }
    
    public BorderPane getMainPane()
    {
        return MainPane;
    }
    
    public SavePoint getSavePoint()
    {
        return MySP;
    }
    
    public void addDisplayObject(DisplayObject dp)
    {
           GraphicsObjs.add(dp);
    }
    
    public void removeDisplayObject(DisplayObject dp)
    {
          GraphicsObjs.remove(dp);
    }
    
    public void updateAllDisplays()
    {
           // The STIG tab controller is refreshed first, then each registered display object in
           // the order it was added.
           STIGTabControl.SDUpdateGraphics();
           
           for(DisplayObject MyDO: GraphicsObjs)
           {
               MyDO.graphicsUpdateRecursive();
           }
    }
    
    public static SytaVan getSV()
    {
        return SVinst;
    }
}
