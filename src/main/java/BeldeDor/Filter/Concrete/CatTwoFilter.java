package BeldeDor.Filter.Concrete;

import BeldeDor.Filter.Parents.SeverityFilter;

/**
 * Filters on CAT II: severity medium, or a severity override of medium.
 */
public class CatTwoFilter extends SeverityFilter {

    public CatTwoFilter() {
        severity = "medium";
    }
}
