package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StatusFilter;

/**
 * Filters on the status Not A Finding.
 */
public class StatusNotAFindingFilter extends StatusFilter {

    public StatusNotAFindingFilter() {
        state = Vuln.CheckState.NotAFinding;
    }
}
