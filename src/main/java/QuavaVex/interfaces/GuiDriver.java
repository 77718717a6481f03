package QuavaVex.interfaces;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.FilterEvent;

import java.util.ArrayList;
import java.util.List;

public interface GuiDriver {
    public ArrayList<Vuln> getMasterVulnList();
    /**
     * ProfileList reads this right after filterRun to get the filtered result.
     */
    public ArrayList<Vuln> getVisibleVulnList();
    public List<FilterEvent> getFilters();
    public void setVisibleVulnList(ArrayList<Vuln> vlist);
    public void filterRun(); //runs filters to remove things
    public void setFilterMode(FilterMode filtermode);
    public FilterMode getFilterMode();

    public enum FilterMode{
	ALL, ANY;
    }
}
