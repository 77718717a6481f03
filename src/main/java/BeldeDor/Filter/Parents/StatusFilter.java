package BeldeDor.Filter.Parents;

import File_Operations.File_Objects.Vuln;

import java.util.ArrayList;

//StatusFilter extends from TypeFilter and is used to filter based on the check state of a vuln.
public class StatusFilter extends TypeFilter
{
    protected Vuln.CheckState state;

    //Cycles through the current visible list. When including, vulns whose check state differs from the filter state are removed;
    //when excluding, vulns whose check state equals the filter state are removed.
    @Override
    public ArrayList<Vuln> filter() {
        if(Active)
        {
            // Iterates over a clone so removing from Visible inside the loop cannot break the
            // iteration.
            for (Vuln vuln : (ArrayList<Vuln>) Visible.clone())
            {
                if (FilterBool && vuln.getCheckState() != state || !FilterBool && vuln.getCheckState() == state) {
                    Visible.remove(vuln);
                }
            }
        }
        // Returns a copy so callers cannot alter Visible; when inactive it comes back unchanged.
        return (ArrayList<Vuln>)Visible.clone();
    }
}
