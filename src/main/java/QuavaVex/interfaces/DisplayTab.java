package QuavaVex.interfaces;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.GUI.FilterPane;
import BeldeDor.VulnTable;

import java.util.ArrayList;

import javafx.stage.Stage;

/**
 * Used by controllers to replace the visible vuln list and to change and read the current rule
 * selection.
 */
public interface DisplayTab {
    public void changeVulnList(ArrayList<Vuln> vlist);
    public void changeCurrentRule(VulnTable.VulnTableItem vti); //calls driver, updates MAIN rule display, updates child views
    public void updateRuleDisplay(Vuln AVul); //updates the rule display. In other words, it updates the MAIN rule display and alls its children and subchildren.
    public void updateDisplay(); //no parameter because is a global function.

    public Stage getPrimaryStage();
    //get / update current vuln
    public Vuln GetCurrentSelectedVul();
    public ArrayList<Vuln> GetCurrentSelectedVuls();
    /**
     * Several vulns can be selected at once. GetCurrentSelectedVul returns a single one.
     */
    public void updateCurrentSelectedVuls(ArrayList<Vuln> avul, boolean updateRDisplay);

    public FilterPane getFilterPane();
}
