/*
 * Checks the filters built by FilterSetup against the three rules of the sample STIG, one filter
 * kind at a time. Each case picks a filter by its index in the setup list, loads the rules into
 * it, adds one term and reads back the vulnerability numbers that remain, sorted so table order
 * does not matter. The exclude run must return exactly the rules the include run left out. A
 * second test checks that a profile filter keeps only the last profile added, and that removing it
 * brings back every rule.
 */
package BeldeDor.Filter.Controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.FilterEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sytavan.AppTestSupport;

/**
 * What each filter kind matches, included and excluded, over the sample STIG's three rules.
 */
class FiltersTest {

    @BeforeAll
    static void start() {
        // The program's start opens the CCI list, whose references the CCI filter searches.
        AppTestSupport.app();
    }

    private static List<String> ids(List<Vuln> vulns) {
        return vulns.stream().map(v -> v.getAttr(Vuln.VulnAttr.Vuln_Num)).sorted().collect(Collectors.toList());
    }

    /**
     * A new FilterSetup on every call keeps terms from earlier cases out of later ones.
     * updateFilter gives the filter its rules before addFilter sets the term.
     */
    private static List<String> run(ArrayList<Vuln> vulns, int index, String term, boolean include) {
        FilterEvent filter = new FilterSetup().getFilters().get(index);
        filter.updateFilter(vulns);
        filter.addFilter(term, include);
        return ids(filter.reFilter());
    }

    @Test
    void eachFilterKindKeepsItsMatchesOrDropsThem() throws Exception {
        ArrayList<Vuln> vulns = AppTestSupport.sampleSTIG().getVulnList();
        vulns.get(0).setCheckState(Vuln.CheckState.Open);
        vulns.get(1).setCheckState(Vuln.CheckState.NotAFinding);
        vulns.get(2).setCheckState(Vuln.CheckState.Not_Applicable);
        // An override counts as the rule's severity.
        vulns.get(2).setCheckSevOverride("medium");
        // Each row holds a filter index, a search term and the ids expected when the term is
        // included. For example, the index 7 row with CAT II keeps V-1002 and also V-1003, through
        // that rule's medium override.
        Object[][] cases = {
            {0, "BANNER", List.of("V-1003")},
            {0, "high", List.of()},
            {1, "encrypt", List.of("V-1002")},
            {2, "000030", List.of("V-1003")},
            {3, "V-1002", List.of("V-1002")},
            {4, "SV-1001", List.of("V-1001")},
            {5, "IAIA", List.of("V-1001")},
            {6, "CAT I", List.of("V-1001")},
            {7, "CAT II", List.of("V-1002", "V-1003")},
            {8, "CAT III", List.of()},
            {9, "SC-8", List.of("V-1002")},
            {9, "CCI-001499", List.of("V-1003")},
            {10, "SV-65001", List.of("V-1001")},
            {11, "Status: Not Reviewed", List.of()},
            {12, "Status: Open", List.of("V-1001")},
            {13, "Status: Not A Finding", List.of("V-1002")},
            {14, "Status: Not Applicable", List.of("V-1003")},
            {15, "MAC-3_Public", List.of("V-1002")},
        };
        for (Object[] c : cases) {
            List<String> kept = run(vulns, (Integer) c[0], (String) c[1], true);
            assertEquals(c[2], kept, "include " + c[1]);
            // The expected exclude result is the full sorted id list minus the kept ids. For SC-8
            // that leaves V-1001 and V-1003.
            List<String> dropped = ids(vulns);
            dropped.removeAll(kept);
            assertEquals(dropped, run(vulns, (Integer) c[0], (String) c[1], false), "exclude " + c[1]);
        }
    }

    @Test
    void aProfileReplacesTheOneBeforeAndClears() throws Exception {
        ArrayList<Vuln> vulns = AppTestSupport.sampleSTIG().getVulnList();
        FilterEvent profile = new FilterSetup().getFilters().get(15);
        profile.updateFilter(vulns);
        profile.addFilter("MAC-3_Public", true);
        profile.addFilter("MAC-1_Classified", true);
        profile.updateFilter(vulns);
        // After the second profile is added, the result is expected to match MAC-1_Classified
        // alone.
        assertEquals(List.of("V-1001", "V-1003"), ids(profile.reFilter()));
        // Removing with a null term clears the profile, so the next reFilter is expected to return
        // all three rules.
        profile.removeFilter(null, false);
        profile.updateFilter(vulns);
        assertEquals(List.of("V-1001", "V-1002", "V-1003"), ids(profile.reFilter()));
    }
}
