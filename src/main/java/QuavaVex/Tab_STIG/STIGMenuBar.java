/*
 * Builds the JavaFX menu bar for the STIG tab, with File, Export, Checklist, Options and Help
 * menus whose handlers act on the STIG driver given to the constructor. The handlers call private
 * helpers that open a FileChooser seeded from a most-recently-used directory held in PrefSet. A
 * cancelled chooser becomes a NoFileSelected exception, which each handler logs at CONFIG level
 * and otherwise ignores. Imported files go to STIGDriver.LoadSTIGs, and exports hand the driver to
 * the HTML, RTF or CSV exporter. Checklists are built from deep copies of the driver's current
 * STIGs and kept in CentralChecklistControllers.
 */
package QuavaVex.Tab_STIG;

import File_Operations.File_Objects.STIG;
import File_Operations.File_Writers.PreferencesWriter;
import File_Operations.Legacy.Export_Functions.CSV_Writer;
import File_Operations.Legacy.Export_Functions.HTML_Exporter;
import File_Operations.Legacy.Export_Functions.RTF_Exporter;

import QuavaVex.Tab_Checklist.ChecklistControllerSetup;

import BeldeDor.ListSelectionDialog;

import TalleZo.CustomExceptions.NoFileSelected;
import TalleZo.CustomExceptions.NotSTIGException;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;
import TalleZo.GlobalSettings.Preferences_Window.PreferencesWindow;
import TalleZo.Static_Methods.ErrorHandlers;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.FileChooser;

import sytavan.CommonMenuBar;
import sytavan.SytaVan;

/**
 * Implements CommonMenuBar by exposing the bar built in the constructor through getMenuBar.
 */
public class STIGMenuBar implements CommonMenuBar {

	/**
	 * Static, as are the driver, the application and the cache item below, so constructing another
	 * instance replaces them for every instance and every handler already built.
	 */
	private static MenuBar STIGBar;
	private static SytaVan sytavan;
	/**
	 * Source of the current STIG list and the visible vulnerability list that the checklist and
	 * export actions read.
	 */
	private static STIGDriver STIGDriverparent;
	private static MenuItem OptionsDeleteSavepoint;
	private MenuItem OptionsSettings;
	/**
	 * Collects every ChecklistControllerSetup opened from this bar, whether loaded from .ckl files
	 * or built from loaded STIGs.
	 */
	ArrayList<ChecklistControllerSetup> CentralChecklistControllers;

	public STIGMenuBar(SytaVan sytavan, STIGDriver STIGDriverparent) {
		// createMenuBar runs before sytavan and STIGDriverparent are assigned. This works
		// because the handlers read those static fields only when a menu item fires, not while the
		// menu is built.
		STIGBar = createMenuBar();
		this.sytavan = sytavan;
		this.STIGDriverparent = STIGDriverparent;
		CentralChecklistControllers = new ArrayList<>();
	}

	/**
	 * Creates the menu bar for the STIG tab.
	 */
	private MenuBar createMenuBar() {
		// --------------------
		// process import STIG
		// --------------------
		MenuItem ImportSTIG = new MenuItem("Import STIG");
		ImportSTIG.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer STIG Import option selected");
				// A cancelled chooser is an expected outcome, so it is logged at CONFIG, while
				// NotSTIGException from loading is logged as SEVERE.
				try {
					SelectSTIGFilesToLoad();
				} catch (NoFileSelected ex) {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.CONFIG,
							"'Cancel' or 'X' Selected in FileChooser");
				} catch (NotSTIGException ex1) {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.SEVERE,
							"SEVERE: SM: STIG importing threw a data processing exception");
				}
			}
		});
		// --------------------
		// process exit
		// --------------------
		MenuItem ExitSTIG = new MenuItem("Exit");
		ExitSTIG.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer Exit option selected");
				sytavan.close();
			}
		});

		Menu FileMenuItem = new Menu("File");
		FileMenuItem.getItems().addAll(ImportSTIG, ExitSTIG);

		Menu ExportMenuItem = new Menu("Export");
		// ---------------------------
		// process export to html file
		// ---------------------------
		MenuItem ExportTOHTML = new MenuItem("Webpage(.html)");
		ExportTOHTML.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer HTML Export option selected");
				try {
					exportToHTML();
				} catch (NoFileSelected ex) {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.CONFIG,
							"'Cancel' or 'X' Selected in FileChooser");
				}
			}
		});

		// ---------------------------
		// process export to rtf file
		// ---------------------------

		MenuItem ExportToRTF = new MenuItem("Document(.rtf)");
		ExportToRTF.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer .rtf Export option selected");
				try {
					exportToRTF();
				} catch (NoFileSelected ex) {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.CONFIG,
							"'Cancel' or 'X' Selected in FileChooser");
				}
			}
		});

		// ---------------------------
		// process export to CSV file
		// ---------------------------

		MenuItem ExportToCSV = new MenuItem("Spreadsheet(.csv)");
		ExportToCSV.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer .csv Export option selected");
				try {
					exportToCSV();
				} catch (NoFileSelected ex) {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.CONFIG,
							"'Cancel' or 'X' Selected in FileChooser");
				}
			}
		});

		ExportMenuItem.getItems().addAll(ExportTOHTML, ExportToRTF, ExportToCSV);

		MenuItem ChecklistOpenChecklist = new MenuItem("Open Checklist from File");
		ChecklistOpenChecklist.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer Open Checklist from File option selected");
				try {
					SelectChecklistFilesToLoad();
				} catch (NoFileSelected ex) {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.CONFIG,
							"'Cancel' or 'X' Selected in FileChooser");
				}
			}
		});
		
		MenuItem ChecklistFromCheckedSTIGs = new MenuItem("Create Checklist - Check Marked STIG(s)");
		ChecklistFromCheckedSTIGs.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer Create Checklist from Checked List option selected");

				// Null and empty are both treated as no selection, and in that case no checklist
				// is created.
				if ((STIGDriverparent.getCurrentSTIGs() == null) || (STIGDriverparent.getCurrentSTIGs().size() <= 0)) {
					
					ErrorHandlers.noStigSelected();
					
				} else {
					try {
						ArrayList<STIG> STIGCopy = new ArrayList<>();

						// Each current STIG goes through DeepCopy, and only the copies are handed
						// to the new ChecklistControllerSetup, not the driver's own objects.
						for (STIG SR : STIGDriverparent.getCurrentSTIGs()) {
							STIGCopy.add(SR.DeepCopy());
						}
						// The controller is added only after all copies succeed, so an exception
						// leaves the list unchanged.
						CentralChecklistControllers.add(new ChecklistControllerSetup(STIGCopy));
					} catch (Exception ex1) {
						Logger.getLogger(STIGMenuBar.class.getName()).log(Level.SEVERE,
								"SEVERE: SM: An exception occured while attempting to open a Checklist from checked STIGs");
					}
				}
			}
		});

		MenuItem ChecklistFromCurrentFilters = new MenuItem("Create Checklist - Current Filter Results");
		ChecklistFromCurrentFilters.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer Create Checklist from Current Filter Results option selected");
				if ((STIGDriverparent.getCurrentSTIGs() == null) || (STIGDriverparent.getCurrentSTIGs().size() == 0)) {

					ErrorHandlers.noStigSelected();
				} else {
					// The second guard covers STIGs that are loaded but whose vulnerabilities are
					// all hidden by the current filter.
					if (STIGDriverparent.getVisibleVulnList().size() == 0) {
						
						ErrorHandlers.noVulnsSelected();
					} else {
						try {

							ArrayList<STIG> STIGCopy = new ArrayList<>();

							for (STIG SR : STIGDriverparent.getCurrentSTIGs()) {
								// Collections.disjoint is true when the two collections share no
								// element, so STIGs with no visible vulnerability are skipped. For
								// example, with visible {V1, V2}, a STIG holding {V1, V3} is
								// copied and one holding {V4} is left out.
								if (!Collections.disjoint(STIGDriverparent.getVisibleVulnList(), SR.getVulnList())) {
									// The visible list is passed to DeepCopy as a fresh HashSet,
									// built again for each matching STIG.
									STIGCopy.add(SR.DeepCopy(new HashSet<>(STIGDriverparent.getVisibleVulnList())));
								}
							}

							CentralChecklistControllers.add(new ChecklistControllerSetup(STIGCopy));
						} catch (Exception ex1) {
							Logger.getLogger(STIGMenuBar.class.getName()).log(Level.SEVERE,
									"SEVERE: SM: An exception occured while attempting to open a Checklist from current filter results");
						}
					}
				}
			}
		});
		Menu ChecklistMenuItem = new Menu("Checklist");
		ChecklistMenuItem.getItems().addAll(ChecklistOpenChecklist, ChecklistFromCheckedSTIGs, ChecklistFromCurrentFilters);

		
		// --------------------
		// process options
		// --------------------
		OptionsDeleteSavepoint = new MenuItem("Delete Local Data Cache");
		OptionsDeleteSavepoint.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				// The cache is touched only when the user confirms with OK; Cancel or closing the
				// alert leaves it as it is.
				Alert alert = new Alert(AlertType.WARNING);
				alert.setTitle("Warning");
				alert.setHeaderText("Delete Local Data Cache");
				alert.setContentText("The currently loaded STIGs will not be available after the application is restarted.");
				alert.getButtonTypes().setAll(ButtonType.OK, ButtonType.CANCEL);
				
				Optional<ButtonType> result = alert.showAndWait();
				if (result.get() == ButtonType.OK){
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
							"INFO: SM: STIG Explorer Local Data Cache Deletion option selected");
					// The save point is deleted before a new one is created, and
					// PreferencesWriter.getPreferencesWriter is called only after both steps.
					sytavan.getSavePoint().DeleteSavePoint();
					sytavan.getSavePoint().CreateSavePoint();
					PreferencesWriter.getPreferencesWriter();					
				}
			}
		});

		OptionsSettings = new MenuItem("Preferences");
		OptionsSettings.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent t) {
				// Each click opens the window returned by PreferencesWindow.getPreferencesWindow.
				PreferencesWindow.getPreferencesWindow().Open();
			}

		});

		Menu OptionsMenuItem = new Menu("Options");

		OptionsMenuItem.getItems().add(OptionsDeleteSavepoint);
		OptionsMenuItem.getItems().add(OptionsSettings);

		MenuItem HelpItem = new MenuItem("About...");
		HelpItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				// The About box is constructed and not kept, so constructing it is all this
				// handler does.
				new SytaVanGUIAboutBox();
			}
		});

		MenuItem ReadMeItem = new MenuItem("View Readme");
		ReadMeItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				// Both URISyntaxException and IOException from opening the readme are logged as
				// SEVERE and not shown to the user.
				try {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
							"INFO: SM: STIG Explorer open Readme option selected");
					new SytaVanGUIReadMe();
				} catch (URISyntaxException ex1) {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.SEVERE,
							"SEVERE: SM: Opening the readme caused an exception");
				} catch (IOException ex2) {
					Logger.getLogger(STIGMenuBar.class.getName()).log(Level.SEVERE,
							"SEVERE: SM: Opening the readme caused an IO exception to occur");
				}
			}

		});
		MenuItem ChangeItem = new MenuItem("View Change Log");
		ChangeItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent t) {
				Logger.getLogger(STIGMenuBar.class.getName()).log(Level.INFO,
						"INFO: SM: STIG Explorer open Change Log option selected");
				new SytaVanGUIChangeLog();
			}

		});
		Menu HelpMenuItem = new Menu("Help");
		HelpMenuItem.getItems().add(HelpItem);
		HelpMenuItem.getItems().add(ReadMeItem);
		HelpMenuItem.getItems().add(ChangeItem);

		// The menus appear in the order they are added: File, Export, Checklist, Options, Help.
		MenuBar STIGBar = new MenuBar();
		STIGBar.getMenus().add(FileMenuItem);
		STIGBar.getMenus().add(ExportMenuItem);
		STIGBar.getMenus().add(ChecklistMenuItem);
		STIGBar.getMenus().add(OptionsMenuItem);
		STIGBar.getMenus().add(HelpMenuItem);

		return STIGBar;
	}

	@Override
	public MenuBar getMenuBar() {
		// Returns the static bar, which is the one built by the most recent constructor call.
		return STIGBar;
	}

	// load .ckl files 
	private void SelectChecklistFilesToLoad() throws NoFileSelected {
		List<File> files;
		FileChooser fc = new FileChooser();
		// Checklists, STIGs and exports each keep their own most-recently-used directory in
		// PrefSet.
		PrefSet.getPS().applyMRUDIR(fc, PrefSet.getPS().getSV_MRUDIR_CHECKLIST());
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Checklist files(*.ckl)",
						"*.ckl"));

		files = loadDirectorySelector(fc);
		// The parent folder of the first chosen file becomes the new checklist directory, and it
		// is stored before any file is loaded.
		PrefSet.getPS().setSV_MRUDIR_CHECKLIST(files.get(0).getParent());
		// Each file is loaded on its own, so a failing file reports through checklistImportError
		// and the remaining files still load.
		for (File F : files) {
			try {
				CentralChecklistControllers.add(new ChecklistControllerSetup(F));
			} catch (Exception ex) {
				ErrorHandlers.checklistImportError(ex.getMessage());
			}
		}
	}

	//----------------------
	// opens filechooser
	//----------------------
	/**
	 * When the Import STIG button is pressed, a file chooser opens and allows
	 * the user to select one or more xml or .zip files, which are then handed
	 * to the STIG driver to be loaded.
	 */
	private static void SelectSTIGFilesToLoad() throws NoFileSelected, NotSTIGException {
		List<File> files;
		FileChooser fc = new FileChooser();
		PrefSet.getPS().applyMRUDIR(fc, PrefSet.getPS().getSV_MRUDIR_STIG());
		fc.getExtensionFilters().add(
				new FileChooser.ExtensionFilter("STIG XML or zip files (*.xml), (*.zip)", "*.xml", "*.zip"));


		files = loadDirectorySelector(fc);
		// The STIG directory is remembered from the first selected file before LoadSTIGs runs, so
		// it is kept even if loading throws NotSTIGException.
		PrefSet.getPS().setSV_MRUDIR_STIG(files.get(0).getParent());
		STIGDriverparent.LoadSTIGs(files);
	}

	// ----------------------
	// process export in html
	// ----------------------
	private static void exportToHTML() throws NoFileSelected {
		FileChooser fc = new FileChooser();
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("HTML files (*.html)", "*.html"));
		File export = exportFileSelector(fc);

		// The HTML exporter receives the path from getPath, while the RTF and CSV exporters
		// receive getAbsolutePath.
		HTML_Exporter.export(export.getPath(), STIGDriverparent, 800);
	}

	// ----------------------
	// process export in rtf
	// ----------------------
	private static void exportToRTF() throws NoFileSelected {
		FileChooser fc = new FileChooser();
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("rtf files (*.rtf)", "*.rtf"));
		File export = exportFileSelector(fc);

		// RTF export gets the whole driver, so it reads whatever STIGs the driver holds when the
		// menu item fires.
		RTF_Exporter.export(export.getAbsolutePath(), STIGDriverparent);
	}

	// ----------------------
	// process export in csv
	// ----------------------
	private static void exportToCSV() throws NoFileSelected {
		// With no current STIGs an error alert is shown and neither the field dialog nor the file
		// chooser opens.
		if (STIGDriverparent.getCurrentSTIGs().isEmpty()) {
			Alert alert = new Alert(AlertType.ERROR);
			alert.setTitle("Export Error");
			alert.setHeaderText("Export Error");
			alert.setContentText("You must select one or more STIGs for CSV export.");

			alert.showAndWait();
			return;
		}
				
		// Every field in CSV_Writer.stigFields starts out selected, and the dialog requires at
		// least one to stay selected.
		HashSet<String> stigFields = new HashSet<>(CSV_Writer.stigFields);
		ListSelectionDialog dialog = new ListSelectionDialog(CSV_Writer.stigFields, stigFields);
		dialog.setTitle("Select fields to export");
		dialog.setMinimumSelectionCount(1);
		Optional<List<String>> result = dialog.showAndWait();
		// An empty result means the field dialog was cancelled, so the method returns without
		// opening a chooser and without throwing NoFileSelected.
		if (result.isPresent()) {
			FileChooser fc = new FileChooser();
			fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("CSV files(*.csv)", "*.csv"));
			File export = exportFileSelector(fc);
			// The chosen field names are passed as a HashSet, so each name is passed once.
			CSV_Writer.export(export.getAbsolutePath(), STIGDriverparent, new HashSet<>(result.get()));
		}
	}

	private static List<File> loadDirectorySelector(FileChooser fc) throws NoFileSelected {
		// showOpenMultipleDialog returns null when the user cancels, and that null is turned into
		// NoFileSelected so callers can use the list directly.
		List<File> fileObjectList = fc.showOpenMultipleDialog(sytavan.getPrimaryStage());
			if (fileObjectList == null) {
				throw new NoFileSelected("No file selected in FileChooser before \"Cancel\" or \"X\" selected, file list set as null");
			}
			else return fileObjectList;
	}

	private static File exportFileSelector(FileChooser chooser) throws NoFileSelected {
		// All three export formats share the export directory, so the folder used by one export
		// becomes the start folder for the next.
		PrefSet.getPS().applyMRUDIR(chooser, PrefSet.getPS().getSV_MRUDIR_EXPORT());
		File fileObject = chooser.showSaveDialog(sytavan.getPrimaryStage());
			if (fileObject == null) {
				throw new NoFileSelected("No file selected in FileChooser before \"Cancel\" or \"X\" selected, file list set as null");
			}
			else {
				// The export directory is updated only when a file was chosen; a cancelled save
				// dialog leaves the stored directory unchanged.
				PrefSet.getPS().setSV_MRUDIR_EXPORT(fileObject.getParent());
				return fileObject;
			}
	}

}
