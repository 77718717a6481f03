package QuavaVex.Tab_Checklist;

import File_Operations.File_Objects.SCAPRes.Result;
import File_Operations.File_Objects.SCAPRes.SCAPResults;
import File_Operations.File_Objects.Vuln;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Applies a loaded set of SCAP results to the checklist driver's master vulnerability list.
 */
public class XccdfResHandler 
{
    private ChecklistDriver CkDriver;
    
    public XccdfResHandler(ChecklistDriver driver)
    {
        CkDriver = driver;
    }
    
    /**
     * This method handles the processing of XCCDF 1.2 Results. The method takes the master list of
     * Vulnerabilities and the loaded SCAP results in order to update each of the vulnerabilities that
     * were provided in the SCAP results.
     * 
     * After updating the list of vulnerabilities with the provided information, the method will return
     * a list of the rule IDs contained in the SCAP results that did not match a vulnerability Rule ID.
     * 
     * @param results The SCAP Results that are to be used for updating the vulnerabilities.
     * @return An ArrayList of rule IDs from the SCAP results that were not matched with an existing vulnerability Rule ID.
     */
    public ArrayList<String> ImportXCCDF12Results(SCAPResults results)
    {
        List resultList = results.getResults();
        ArrayList<String> noMatchList = new ArrayList<>();
        
        for(Vuln vuln : CkDriver.getMasterVulnList())
        {
            for(Iterator it = resultList.iterator(); it.hasNext(); )
            {
                Result res = (Result) it.next();
                // A vulnerability's Rule_ID is matched against the result's rule ID. If two
                // results share a rule ID, the later one in the list wins for both notes and
                // state.
                if(vuln.getAttr(Vuln.VulnAttr.Rule_ID).equals(res.getRuleID()))
                {
                    //Get the Result Enumeration
                    String result = res.getRuleResult();

                    //Load the results from the scan
                    vuln.setCHK_Notes("Tool: " + results.getTestSystem() + "\n" + 
                                      "Time: " + results.getEndTime() + "\n" +
                                      "Result: " + result + "\n");
                    
                    //Update the check state of the vulnerability, 
                    //  xccdf value   | Checklist Value
                    //      pass      |  Not_a_Finding (NAF)
                    //      fail      |  Open
                    //  notapplicable |  Not_Applicable
                    //      other     |  unchanged
                   
                    switch(result)
                    {
                        case "pass": vuln.setCheckState(Vuln.CheckState.NotAFinding); break;
                        case "fail": vuln.setCheckState(Vuln.CheckState.Open); break;
                        case "notapplicable": vuln.setCheckState(Vuln.CheckState.Not_Applicable); break;
                        default:
                    }
                } //End if
            } //End inner for loop
        } //End outer for loop
        
        //Check for any rule results that did not have a match in the vulnerability objects.
        for(Iterator it = resultList.iterator(); it.hasNext(); )
        {
            Result res = (Result) it.next();
            boolean unmatchedResultID = true;
            
            for(Vuln vuln : CkDriver.getMasterVulnList())
            {
                if(vuln.getAttr(Vuln.VulnAttr.Rule_ID).equals(res.getRuleID()))
                    unmatchedResultID = false;
            }
            
            if(unmatchedResultID)
                noMatchList.add(res.getRuleID());
        }
        
        return noMatchList;
    }   //End ImportXCCDF12Results

    
    
} //End class
