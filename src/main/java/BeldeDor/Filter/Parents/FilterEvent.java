package BeldeDor.Filter.Parents;

import File_Operations.File_Objects.Vuln;

import QuavaVex.interfaces.GuiDriver;

import java.util.ArrayList;

public interface FilterEvent
{
    ArrayList<Vuln> filter();//Runs the filter.
    ArrayList<Vuln> reFilter();//Runs the filter on all filtered items.
    void updateFilter(ArrayList<Vuln> newList);
    /**
     * Returns false when nothing was added, such as a duplicate term or an already active type
     * filter.
     */
    boolean addFilter(String In, Boolean Ex);
    void removeFilter(String In, Boolean Ex);
    void setFilterMode(GuiDriver.FilterMode fM);
    boolean isActive();
}
