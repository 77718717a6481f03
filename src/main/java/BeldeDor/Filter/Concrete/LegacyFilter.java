/*
 * Narrows rules by legacy ids, handing filterOn each rule's ids joined by a comma and space.
 */
package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StringFilter;

import java.util.ArrayList;

/**
 * Filters on Legacy ids.
 */
public class LegacyFilter extends StringFilter {

    @Override
    public ArrayList<Vuln> filter() {
        return filterOn(Vuln::getLegacyText);
    }
}
