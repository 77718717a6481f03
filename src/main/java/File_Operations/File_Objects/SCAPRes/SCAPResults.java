/*
 * Collects one scan's host details and an ordered list of rule outcomes, each stored as a Result
 * that pairs an outcome string with a rule ID.
 */
package File_Operations.File_Objects.SCAPRes;

import java.util.ArrayList;
import java.util.List;

public class SCAPResults {

    private ArrayList<Result> Results;

    private String HostName;

    private String IPAddress;

    private String MACAddress;

    private String FQDN;

    private String endTime;

    private String testSystem;

    /**
     * Host name, IP, MAC and FQDN start as empty strings, but endTime and testSystem stay null
     * until their setters run.
     */
    public SCAPResults() {
        Results = new ArrayList<>();
        HostName = "";
        IPAddress = "";
        MACAddress = "";
        FQDN = "";
    }

    /**
     * Returns the held list itself, so changes made through it alter these results.
     */
    public List<Result> getResults() {
        return Results;
    }

    public String getHostName() {
        return this.HostName;
    }

    public String getIPAddress() {
        return this.IPAddress;
    }

    public String getMACAddress() {
        return this.MACAddress;
    }

    public String getFQDN() {
        return this.FQDN;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTestSystem() {
        return testSystem;
    }

    /**
     * Appends in call order; a repeated rule ID adds a second entry rather than replacing the
     * first.
     */
    public void addResult(String Result, String Rule_ID) {
        Results.add(new Result(Result, Rule_ID));
    }

    public void setHostName(String hostname) {
        this.HostName = hostname;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setMACAddress(String mac) {
        this.MACAddress = mac;
    }

    public void setFQDN(String fqdn) {
        this.FQDN = fqdn;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTestSystem(String testSystem) {
        this.testSystem = testSystem;
    }

}
