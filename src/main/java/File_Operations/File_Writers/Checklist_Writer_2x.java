package File_Operations.File_Writers;

import File_Operations.File_Objects.Checklist;
import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import TalleZo.Static_Methods.ErrorHandlers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * This class serves as a central location for writing out Checklist objects to file into a XML document
 * 
 * Checklist format contains many top level elements, for proper layout, we will be using repeated child elements 
 * to store lists of column names.
 */
public class Checklist_Writer_2x {
	
	//This is used for preventing more than one instantiation of this writer, meaning multiple calls
	//must return the same object
	private static Checklist_Writer_2x Writer;
	
	//All data this class is exporting
	private Checklist CKL;
	
	//XML Writer object used for making output of Checklist files
	private XMLStreamWriter XMLW = null;

	//Counter for nested depth
	private int Depth = 0;
	
	//Constructor must be private to prevent multiple instantiations of this object
	private Checklist_Writer_2x() { }
	
	//This programmatically outputs a checklist file to XML
	public void writeChecklist(File outputFile, Checklist inputCKL) throws IOException {
		
		//Reset Depth
		Depth = 0;
		
		//Init Checklist so it can be read from the write methods
		CKL = inputCKL;
		
		OutputStream outFile = null;
				
		//Open the outFile for use
		try {
			outFile = new FileOutputStream(outputFile);
		} 
		catch (FileNotFoundException ex) {
			
			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, "SEVERE: CW: 1: Exception occured while saving a Checklist");
			ErrorHandlers.ioExportError("Checklist (.ckl) file");
			throw ex;
			
		}
		
		//Setup an instance of the XMLWriter
		XMLOutputFactory XMLOF = XMLOutputFactory.newInstance();
		
		try {
			XMLW = XMLOF.createXMLStreamWriter(new BufferedOutputStream(outFile), "UTF-8");
		} catch (XMLStreamException ex) {
			
			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, "SEVERE: CW: 1.2: Exception occured while saving a Checklist");
			
		}
		
		//Begin writing the report to a checklist file
		try {
			
			// This newline keeps the viewer comment on its own line; nest() below then starts
			// CHECKLIST on a new line at depth 0.
			XMLW.writeStartDocument("UTF-8", "1.0");
			XMLW.writeCharacters("\n");
			
			//Tag the file with the viewer version
			XMLW.writeComment("DISA STIG Viewer :: 2.10");

			//Write the contents of the checklist
			nest();

			XMLW.writeStartElement("CHECKLIST");
			
			//Write the start of the Asset portion of the report
			writeAsset();
			
			//Write in the STIGs
			writeSTIGs();
			
			// writeAsset leaves Depth at 1 and writeSTIGs keeps it there, so this subD brings the
			// CHECKLIST close tag back to column 0.
			subD();
			nest();
			//End Checklist
			XMLW.writeEndElement();
			
			//End Document writing
			XMLW.writeEndDocument();
			
		} catch (XMLStreamException ex) {
			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		//Close the writer and the file
		try {
			
			// XMLStreamWriter.close does not close the underlying stream, so the file stream is
			// closed on its own afterwards.
			XMLW.close();
			
			outFile.close();
		
		}  catch (IOException ex) {
		
			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, "SEVERE: CW: 1.3: Exception occured while saving a Checklist");
			ErrorHandlers.ioExportError("Checklist (.ckl) file");
			throw ex;
		
		} catch (XMLStreamException ex) {

			// The last buffered part is written here, so a full disk shows up at this point.
			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, "SEVERE: CW: 1.45: Exception occured while saving a Checklist");
			ErrorHandlers.ioExportError("Checklist (.ckl) file");
			throw new IOException(ex);

		}
		
	}
	
	//Method used to write the Assets section of the checklist file
	private void writeAsset() {
		
		try {
			// Depth rises to 1 here and is never lowered in this method; ASSET, STIGS and their
			// close tags all sit at depth 1.
			addD();
			nest();
			XMLW.writeStartElement("ASSET");

			// Every ASSET child is written even when blank, so the file always carries the full
			// field list in this fixed order.
			if (!CKL.getRole().isEmpty()) {
				
				writeElementWithData("ROLE", CKL.getRole());
				
			}
			else {
				
				writeElementWithData("ROLE", "");
				
			}
			
			if (!CKL.getIsComputing().isEmpty()) {
				
				writeElementWithData("ASSET_TYPE", CKL.getIsComputing());
				
			}
			else {
				
				writeElementWithData("ASSET_TYPE", "");
				
			}
			
			if (!CKL.getHostName().isEmpty()) {
				
				writeElementWithData("HOST_NAME", CKL.getHostName());				
				
			}
			else {
				
				writeElementWithData("HOST_NAME", "");
				
			}
			
			if (!CKL.getIPAddress().isEmpty()) {
				
				writeElementWithData("HOST_IP", CKL.getIPAddress());	
				
			}
			else {
				
				writeElementWithData("HOST_IP", "");
				
			}
			
			if (!CKL.getMACAddress().isEmpty()) {
				
				writeElementWithData("HOST_MAC", CKL.getMACAddress());
				
			}
			else {
				
				writeElementWithData("HOST_MAC", "");
				
			}
			
			if (!CKL.getFullyQualifiedDN().isEmpty()) {
				
				writeElementWithData("HOST_FQDN", CKL.getFullyQualifiedDN());
				
			}
			else {
				
				writeElementWithData("HOST_FQDN", "");
				
			}
			
			if (!CKL.getTechnologyArea().isEmpty()) {
				
				writeElementWithData("TECH_AREA", CKL.getTechnologyArea());
				
			}
			else {
				
				writeElementWithData("TECH_AREA", "");

			}
			
			if (!CKL.getTargetKey().isEmpty()) {
				
				writeElementWithData("TARGET_KEY", CKL.getTargetKey());
				
			}
			else {
				
				writeElementWithData("TARGET_KEY", "");
				
			}
			
			// WEB_OR_DATABASE is always the literal text true or false.
			if (CKL.getBIsWebDB()) {
				
				writeElementWithData("WEB_OR_DATABASE", "true");
				
			}
			else {
				
				writeElementWithData("WEB_OR_DATABASE", "false");
				
			}
			
			if (!CKL.getSite().isEmpty()) {
				
				writeElementWithData("WEB_DB_SITE", CKL.getSite());
				
			}
			else {
				
				writeElementWithData("WEB_DB_SITE", "");
				
			}
			
			if (!CKL.getInstance().isEmpty()) {
			
				writeElementWithData("WEB_DB_INSTANCE", CKL.getInstance());

			}
			else {
				
				writeElementWithData("WEB_DB_INSTANCE", "");
				
			}
					
			//End Asset
			nest();
			XMLW.writeEndElement();
			
		} catch (XMLStreamException ex) {

			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, "SEVERE: CW: 1.4: Exception occured while saving a Checklist");

		}
		
	}
	
	//Method invoked after assets are loaded, used to write the STIGs to each iSTIG element
	private void writeSTIGs() {
		
		try {
			//Tab in
			nest();
			// STIGS is written at depth 1, beside ASSET.
			XMLW.writeStartElement("STIGS");
			
			//Start adding stigs to the parent tag STIGS
			for (STIG x: CKL.getChecklistSTIGList()) {
				
				//Tab into an iSTIG
				this.addD();this.nest();XMLW.writeStartElement("iSTIG");
			
				//First add the STIG_INFO to the iSTIG element
				this.addD();this.nest();XMLW.writeStartElement("STIG_INFO");
				
				// A blank value writes an SI_DATA with SID_NAME only and no SID_DATA; all eleven
				// names are always written, in this order.
				if (!x.getSTIG_Version().isEmpty()) {
					
					writeSTIGInfoGroupND("version", x.getSTIG_Version());
					
				}
				else {
					
					writeSTIGInfoGroupN("version");
					
				}
				
				if (!x.getSTIG_Classification().isEmpty()) {
					
					writeSTIGInfoGroupND("classification", x.getSTIG_Classification());
					
				}
				else {
					
					writeSTIGInfoGroupN("classification");
					
				}
				
				if (!x.getSTIG_CustomName().isEmpty()) {
					
					writeSTIGInfoGroupND("customname", x.getSTIG_CustomName());
					
				}
				else {
					
					writeSTIGInfoGroupN("customname");
					
				}
				
				if (!x.getSTIG_BID().isEmpty()) {
					
					writeSTIGInfoGroupND("stigid", x.getSTIG_BID());
					
				}
				else {
					
					writeSTIGInfoGroupN("stigid");
					
				}
				
				if (!x.getSTIG_Description().isEmpty()) {
					
					writeSTIGInfoGroupND("description", x.getSTIG_Description());
					
				}
				else {
					
					writeSTIGInfoGroupN("description");
					
				}
				
				if (!x.getSTIG_FileName().isEmpty()) {
					
					writeSTIGInfoGroupND("filename", x.getSTIG_FileName());
					
				}
				else {
					
					writeSTIGInfoGroupN("filename");
					
				}
				
				if (!x.getSTIG_Release_Info().isEmpty()) {
					
					writeSTIGInfoGroupND("releaseinfo", x.getSTIG_Release_Info());
					
				}
				else {
					
					writeSTIGInfoGroupN("releaseinfo");
					
				}
				
				if (!x.getSTIG_Title().isEmpty()) {
					
					writeSTIGInfoGroupND("title", x.getSTIG_Title());
					
				}
				else {
					
					writeSTIGInfoGroupN("title");
					
				}
				
				// UUID is tested for null rather than blank because it is an object turned into
				// text with toString.
				if (x.getSTIG_UUID() != null) {
					
					writeSTIGInfoGroupND("uuid", x.getSTIG_UUID().toString());
					
				}
				else {
					
					writeSTIGInfoGroupN("uuid");
					
				}
				
				if (!x.getSTIG_notice().isEmpty()) {
					
					writeSTIGInfoGroupND("notice", x.getSTIG_notice());
					
				}
				else {
					
					writeSTIGInfoGroupN("notice");
					
				}
				
				if (!x.getSTIG_source().isEmpty()) {
					
					writeSTIGInfoGroupND("source", x.getSTIG_source());
					
				}
				else {
					
					writeSTIGInfoGroupN("source");
					
				}

				//STIG INFO is finished (So stay in line with iSTIG)
				this.nest();XMLW.writeEndElement();
			
				//Tab into Vulns
				for (Vuln y: x.getVulnList()) {
					
					//We already are one space in from the iSTIG, Thus we loop through and align them all
					this.nest();writeVuln(y);
					
				}
				
				//This iSTIG is entirely complete, return to previous tab depth
				this.subD();this.nest();XMLW.writeEndElement();
				// Each iSTIG adds two levels, for iSTIG and STIG_INFO, and only one was removed
				// above, so this second subD restores Depth to 1 for the next STIG and the STIGS
				// close tag.
				this.subD();//Set next loop reference depth for Vuln List
				
			}
			//All stigs are now written
			
			//Finish off STIGS
			this.nest();XMLW.writeEndElement();

		} catch (XMLStreamException ex) {
			
			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, "SEVERE: CW: 1.5: Exception occured while saving a Checklist");

		}
		
	}
	
	//Writes a single vuln with its attribute groups and checklist data
	private void writeVuln(Vuln x) {
		
		try {
			
			// The caller's nest() places this start tag at depth 3; the close tag gets its own
			// nest() at the same depth.
			XMLW.writeStartElement("VULN");
			
			//This technically will write out all of the attribute groups including the vuln_ attributes as well as the checklist specific
			//Style groups too.  Since the names match perfectly we can do this and only have to track the enumeration.
			for (Vuln.VulnAttr attrName: Vuln.VulnAttr.values()) {
				
				// STIG_DATA groups follow VulnAttr declaration order, so reordering the enum
				// reorders the file; NULL is the only constant skipped.
				if (!attrName.equals(Vuln.VulnAttr.NULL)) {
				
					writeVulnInfoGroupND(attrName.name(), x.getAttr(attrName));
					
				}

			}
			
			//Write the legacy IDs, or an empty LEGACY_ID group
			if (x.getGroupId() != null && x.getRuleId() != null) {
				
				//Legacy group ID
				writeVulnInfoGroupND("LEGACY_ID", x.getGroupId());
				
				//Legacy rule ID
				writeVulnInfoGroupND("LEGACY_ID", x.getRuleId());
				
			}
			else {
				
				// When both legacy IDs are present, two LEGACY_ID groups are written, group ID
				// then rule ID; otherwise one group with empty ATTRIBUTE_DATA.
				writeVulnInfoGroupN("LEGACY_ID");
				
			}
			
			//only add these CCI_REF's to the file 
			//must loop through them and add them all now.
			if (!x.GetCCIs().isEmpty()) {
				
				//Each CCI comes from the saved CCI list
				for (CCIReader.CCI_Store y: x.GetCCIs()) {
					
					// One CCI_REF group per stored CCI in list order; with none, a single group
					// with empty ATTRIBUTE_DATA is written.
					writeVulnInfoGroupND("CCI_REF", y.sID);
					
				}
				
			}
			else {
				
				writeVulnInfoGroupN("CCI_REF");
				
			}
			
			//Follow with the rest of the vuln's checklist data moving forward
			if (!x.getCheckState().toString().isEmpty()) {
				
				// STATUS uses the constant's name(), while blankness is tested on toString(); a
				// blank toString() writes Not_Reviewed.
				writeElementWithData("STATUS", x.getCheckState().name());

			}
			else {
				
				writeElementWithData("STATUS", "Not_Reviewed");
				
			}
			
			// Blank values still write the element, so FINDING_DETAILS through
			// SEVERITY_JUSTIFICATION always appear, in this order.
			if (!x.getCHK_Notes().isEmpty()) {
				
				writeElementWithData("FINDING_DETAILS", x.getCHK_Notes());
				
			}
			else {
				
				writeElementWithData("FINDING_DETAILS", "");
				
			}
			
			if (!x.getCheckComment().isEmpty()) {
				
				writeElementWithData("COMMENTS", x.getCheckComment());
				
			}
			else {
				
				writeElementWithData("COMMENTS", "");
				
			}
			
			if (!x.getCheckSevOverride().isEmpty()) {
				
				writeElementWithData("SEVERITY_OVERRIDE", x.getCheckSevOverride());
				
			}
			else {
				
				writeElementWithData("SEVERITY_OVERRIDE", "");
				
			}
			
			if (!x.getCheckSevJust().isEmpty()) {
				
				writeElementWithData("SEVERITY_JUSTIFICATION", x.getCheckSevJust());
				
			}
			else {
				
				writeElementWithData("SEVERITY_JUSTIFICATION", "");
				
			}
			
			nest();
			//End Vuln
			XMLW.writeEndElement();

		} catch (XMLStreamException ex) {

			Logger.getLogger(Checklist_Writer_2x.class.getName()).log(Level.SEVERE, "SEVERE: CW: 1.6: Exception occured while saving a Checklist");

		}		
	}
	
	//Helper for the writing of the STIG info section of the XML file
	private void writeSTIGInfoGroupND (String name, String data) throws XMLStreamException {
		
		// The net Depth change is zero: SI_DATA sits one level in, its children one more, and subD
		// restores the caller's depth.
		addD();
		nest();
		
		XMLW.writeStartElement("SI_DATA"); {
			
			this.writeElementWithData("SID_NAME", name);

			this.writeElementWithData("SID_DATA", data);
			
		}
		this.nest();
		XMLW.writeEndElement();//END SI_DATA tag
		this.subD();
		
	}
	
	//Helper for the writing of the STIG info section of the XML file
	private void writeSTIGInfoGroupN (String name) throws XMLStreamException {
		
		// Same layout as writeSTIGInfoGroupND but with no SID_DATA child, which marks a blank
		// value.
		addD();
		nest();
		
		XMLW.writeStartElement("SI_DATA"); {
			
			this.writeElementWithData("SID_NAME", name);
			
		}
		this.nest();
		XMLW.writeEndElement();//END SI_DATA tag
		this.subD();
		
	}
	
	//Private helper to simply write an element and the child's data
	private void writeElementWithData(String header, String data) throws XMLStreamException {
		
		// Depth is raised only for this element and restored afterwards; writeCharacters escapes
		// markup characters in data.
		addD();
		nest();
		XMLW.writeStartElement(header); //Write an element with the name based on the key
			XMLW.writeCharacters(data); //Write the child's data
			XMLW.writeEndElement(); //End this element
		subD();
		
	}
	
	//Private helper to write a STIG_DATA group with the attribute name and its data
	private void writeVulnInfoGroupND(String name, String data) throws XMLStreamException {

		//Update the depth list by the addD method
		addD();

		//nest to ensure proper new line breaks and indentation if needed
		nest();
		
		XMLW.writeStartElement("STIG_DATA"); {
			
			this.writeElementWithData("VULN_ATTRIBUTE", name);
			
			this.writeElementWithData("ATTRIBUTE_DATA", data);
			
		}
		
		//Write out an end element and unnest the entire object
		nest();
		XMLW.writeEndElement();
		subD();
		
	}
	
	//Private helper to simply write an element and write out a null child tag
	private void writeVulnInfoGroupN(String name) throws XMLStreamException {

		//Update the depth list by the addD method
		addD();

		//nest to ensure proper new line breaks and indentation if needed
		nest();
		
		XMLW.writeStartElement("STIG_DATA"); {
			
			this.writeElementWithData("VULN_ATTRIBUTE", name);
			
			// Written as a self-closing element with no nest(), so it follows VULN_ATTRIBUTE on
			// the same line.
			this.XMLW.writeEmptyElement("ATTRIBUTE_DATA");
			
		}
		
		//Write out an end element and unnest the entire object
		nest();
		XMLW.writeEndElement();
		subD();
		
	}
	
	//=======================
	//Start Private internal nested format methods
	//=======================
	//Used by the writers to tab over an appropriate number of times based on what depth of elements the output is on.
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
	
	//The only proper way to pull this class's object, singleton encapsulation will prevent it's reinstantiation 
	public static Checklist_Writer_2x getChecklist_Writer_2x() {
		
		// One instance serves all callers and keeps CKL, XMLW and Depth in fields, so writes must
		// not overlap; writeChecklist resets Depth on each call.
		if (Writer == null) {
			
			Writer = new Checklist_Writer_2x();
			
		}
		
		return Writer;
		
	}
	

}
