/*
 * Sets the inherited state to Open, the check status this StatusFilter subclass filters on.
 */
package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StatusFilter;

/**
 * Filters on the status Open.
 */
public class StatusOpenFilter extends StatusFilter {

    public StatusOpenFilter() {
        state = Vuln.CheckState.Open;
    }
}
