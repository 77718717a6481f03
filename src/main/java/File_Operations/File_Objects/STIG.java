/*
 * Holds one STIG's metadata strings, its rules in the order they were added, and a map from
 * profile name to selected ids. addVulnObj registers the STIG as an observer of each rule, so a
 * checklist change in a rule calls update here, which passes the notice on to this STIG's own
 * listeners. The metadata setters turn null into an empty string, except setSTIG_Score. DeepCopy
 * builds an independent STIG with copied rules and profile sets; the copy observes its own rules
 * and starts with no listeners.
 */
package File_Operations.File_Objects;

import BeldeDor.ChangeObserver;
import BeldeDor.ChangeProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One STIG: its metadata, its rules and its profiles. It observes its rules and tells its own
 * listeners when a rule's checklist data changes.
 */
public class STIG implements ChangeObserver, ChangeProvider {

    /**
     * Captures the digits after "Release:" and optional whitespace, with at most one decimal part,
     * so "Release: 1.5" yields "1.5".
     */
    private static final Pattern RELEASE = Pattern.compile("Release:\\s*([0-9]+(\\.[0-9]+)?)");

    /**
     * The metadata fields start empty, and their setters map null to "", so their getters do not
     * return null; STIG_Score is the exception, because its setter stores null as given.
     */
    private String STIG_Version = "";
    private String STIG_Classification = "";
    private String STIG_CustomName = "";
    private String STIG_BID = "";
    private String STIG_Description = "";
    private String STIG_FileName = "";
    private String STIG_Release_Info = "";
    private String STIG_Title = "";
    private String STIG_notice = "";
    private String STIG_source = "";
    private String STIG_Score = "";
    /**
     * Stays null until setUUID is called; STIG_Read gives each parsed STIG a random one, and the
     * rules copy it into their STIG_UUID attribute.
     */
    private UUID STIG_UUID;
    /**
     * Set by the reader when a rule carries CCI idents, and carried over by DeepCopy.
     */
    private boolean hasCCI = false;
    /**
     * getVulnList returns this live list, so a rule added to it directly skips the listener
     * registration that addVulnObj performs.
     */
    private final ArrayList<Vuln> VulnList = new ArrayList<>();
    // Profile name to the group ids the profile selects, in document order.
    private final LinkedHashMap<String, Set<String>> ProfileMap = new LinkedHashMap<>();

    private final List<ChangeObserver> changeListeners = new ArrayList<>();

    /**
     * Rules call this when their checklist data really changes, so a STIG listener hears of any
     * rule change without observing each rule itself.
     */
    @Override
    public void update() {
        changeListeners.forEach(ChangeObserver::update);
    }

    @Override
    public void addChangeListener(ChangeObserver observer) {
        changeListeners.add(observer);
    }

    @Override
    public void removeChangeListener(ChangeObserver observer) {
        changeListeners.remove(observer);
    }

    public String getSTIG_Version() {
        return STIG_Version;
    }

    public void setSTIG_Version(String STIG_Version) {
        this.STIG_Version = STIG_Version == null ? "" : STIG_Version;
    }

    public String getSTIG_Classification() {
        return STIG_Classification;
    }

    public void setSTIG_Classification(String STIG_Classification) {
        this.STIG_Classification = STIG_Classification == null ? "" : STIG_Classification;
    }

    public String getSTIG_CustomName() {
        return STIG_CustomName;
    }

    public void setSTIG_CustomName(String STIG_CustomName) {
        this.STIG_CustomName = STIG_CustomName == null ? "" : STIG_CustomName;
    }

    public String getSTIG_BID() {
        return STIG_BID;
    }

    public void setSTIG_BID(String STIG_BID) {
        this.STIG_BID = STIG_BID == null ? "" : STIG_BID;
    }

    public String getSTIG_Description() {
        return STIG_Description;
    }

    public void setSTIG_Description(String STIG_Description) {
        this.STIG_Description = STIG_Description == null ? "" : STIG_Description;
    }

    public String getSTIG_FileName() {
        return STIG_FileName;
    }

    public void setSTIG_FileName(String STIG_FileName) {
        this.STIG_FileName = STIG_FileName == null ? "" : STIG_FileName;
    }

    public String getSTIG_Release_Info() {
        return STIG_Release_Info;
    }

    public void setSTIG_Release_Info(String STIG_Release_Info) {
        this.STIG_Release_Info = STIG_Release_Info == null ? "" : STIG_Release_Info;
    }

    public String getSTIG_Title() {
        return STIG_Title;
    }

    public void setSTIG_Title(String STIG_Title) {
        this.STIG_Title = STIG_Title == null ? "" : STIG_Title;
    }

    public String getSTIG_notice() {
        return STIG_notice;
    }

    public void setSTIG_notice(String STIG_notice) {
        this.STIG_notice = STIG_notice == null ? "" : STIG_notice;
    }

    public String getSTIG_source() {
        return STIG_source;
    }

    public void setSTIG_source(String STIG_source) {
        this.STIG_source = STIG_source == null ? "" : STIG_source;
    }

    // The file name without its extension.
    public String getSTIG_FileName_NoExt() {
        int dot = STIG_FileName.lastIndexOf('.');
        // The check dot > 0 leaves names with no dot, or only a leading dot such as ".ckl",
        // unchanged; "a.b.xml" becomes "a.b".
        return dot > 0 ? STIG_FileName.substring(0, dot) : STIG_FileName;
    }

    // The release number read from the release info, such as 5 for "Release: 5 Benchmark Date: ..."; 0 when there is none.
    public float getReleaseID() {
        Matcher m = RELEASE.matcher(STIG_Release_Info);
        // find takes the first match anywhere in the text, and the captured group is always plain
        // digits with an optional fraction, so parseFloat gets a well-formed number.
        return m.find() ? Float.parseFloat(m.group(1)) : 0.0f;
    }

    public String getSTIGScore() {
        return STIG_Score;
    }

    // The score is derived from the rules, so setting it tells no listener.
    public void setSTIG_Score(String score) {
        // Unlike the metadata setters, this one stores null as given.
        this.STIG_Score = score;
    }

    public UUID getSTIG_UUID() {
        return STIG_UUID;
    }

    public void setUUID(UUID uuid) {
        this.STIG_UUID = uuid;
    }

    public void setHasCCI(boolean hasCCI) {
        this.hasCCI = hasCCI;
    }

    // Appends the rule and observes it.
    public void addVulnObj(Vuln vuln) {
        VulnList.add(vuln);
        // Without this registration, changes to the rule would never reach update above or this
        // STIG's listeners.
        vuln.addChangeListener(this);
    }

    public ArrayList<Vuln> getVulnList() {
        return VulnList;
    }

    public LinkedHashMap<String, Set<String>> getSTIG_ProfileMap() {
        return ProfileMap;
    }

    // A copy with copied rules and no listeners.
    public STIG DeepCopy() {
        // Uses every rule as the keep set, so the copy holds all of them.
        return DeepCopy(new HashSet<>(VulnList));
    }

    // A copy that keeps only the rules in keep, in this STIG's order.
    public STIG DeepCopy(HashSet<Vuln> keep) {
        STIG copy = new STIG();
        copy.STIG_Version = STIG_Version;
        copy.STIG_Classification = STIG_Classification;
        copy.STIG_CustomName = STIG_CustomName;
        copy.STIG_BID = STIG_BID;
        copy.STIG_Description = STIG_Description;
        copy.STIG_FileName = STIG_FileName;
        copy.STIG_Release_Info = STIG_Release_Info;
        copy.STIG_Title = STIG_Title;
        copy.STIG_notice = STIG_notice;
        copy.STIG_source = STIG_source;
        copy.STIG_Score = STIG_Score;
        // The UUID is shared rather than regenerated, so the STIG_UUID attributes of the copied
        // rules still match their new STIG.
        copy.STIG_UUID = STIG_UUID;
        copy.hasCCI = hasCCI;
        // Each profile gets its own id set, so edits to the copy's profiles leave this map
        // untouched.
        ProfileMap.forEach((name, ids) -> copy.ProfileMap.put(name, new LinkedHashSet<>(ids)));
        for (Vuln vuln : VulnList) {
            // Vuln does not override equals, so only the very rule objects of this STIG match
            // keep, not equal-looking copies.
            if (keep.contains(vuln)) {
                // The Vuln copy constructor leaves listeners behind, and addVulnObj then makes the
                // copy observe the new rule, so changes in the copy never reach this STIG's
                // listeners.
                copy.addVulnObj(new Vuln(vuln));
            }
        }
        return copy;
    }
}
