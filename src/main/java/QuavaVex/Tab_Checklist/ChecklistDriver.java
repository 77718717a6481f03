/*
 * Holds the state behind one checklist tab: the Checklist object, lists of vulns drawn from its
 * STIGs, the active filters and links to the view tab, target pane and menu bar. A checklist is
 * either built from STIGs or read from a .ckl file; both paths fill the vuln lists through
 * vulnListsSetup. Severity selection and each filter narrow the lists in turn, and the totals,
 * scores, save and XCCDF import work on that state. The view tab and target pane are injected
 * later through setters. Methods that refresh the display or rename the tab therefore need those
 * setters to have run first.
 */
package QuavaVex.Tab_Checklist;

import File_Operations.File_Objects.Checklist;
import File_Operations.File_Objects.SCAPRes.SCAPResults;
import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.File_Readers.DetermineDocType_Ckl;
import File_Operations.File_Readers.SCAPResults_Read;
import File_Operations.File_Writers.Checklist_Writer_2x;

import QuavaVex.interfaces.GuiDriver;

import BeldeDor.Filter.Controllers.FilterSetup;
import BeldeDor.Filter.Parents.FilterEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.Pane;

import sytavan.SytaVan;
import sytavan.TabDriver;

public class ChecklistDriver extends TabDriver implements GuiDriver {

    private ChecklistViewTab CklViewTab;
    private final ChecklistMenuBar MenuBarDriver;
    /**
     * Items searched by rule ID and CAT level; empty for a checklist built from STIGs, and set to
     * the visible list when loading from a file.
     */
    private ArrayList<Vuln> ChecklistItems;
    private ArrayList<STIG> SelectedSTIGs;
    private Vuln CurrentVuln;
    private ArrayList<Vuln> CurrentVulns;
    private File CurrentFilePath;//Checklist's previous filepath
    private String CklName;
    private Checklist Checklist;
    /**
     * MasterMaster holds every vuln of the selected STIGs, Master the vulns left after severity
     * selection, Visible what remains after the filters. Combined is filled only in vulnListsSetup
     * and is not rebuilt when the STIG selection changes. The lists are separate ArrayLists that
     * share the same Vuln objects.
     */
    private ArrayList<Vuln> CurrentVisibleVulnsList, CurrentMasterVulnsList,
            CurrentMasterMasterVulnsList, CurrentCombinedVulnList;
    /**
     * Set through setTargetPane; ImportXCCDFResults and signalUpdate dereference it, so it must be
     * set before either runs.
     */
    private TargetPane tPane;
    private List<FilterEvent> Filters;
    private GuiDriver.FilterMode filterMode;
    private XccdfResHandler XccdfResH;

    public ChecklistDriver(SytaVan SV, ArrayList<STIG> StigList) {
        ChecklistDriverInit();
        CklName = "New Checklist";
        vulnListsSetup(StigList);
        CurrentVulns = null;

        getChecklist().setChecklistSTIGList(StigList);
        // The target key comes from the first vuln of the first STIG, and only when both the STIG
        // list and that STIG's vulns are non-empty.
        if (StigList.size() > 0 && StigList.get(0).getVulnList().size() > 0) {
            getChecklist().setTargetKey(StigList.get(0).getVulnList().get(0).getAttr(Vuln.VulnAttr.TargetKey));
        }
        // A shallow copy, so later changes to the caller's list do not alter the selection, but
        // the STIG objects are shared.
        SelectedSTIGs = (ArrayList<STIG>) StigList.clone();
        this.ChecklistItems = new ArrayList<>();
        // Starts with a blank vuln so refresh calls that pass the current selection never get
        // null.
        this.CurrentSelectedVuln = new Vuln();

        MenuBarDriver = new ChecklistMenuBar(this);
    }

    public ChecklistDriver(SytaVan SV, File filePath) throws Exception {
        ChecklistDriverInit();
        // Drops a trailing lower-case ".ckl": "host1.ckl" gives "host1", while "host1.CKL" stays
        // unchanged because the match is case-sensitive.
        CklName = filePath.getName().split("\\.ckl$")[0];
        LoadFromCklFile(filePath);

        // Takes the visible list object itself, not a copy; once setVisibleVulnList stores a new
        // copy, this field keeps the list as loaded.
        ChecklistItems = getVisibleVulnList();

        MenuBarDriver = new ChecklistMenuBar(this, filePath);
    }

    private void ChecklistDriverInit() {
        XccdfResH = new XccdfResHandler(this);
        Filters = new FilterSetup().getFilters();
        filterMode = GuiDriver.FilterMode.ALL;
        // Blank checklist that a file load replaces.
        this.Checklist = new Checklist();

        this.CurrentVuln = null;
    }

    /**
     * A read failure is logged and rethrown, so the constructor fails and no half-built driver is
     * returned.
     */
    private void LoadFromCklFile(File filePath) throws Exception {
        Filters = new FilterSetup().getFilters();
        try {
            Checklist = DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(filePath);
        } catch (Exception ex) {
            Logger.getLogger(ChecklistDriver.class.getName()).log(Level.SEVERE, "Error occured while importing checklist from file");
            throw ex;
        }
        // The selection starts as a shallow copy of the loaded STIG list, so changing the
        // selection does not change the checklist's own list.
        SelectedSTIGs = (ArrayList<STIG>) Checklist.getChecklistSTIGList().clone();
        vulnListsSetup(Checklist.getChecklistSTIGList());
    }

    /**
     * Save Checklist to CKL File
     */
    public void SaveToCklFile(File filePath) throws IOException {
        // Appends ".ckl" when the path lacks it: "report" becomes "report.ckl". The check is
        // case-sensitive, so "a.CKL" becomes "a.CKL.ckl".
        String filePathString = filePath.getPath();
        if (!filePathString.endsWith(".ckl")) {
            filePathString = filePathString + ".ckl";
        }
        filePath = new File(filePathString);
        this.CklName = filePath.getName().split("\\.ckl$")[0];
        // Renames the tab through the view tab, so setChecklistViewTab must already have been
        // called.
        setCklName(CklName);
        Checklist_Writer_2x.getChecklist_Writer_2x().writeChecklist(filePath, Checklist);

        // Reached only if the write returned without throwing, so a failed save leaves the
        // checklist flagged as changed.
        Checklist.setChanged(false);
    }

    public void ImportXCCDFResults(File filePath) {
        SCAPResults xResults = SCAPResults_Read.getSCAPResults_Read().readSCAPResults(filePath);
        // Host details go to the checklist first and the target pane is then filled from the
        // checklist, so both show the same values.
        Checklist.setHostName(xResults.getHostName());
        Checklist.setIPAddress(xResults.getIPAddress());
        Checklist.setMACAddress(xResults.getMACAddress());
        Checklist.setFullyQualifiedDN(xResults.getFQDN());

        tPane.setHostName(Checklist.getHostName());
        tPane.setIPAddress(Checklist.getIPAddress());
        tPane.setMAC(Checklist.getMACAddress());
        tPane.setFQDN(Checklist.getFullyQualifiedDN());
        // Applies the results to the vulns and returns the entries that matched no rule; the
        // window appears only when there is at least one.
        ArrayList<String> nonMatches = XccdfResH.ImportXCCDF12Results(xResults);

        if (!nonMatches.isEmpty()) {
            CklViewTab.nonMatchingResultWindow(nonMatches);
        }
        CklViewTab.refreshTotals();
        CklViewTab.updateDisplay();
        CklViewTab.updateRuleDisplay(CurrentSelectedVuln);
    }

    // Used to just append all of the VulnLists together
    public final ArrayList<Vuln> combineVulnLists(ArrayList<STIG> CurrentSTIGList) {
        ArrayList<Vuln> combinedVulnList = new ArrayList<>();
        CurrentSTIGList.stream().forEach((stigItem) -> {
            combinedVulnList.addAll((ArrayList<Vuln>) stigItem.getVulnList().clone());
        });
        return combinedVulnList;
    }

    /**
     * Copies only the check state, to every vuln in the three lists whose rule ID equals the given
     * one, including duplicates.
     */
    public void updateVulnItem(Vuln sVuln) {
        for (Vuln aCurrentMasterMasterVulnsList : CurrentMasterMasterVulnsList) {
            if (aCurrentMasterMasterVulnsList.getVulnRuleID().equals(sVuln.getVulnRuleID())) {
                aCurrentMasterMasterVulnsList.setCheckState(sVuln.getCheckState());
            }
        }
        for (Vuln aCurrentVisibleVulnsList : CurrentVisibleVulnsList) {
            if (aCurrentVisibleVulnsList.getVulnRuleID().equals(sVuln.getVulnRuleID())) {
                aCurrentVisibleVulnsList.setCheckState(sVuln.getCheckState());
            }
        }
        for (Vuln aCurrentMasterVulnsList : CurrentMasterVulnsList) {
            if (aCurrentMasterVulnsList.getVulnRuleID().equals(sVuln.getVulnRuleID())) {
                aCurrentMasterVulnsList.setCheckState(sVuln.getCheckState());
            }
        }
    }

    /**
     * Level 1 keeps high, 2 keeps medium and 3 keeps low; any other level keeps every vuln. A
     * non-empty severity override wins over the Severity attribute. For example, a vuln with
     * Severity "medium" and override "high" is kept at level 1. The result replaces the Master and
     * Visible lists, and each filter then narrows the output of the one before. A copy is
     * returned, so callers cannot change the visible list through it.
     */
    public ArrayList<Vuln> UpdateVisibleListBySeverity(int severityLvl) {
        ArrayList<Vuln> UpdateList = (ArrayList<Vuln>) CurrentMasterMasterVulnsList.clone();

        for (Vuln VItem : CurrentMasterMasterVulnsList) {
            if (VItem.getCheckSevOverride().equals("")) {
                if (severityLvl == 1 && !VItem.getAttr(Vuln.VulnAttr.Severity).equals("high")) {
                    UpdateList.remove(VItem);
                } else if (severityLvl == 2 && !VItem.getAttr(Vuln.VulnAttr.Severity).equals("medium")) {
                    UpdateList.remove(VItem);
                } else if (severityLvl == 3 && !VItem.getAttr(Vuln.VulnAttr.Severity).equals("low")) {
                    UpdateList.remove(VItem);
                }
            } else {
                if (severityLvl == 1 && !VItem.getCheckSevOverride().equals("high")) {
                    UpdateList.remove(VItem);
                } else if (severityLvl == 2 && !VItem.getCheckSevOverride().equals("medium")) {
                    UpdateList.remove(VItem);
                } else if (severityLvl == 3 && !VItem.getCheckSevOverride().equals("low")) {
                    UpdateList.remove(VItem);
                }
            }
        }

        CurrentMasterVulnsList = (ArrayList<Vuln>) UpdateList.clone();
        CurrentVisibleVulnsList = (ArrayList<Vuln>) UpdateList.clone();
        for (FilterEvent filter : Filters) {
            filter.updateFilter(getVisibleVulnList());
            setVisibleVulnList(filter.reFilter());
        }
        return (ArrayList<Vuln>) getVisibleVulnList().clone();
    }

    /**
     * Resets all three working lists from the given STIGs, which discards any earlier severity
     * selection. Filters are then reapplied, but Combined is left as built at setup.
     */
    public void UpdateCurrentSTIGList(ArrayList<STIG> CurrentStigList) {
        //Updates the selected STIGs and rebuilds the vuln lists from them
        ArrayList<Vuln> TempVuln = new ArrayList<>();
        CurrentStigList.stream().forEach((CurrentStigList1) -> {
            TempVuln.addAll(CurrentStigList1.getVulnList());
        });

        // Stores the caller's list itself, not a copy.
        SelectedSTIGs = CurrentStigList;
        CurrentMasterMasterVulnsList = (ArrayList<Vuln>) TempVuln.clone();
        CurrentMasterVulnsList = (ArrayList<Vuln>) TempVuln.clone();
        CurrentVisibleVulnsList = (ArrayList<Vuln>) TempVuln.clone();

        for (FilterEvent filter : Filters) {
            filter.updateFilter(getVisibleVulnList());
            setVisibleVulnList(filter.reFilter());
        }
    }

    /**
     * Linear search returning the first item whose Rule_ID equals the argument, or null. A
     * successful match also clears CurrentVuln.
     */
    Vuln getChecklistItembyRuleID(String sRuleID) {
        Vuln checklistItem = null;

        for (int i = 0; i < ChecklistItems.size(); i++) {
            if (ChecklistItems.get(i).getAttr(Vuln.VulnAttr.Rule_ID).equals(sRuleID)) {
                checklistItem = ChecklistItems.get(i);
                CurrentVuln = null;
                break;
            }
        }
        return checklistItem;
    }

    public ArrayList<Vuln> getListByCATLevel(String catLvl) {
        ArrayList<Vuln> CATList = new ArrayList<>();

        // "all" returns the ChecklistItems list itself rather than a copy. Other levels match only
        // the Severity attribute, ignoring any override, with a null-safe comparison.
        if (catLvl.equals("all")) {
            CATList = ChecklistItems;
        } else {
            for (Vuln vuln1 : ChecklistItems) {
                if ((vuln1.getAttr(Vuln.VulnAttr.Severity) == null ? catLvl == null : vuln1.getAttr(Vuln.VulnAttr.Severity).equals(catLvl))) {
                    CATList.add(vuln1);
                }
            }
        }
        return CATList;
    }

    /**
     * Counts the check states of the visible vulns for the given CAT level,
     * used to update the total text labels
     */
    public Map getTotalsCount(String catlevel) {
        String status;
        int NFS = 0;
        int OS = 0;
        int NAS = 0;
        int NRS = 0;
        int total_vulns = 0;
        Map m = new HashMap();

        ArrayList<Vuln> totalsVulnList = new ArrayList<>();
        if (getVisibleVulnList() != null) {
            totalsVulnList = getVisibleVulnList();
        }

        //Count the check states
        if (catlevel.equals("none")) {
            for (Vuln vuln1 : totalsVulnList) {
                status = vuln1.getCheckState().toString();
                total_vulns++;
                switch (status) {
                    case "O":
                        OS++;
                        break;
                    case "NR":
                        NRS++;
                        break;
                    case "NA":
                        NAS++;
                        break;
                    case "NF":
                        NFS++;
                        break;
                    default:
                        break;
                }
            }
        } else {
            for (Vuln vuln1 : totalsVulnList) {
                status = vuln1.getCheckState().toString();
                if (vuln1.getCheckSevOverride().equals("")) {
                    if (vuln1.getAttr(Vuln.VulnAttr.Severity).equals(catlevel)) {
                        total_vulns++;
                        switch (status) {
                            case "O":
                                OS++;
                                break;
                            case "NR":
                                NRS++;
                                break;
                            case "NA":
                                NAS++;
                                break;
                            case "NF":
                                NFS++;
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    if (vuln1.getCheckSevOverride().equals(catlevel)) {
                        total_vulns++;
                        switch (status) {
                            case "O":
                                OS++;
                                break;
                            case "NR":
                                NRS++;
                                break;
                            case "NA":
                                NAS++;
                                break;
                            case "NF":
                                NFS++;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        m.put("Total", total_vulns);
        m.put("O", OS);
        m.put("NF", NFS);
        m.put("NA", NAS);
        m.put("NR", NRS);
        return m;
    }

    /**
     * Needs both the view tab and the target pane to be set.
     */
    public void signalUpdate() {
        CklViewTab.updateDisplay();
        tPane.updateValues();
        CklViewTab.updateRuleDisplay(CurrentSelectedVuln);
    }

    /**
     * Four distinct list objects sharing the same Vuln objects, so removing from one list never
     * removes from another.
     */
    private void vulnListsSetup(ArrayList<STIG> StigList) {
        this.CurrentMasterVulnsList = combineVulnLists(StigList);
        this.CurrentMasterMasterVulnsList = (ArrayList<Vuln>) CurrentMasterVulnsList.clone();
        this.CurrentVisibleVulnsList = (ArrayList<Vuln>) CurrentMasterVulnsList.clone();
        this.CurrentCombinedVulnList = (ArrayList<Vuln>) CurrentMasterVulnsList.clone();
    }

    public void fireSave() {
        MenuBarDriver.triggerSave();
    }

    public ArrayList<Vuln> getCurrentCombinedVulnList() {
        return this.CurrentCombinedVulnList;
    }

    public ArrayList<Vuln> getChecklistVList() {
        return CurrentVisibleVulnsList;
    }

    public Vuln getCurrentVuln() {
        return this.CurrentVuln;
    }

    public ArrayList<Vuln> getCurrentVulns() {
        return CurrentVulns;
    }

    public File getCurrentFilePath() {
        return CurrentFilePath;
    }

    public Checklist getChecklist() {
        return Checklist;
    }

    public ArrayList<STIG> getSTIGs() {
        return Checklist.getChecklistSTIGList();
    }

    public ArrayList<STIG> getCurrentSTIGs() {
        return this.SelectedSTIGs;
    }

    public String getCklName() {
        return CklName;
    }

    public void setCklName(String name) {
        this.CklName = name;
        CklViewTab.setTabName();
    }

    public void setTargetPane(TargetPane pane) {
        this.tPane = pane;
    }

    public void setCurrentFilePath(File filePath) {
        this.CurrentFilePath = filePath;
    }

    public void setCurrentVuln(Vuln currentVuln) {
        this.CurrentVuln = currentVuln;
    }

    public void setCurrentVulns(ArrayList<Vuln> currentVulns) {
        this.CurrentVulns = currentVulns;
    }

    public void setChecklistObject(Checklist chk) {
        this.Checklist = chk;
    }

    public void setChecklistViewTab(ChecklistViewTab CVT) {
        this.CklViewTab = CVT;
    }

    public void setMenuBarID() {
        // Reads the tab id through CklViewTab, so it must run after setChecklistViewTab.
        MenuBarDriver.setCurrentMenuBarValue(CklViewTab.getTab().getId());
    }

    //GuiDriver interface methods
    @Override
    public MenuBar getMenuBar() {
        return this.MenuBarDriver.getMenuBar();
    }

    @Override
    public Tab getTab() {
        return CklViewTab.getTab();
    }

    public ChecklistViewTab getChecklistViewTab() {
        return CklViewTab;
    }

    @Override
    public void updateGUIOnTabSwitch() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setMainPane(Pane pane) {
        /* Do Nothing */
    }

    @Override
    public Pane getMainPane() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setVisibleVulnList(ArrayList<Vuln> visibleList) {
        // Null is ignored and the previous list kept; otherwise a copy is stored, so a filter's
        // list can change afterwards without affecting this one.
        if (visibleList != null) {
            this.CurrentVisibleVulnsList = (ArrayList<Vuln>) visibleList.clone();
        }
    }

    @Override
    public ArrayList<Vuln> getMasterVulnList() {
        return CurrentMasterVulnsList;
    }

    @Override
    public final ArrayList<Vuln> getVisibleVulnList() {
        return CurrentVisibleVulnsList;
    }

    @Override
    public List<FilterEvent> getFilters() {
        return Filters;
    }

    @Override
    public void setFilterMode(GuiDriver.FilterMode mode) {
        // Pushes the mode to every filter but does not re-run them; the lists change only on the
        // next refilter.
        this.filterMode = mode;
        for (FilterEvent filter : Filters) {
            filter.setFilterMode(mode);
        }
    }

    @Override
    public GuiDriver.FilterMode getFilterMode() {
        return this.filterMode;
    }

    @Override
    public String getName() {
        return getCklName();
    }

    @Override
    public boolean isChanged() {
        return Checklist.isChanged();
    }

    /**
     * Finding details go into the check comment field. An exception is logged at INFO and
     * swallowed, so setters called before the failure keep their values.
     */
    public void updateChecklistItem(Vuln V, String Notes, String FindingDetails, Vuln.CheckState CheckStatus) {
        try {
            V.setCheckComment(FindingDetails);
            V.setCHK_Notes(Notes);
            V.setCheckState(CheckStatus);
        } catch (Exception ex) {
            Logger.getLogger(ChecklistDriver.class.getName()).log(Level.INFO, "INFO: CB: An exception occured while updating a vulnerability's information");
        }
    }
    /**
     * Plain holder pairing a vuln with finding details, comments and an int status; being a
     * non-static inner class, it needs a driver instance to construct.
     */
    public class ChecklistItem {
        private Vuln ChecklistVuln;
        private String FindingDetails, Comments;
        private int CheckStatus;

        public ChecklistItem(Vuln ChecklistVuln, String FindingDetails, String Comments, int CheckStatus) {
            this.ChecklistVuln = ChecklistVuln;
            this.FindingDetails = FindingDetails;
            this.Comments = Comments;
            this.CheckStatus = CheckStatus;
        }

        public Vuln getVuln() {
            return this.ChecklistVuln;
        }

        public String getFindingDetails() {
            return this.FindingDetails;
        }

        public String getComments() {
            return this.Comments;
        }

        public int getCheckStatus() {
            return this.CheckStatus;
        }

        public void setVuln(Vuln V) {
            this.ChecklistVuln = V;
        }

        public void setFindingDetails(String FindingDetails) {
            this.FindingDetails = FindingDetails;
        }

        public void setComments(String Comments) {
            this.Comments = Comments;
        }

        public void setCheckStatus(int CheckStatus) {
            this.CheckStatus = CheckStatus;
        }
    }
    /**
     * Writes a score string onto each STIG in the checklist's STIG list.
     */
    public void updateScoreMap() {
        for (STIG stig : getChecklist().getChecklistSTIGList()) {
            stig.setSTIG_Score(computeScore(stig));
        }
    }
    private String computeScore(STIG stig) {
        int passed = 0, total = 0;
        double score;
        //Calculate the total score
        for (Vuln vuln : stig.getVulnList()) {
            // Only NotAFinding, Open and Not_Reviewed count toward the total; other states are
            // left out of the score entirely.
            switch (vuln.getCheckState()) {
                case NotAFinding:
                    total++;
                    passed++;
                    break;
                case Open:
                    total++;
                    break;
                case Not_Reviewed:
                    total++;
                    break;
            }
        }
        //Compute the score as a percentage with two decimals
        if (total > 0) {
            // Truncates to two decimals rather than rounding: 2 passed of 3 gives 66.666…, times
            // 100 is 6666.66…, floored to 6666, which yields 66.66. Likewise 3 of 6 gives 50.0.
            score = Math.floor(((double) passed / total * 100.0) * 100.0) / 100.0;
        } else {
            score = 100.0;//No vulns which counts towards score
        }
        // String concatenation of a double, so the result reads like "50.0" or "66.66".
        return "" + score; //Convert from Double TO String;
    }

    public ChecklistMenuBar getMD() {
        return MenuBarDriver;
    }
}
