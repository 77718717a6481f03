package BeldeDor.Filter.Parents;

import File_Operations.File_Objects.Vuln;

import java.util.ArrayList;

//SeverityFilter extends from TypeFilter and is used to filter based on the severity of a vuln, its override first.
public class SeverityFilter extends TypeFilter
{
    protected String severity;

    //When including, vulns of another severity are removed; when excluding, vulns of this severity are removed.
    @Override
    public ArrayList<Vuln> filter() {
        if(Active)
        {
            Visible.removeIf(vuln -> FilterBool != severity.equals(vuln.getCheckSevOverride().isEmpty() ? vuln.getAttr(Vuln.VulnAttr.Severity) : vuln.getCheckSevOverride()));
        }
        return (ArrayList<Vuln>)Visible.clone();
    }
}
