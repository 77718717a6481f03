/*
 * An abstract base that holds one on/off classifier filter over a copy of the visible vuln list.
 * updateFilter loads the list, addFilter switches the filter on and runs the subclass's filter()
 * once, and reFilter runs it again while the filter is on.
 */
package BeldeDor.Filter.Parents;

import File_Operations.File_Objects.Vuln;

import QuavaVex.interfaces.GuiDriver;

import java.util.ArrayList;

//The typeFilter is a filter class meant to filter types that are classifiers, such as status.
public abstract class TypeFilter implements FilterEvent {
    /**
     * The list is replaced by a clone in updateFilter, so removals made by filter() never touch
     * the caller's list.
     */
    protected ArrayList<Vuln> Visible;//Similarly to StringFilter, the visible value will be the current visible array.
    protected Boolean FilterBool;
    protected Boolean Active = false;
    protected GuiDriver.FilterMode filterMode = GuiDriver.FilterMode.ALL;

    protected TypeFilter()
    {
        Visible = new ArrayList<>();
    }

    @Override
    public void updateFilter(ArrayList<Vuln> newList) {
        Visible = (ArrayList<Vuln>) newList.clone();
    }

    @Override
    public boolean addFilter(String in, Boolean ex) {
        // Only one filter can be held, so a second addFilter while active returns false and
        // changes nothing; the filter text argument is ignored.
        boolean isNotDup = false;

        if(!Active)
        {
            isNotDup = true;
        }

        if(isNotDup)
        {
            FilterBool = ex;
            Active = true;
            filter();
        }
        return isNotDup;
    }

    @Override
    public void removeFilter(String In, Boolean Ex) {
        // Only the flag is cleared, so Visible keeps whatever earlier filtering removed until
        // updateFilter reloads it.
        Active = false;
    }

    @Override
    public ArrayList<Vuln> reFilter() {
        if(Active)
        {
            filter();
        }
        return (ArrayList<Vuln>)Visible.clone();
    }

    @Override
    public void setFilterMode(GuiDriver.FilterMode newFilterMode) {
        filterMode = newFilterMode;
    }

    @Override
    public boolean isActive() {
        return Active;
    }
}
