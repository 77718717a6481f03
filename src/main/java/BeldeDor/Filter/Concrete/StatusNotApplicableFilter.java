package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StatusFilter;

/**
 * Filters on the status Not Applicable.
 */
public class StatusNotApplicableFilter extends StatusFilter {

    public StatusNotApplicableFilter() {
        state = Vuln.CheckState.Not_Applicable;
    }
}
