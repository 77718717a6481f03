package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StringFilter;

import java.util.ArrayList;

/**
 * Filters on one STIG profile at a time: choosing a profile replaces the one before, and any
 * removal clears it.
 */
public class ProfileFilter extends StringFilter {

    @Override
    public boolean addFilter(String in, Boolean ex) {
        filterStringList.clear();
        return super.addFilter(in, ex);
    }

    @Override
    public void removeFilter(String in, Boolean ex) {
        filterStringList.clear();
        filterString = "";
    }

    @Override
    public ArrayList<Vuln> filter() {
        visible.removeIf(vuln -> vuln.getProfiles().contains(filterString) != filterBool);
        return (ArrayList<Vuln>) visible.clone();
    }
}
