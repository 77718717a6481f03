package BeldeDor.Filter.Concrete;

import BeldeDor.Filter.Parents.SeverityFilter;

/**
 * Filters on CAT III: severity low, or a severity override of low.
 */
public class CatThreeFilter extends SeverityFilter {

    public CatThreeFilter() {
        severity = "low";
    }
}
