package File_Operations.File_Writers;

import File_Operations.File_Objects.Checklist;
import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;

import TalleZo.Static_Methods.ErrorHandlers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * This class is used to write out a CMRS format report
 * 
 * Output is structured as follows:
 * 
 * Asset - A single asset for the checklist
 * 		Elements - Role elements, plus one for each Target key
 * 
 * Targets - One for each Target key, holding the findings for that key
 * 
 */
public class CMRS_Writer {

	//Static singleton instance of this class
	private static CMRS_Writer Writer;
	
	/**
	 * One instance serves all callers and keeps per-write state in these fields, so writes must
	 * not run concurrently.
	 */
	private XMLStreamWriter XMLW;
	
	private Checklist Ckl;
	
	//Used by the nest methods to track the current nested depth the write output is at
	private int Depth = 0;
	
	//Private internal maps to store information from the checklist file for writing the output
	private Map<String, List<Vuln>> targetVulnMap;
	private Map<String, STIG> targetSTIGMap;
	
	public CMRS_Writer() {
		
		XMLW = null;
		
		Ckl = new Checklist();
		
		Depth = 0;
	
	}
	
	
	//==============
	//Start actual task methods
	//==============
	
	//Task method to write out the contents of a Checklist object into a CMRS format
	public void writeCMRS(File outputFile, Checklist inputCKL) {
		
		//Init writer
		Ckl = inputCKL;
		
		OutputStream outFile = null;
		
		targetVulnMap = new HashMap<String, List<Vuln>>();
		
		targetSTIGMap = new HashMap<String, STIG>();
		
		//Need to init the Vuln map so with it's TargetKey as the key so the lists of findings can be linked to them
		for (STIG iSTIG: inputCKL.getChecklistSTIGList()) {
			
			for (Vuln Findings: iSTIG.getVulnList()) {
				
				String key = Findings.getAttr(Vuln.VulnAttr.TargetKey);
				
				//If the TargetKey for this findings object doesn't exist as a key within the targetVulnMap
				if (!targetVulnMap.containsKey(key)) {
					
					targetVulnMap.put(key, new ArrayList<Vuln>());
					
				}
				
				//If the TargetKey for this findings object doesn't exist as a key within the targetSTIGMap
				if (!targetSTIGMap.containsKey(key)) {
					
					// The first STIG seen for a key wins, and its BID becomes that target's
					// TARGET_ID even if later STIGs share the key.
					targetSTIGMap.put(key, iSTIG);
					
				}
				
				//We can safely add it to the Vuln list knowing a key exists
				targetVulnMap.get(key).add(Findings);
				
			}
			
		}
		
		
		//Open the outFile for use
		try {
			outFile = new FileOutputStream(outputFile);
		} 
		catch (FileNotFoundException ex) {
			
			Logger.getLogger(CMRS_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CR: 1.1: Exception occured while outputting a CMRS export");
			ErrorHandlers.ioExportError("CMRS export file");
			return;
			
		}
		
		//Setup an instance of the XMLWriter
		XMLOutputFactory XMLOF = XMLOutputFactory.newInstance();
		
		try {
			// The encoding given here must match the one declared by writeStartDocument below, or
			// the declaration misdescribes the bytes.
			XMLW = XMLOF.createXMLStreamWriter(new BufferedOutputStream(outFile), "UTF-8");
		} catch (XMLStreamException ex) {
			
			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, "SEVERE: CR: 1.2: Exception occured while outputting a CMRS export");
			
		}
		
		try {
					
			Depth = 0;
			XMLW.writeStartDocument("UTF-8", "1.0");
			// At depth 0 this only puts IMPORT_FILE on its own line after the declaration.
			nest();
			
			XMLW.writeStartElement("IMPORT_FILE");
			XMLW.writeAttribute("xmlns", "urn:FindingImport");
			
			//Write the start of the Asset portion of the report
			writeAsset();
			
			//Write the Target elements
			this.writeTargets();
			
			// ASSET is closed only here, after writeTargets, so every TARGET is a child of ASSET.
			// Both writers leave Depth at 2, the indent of ASSET's children, and each subD steps
			// out one level before its close tag.
			subD();
			nest();
			//End Asset
			XMLW.writeEndElement();
			
			subD();
			nest();
			//End Import
			XMLW.writeEndElement();
			
			//End Document
			XMLW.writeEndDocument();
			
		} catch (XMLStreamException ex) {
		
			Logger.getLogger(CMRS_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CR: 1.3: Exception occured while outputting a CMRS export");
			ErrorHandlers.ioExportError("CMRS export file");
		
		}
		
		//Close the writer and the file
		try {
			
			// XMLStreamWriter.close does not close the underlying stream, so the file is closed
			// separately afterwards.
			XMLW.close();
			outFile.close();
			
		} catch ( IOException | XMLStreamException ex) {
			Logger.getLogger(CMRS_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CR: 1.4: Exception occured while outputting a CMRS export");
			ErrorHandlers.ioExportError("CMRS export file");
		}
		
	}
	
	//Method invoked to group and write out the targets
	private void writeTargets() {
		
		try {
			
			//Start looping the target vuln map and it's values for each key group
			for (String targetID: targetVulnMap.keySet()) {
				
				// TARGET order follows HashMap iteration, not the order of STIGs or findings in
				// the checklist.
				this.nest();XMLW.writeStartElement("TARGET");
				
				this.writeElementWithData("TARGET_ID", targetSTIGMap.get(targetID).getSTIG_BID());
				
				this.writeElementWithData("TARGET_KEY", targetID);
				
				//Start the loop on that key's vuln list
				for (Vuln child: targetVulnMap.get(targetID)) {
					
					this.writeVuln(child);
				
				}
				
				//Finalize this Groups portion of the file
				this.nest();XMLW.writeEndElement();
				
			}
			
		} catch(XMLStreamException ex) {
			
			// An exception here stops the remaining targets; writeVuln catches its own errors, so
			// a failed finding is logged and the loop continues.
			Logger.getLogger(CMRS_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CR: 1.5: Exception occured while outputting a CMRS export");
		
		}
		
		
		
	}
	
	//Method invoked to write out the findings on a per case basis
	private void writeVuln(Vuln x) {
		
		try {
			
			//We start with the Finding tag, afterwards the rest of the child elements
			this.addD();this.nest();
			
			// Depth rises once for FINDING and once per child, and the subD before the close tag
			// returns it, so each call leaves Depth unchanged.
			XMLW.writeStartElement("FINDING");
			
			this.addD();this.nest();XMLW.writeStartElement("FINDING_ID"); {
				
				XMLW.writeAttribute("TYPE", "VK");
				XMLW.writeAttribute("ID", x.getAttr(Vuln.VulnAttr.Rule_ID));
				// The first two characters are dropped and the rest padded to seven digits:
				// "V-12345" has length 7, the loop runs for i = 5 and 6, giving "V0012345".
				XMLW.writeCharacters(this.formatVZeros(x.getAttr(Vuln.VulnAttr.Vuln_Num)));
				
			}
			
			XMLW.writeEndElement();this.subD();//End Finding ID
			
			//The CKL does not use the Software child tag since it reports status at the assets level... So skip
			
			this.writeElementWithData("FINDING_STATUS", x.getCheckState().toString());
			
			//Skip over Finding Severity
			
			this.addD();this.nest();XMLW.writeStartElement("FINDING_DETAILS"); {
				
				XMLW.writeAttribute("OVERRIDE", "O");
				
				// CHK_Notes is written as FINDING_DETAILS with OVERRIDE="O".
				XMLW.writeCharacters(x.getCHK_Notes());
				
			}
			
			XMLW.writeEndElement();this.subD();//End Finding Details
			
			//The CKL does not have vendor severity, thus we skip the vendor severity tag
			
			if (!x.getCheckSevOverride().isEmpty()) {
				
				// Code and text are written only when an override exists; an unrecognized override
				// value gives an empty code.
				this.writeElementWithData("SEV_OVERRIDE_CODE", this.determineSevCode(x.getCheckSevOverride()));
				
				this.writeElementWithData("SEV_OVERRIDE_TEXT", x.getCheckSevJust());
				
			}
			
			this.writeElementWithData("SCRIPT_RESULTS", "");

			this.writeElementWithData("COMMENT", x.getCheckComment());
			
			this.writeElementWithData("TOOL", "DISA STIG Viewer");
			this.writeElementWithData("TOOL_VERSION", "2.10");
			this.writeElementWithData("AUTHENTICATED_FINDING", "true");
			
			//We end the finding element once the parts are written to completion
			this.nest();this.subD();XMLW.writeEndElement();
			
		} catch (XMLStreamException ex) {
			
			Logger.getLogger(CMRS_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CR: 1.6: Exception occured while outputting a CMRS export");
			
		}
		
	}
	
	//Method to print out the part containing the asset's information, and it's corresponding elements
	private void writeAsset() {
		
		try {
			
			addD();
			nest();
			XMLW.writeStartElement("ASSET");
			
			// ASSET_TYPE_KEY is 1 only when IsComputing is exactly "Computing"; the timestamp and
			// ASSET_ID entries are written only in that case.
			int deviceClass = 2;//Assume not a computing device
			
			//Check if computing
			if (Ckl.getIsComputing().equals("Computing")) {
					
				//If we are, get the timestamp of now
				this.writeElementWithData("ASSET_TS", this.getTimeStamp());
				
				//Next add the list of IDs
				this.writeAssetElement("ASSET NAME", Ckl.getHostName());
				
				this.writeAssetElement("MAC ADDRESS", Ckl.getMACAddress());
				
				this.writeAssetElement("IP ADDRESS", Ckl.getIPAddress());
				
				this.writeAssetElement("FQDN", Ckl.getFullyQualifiedDN());
				
				this.writeAssetElement("TechArea", Ckl.getTechnologyArea());
				
				deviceClass = 1;
				
			}
			
			//Print the ASSET's Type
			this.addD();this.nest();
			// From here Depth stays at 2, because writeAsset never steps back out; writeCMRS
			// depends on that when closing ASSET.
			XMLW.writeStartElement("ASSET_TYPE"); {
				
				this.writeElementWithData("ASSET_TYPE_KEY", deviceClass + "");
				
			}
			this.nest();XMLW.writeEndElement();//END ASSET_TYPE Tag
			
			//Determine the Assets Classification (AKA what Role it is)
			switch (Ckl.getRole()) {
				
				case "Workstation":
					
					// Depth is lowered around this call because the helper adds one itself, so
					// WORKSTATION lands at depth 2 like the ELEMENT blocks.
					this.subD();this.writeElementWithData("WORKSTATION", "1");this.addD();
					
					break;
				case "Member Server":
					
					// Role keys are fixed: 221 and 222 for a member server, 221 and 223 for a
					// domain controller. Role matching is exact and case-sensitive.
					this.nest();XMLW.writeStartElement("ELEMENT");
					
					this.writeElementWithData("ELEMENT_KEY", "221");
					
					this.nest();XMLW.writeEndElement();
					
					this.nest();XMLW.writeStartElement("ELEMENT");
					
					this.writeElementWithData("ELEMENT_KEY", "222");
					
					this.nest();XMLW.writeEndElement();
					
					break;
				case "Domain Controller":
					
					this.nest();XMLW.writeStartElement("ELEMENT");
					
					this.writeElementWithData("ELEMENT_KEY", "221");
					
					this.nest();XMLW.writeEndElement();
					
					this.nest();XMLW.writeStartElement("ELEMENT");
					
					this.writeElementWithData("ELEMENT_KEY", "223");
					
					this.nest();XMLW.writeEndElement();
					
					break;
				default:
					//Other roles write no role elements
					break;
				
			}
			
			//Now we need to do the same as reiterate through and create elements for the asset listing.
			//HOWEVER, in this case, this will be every Target ID
			for (String targetID: targetVulnMap.keySet()) {
				
				// One ELEMENT per target key, so the ELEMENT_KEY set always equals the TARGET_KEY
				// set written by writeTargets.
				this.nest();XMLW.writeStartElement("ELEMENT");
				
				this.writeElementWithData("ELEMENT_KEY", targetID);
				
				this.nest();XMLW.writeEndElement();
				
			}
			
			
			
		} catch( XMLStreamException ex) {
			
			Logger.getLogger(CMRS_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CR: 1.7: Exception occured while outputting a CMRS export");
			
		}
		
	}
	
	//Private helper to output an element stored in the Assets sub-info groups 
	private void writeAssetElement(String ID, String data) throws XMLStreamException {
		
		addD();
		nest();
		XMLW.writeStartElement("ASSET_ID"); {
			
			XMLW.writeAttribute("TYPE", ID);
			
			XMLW.writeCharacters(data);
			
		}
		XMLW.writeEndElement();
		subD();
		
	}
	
	//Private helper to simply write an element and the child's data
	private void writeElementWithData(String header, String data) throws XMLStreamException {
		
		addD();
		nest();
		XMLW.writeStartElement(header); //Write an element with the name based on the key
		XMLW.writeCharacters(data); //Write the child's data
		XMLW.writeEndElement(); //End this element
		subD();
		
	}
	
	//Helper method that pads a V###### field with "0's" so the number has 7 digits total
	private String formatVZeros(String x) {

		// A seven-digit number gets no zeros, and a longer one is left as is; input under two
		// characters throws StringIndexOutOfBoundsException.
		String tmp = x.substring(2); //First, remove the two character "V" prefix
		
		//Loop adding 0's to the front of tmp until all 7 digits are complete
		for (int i = x.length()-2; i < 7; i++) {
			
			tmp = "0" + tmp;
			
		}
		
		//Return V with the padded number
		return "V" + tmp;
	}
	
	//Helper that translates a CKL vuln's severity code into a CMRS severity code... 
	//NOTE: CMRS does NOT use 2 letter sev codes.  Values are restricted to 1 digit!
	private String determineSevCode(String x) {
		
		String tmp = "";
		
		// Matching is case-sensitive, so anything but the lower-case words, including "High",
		// gives an empty code.
		switch(x) {
			
			case "high":
				tmp = "1";
				break;
			case "medium":
				tmp = "2";
				break;
			case "low":
				tmp = "3";
				break;
			default:
				//Return blank if it can't otherwise be determined
				break;
		
		}
		
		return tmp;
		
	}
	
	//Pulls the system time and formats it as an XML timestamp
	private String getTimeStamp() {
		
		// Returns the current local time in xsd:dateTime lexical form, or an empty string if the
		// DatatypeFactory cannot be created.
		String tmp = "";
		
		try {
			
			GregorianCalendar time = new GregorianCalendar();
			time.setTime(new Date(System.currentTimeMillis()));
			
			DatatypeFactory tstamper = DatatypeFactory.newInstance();
	
			XMLGregorianCalendar timestamp = tstamper.newXMLGregorianCalendar(time);
			
			tmp = timestamp.toString();
			
		} catch ( DatatypeConfigurationException ex) {
			
			Logger.getLogger(CMRS_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CR: 1.8: Exception occured while outputting a CMRS export");
			
		}
		
		return tmp;
		
	}
	
	
	//=======================
	//Start Private internal nested format methods
	//=======================
	
	//Used by the writers to nest a new line and an appropriate number of tabs based on what depth of elements the output is on.
	private void nest() throws XMLStreamException {
		
		// Called only before tags, never inside text, so element values gain no whitespace; each
		// call starts a new line indented by Depth tabs.
		XMLW.writeCharacters("\n");
		
		for (int i = 0; i< Depth; i++) {
			
			XMLW.writeCharacters("\t");
			
		}
		
	}
	
	//Merely adds 1 to depth to indicate we are now deeper in the format stack
	private void addD() {
		Depth++;
	}
	
	//Merely subtracts - 1 to depth to indicate we are now a level outside of the current nest we are in
	private void subD() {
		Depth--;
	}
	
	//Returns the shared instance of this class, creating it on first use
	public static CMRS_Writer getCMRS_Writer() {
		
		// The shared instance keeps state between calls; writeCMRS resets the maps and Depth each
		// time.
		if (Writer == null) {
			
			Writer = new CMRS_Writer();
			
		}
		
		return Writer;
		
	}
	
}
