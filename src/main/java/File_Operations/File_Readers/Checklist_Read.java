package File_Operations.File_Readers;

import File_Operations.File_Objects.Checklist;
import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads one checklist from a stream reader, first the ASSET block and then each STIG. Ckl is a
 * field of the one shared instance, so two ParseCkl calls must not overlap.
 */
public class Checklist_Read {
    
    /**
     *  Stores the checklist object that this class is responsible for reading 
     * and populating
     */
    private Checklist Ckl;
    
    //Singleton pattern. Only one checklist reader instance needed.
    private static Checklist_Read reader;
    
    /**
     * Creates a new Checklist_Read object and initializes the Checklist
     * object.
     */
    private Checklist_Read() {
        Ckl = new Checklist();
    }
    
    /**
     * If this is the first call to getChecklist_Read_2x(), it creates a Checklist_Read
     * object and returns it. Subsequent calls return the previously created Checklist_Read
     * @return 
     */
    public static Checklist_Read getChecklist_Read_2x() {
        if (reader == null) {
            reader = new Checklist_Read();
        }
        
        return reader;
    }
    
    /**
     * Reads a checklist via an instantiated XMLStreamReader
     * @param reader An instantiated XMLStreamReader
     * @return 
     */
    public Checklist ParseCkl(XMLStreamReader reader) throws XMLStreamException {
        // A fresh Checklist per call keeps data from an earlier parse out of this result. The
        // asset must be read first, because parseAsset stops at the end of ASSET and parseSTIGs
        // carries on from that point in the stream.
        Ckl = new Checklist();
        
        //Read the Asset information now
       parseAsset(reader);
       //Read the STIGs now
       parseSTIGs(reader);
        
        return Ckl;
    }
    
    /**
     * Parses the asset element of this checklist and stores the relevant data
     * in appropriate fields of the checklist.
     * @param reader An instance of a properly instantiated XMLStreamReader
     */
    private void parseAsset(XMLStreamReader reader) throws XMLStreamException {
        // Consumes events until the closing ASSET tag. Without that tag the whole document is
        // consumed and no STIGs are found. A stream error is logged and passed on.
        try {
            //Processing ASSET information
            while (reader.hasNext()) {
                reader.next();

                if (reader.isStartElement()) {
                    // getElementText moves the reader onto the element's end tag. An element with
                    // child elements makes it throw, and the catch below passes that on.
                    switch (reader.getName().getLocalPart()) {
                        case "ROLE":
                            Ckl.setRole(reader.getElementText());
                            break;
                        case "ASSET_TYPE":
                            Ckl.setIsComputing(reader.getElementText());
                            break;
                        case "HOST_NAME":
                            Ckl.setHostName(reader.getElementText());
                            break;
                        case "HOST_IP":
                            Ckl.setIPAddress(reader.getElementText());
                            break;
                        case "HOST_MAC":
                            Ckl.setMACAddress(reader.getElementText());
                            break;
                        case "HOST_GUID":
                            Ckl.setGUID(reader.getElementText());
                            break;
                        case "HOST_FQDN":
                            Ckl.setFullyQualifiedDN(reader.getElementText());
                            break;
                        case "TECH_AREA":
                            Ckl.setTechnologyArea(reader.getElementText());
                            break;
                        case "TARGET_KEY":
                            Ckl.setTargetKey(reader.getElementText());
                            break;
                        case "WEB_OR_DATABASE":
                            // Any text other than "false" in any letter case, including empty
                            // text, marks the asset as web or database.
                            if (reader.getElementText().equalsIgnoreCase("false")) {
                                Ckl.setBIsWebDB(false);
                            } else {
                                Ckl.setBIsWebDB(true);
                            }
                            break;
                        case "WEB_DB_SITE":
                            Ckl.setSite(reader.getElementText());
                            break;
                        case "WEB_DB_INSTANCE":
                            Ckl.setInstance(reader.getElementText());
                            break;
                        default:
                            break;
                    }
                } else {
                    // Only a closing ASSET tag ends the loop; other end tags are skipped.
                    if (reader.isEndElement() && reader.getLocalName().equals("ASSET")) {
                        //End of ASSET information
                        break;
                    }
                }
            }
        } catch (XMLStreamException e) {
            Logger.getLogger(Checklist_Read.class.getName()).log(Level.SEVERE,
                    "SEVERE: CR: 1: Error occured while opening a Checklist");
            throw e;
        }
    }
    
    /**
     * Parses the STIGs in this checklist and stores the relevant data in
     * appropriate fields in each STIG element
     * @param reader An instance of a properly instantiated XMLStreamReader
     */
    private void parseSTIGs(XMLStreamReader reader) throws XMLStreamException {
        //Since STIG is being parsed by sub-functions, the STIG object list has to be saved here and added later
        ArrayList<STIG> StigList = new ArrayList<>();
            
            
        try {
            while (reader.hasNext()) {
                reader.next();
                // This empty STIG is only a placeholder; it is replaced whenever a STIG is read
                // and is otherwise dropped.
                STIG stig = new STIG();

                //check if iSTIG and move to setting up STIG
                if (reader.isStartElement() && reader.getLocalName().equals("iSTIG")) {
                    // Order matters: parseSTIGInfo stops at the end of STIG_INFO, and
                    // parseSTIGData then reads the VULN elements up to the closing iSTIG tag.
                    stig = parseSTIGInfo(reader);                   //Sub-function that retrieves STIG information STIG_INFO
                    parseSTIGData(reader, stig);                    //Sub-Function that retrieves VULNerability Data
                    StigList.add(stig);                             //Add the STIG object to the List of STIGs
                } else {
                    if (reader.isEndElement() && reader.getLocalName().equals("CHECKLIST")) {
                        //End of Checklist document
                        break;
                    } else {
                        // Handles a STIG_INFO reached without first seeing its iSTIG start tag,
                        // with the same steps as above.
                        if (reader.isStartElement() && reader.getLocalName().equals("STIG_INFO")) {
                            stig = parseSTIGInfo(reader);               //Get the STIG Info
                            parseSTIGData(reader, stig);                //Sub-Function that retrieves VULNerability Data
                            StigList.add(stig);                         //Add the STIG TO List
                        }
                    }
                }
            }
        } catch (XMLStreamException e) {
            Logger.getLogger(Checklist_Read.class.getName()).log(Level.SEVERE,
                    "SEVERE: CR: 2: Error occured while opening a Checklist");
            throw e;
        }
        
        // It stores an empty list when no STIG was found.
        Ckl.setChecklistSTIGList(StigList);                             //Once all STIGs have been processed, add STIG list to the Checklist object
    }
    
    /**
     * Parses the STIG_INFO portion of the current STIG and stores the relevant
     * data into the STIG object returned
     * @param reader An instance of a properly instantiated XMLStreamReader
     * @return 
     */
    private STIG parseSTIGInfo(XMLStreamReader reader) throws XMLStreamException {
        STIG stig = new STIG();
        // SID_NAME and SID_DATA come in pairs: the name is read first and picks the field the
        // following data fills.
        String SI_Data_SID = "";            //Hold the current 'type' of data for stig_info elements SID_NAME=SI_Data_STID and SID_DATA = Element text
        
        try {
            while (reader.hasNext()) {
                reader.next();

                if (reader.isStartElement() && reader.getLocalName().equals("SID_NAME")) {
                    SI_Data_SID = reader.getElementText();               //StoreTye of data in SID_NAME
                } else {
                    if (reader.isStartElement() && reader.getLocalName().equals("SID_DATA")) {
                        //Switch on SID_NAME
                        switch (SI_Data_SID) {
                            case "version":
                                stig.setSTIG_Version(reader.getElementText());
                                break;
                            case "classification":
                                stig.setSTIG_Classification(reader.getElementText());
                                break;
                            case "customname":
                                stig.setSTIG_CustomName(reader.getElementText());
                                break;
                            case "stigid":
                                stig.setSTIG_BID(reader.getElementText());
                                break;
                            case "description":
                                stig.setSTIG_Description(reader.getElementText());
                                break;
                            case "filename":
                                stig.setSTIG_FileName(reader.getElementText());
                                break;
                            case "releaseinfo":
                                stig.setSTIG_Release_Info(reader.getElementText());
                                break;
                            case "title":
                                stig.setSTIG_Title(reader.getElementText());
                                break;
                            case "uuid":
                                // A malformed uuid makes UUID.fromString throw
                                // IllegalArgumentException, which the XMLStreamException handler
                                // does not catch, so it leaves ParseCkl.
                                stig.setUUID(UUID.fromString(reader.getElementText()));
                                break;
                            case "notice":
                                stig.setSTIG_notice(reader.getElementText());
                                break;
                            case "source":
                                stig.setSTIG_source(reader.getElementText());
                                break;
                        }
                        // Resetting the name means a SID_DATA with no SID_NAME before it matches
                        // no case.
                        SI_Data_SID = "";
                    } else {
                        if (reader.isEndElement() && reader.getLocalName().equals("STIG_INFO")) {
                            //End of STIG_INFO
                            break;
                        }
                    }
                }
            }
        } catch (XMLStreamException e) {
            Logger.getLogger(Checklist_Read.class.getName()).log(Level.SEVERE,
                    "SEVERE: CR: 3: Error occured while opening a Checklist");
            throw e;
        }
        
        // An empty title is replaced so every STIG read here has a title.
        if(stig.getSTIG_Title().isEmpty()) {
            stig.setSTIG_Title("CustomSTIG"); //Default title when none was given
        }
        
        return stig;
    }
    
    /**
     * Parses the VULN elements of the STIG currently being processed and stores
     * the relevant data into the passed STIG object
     * @param reader An instance of a properly instantiated XMLStreamReader
     * @param stig The current STIG being processed
     */
    private void parseSTIGData(XMLStreamReader reader, STIG stig) throws XMLStreamException {
        // VULN_ATTRIBUTE and ATTRIBUTE_DATA pair the same way as SID_NAME and SID_DATA; the
        // attribute name picks the field the data fills.
        String VulnAttribute = "";          //Keep track of the current Vulnerability Information
        // Created before the loop so that attribute data seen before the first VULN start still
        // has an object to go to.
        Vuln vuln = new Vuln();             //Create new Vulnerability object
        
        try {
            while (reader.hasNext()) {
                reader.next();
                
                // **************  BEGIN NEW VULNERABLE *******************
                if (reader.isStartElement() && reader.getLocalName().equals("VULN")) {
                    //Start of processing Vulnerability data.
                    vuln = new Vuln();        //Create new Vulnerability object
                } else {
                    if (reader.isStartElement() && reader.getLocalName().equals("VULN_ATTRIBUTE")) {
                        VulnAttribute = reader.getElementText();
                    } else {
                        if (reader.isStartElement() && reader.getLocalName().equals("ATTRIBUTE_DATA")) {
                            //Save the user data for the specified VulnAttribute
                            switch (VulnAttribute) {
                                case "Vuln_Num":
                                    vuln.setAttr(Vuln.VulnAttr.Vuln_Num, reader.getElementText());
                                    break;
                                case "Severity":
                                    vuln.setAttr(Vuln.VulnAttr.Severity, reader.getElementText());
                                    break;
                                case "Group_Title":
                                    vuln.setAttr(Vuln.VulnAttr.Group_Title, reader.getElementText());
                                    break;
                                case "Rule_ID":
                                    vuln.setAttr(Vuln.VulnAttr.Rule_ID, reader.getElementText());
                                    break;
                                case "Rule_Ver":
                                    vuln.setAttr(Vuln.VulnAttr.Rule_Ver, reader.getElementText());
                                    break;
                                case "Rule_Title":
                                    vuln.setAttr(Vuln.VulnAttr.Rule_Title, reader.getElementText());
                                    break;
                                case "Vuln_Discuss":
                                    vuln.setAttr(Vuln.VulnAttr.Vuln_Discuss, reader.getElementText());
                                    break;
                                case "IA_Controls":
                                    vuln.setAttr(Vuln.VulnAttr.IA_Controls, reader.getElementText());
                                    break;
                                case "Check_Content":
                                    vuln.setAttr(Vuln.VulnAttr.Check_Content, reader.getElementText());
                                    break;
                                case "Fix_Text":
                                    vuln.setAttr(Vuln.VulnAttr.Fix_Text, reader.getElementText());
                                    break;
                                case "False_Positives":
                                    vuln.setAttr(Vuln.VulnAttr.False_Positives, reader.getElementText());
                                    break;
                                case "False_Negatives":
                                    vuln.setAttr(Vuln.VulnAttr.False_Negatives, reader.getElementText());
                                    break;
                                case "Documentable":
                                    vuln.setAttr(Vuln.VulnAttr.Documentable, reader.getElementText());
                                    break;
                                case "Mitigations":
                                    vuln.setAttr(Vuln.VulnAttr.Mitigations, reader.getElementText());
                                    break;
                                case "Potential_Impact":
                                    vuln.setAttr(Vuln.VulnAttr.Potential_Impact, reader.getElementText());
                                    break;
                                case "Third_Party_Tools":
                                    vuln.setAttr(Vuln.VulnAttr.Third_Party_Tools, reader.getElementText());
                                    break;
                                case "Mitigation_Control":
                                    vuln.setAttr(Vuln.VulnAttr.Mitigation_Control, reader.getElementText());
                                    break;
                                case "Responsibility":
                                    vuln.setAttr(Vuln.VulnAttr.Responsibility, reader.getElementText());
                                    break;
                                case "Security_Override_Guidance":
                                    vuln.setAttr(Vuln.VulnAttr.Security_Override_Guidance, reader.getElementText());
                                    break;
                                case "Check_Content_Ref":
                                    vuln.setAttr(Vuln.VulnAttr.Check_Content_Ref, reader.getElementText());
                                    break;
                                case "Weight":
                                    vuln.setAttr(Vuln.VulnAttr.Weight, reader.getElementText());
                                    break;
                                case "Class":
                                    vuln.setAttr(Vuln.VulnAttr.Class, reader.getElementText());
                                    break;
                                case "STIGRef":
                                    vuln.setAttr(Vuln.VulnAttr.STIGRef, reader.getElementText());
                                    break;
                                case "TargetKey":
                                    vuln.setAttr(Vuln.VulnAttr.TargetKey, reader.getElementText());
                                    break;
                                case "STIG_UUID":
                                    vuln.setAttr(Vuln.VulnAttr.STIG_UUID, reader.getElementText());
                                    break;
                                case "LEGACY_ID":
                                    // LEGACY_ID and CCI_REF can repeat within one VULN; each value
                                    // is appended, so every repeat is kept in order.
                                    ArrayList<String> legacyList = vuln.getLegacyList();
                                    legacyList.add(reader.getElementText());
                                    vuln.setLegacyList(legacyList);
                                    break;
                                case "CCI_REF":
                                    // One CCI_REF in any VULN marks the whole STIG as having CCIs.
                                    stig.setHasCCI(true);
                                    ArrayList<String> CCIList = vuln.GetCCIVals();
                                    CCIList.add(reader.getElementText());
                                    vuln.setCCIs(CCIList);
                                    break;
                            }
                            // Cleared so stray ATTRIBUTE_DATA without a preceding name matches no
                            // case.
                            VulnAttribute = "";
                        } else {
                            if (reader.isStartElement() && reader.getLocalName().equals("STATUS")) {
                                // valueOf needs the exact constant name. Any other text, including
                                // empty, throws IllegalArgumentException, which the handler below
                                // does not catch.
                                vuln.setCheckState(Vuln.CheckState.valueOf(reader.getElementText()));
                            } else {
                                if (reader.isStartElement() && reader.getLocalName().equals("FINDING_DETAILS")) {
                                    vuln.setCHK_Notes(reader.getElementText());
                                } else {
                                    if (reader.isStartElement() && reader.getLocalName().equals("COMMENTS")) {
                                        vuln.setCheckComment(reader.getElementText());
                                    } else {
                                        if (reader.isStartElement() && reader.getLocalName().equals("SEVERITY_OVERRIDE")) {
                                            vuln.setCheckSevOverride(reader.getElementText());
                                        } else {
                                            if (reader.isStartElement() && reader.getLocalName().equals("SEVERITY_JUSTIFICATION")) {
                                                vuln.setCheckSevJust(reader.getElementText());
                                            } else {
                                                // A Vuln is added only at its closing tag, after its
                                                // CCI ids are resolved. A VULN without a closing tag
                                                // is never added.
                                                if (reader.isEndElement() && reader.getLocalName().equals("VULN")) {
                                                    //Add all CCI elements to Vulnerability object
                                                    populateCCI(vuln);

                                                    //Add newly created Vulnerability object
                                                    stig.addVulnObj(vuln);
                                                } else {
                                                    // Stops at the end of this STIG so that parseSTIGs
                                                    // resumes right after it.
                                                    if (reader.isEndElement() && reader.getLocalName().equals("iSTIG")) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (XMLStreamException e) {
            Logger.getLogger(Checklist_Read.class.getName()).log(Level.SEVERE,
                    "SEVERE: CR: 4: Error occured while opening a Checklist");
            throw e;
        }
    }
    
    /**
     * Populates the vuln's CCIs field with high level CCI information from
     * the lower level CCI's IDs specified in this vuln.
     * @param vuln The Vuln whose CCIs should be processed
     */
    private void populateCCI(Vuln vuln) {
        // Looks up each CCI id through the shared CCIReader, giving one entry per id in the same
        // order with duplicates kept. The clone gives the Vuln its own shallow copy of the list.
        final ArrayList returnlist = new ArrayList<>();
            for (final String s : vuln.GetCCIVals()) {
                returnlist.add(CCIReader.getCCIReader().getCCIbyName(s));
            }
            vuln.setCCI((ArrayList) returnlist.clone());
    }
    
}
