/*
 * Narrows rules by STIG ID, which each rule keeps in its Rule_Ver attribute, and hands that text
 * to filterOn.
 */
package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StringFilter;

import java.util.ArrayList;

/**
 * Filters on STIG ID.
 */
public class StigIdFilter extends StringFilter {

    @Override
    public ArrayList<Vuln> filter() {
        return filterOn(v -> v.getAttr(Vuln.VulnAttr.Rule_Ver));
    }
}
