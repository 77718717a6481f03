package QuavaVex.Tab_STIG;

import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.File_Readers.STIG_Read;

import QuavaVex.interfaces.GuiDriver;

import BeldeDor.Filter.Controllers.FilterSetup;
import BeldeDor.Filter.Parents.FilterEvent;

import TalleZo.CustomExceptions.NotSTIGException;
import TalleZo.Static_Methods.ErrorHandlers;
import TalleZo.Static_Methods.LoadBar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.Pane;

import sytavan.SavePoint;
import sytavan.SytaVan;
import sytavan.TabDriver;

/**
 * Holds the STIGs of the STIG Explorer: every loaded STIG, the check-marked ones, their rules
 * (master list) and the rules left after the filters (visible list). Imported STIG files are kept
 * in the Local Data Cache and read again at start.
 */
public class STIGDriver extends TabDriver implements GuiDriver {

    private final SytaVan SV;
    private STIGViewTab STIGVTab;
    private final STIGMenuBar MenuBarDriver;
    private final ArrayList<STIG> LoadedSTIGs = new ArrayList<>();
    private ArrayList<STIG> CurrentSTIGs = new ArrayList<>();
    private ArrayList<Vuln> CurrentMasterVulnsList = new ArrayList<>(), CurrentVisibleVulnsList = new ArrayList<>();
    private final List<FilterEvent> Filters;
    private GuiDriver.FilterMode filterMode = GuiDriver.FilterMode.ALL;
    // Set by "OK to All": later duplicates of the same import are overwritten without asking.
    private boolean overwriteAll;

    public STIGDriver(SytaVan SV) throws FileNotFoundException {
        this.SV = SV;
        Filters = new FilterSetup().getFilters();
        CurrentSelectedVuln = new Vuln();
        MenuBarDriver = new STIGMenuBar(SV, this);
    }

    public void setSTIGViewTab(STIGViewTab tab) {
        this.STIGVTab = tab;
    }

    /**
     * Imports STIG files (.xml, or .zip holding them), caches them, and lists them. Files that are
     * not STIGs are reported together once, and the rest still load.
     *
     * @throws NotSTIGException when any of the files held no STIG
     */
    public void LoadSTIGs(List<File> files) throws NotSTIGException {
        LoadBar bar = new LoadBar();
        ArrayList<String> failed = new ArrayList<>();
        overwriteAll = false;
        for (File file : files) {
            try {
                loadFile(Files.readAllBytes(file.toPath()), file.getName(), failed, true);
            } catch (IOException ex) {
                Logger.getLogger(STIGDriver.class.getName()).log(Level.SEVERE, "SEVERE: SD: STIG file could not be read: " + file.getName());
                failed.add(file.getName());
            }
        }
        bar.close();
        STIGVTab.updateSTIGTabGUI();
        if (!failed.isEmpty()) {
            ErrorHandlers.importError(SV.getPrimaryStage(), failed);
            throw new NotSTIGException("Not imported: " + String.join(", ", failed));
        }
    }

    /**
     * Reads every STIG file of the Local Data Cache again, without caching it anew; files that
     * are not STIGs are reported.
     */
    public void loadSTIGsFromCache() {
        ArrayList<String> failed = new ArrayList<>();
        File folder = getSTIGFolder();
        File[] cached = folder == null ? null : folder.listFiles();
        if (cached != null) {
            for (File file : cached) {
                try {
                    loadFile(Files.readAllBytes(file.toPath()), file.getName(), failed, false);
                } catch (IOException ex) {
                    failed.add(file.getName());
                }
            }
        }
        STIGVTab.updateSTIGTabGUI();
        if (!failed.isEmpty()) {
            ErrorHandlers.importError(SV.getPrimaryStage(), failed);
        }
    }

    // Chooses by the name's extension, ignoring case: a zip is walked, anything else read as XCCDF.
    private void loadFile(byte[] data, String name, List<String> failed, boolean cache) {
        if (name.toLowerCase().endsWith(".zip")) {
            loadZip(data, name, failed, cache);
        } else {
            addSTIG(data, name, failed, cache);
        }
    }

    // Loads every .xml entry of a zip, and of the zips inside it.
    private void loadZip(byte[] data, String zipName, List<String> failed, boolean cache) {
        boolean empty = true;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                String name = new File(entry.getName()).getName();
                if (!entry.isDirectory() && (name.toLowerCase().endsWith(".xml") || name.toLowerCase().endsWith(".zip"))) {
                    empty = false;
                    loadFile(zip.readAllBytes(), name, failed, cache);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(STIGDriver.class.getName()).log(Level.SEVERE, "SEVERE: SD: Zip file could not be read: " + zipName);
            ErrorHandlers.generalZipImportError(zipName);
            return;
        }
        if (empty) {
            ErrorHandlers.emptyZipImportError(zipName);
        }
    }

    // Reads one STIG; a STIG of the same file name already loaded is replaced only when the user agrees.
    private void addSTIG(byte[] data, String name, List<String> failed, boolean cache) {
        STIG stig;
        try {
            stig = STIG_Read.getSTIG_Read().readSTIG(data, name);
        } catch (NotSTIGException ex) {
            Logger.getLogger(STIGDriver.class.getName()).log(Level.WARNING, "WARNING: SD: " + ex.getMessage());
            failed.add(name);
            return;
        }
        for (STIG loaded : LoadedSTIGs) {
            if (loaded.getSTIG_FileName().equals(name)) {
                if (!overwriteAll) {
                    int answer = ErrorHandlers.STIGOverwrite(name);
                    if (answer == 2) {
                        return;
                    }
                    overwriteAll = answer == 0;
                }
                RemoveSTIGs(new ArrayList<>(List.of(loaded)));
                break;
            }
        }
        if (cache && getSTIGFolder() != null) {
            SV.getSavePoint().WriteSTIGToSave(data, name);
        }
        LoadedSTIGs.add(stig);
    }

    private File getSTIGFolder() {
        SavePoint savePoint = SV.getSavePoint();
        return savePoint == null ? null : savePoint.GetSTIGFolder();
    }

    /**
     * Removes the STIGs from the Explorer and deletes their files from the Local Data Cache.
     */
    public void RemoveSTIGs(ArrayList<STIG> removed) {
        LoadedSTIGs.removeAll(removed);
        ArrayList<STIG> current = new ArrayList<>(CurrentSTIGs);
        current.removeAll(removed);
        for (STIG stig : removed) {
            if (getSTIGFolder() != null && !new File(getSTIGFolder(), stig.getSTIG_FileName()).delete()) {
                Logger.getLogger(STIGDriver.class.getName()).log(Level.WARNING, "WARNING: SD: Cached STIG file could not be deleted: " + stig.getSTIG_FileName());
            }
        }
        UpdateCurrentSTIGList(current);
    }

    /**
     * Makes these the check-marked STIGs: the master list becomes all their rules, and the
     * filters are run again.
     */
    public void UpdateCurrentSTIGList(ArrayList<STIG> stigs) {
        CurrentSTIGs = stigs;
        CurrentMasterVulnsList = new ArrayList<>();
        stigs.forEach(stig -> CurrentMasterVulnsList.addAll(stig.getVulnList()));
        filterRun();
    }

    public ArrayList<STIG> getLoadedSTIGs() {
        return LoadedSTIGs;
    }

    public ArrayList<STIG> getCurrentSTIGs() {
        return CurrentSTIGs;
    }

    // The classification of the first check-marked STIG, as the CSV export uses; "" with none.
    public String getMasterClassification() {
        return CurrentSTIGs.isEmpty() ? "" : CurrentSTIGs.get(0).getSTIG_Classification();
    }

    public void updateGraphics() {
        STIGVTab.graphicsUpdateRecursive();
    }

    @Override
    public MenuBar getMenuBar() {
        return MenuBarDriver.getMenuBar();
    }

    @Override
    public Tab getTab() {
        return STIGVTab.getTab();
    }

    @Override
    public void setMainPane(Pane pane) {
        /* Do Nothing */
    }

    @Override
    public Pane getMainPane() {
        return null;
    }

    @Override
    public void updateGUIOnTabSwitch() {
        /* Do Nothing */
    }

    @Override
    public String getName() {
        return "STIG Explorer";
    }

    // The Explorer holds no unsaved data.
    @Override
    public boolean isChanged() {
        return false;
    }

    @Override
    public ArrayList<Vuln> getMasterVulnList() {
        return CurrentMasterVulnsList;
    }

    @Override
    public ArrayList<Vuln> getVisibleVulnList() {
        return CurrentVisibleVulnsList;
    }

    @Override
    public List<FilterEvent> getFilters() {
        return Filters;
    }

    // A null list is ignored; otherwise a copy is kept.
    @Override
    public void setVisibleVulnList(ArrayList<Vuln> visibleList) {
        if (visibleList != null) {
            this.CurrentVisibleVulnsList = new ArrayList<>(visibleList);
        }
    }

    @Override
    public void setFilterMode(GuiDriver.FilterMode mode) {
        this.filterMode = mode;
        Filters.forEach(filter -> filter.setFilterMode(mode));
    }

    @Override
    public GuiDriver.FilterMode getFilterMode() {
        return filterMode;
    }
}
