package File_Operations.File_Objects;

import BeldeDor.ChangeObserver;
import BeldeDor.ChangeProvider;

import File_Operations.Legacy.File_Interfaces.CCIReader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * One rule of a STIG with its checklist data. Observers hear of a change only when the checklist
 * data really changes, so showing a rule does not mark its checklist as changed.
 */
public class Vuln implements ChangeProvider {

    /**
     * Rule attributes. The declaration order is the order of the checklist's STIG_DATA groups and
     * of the CSV export columns; toString gives the column label.
     */
    public static enum VulnAttr {
        Vuln_Num("Vuln ID"),
        Severity("Severity"),
        Group_Title("Group Title"),
        Rule_ID("Rule ID"),
        Rule_Ver("STIG ID"),
        Rule_Title("Rule Title"),
        Vuln_Discuss("Discussion"),
        IA_Controls("IA Controls"),
        Check_Content("Check Content"),
        Fix_Text("Fix Text"),
        False_Positives("False Positives"),
        False_Negatives("False Negatives"),
        Documentable("Documentable"),
        Mitigations("Mitigations"),
        Potential_Impact("Potential Impact"),
        Third_Party_Tools("Third Party Tools"),
        Mitigation_Control("Mitigation Control"),
        Responsibility("Responsibility"),
        Security_Override_Guidance("Severity Override Guidance"),
        Check_Content_Ref("Check Content Reference"),
        Weight("Weight"),
        Class("Classification"),
        STIGRef("STIG"),
        TargetKey("VMS Asset Posture"),
        STIG_UUID("STIG UUID"),
        NULL("");

        private final String label;

        VulnAttr(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Check status; name() is the checklist's STATUS text and toString() its short code.
     */
    public static enum CheckState {
        Not_Reviewed("NR"),
        Open("O"),
        NotAFinding("NF"),
        Not_Applicable("NA");

        private final String code;

        CheckState(String code) {
            this.code = code;
        }

        // 0 Not Reviewed, 1 Open, 2 Not A Finding, 3 Not Applicable; anything else is Not Reviewed.
        public static CheckState fromInt(int i) {
            return i >= 0 && i < values().length ? values()[i] : Not_Reviewed;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    // Orders text such as "V-2001" and "V-10001" by its numbers, not letter by letter.
    private static final Comparator<String> NATURAL_ORDER = (a, b) -> {
        String[] x = a.split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
        String[] y = b.split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c = x[i].matches("\\d+") && y[i].matches("\\d+")
                    ? new java.math.BigInteger(x[i]).compareTo(new java.math.BigInteger(y[i])) : x[i].compareTo(y[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(x.length, y.length);
    };

    private final EnumMap<VulnAttr, String> attrs = new EnumMap<>(VulnAttr.class);
    private CheckState checkState = CheckState.Not_Reviewed;
    private String checkComment = "";
    private String chkNotes = "";
    private String checkSevOverride = "";
    private String checkSevJust = "";
    private ArrayList<String> legacyList = new ArrayList<>();
    private ArrayList<String> cciVals = new ArrayList<>();
    private ArrayList<CCIReader.CCI_Store> myCCI = new ArrayList<>();
    // Names of the STIG profiles that select this rule.
    private final Set<String> profiles = new HashSet<>();

    private final List<ChangeObserver> changeListeners = new ArrayList<>();

    public Vuln() {
    }

    // Copy of another vuln's data, without its listeners.
    public Vuln(Vuln other) {
        attrs.putAll(other.attrs);
        checkState = other.checkState;
        checkComment = other.checkComment;
        chkNotes = other.chkNotes;
        checkSevOverride = other.checkSevOverride;
        checkSevJust = other.checkSevJust;
        legacyList = new ArrayList<>(other.legacyList);
        cciVals = new ArrayList<>(other.cciVals);
        myCCI = new ArrayList<>(other.myCCI);
        profiles.addAll(other.profiles);
    }

    @Override
    public void addChangeListener(ChangeObserver observer) {
        changeListeners.add(observer);
    }

    @Override
    public void removeChangeListener(ChangeObserver observer) {
        changeListeners.remove(observer);
    }

    // Tells the listeners when the new value differs from the old one.
    private void changed(Object oldValue, Object newValue) {
        if (!Objects.equals(oldValue, newValue)) {
            changeListeners.forEach(ChangeObserver::update);
        }
    }

    private static String orBlank(String s) {
        return s == null ? "" : s;
    }

    public String getAttr(VulnAttr attr) {
        return attrs.getOrDefault(attr, "");
    }

    public void setAttr(VulnAttr attr, String value) {
        attrs.put(attr, orBlank(value));
    }

    // One value per VulnAttr, in declaration order.
    public ArrayList<String> getAttrs() {
        ArrayList<String> values = new ArrayList<>();
        for (VulnAttr attr : VulnAttr.values()) {
            values.add(getAttr(attr));
        }
        return values;
    }

    public boolean isEmpty() {
        return attrs.values().stream().allMatch(String::isEmpty);
    }

    public CheckState getCheckState() {
        return checkState;
    }

    public void setCheckState(CheckState state) {
        CheckState old = checkState;
        checkState = state;
        changed(old, state);
    }

    public String getCheckComment() {
        return checkComment;
    }

    public void setCheckComment(String comment) {
        String old = checkComment;
        checkComment = orBlank(comment);
        changed(old, checkComment);
    }

    public String getCHK_Notes() {
        return chkNotes;
    }

    public void setCHK_Notes(String notes) {
        String old = chkNotes;
        chkNotes = orBlank(notes);
        changed(old, chkNotes);
    }

    public String getCheckSevOverride() {
        return checkSevOverride;
    }

    public void setCheckSevOverride(String sevOverride) {
        String old = checkSevOverride;
        checkSevOverride = orBlank(sevOverride);
        changed(old, checkSevOverride);
    }

    public String getCheckSevJust() {
        return checkSevJust;
    }

    public void setCheckSevJust(String sevJust) {
        String old = checkSevJust;
        checkSevJust = orBlank(sevJust);
        changed(old, checkSevJust);
    }

    public ArrayList<String> getLegacyList() {
        return legacyList;
    }

    // Blank ids, such as those of an empty LEGACY_ID group, are left out.
    public void setLegacyList(ArrayList<String> legacy) {
        legacyList = new ArrayList<>(legacy);
        legacyList.removeIf(s -> s == null || s.trim().isEmpty());
    }

    // The legacy group id, or null when the rule has none.
    public String getGroupId() {
        return legacyList.size() > 0 ? legacyList.get(0) : null;
    }

    // The legacy rule id, or null when the rule has none.
    public String getRuleId() {
        return legacyList.size() > 1 ? legacyList.get(1) : null;
    }

    public String getLegacyText() {
        return String.join(", ", legacyList);
    }

    public String getVulnRuleID() {
        return getAttr(VulnAttr.Rule_ID);
    }

    public ArrayList<String> GetCCIVals() {
        return cciVals;
    }

    // Blank ids, such as those of an empty CCI_REF group, are left out.
    public void setCCIs(ArrayList<String> ccis) {
        cciVals = new ArrayList<>(ccis);
        cciVals.removeIf(s -> s == null || s.trim().isEmpty());
    }

    public ArrayList<CCIReader.CCI_Store> GetCCIs() {
        return myCCI;
    }

    public void setCCI(ArrayList<CCIReader.CCI_Store> ccis) {
        myCCI = new ArrayList<>(ccis);
        myCCI.removeIf(Objects::isNull);
    }

    public ArrayList<CCIReader.CCI_Store> getmyCCI() {
        return myCCI;
    }

    public CCIReader.CCI_Store GetCCIbyName(String id) {
        for (CCIReader.CCI_Store cci : myCCI) {
            if (cci.sID.equals(id)) {
                return cci;
            }
        }
        return null;
    }

    public String getAllCCIs() {
        return String.join(", ", cciVals);
    }

    // Each CCI with its definition and references.
    public String getAllCCIText() {
        StringBuilder text = new StringBuilder();
        for (CCIReader.CCI_Store cci : myCCI) {
            text.append(cci.sID).append(": ").append(cci.sDefinition).append("\n");
            cci.sRefs.forEach(ref -> text.append(ref.getFirst()).append(" :: ").append(ref.getSecond()).append("\n"));
        }
        return text.toString().trim();
    }

    public Set<String> getProfiles() {
        return profiles;
    }

    public Comparator<String> getsVulnSTIGID() {
        return NATURAL_ORDER;
    }

    public Comparator<String> getsVulnIDs() {
        return NATURAL_ORDER;
    }

    public Comparator<String> getsVulnRuleID() {
        return NATURAL_ORDER;
    }

    public Comparator<String> getsVulnCCI_ID() {
        return NATURAL_ORDER;
    }
}
