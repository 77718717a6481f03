/*
 * Narrows rules by IA Controls, handing filterOn each rule's IA_Controls attribute, which is blank
 * when unset.
 */
package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StringFilter;

import java.util.ArrayList;

/**
 * Filters on IA Controls.
 */
public class IaControlFilter extends StringFilter {

    @Override
    public ArrayList<Vuln> filter() {
        return filterOn(v -> v.getAttr(Vuln.VulnAttr.IA_Controls));
    }
}
