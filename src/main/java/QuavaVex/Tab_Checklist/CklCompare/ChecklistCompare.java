package QuavaVex.Tab_Checklist.CklCompare;

import File_Operations.File_Objects.Checklist;
import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.File_Readers.DetermineDocType_Ckl;

import QuavaVex.Tab_Checklist.ChecklistDriver;

import TalleZo.Static_Methods.ErrorHandlers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Import > Checklist Data: copies the checklist data of a saved checklist into the open one,
 * rule by rule matched by Vuln ID, so that data made against an older STIG release carries over.
 */
public class ChecklistCompare {

    private final ChecklistDriver target;
    private File oldChecklist;

    public ChecklistCompare(ChecklistDriver target) {
        this.target = target;
    }

    public void setFile(File oldChecklist) {
        this.oldChecklist = oldChecklist;
    }

    /**
     * Copies status, finding details, comments, severity override and justification. When a STIG
     * of the saved checklist has no STIG of the same id in the open one, the user is asked first.
     */
    public void process() {
        if (oldChecklist == null) {
            return;
        }
        Checklist old;
        try {
            old = DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(oldChecklist);
        } catch (Exception ex) {
            Logger.getLogger(ChecklistCompare.class.getName()).log(Level.SEVERE, "SEVERE: CC: Checklist data could not be imported");
            ErrorHandlers.checklistImportError(ex.getMessage());
            return;
        }
        boolean unmatchedSTIG = old.getChecklistSTIGList().stream().anyMatch(oldSTIG -> target.getSTIGs().stream()
                .noneMatch(stig -> stig.getSTIG_BID().equals(oldSTIG.getSTIG_BID())));
        if (unmatchedSTIG && !ErrorHandlers.vulnCmpOnly()) {
            return;
        }
        Map<String, Vuln> oldVulns = new HashMap<>();
        for (STIG oldSTIG : old.getChecklistSTIGList()) {
            oldSTIG.getVulnList().forEach(v -> oldVulns.put(v.getAttr(Vuln.VulnAttr.Vuln_Num), v));
        }
        for (STIG stig : target.getSTIGs()) {
            for (Vuln vuln : stig.getVulnList()) {
                Vuln oldVuln = oldVulns.get(vuln.getAttr(Vuln.VulnAttr.Vuln_Num));
                if (oldVuln != null) {
                    vuln.setCheckState(oldVuln.getCheckState());
                    vuln.setCHK_Notes(oldVuln.getCHK_Notes());
                    vuln.setCheckComment(oldVuln.getCheckComment());
                    vuln.setCheckSevOverride(oldVuln.getCheckSevOverride());
                    vuln.setCheckSevJust(oldVuln.getCheckSevJust());
                }
            }
        }
    }
}
