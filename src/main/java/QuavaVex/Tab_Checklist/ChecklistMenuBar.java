/*
 * Builds the JavaFX menu bar for a checklist tab, with File, Import, Export and Options menus, and
 * sends each menu action to the owning ChecklistDriver. Save and Save As both go through
 * ExportToSaveFormat, which shows a save dialog, writes through the driver and returns the file so
 * that later plain saves reuse it without asking. The file-dialog helpers throw NoFileSelected
 * when the user cancels, and each handler catches it and only logs, so no state changes.
 * currentFileDirectory is mirrored into the checklist most-recently-used directory preference,
 * while the result and export dialogs use their own preference directories. triggerSave lets other
 * code run the same path as the Save menu item.
 */
package QuavaVex.Tab_Checklist;

import File_Operations.File_Writers.CMRS_Writer;
import File_Operations.Legacy.Export_Functions.CSV_Writer;

import QuavaVex.Tab_Checklist.CklCompare.ChecklistCompare;

import BeldeDor.ListSelectionDialog;

import TalleZo.CustomExceptions.NoFileSelected;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;
import TalleZo.GlobalSettings.Preferences_Window.PreferencesWindow;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.FileChooser;

import sytavan.CommonMenuBar;
import sytavan.SytaVan;

public class ChecklistMenuBar implements CommonMenuBar {

    /**
     * Start directory for the checklist open and save dialogs: taken from preferences at init,
     * replaced by the imported file's parent in the file constructor, and changed afterwards only
     * through setCurrentFileDirectory.
     */
    private String currentFileDirectory;

    private MenuBar ChecklistMenuBar;
    /**
     * Shared by all instances and reassigned from SytaVan.getSV() each time one is constructed.
     */
    private static SytaVan sytaVan;
    /**
     * Driver that owns the checklist data; every save, import and export reads from it or writes
     * through it.
     */
    private ChecklistDriver ChecklistDriverParent;
    /**
     * Target for plain Save; while null, Save behaves like Save As and asks for a location first.
     */
    private File CurrentSaveFile;
    /**
     * Starts as an empty string in ChecklistMenuBarInit and is otherwise only read and written
     * through its accessors.
     */
    private String CurrentMenuBarValue;
    /**
     * Created once per menu bar for the driver; ChecklistCompareSelection gives it a file before
     * the Import handler calls process.
     */
    private ChecklistCompare CklCmp;
    private MenuItem OptionsSettings;
    /**
     * Kept as a field so that triggerSave can fire the same handler the user reaches from the
     * menu.
     */
    private MenuItem FileSaveChecklist;

    public String getCurrentMenuBarValue(){
        return this.CurrentMenuBarValue;
    }

    public void setCurrentMenuBarValue(String value){
        this.CurrentMenuBarValue = value;
    }

    /**
     * Used when the checklist has no file yet, so the first Save opens a dialog.
     */
    public ChecklistMenuBar(ChecklistDriver ChlstPar){
        ChecklistMenuBarInit(ChlstPar);

        this.CurrentSaveFile = null;
    }

    /**
     * ImportFile must not be null, since its parent is read here; that parent replaces the
     * preference directory that ChecklistMenuBarInit has just set.
     */
    public ChecklistMenuBar(ChecklistDriver ChlstPar, File ImportFile){
        ChecklistMenuBarInit(ChlstPar);

        this.CurrentSaveFile = ImportFile;
        this.currentFileDirectory = ImportFile.getParent();
    }

    private void ChecklistMenuBarInit(ChecklistDriver ChlstPar){
        this.ChecklistMenuBar = createMenuBar();
        // The static field is reassigned on every construction, so all instances use whatever
        // SytaVan.getSV returned most recently.
        sytaVan = SytaVan.getSV();
        this.ChecklistDriverParent = ChlstPar;
        this.currentFileDirectory = PrefSet.getPS().getSV_MRUDIR_CHECKLIST();
        this.CurrentMenuBarValue = "";
        this.CklCmp = new ChecklistCompare(ChlstPar);
    }

    private MenuBar createMenuBar(){
        MenuItem item;
        this.FileSaveChecklist = new MenuItem("Save Checklist");
        // With no current file this branch matches Save As; otherwise it writes straight to
        // CurrentSaveFile with no dialog.
        FileSaveChecklist.setOnAction(new EventHandler<ActionEvent>(){
            public void handle(ActionEvent t){
                Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.INFO, "Checklist Save option selected");
                if (CurrentSaveFile == null){
                    try {
                        // Assigned only if ExportToSaveFormat returns, so a cancelled dialog
                        // leaves CurrentSaveFile null and the next Save asks again.
                        CurrentSaveFile = ExportToSaveFormat();
                        ChecklistDriverParent.setCurrentFilePath(CurrentSaveFile);
                        ChecklistDriverParent.getChecklistViewTab().getVulnTable().setStatusMessage("Checklist saved.");
                    }
                    catch (NoFileSelected e){
                        Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.CONFIG, "'Cancel' or 'X' Selected in FileChooser");
                    } catch (IOException ex) {
                        Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.SEVERE, "IO Error when saving checklist using 'Save' option");
                    }
                }
                else{
                    try {
                        ChecklistDriverParent.SaveToCklFile(CurrentSaveFile);
                        ChecklistDriverParent.getChecklistViewTab().getVulnTable().setStatusMessage("Checklist saved.");
                    } catch (IOException ex) {
                        Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.SEVERE, "IO Error when saving checklist using 'Save' option");
                    }
                }
            }
        });
        // Always prompts and replaces CurrentSaveFile, so later plain saves go to the newly chosen
        // file.
        item = new MenuItem("Save Checklist As..");
        item.setOnAction(new EventHandler<ActionEvent>(){
            public void handle(ActionEvent t){
                Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.INFO, "Checklist Save As option selected");
                try {
                    CurrentSaveFile = ExportToSaveFormat();
                    ChecklistDriverParent.setCurrentFilePath(CurrentSaveFile);
                    ChecklistDriverParent.getChecklistViewTab().getVulnTable().setStatusMessage("Checklist saved.");
                }
                catch (NoFileSelected e){
                    Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.CONFIG, "'Cancel' or 'X' Selected in FileChooser");
                } catch (IOException ex) {
                    Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.SEVERE, "IO Error when saving checklist using 'Save As' option.");
                }
            }
        });
        Menu fileMenu = new Menu("File");
        fileMenu.getItems().addAll(FileSaveChecklist, item);

        Menu importMenu = new Menu("Import");

        MenuItem XCCDFResultImport = new MenuItem("XCCDF Results File");
        XCCDFResultImport.setOnAction(new EventHandler<ActionEvent>(){
            @Override
            public void handle(ActionEvent t) {
                Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.INFO, "Checklist Import Results option selected");
                ImportXCCDFData();
            }
        });

        MenuItem CHLISTCompare = new MenuItem("Checklist Data");
        // Order matters: the file must be handed to CklCmp before process runs, and signalUpdate
        // comes last to refresh the view; a cancel skips both.
        CHLISTCompare.setOnAction(new EventHandler<ActionEvent>(){
            @Override
            public void handle(ActionEvent t){
                Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.INFO, "Checklist Import Checklist Data option selected");
                try {
                    ChecklistCompareSelection();
                    CklCmp.process();
                    ChecklistDriverParent.signalUpdate();
                }
                catch (NoFileSelected e){
                    Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.SEVERE, "'Cancel' or 'X' Selected in FileChooser");
                }
            }
        });

        importMenu.getItems().addAll(XCCDFResultImport, CHLISTCompare);

        Menu exportMenu = new Menu("Export");
        MenuItem CMRSExport = new MenuItem("Gen. CMRS Import File");
        CMRSExport.setOnAction(new EventHandler<ActionEvent>(){
            @Override
            public void handle(ActionEvent t) {
                Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.INFO, "Checklist Export CMRS option selected");
                try {
                    ExportToCMRSFormat();
                }
                catch (NoFileSelected e){
                    Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.CONFIG, "'Cancel' or 'X' Selected in FileChooser");
                }
            }
        });

        MenuItem CSVExport = new MenuItem("Data Export (.csv)");
        CSVExport.setOnAction(new EventHandler<ActionEvent>(){
            @Override
            public void handle(ActionEvent t) {
                Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.INFO, "Checklist Export .csv option selected");
                try {
                    ExportToCSVFormat();
                }
                catch (NoFileSelected e){
                    Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.CONFIG, "'Cancel' or 'X' Selected in FileChooser");
                } catch (IOException ex) {
                    Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.SEVERE, "IO Error when attempting to export a Checklist as a .CSV file");
                }
            }
        });
        this.OptionsSettings = new MenuItem("Preferences");
        OptionsSettings.setOnAction(new EventHandler<ActionEvent>(){
            @Override
            public void handle(ActionEvent t){
                PreferencesWindow.getPreferencesWindow().Open();
            }
        });
        Menu optionsMenu = new Menu("Options");
        optionsMenu.getItems().add(OptionsSettings);
        exportMenu.getItems().addAll(CMRSExport, CSVExport);
        MenuBar menuBar = new MenuBar();
        menuBar.getMenus().add(fileMenu);
        menuBar.getMenus().add(importMenu);
        menuBar.getMenus().add(exportMenu);
        menuBar.getMenus().add(optionsMenu);
        return menuBar;
    }

    @Override
    public MenuBar getMenuBar(){
        return ChecklistMenuBar;
    }

    /**
     * Shows a multi-select dialog; the dialog returns null on cancel, and then nothing is imported
     * and no preference changes.
     */
    private void ImportXCCDFData(){
        FileChooser chooser = new FileChooser();
        chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("XCCDF Files(*.xml)", "*.xml"));
        PrefSet.getPS().applyMRUDIR(chooser, PrefSet.getPS().getSV_MRUDIR_RESULT());
        List<File> files = chooser.showOpenMultipleDialog(sytaVan.getPrimaryStage());
        if (files != null){
            //remember directory
            PrefSet.getPS().setSV_MRUDIR_RESULT(files.get(0).getParent());
            for(File currentFile: files){
                // Files are imported one by one in the order the dialog returned them.
                this.ChecklistDriverParent.ImportXCCDFResults(currentFile);
            }
        }
    }

    /**
     * Throws NoFileSelected on cancel before anything is written; the export directory preference
     * is updated only after writeCMRS returns.
     */
    private void ExportToCMRSFormat() throws NoFileSelected{
        FileChooser chooser = new FileChooser();
        PrefSet.getPS().applyMRUDIR(chooser, PrefSet.getPS().getSV_MRUDIR_EXPORT());
        chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("CMRS XML(*.xml)", "*.xml"));
        File ExportFileLocation = exportFileSelector(chooser);
        CMRS_Writer.getCMRS_Writer().writeCMRS(ExportFileLocation, this.ChecklistDriverParent.getChecklist());
        PrefSet.getPS().setSV_MRUDIR_EXPORT(ExportFileLocation.getParent());
    }

    /**
     * Throws NoFileSelected on cancel and IOException if the driver's save fails; in that case the
     * directory has already been recorded.
     */
    private File ExportToSaveFormat() throws NoFileSelected, IOException{
        FileChooser chooser = new FileChooser();
        PrefSet.getPS().applyMRUDIR(chooser, this.currentFileDirectory);
        chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Checklist files(*.ckl)", "*.ckl"));
        File SaveFile = exportFileSelector(chooser);
        // Recorded before saving, so the dialog opens in this folder next time even if the write
        // then fails.
        this.setCurrentFileDirectory(SaveFile.getParent());
        this.ChecklistDriverParent.SaveToCklFile(SaveFile);
        return SaveFile;
    }
    
    private void ExportToCSVFormat() throws IOException, NoFileSelected{
        // Copying every field name as the starting selection means the dialog opens with all
        // fields checked.
        HashSet<String> checklistFields = new HashSet<>(CSV_Writer.checklistFields);
        ListSelectionDialog dialog = new ListSelectionDialog(CSV_Writer.checklistFields, checklistFields);
        dialog.setTitle("Select fields to export");
        // At least one field must stay selected, so the writer never gets an empty field set.
        dialog.setMinimumSelectionCount(1);
        Optional fieldSelection = dialog.showAndWait();
        
        // An empty Optional means the field dialog was dismissed; then no file dialog is shown and
        // nothing is exported.
        if (fieldSelection.isPresent()){
            FileChooser chooser = new FileChooser();
            PrefSet.getPS().applyMRUDIR(chooser, PrefSet.getPS().getSV_MRUDIR_EXPORT());
            chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("csv files(*.csv)", "*.csv"));
            File SaveFile = exportFileSelector(chooser);
            PrefSet.getPS().setSV_MRUDIR_EXPORT(SaveFile.getParent());
            String filename = SaveFile.getAbsolutePath();
            // The selection result is cast to a raw Collection and copied into a new HashSet
            // before being passed to the writer.
            CSV_Writer.exportCheckList(this.ChecklistDriverParent.getCurrentSTIGs(), this.ChecklistDriverParent, filename, new HashSet<>((Collection) fieldSelection.get()));
        }
        
    }
    
    /**
     * Throws NoFileSelected on cancel before CklCmp gets a file, which is what lets the Import
     * handler skip process.
     */
    private void ChecklistCompareSelection() throws NoFileSelected{
        FileChooser chooser = new FileChooser();
        PrefSet.getPS().applyMRUDIR(chooser, this.currentFileDirectory);
        chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("STIG VIEWER CHECKLIST(*.ckl)", "*.ckl"));
        File ImportFile = importFileSelector(chooser);
        this.CklCmp.setFile(ImportFile);
        this.setCurrentFileDirectory(ImportFile.getParent());
    }

    /**
     * Re-applies currentFileDirectory to the chooser, so any directory the caller set before is
     * replaced by it.
     */
    private File importFileSelector(FileChooser CurrentSelector) throws NoFileSelected{
        PrefSet.getPS().applyMRUDIR(CurrentSelector, currentFileDirectory);
        // then show
        File importResult = CurrentSelector.showOpenDialog(sytaVan.getPrimaryStage());
        if(importResult == null){
            throw new NoFileSelected("No file selected in FileChooser before \"Cancel\" or \"X\" selected, file list set as null");
        }
        // Each successful open moves the checklist start directory to the chosen file's folder.
        setCurrentFileDirectory(importResult.getParent());
        return importResult;
    }

    /**
     * Unlike importFileSelector, this leaves directories alone; each caller records the export or
     * checklist directory itself.
     */
    private File exportFileSelector(FileChooser CurrentSelector) throws NoFileSelected{
        File exportResult = CurrentSelector.showSaveDialog(sytaVan.getPrimaryStage());
        if(exportResult == null){
            throw new NoFileSelected("No file selected in FileChooser before \"Cancel\" or \"X\" selected, file list set as null");
        }
        return exportResult;
    }

    /**
     * Single point that keeps the field and the checklist MRU preference the same; setting the
     * field directly would let them drift.
     */
    private void setCurrentFileDirectory(String currentFileDirectory){
        this.currentFileDirectory = currentFileDirectory;
        PrefSet.getPS().setSV_MRUDIR_CHECKLIST(currentFileDirectory);
    }

    /**
     * Firing the stored item runs the Save handler, including the dialog when no save file exists
     * yet.
     */
    public void triggerSave(){
        FileSaveChecklist.fire();
    }
}
