package File_Operations.File_Objects;

import BeldeDor.ChangeObserver;
import BeldeDor.ChangeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds target data and STIGs. It starts out changed; any setter or STIG update marks it changed
 * and notifies its own listeners.
 */
public class Checklist implements ChangeObserver, ChangeProvider {

    // Target Data Variables
    private String HostName = "";
    private String IPAddress = "";
    private String MACAddress = "";
    private String Role = "";
    private String IsComputing = "Computing";
    private String GUID = "";
    private String FullyQualifiedDN = "";
    private String TechnologyArea = "";
    private String TargetKey = "";
    private boolean BIsWebDB = false;
    private String Site = "";
    private String Instance = "";

    // Indicates if this Checklist has been marked as "Changed"
    // This will be set when either here, or any STIGs within it are changed.
    private boolean changed = true;

    // Checklist STIG objects
    private ArrayList<STIG> ChecklistSTIGList = new ArrayList<>();

    /*
    * Change Observer Related Methods
    */

    // On Change Listeners
    private final List<ChangeObserver> changeListeners = new ArrayList<>();

    // Tells Listeners That this File has been changed
    protected void updateListeners() {
        // Listeners run in the order they were added; adding or removing one during this loop
        // throws ConcurrentModificationException.
        changeListeners.forEach(ChangeObserver::update);
    }

    @Override
    public void update() {
        // The flag is set before notifying, so listeners that read isChanged see true.
        changed = true;
        updateListeners();
    }

    @Override
    public void addChangeListener(ChangeObserver observer) {
        // Duplicates are kept, so an observer added twice is notified twice; remove drops only one
        // copy.
        changeListeners.add(observer);
    }

    @Override
    public void removeChangeListener(ChangeObserver observer) {
        changeListeners.remove(observer);
    }

    /*
     * Getters
     */

    // Target Data
    public String getHostName() {
        return HostName;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public String getRole() {
        return Role;
    }

    public String getIsComputing() {
        return IsComputing;
    }

    public String getGUID() {
        return GUID;
    }

    public String getFullyQualifiedDN() {
        return FullyQualifiedDN;
    }

    public String getTechnologyArea() {
        return TechnologyArea;
    }

    public boolean getBIsWebDB() {
        return BIsWebDB;
    }

    public String getTargetKey() {
        return TargetKey;
    }

    public String getSite() {
        return Site;
    }

    public String getInstance() {
        return Instance;
    }

    // STIG List Getter
    public ArrayList<STIG> getChecklistSTIGList() {
        // Returns the live list: edits through it skip update, and STIGs added to it are not
        // observed.
        return ChecklistSTIGList;
    }

    // Change Getter
    public boolean isChanged() {
        return changed;
    }

    /*
     * Setters
     */

    // Target Data
    public void setChecklistSTIGList(ArrayList<STIG> checklistSTIG) {
        // Keeps the caller's list. A null list is stored, then forEach throws. STIGs of the
        // earlier list stop telling this checklist of their changes.
        ChecklistSTIGList.forEach(stig -> stig.removeChangeListener(this));
        ChecklistSTIGList = checklistSTIG;
        // Auto Set Change
        update();

        // Add listeners to changes in the STIG
        checklistSTIG.forEach(stig-> stig.addChangeListener(this));
    }

    /**
     * Every setter marks the checklist changed and notifies, even when the value is the same.
     */
    public void setHostName(String HostName) {
        this.HostName = HostName;
        // auto set change
        update();
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
        // auto set change
        update();
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
        // auto set change
        update();
    }

    public void setRole(String Role) {
        this.Role = Role;
        // auto set change
        update();
    }

    public void setIsComputing(String IsComputing) {
        this.IsComputing = IsComputing;
        // auto set change
        update();
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
        // auto set change
        update();
    }

    public void setFullyQualifiedDN(String FullyQualifiedDN) {
        this.FullyQualifiedDN = FullyQualifiedDN;
        // auto set change
        update();
    }

    public void setTechnologyArea(String TechnologyArea) {
        this.TechnologyArea = TechnologyArea;
        // auto set change
        update();
    }

    public void setTargetKey(String TargetKey) {
        this.TargetKey = TargetKey;
        // auto set change
        update();
    }

    public void setBIsWebDB(boolean BIsWebDB) {
        this.BIsWebDB = BIsWebDB;
        // auto set change
        update();
    }

    public void setSite(String Site) {
        this.Site = Site;
        // auto set change
        update();
    }

    public void setInstance(String Instance) {
        this.Instance = Instance;
        // auto set change
        update();
    }

    // STIG List Setter
    public void setSTIGs(ArrayList<STIG> stigList) {
        setChecklistSTIGList(stigList);
    }

    // Sets the Change Status of this File Item
    public void setChanged(boolean changedVal) {
        // Notifies even when clearing the flag, so listeners must read isChanged rather than
        // assume a change.
        this.changed = changedVal;
        // Call Listeners
        updateListeners();
    }

}
