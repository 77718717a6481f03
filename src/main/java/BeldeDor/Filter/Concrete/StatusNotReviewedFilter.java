package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StatusFilter;

/**
 * Filters on the status Not Reviewed.
 */
public class StatusNotReviewedFilter extends StatusFilter {

    public StatusNotReviewedFilter() {
        state = Vuln.CheckState.Not_Reviewed;
    }
}
