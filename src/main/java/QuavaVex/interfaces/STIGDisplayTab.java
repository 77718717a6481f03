package QuavaVex.interfaces;

import File_Operations.File_Objects.STIG;

import java.util.ArrayList;

public interface STIGDisplayTab {
    /**
     * STIGsControllerSetup passes null to initialize the tab before any STIG set is chosen.
     */
    public void changeCurrentSTIG(ArrayList<STIG> newSTIG);
    //remove
    public void RemoveSTIGs(ArrayList<STIG> remstig);
    //this is the command that does most of the actual work.
    public void updateSTIGTabGUI();

    //returns an iterable collection of the current stig data set.
    public Iterable<STIG> getCurrentSTIGs();
}
