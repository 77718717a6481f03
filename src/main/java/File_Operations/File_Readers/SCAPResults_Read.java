/*
 * Reads a SCAP results XML file with a StAX stream reader and collects its data into a SCAPResults
 * object. readSCAPResults opens the file and builds a reader that does not resolve external
 * entities. parseResults then scans for a TestResult element, records its end-time and test-system
 * attributes, and passes control to parseTestResults. parseTestResults gathers rule results, host
 * facts and the target address until the end of the document. The reader cursor and the results
 * object are instance fields that every helper reads or advances, and callers reach the one shared
 * instance through getSCAPResults_Read.
 */
package File_Operations.File_Readers;

import File_Operations.File_Objects.SCAPRes.SCAPResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SCAPResults_Read {
    
    /**
     * Single shared instance, created on the first call to getSCAPResults_Read.
     */
    private static SCAPResults_Read Reader;
    private SCAPResults Results = new SCAPResults();
    /**
     * Stream cursor shared by all parse helpers; each helper advances it, so the order of their
     * calls decides what each one sees.
     */
    private XMLStreamReader XMLR = null;

    private SCAPResults_Read() { }

    public SCAPResults readSCAPResults(File file) {
        InputStream IS = null;
        try {
            IS = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Logger.getLogger(SCAPResults_Read.class.getName()).log(Level.SEVERE, null, e);
            // A missing file is rethrown unchecked to the caller, while later XML errors are only
            // logged and parsing goes on.
            throw new UncheckedIOException(e);
        }

        XMLInputFactory factory = XMLInputFactory.newInstance();
        //Do not resolve external entities
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        try {
            XMLR = factory.createXMLStreamReader(IS);
        } catch (XMLStreamException e) {
            Logger.getLogger(SCAPResults_Read.class.getName()).log(Level.SEVERE, null, e);
        }
        parseResults();
        try {
            IS.close();        
            XMLR.close();        
        } catch (IOException | XMLStreamException ex) {
            Logger.getLogger(SCAPResults_Read.class.getName()).log(Level.SEVERE, null, ex);
        }
        return Results;
    }
    
    //Local Methods -----------------------------------------------------------

    private void parseResults() {
        // Replaced on every parse, so each call to readSCAPResults returns a new object rather
        // than adding to the previous one.
        Results = new SCAPResults();
        boolean found = false;
        try {
            while (XMLR.hasNext()) {
                XMLR.next();
                if (XMLR.isStartElement() && 
                        XMLR.getLocalName().equals("TestResult")) {
                    // Attributes must be read while the cursor is still on the TestResult start
                    // element, before parseTestResults moves it on.
                    String endTime = parseXMLAttr("end-time");
                    String testSystem = parseXMLAttr("test-system"); 
                    Results.setEndTime(endTime);
                    Results.setTestSystem(testSystem);
                    // parseTestResults reads to the end of the document, so the outer loop ends
                    // after it and attributes of any later TestResult are not recorded.
                    parseTestResults();
                    found = true;
                }
            }
            // If no TestResult is found, this is logged as severe and the empty results object is
            // returned.
            if (!found) { throw new Exception(); }
        } catch (XMLStreamException e) {
            Logger.getLogger(SCAPResults_Read.class.getName()).log(Level.SEVERE, null, e);
        } catch (Exception e) {
            Logger.getLogger(SCAPResults_Read.class.getName()).log(Level.SEVERE, null, e);
        }
    }   
    
    private void parseTestResults() {
        try {
            while (XMLR.hasNext()) {
                XMLR.next();
                if (XMLR.isStartElement()) {
                    switch(XMLR.getLocalName()) {
                        case "rule-result":
                            String ruleId = parseXMLAttr("idref");
                            // For example "a_b_SV-1_rule" becomes "SV-1_rule".
                            ruleId = splitScapRuleId(ruleId);
                            // Moves the cursor forward to this rule's result element and reads its
                            // text.
                            String ruleResult = parseRuleResult();
                            Results.addResult(ruleResult, ruleId);
                            break;
                        
                        case "fact":
                            // The checks run in order, so a name containing both "host_name" and
                            // "mac" sets only the host name. getElementText leaves the cursor on
                            // the end tag.
                            String name = parseXMLAttr("name");
                            //Host Name
                            if (name.contains("host_name"))
                                Results.setHostName(XMLR.getElementText());
                            //FQDN
                            else if (name.contains("fqdn"))
                                Results.setFQDN(XMLR.getElementText());
                            //MAC Address
                            else if (name.contains("mac"))
                                Results.setMACAddress(XMLR.getElementText());
                            //McAfee SCAN Data
                            else if (name.equals("system_info"))
                                parseMcafeeData(XMLR.getElementText());
                            break;
                            
                        case "target-address":
                            Results.setIPAddress(XMLR.getElementText());
                            break;
                    }
                }
            }
        } catch (XMLStreamException e) {
            Logger.getLogger(SCAPResults_Read.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    
    private void parseMcafeeData(String systemInfo) {
        // Splitting on "<" puts each tag name at the start of its piece. The prefixes
        // "primary_host_name>" (18 characters) and "mac_address>" (12 characters) are then
        // skipped, leaving the text up to the next tag.
        String[] sections = systemInfo.split("<");
        //Parse for Host Name
        for (String line : sections) {
            if (line.contains("primary_host_name>")) {
                // Overwrites any host name set earlier from a host_name fact.
                Results.setHostName(line.substring(18));
                break;
            }
        }
        //Parse for MAC Address
        for (String line : sections) {
            if (line.contains("mac_address>")) {
                Results.setMACAddress(line.substring(12));
                break;
            }
        }
    }
    
    private String parseRuleResult() {
        String result = "";
        try {
            while (XMLR.hasNext()) {
                XMLR.next();
                // Skips any other elements until the first result element, which may lie outside
                // the current rule-result.
                if (XMLR.isStartElement() && XMLR.getLocalName().equals("result")) {
                    result = XMLR.getElementText();
                    break;
                }
            }
        } catch (XMLStreamException e) {
            Logger.getLogger(SCAPResults_Read.class.getName()).log(Level.SEVERE, null, e);
        }
        // An empty string is returned if no result element is found before the end of the
        // document.
        return result;
    }
    
    //Finds and returns the value of the associated XML attribute
    private String parseXMLAttr(String attrName) {
        // An empty string is returned when the current element has no attribute with this local
        // name.
        String val = "";
        for (int i = 0; i < XMLR.getAttributeCount(); i++) {
            if (XMLR.getAttributeName(i).getLocalPart().equals(attrName)) {
                val = XMLR.getAttributeValue(i);
                break;
            }
            
        }
        return val;
    }
    
    //Shortens a rule ID ending in "rule" to its last two parts
    static String splitScapRuleId(String ruleId) {
        String scapRuleId = "";
        String[] split = ruleId.split("_");
        // Only IDs whose last underscore-separated part is exactly "rule" are shortened; any other
        // ID is kept unchanged.
        if (split[split.length - 1].equals("rule"))
            scapRuleId = split[split.length-2] + "_" + split[split.length-1];
        else
            scapRuleId = ruleId;
        return scapRuleId;
    }
    
    //Singleton Access
    public static SCAPResults_Read getSCAPResults_Read() {
        // Created on first use and reused afterwards, so a later read replaces the results of the
        // one before.
        if (Reader == null) {
            Reader = new SCAPResults_Read();
        }
        return Reader;
    }
}
