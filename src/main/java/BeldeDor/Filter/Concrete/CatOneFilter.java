package BeldeDor.Filter.Concrete;

import BeldeDor.Filter.Parents.SeverityFilter;

/**
 * Filters on CAT I: severity high, or a severity override of high.
 */
public class CatOneFilter extends SeverityFilter {

    public CatOneFilter() {
        severity = "high";
    }
}
