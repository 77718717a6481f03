package QuavaVex.interfaces;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Concrete.ProfileFilter;
import BeldeDor.Filter.Parents.FilterEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public interface GuiDriver {
    public ArrayList<Vuln> getMasterVulnList();
    /**
     * ProfileList reads this right after filterRun to get the filtered result.
     */
    public ArrayList<Vuln> getVisibleVulnList();
    public List<FilterEvent> getFilters();
    public void setVisibleVulnList(ArrayList<Vuln> vlist);
    /**
     * Runs filters to remove things; every driver shares this. In ALL mode the filters are
     * chained, each narrowing the previous result. In ANY mode the results of active non-profile
     * filters are joined, and an active ProfileFilter then narrows that union. Any other mode
     * leaves the visible list unchanged.
     */
    default void filterRun() {
        boolean runProfile = false, used = false;
        ArrayList<Vuln> filterList;
        FilterEvent profile = null;
        if (getFilterMode() == GuiDriver.FilterMode.ALL) {
            // Requires at least one filter; an empty Filters list throws here.
            getFilters().get(0).updateFilter(getMasterVulnList());
            setVisibleVulnList(getFilters().get(0).reFilter());
            for (int j = 1; j < getFilters().size(); j++) {
                getFilters().get(j).updateFilter(getVisibleVulnList());
                setVisibleVulnList(getFilters().get(j).reFilter());
            }
        } else if (getFilterMode() == GuiDriver.FilterMode.ANY) {
            // The HashSet removes duplicates but does not keep the master list's order.
            HashSet<Vuln> filteredVulns = new HashSet<>();
            for (int i = 0; i < getFilters().size(); i++) {
                FilterEvent filter = getFilters().get(i);
                if (filter.isActive()) {
                    if (filter instanceof ProfileFilter) {
                        runProfile = true;
                        // If several ProfileFilters are active, only the last one is applied.
                        profile = filter;
                    } else {
                        used = true;
                        filter.updateFilter((ArrayList<Vuln>) getMasterVulnList().clone());
                        filteredVulns.addAll(filter.reFilter());
                    }
                }
            }
            filterList = new ArrayList<>(filteredVulns);
            // With no active non-profile filter, the union would be empty, so all master vulns are
            // used instead.
            if (!used) {
                filterList = (ArrayList<Vuln>) getMasterVulnList().clone();
            }
            if (runProfile) {
                profile.updateFilter(filterList);
                filterList = profile.reFilter();
            }
            setVisibleVulnList(filterList);
        }
    }
    public void setFilterMode(FilterMode filtermode);
    public FilterMode getFilterMode();

    public enum FilterMode{
	ALL, ANY;
    }
}
