package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StringFilter;

import java.util.ArrayList;

/**
 * Filters on CCI: the CCI ids, definitions and references.
 */
public class CciFilter extends StringFilter {

    @Override
    public ArrayList<Vuln> filter() {
        return filterOn(v -> v.getAllCCIs() + "\n" + v.getAllCCIText());
    }
}
