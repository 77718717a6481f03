package BeldeDor.Filter.Parents;

import File_Operations.File_Objects.Vuln;

import QuavaVex.interfaces.GuiDriver;

import TalleZo.Static_Methods.TextReplace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

//The StringFilter class is used for the removal of vulns base on the vul text its self.
public abstract class StringFilter implements FilterEvent {
    protected ArrayList<Vuln> visible;//the visible array is the items after filtering.
    protected String filterString;
    protected Boolean filterBool;
    //This mode is ALL by default and can be changed through setFilterMode.
    protected GuiDriver.FilterMode filterMode = GuiDriver.FilterMode.ALL;
    protected HashMap<String, Boolean> filterStringList;//this HashMap is a list of key/value pairs. the key is the filter term, the value is whether it is an include or exclude.

    //Constructor: starts with an empty visible list and no filters.
    protected StringFilter() {
        filterStringList = new HashMap<>();


        visible = new ArrayList<>();
    }

    @Override
    public void updateFilter(ArrayList<Vuln> newList) {
        // Stores a copy, so removals made while filtering never change the caller's list.
        this.visible = (ArrayList<Vuln>) newList.clone();
    }

    //addFilter adds an new filter to the list, it makes sure its not a duplicate before adding.
    @Override
    public boolean addFilter(String in, Boolean ex) {
        boolean isNotDup = true;
        // The duplicate check compares keys only, so a term already stored as include cannot be
        // added again as exclude.
        HashMap<String, Boolean> tempList = (HashMap<String, Boolean>) filterStringList.clone();

        if(!filterStringList.isEmpty())
        {
            for (Map.Entry entry : tempList.entrySet())
            {
                if(in.equals((String)entry.getKey()))
                {
                    isNotDup = false;
                }
            }
        }

        if(isNotDup)
        {
            // filterString and filterBool are set before filter() runs, the same order reFilter
            // uses for each stored term.
            filterString = in;
            filterBool = ex;
            filterStringList.put(in, ex);
            filter();
        }
        return isNotDup;
    }

    //removes a filter from the list based in the key values sent.
    @Override
    public void removeFilter(String k, Boolean v)
    {
        // Only an entry matching both term and flag is removed. visible is not rebuilt here, so
        // hidden vulns stay hidden until updateFilter and reFilter run.
        HashMap<String, Boolean> tempList = (HashMap<String, Boolean>) filterStringList.clone();

        if(!filterStringList.isEmpty())
        {
            for (Map.Entry entry : tempList.entrySet())
            {
                if(k.equals((String)entry.getKey()) && v.equals((Boolean)entry.getValue()))
                {
                    filterStringList.remove((String) entry.getKey());
                }
            }
            // Cleared whenever the map held entries, even if nothing matched.
            filterString = "";
        }
    }

    //reFilter cycles through the list of filters and acts upon the list. In ALL mode every filter is applied in turn; in ANY mode each filter is applied to the original list and the results are combined.
    @Override
    public ArrayList<Vuln> reFilter() {
        // With no stored terms, visible is returned as it is.
        if(!filterStringList.isEmpty())
        {
            // HashMap iteration order is unspecified, so terms are applied in no fixed order.
            Iterator it = filterStringList.entrySet().iterator();
            if (filterMode == GuiDriver.FilterMode.ALL)
            {
                while(it.hasNext())
                {
                    Map.Entry pair = (Map.Entry)it.next();
                    this.filterString = (String)pair.getKey();
                    this.filterBool = (Boolean) pair.getValue();
                    filter();
                }
            }
            else if(filterMode == GuiDriver.FilterMode.ANY)
            {
                HashSet<Vuln> anyMode = new HashSet<>();
                // Snapshot of the starting list, so every term in ANY mode is checked against the
                // same vulns.
                ArrayList<Vuln> tempList = (ArrayList<Vuln>)visible.clone();

                while(it.hasNext())
                {
                    Map.Entry pair = (Map.Entry)it.next();
                    this.filterString = (String)pair.getKey();
                    this.filterBool = (Boolean) pair.getValue();
                    // Restores the snapshot before each term. Otherwise each term would only see
                    // what the previous one kept.
                    visible = (ArrayList<Vuln>)tempList.clone();
                    filter();
                    anyMode.addAll(visible);
                }
                // The HashSet keeps a vuln matched by several terms only once, but the result
                // loses the original list order.
                visible = new ArrayList<>(anyMode);
            }
        }
        return (ArrayList<Vuln>) visible.clone();
    }

    /**
     * Keeps in visible the vulns whose text holds the current term, ignoring case, when including,
     * or those whose text lacks it when excluding.
     */
    protected ArrayList<Vuln> filterOn(Function<Vuln, String> text) {
        String term = TextReplace.LtGt_toSymbol(filterString).toLowerCase();
        visible.removeIf(vuln -> text.apply(vuln).toLowerCase().contains(term) != filterBool);
        return (ArrayList<Vuln>) visible.clone();
    }

    @Override
    public void setFilterMode(GuiDriver.FilterMode newFilterMode) {
        filterMode = newFilterMode;
    }

    @Override
    public boolean isActive() {
        // Active means at least one term is stored.
        return  !filterStringList.isEmpty();
    }

}
