/*
 * Writes vulnerability data as CSV, either from the STIG view's master list with a classification
 * banner line before and after, or from a checklist's STIGs with host details repeated on each
 * row. Both exporters write a header from their fixed field list, then for each row only the
 * fields found in the caller's selection set, each passed through outputTextFilter, which quotes
 * it and appends the comma. The two CCI choices share one "CCI" column, with the text form
 * preferred in rows. getCCIReferenceList turns a vulnerability's CCIs into a semicolon-joined list
 * of references for one framework.
 */
package File_Operations.Legacy.Export_Functions;

import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import QuavaVex.Tab_Checklist.ChecklistDriver;
import QuavaVex.Tab_STIG.STIGDriver;

import TalleZo.GlobalSettings.Pair;
import TalleZo.Static_Methods.ErrorHandlers;
import TalleZo.Static_Methods.Sorts;
import TalleZo.Static_Methods.TextReplace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class CSV_Writer {
	
	/**
	 * Header order for export. When rows are written, Vuln attribute columns are picked by
	 * matching VulnAttr.values()[y].toString() against the selection set, so those entries must
	 * equal the enum's string forms for data to appear.
	 */
	public final static List<String> stigFields = Arrays.asList(
			"Vuln ID",
			"Severity",
			"Group Title",
			"Rule ID",
			"STIG ID",
			"Rule Title",
			"Discussion",
			"IA Controls",
			"Check Content",
			"Fix Text",
			"False Positives",
			"False Negatives",
			"Documentable",
			"Mitigations",
			"Potential Impact",
			"Third Party Tools",
			"Mitigation Control",
			"Responsibility",
			"Severity Override Guidance",
			"Check Content Reference",
			"Classification",
			"STIG",
			"VMS Asset Posture",
			"CCI",
			"CCI with Text",
			"NIST SP 800-53 Revision 4 References",
			"Legacy"
			);

	/**
	 * Header order for exportCheckList: host columns first, then the Vuln attributes, then the
	 * review columns.
	 */
	public final static List<String> checklistFields = Arrays.asList(
			"TechnologyArea",
			"HostName",
			"IPAddress",
			"MACAddress",
			"Vuln ID",
			"Severity",
			"Group Title",
			"Rule ID",
			"STIG ID",
			"Rule Title",
			"Discussion",
			"IA Controls",
			"Check Content",
			"Fix Text",
			"False Positives",
			"False Negatives",
			"Documentable",
			"Mitigations",
			"Potential Impact",
			"Third Party Tools",
			"Mitigation Control",
			"Responsibility",
			"Severity Override Guidance",
			"Check Content Reference",
			"Classification",
			"STIG",
			"Status",
			"Comments",
			"Finding Details",
			"Severity Override",
			"Severity Override Justification",
			"CCI",
			"CCI with Text",
			"Fully Qualified Domain Name",
			"NIST SP 800-53 Revision 4 References",
			"Legacy"
			);



	/**
	 * Expects at least one STIG in getCurrentSTIGs, since both banner lines read get(0). An
	 * existing file at the path is overwritten.
	 */
	public static void export(String filePath, STIGDriver stigDriver, Set<String> set){
			
	// The check is case-sensitive: "report" becomes "report.csv", and "report.CSV" becomes
	// "report.CSV.csv".
	if (!filePath.endsWith(".csv")) {
		filePath+=".csv";
	}
	File file = new File(filePath);
	// Rows here end with LF only, while exportCheckList ends its rows with CR LF.
	String newline=String.format("\n");
	FileOutputStream osw = null;
	try {
		osw = new FileOutputStream(file);
	} catch (FileNotFoundException ex) {
		ErrorHandlers.ioExportError(".csv export file");
		Logger.getLogger(CSV_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CSVW: 1: Exception occured while creating a csv export");
	}
			
	ArrayList<Vuln> vulnList= stigDriver.getMasterVulnList();
	
    if (osw == null) {
        return;
    }
    try {
    	// Banner line: the classification of the first current STIG, quoted and wrapped in five
    	// tildes on each side, e.g. classification C gives "~~~~~C~~~~~".
    	String headerLine="\"~~~~~"+stigDriver.getCurrentSTIGs().get(0).getSTIG_Classification()+"~~~~~\"\n";
    	boolean hit= false;
    	outputTextFilter(headerLine);
    	osw.write(headerLine.getBytes("UTF8"));
    	// hit marks that "CCI" was already written. Example: with both CCI and "CCI with Text"
    	// selected only one "CCI" header appears; with "CCI with Text" alone it is still written
    	// as "CCI".
    	for (String field : stigFields) {
        	if (set.contains(field)) {
        		if (field.equals("CCI")) {
					hit= true;
				}
        		if (field.equals("CCI with Text") && hit) {
        			continue;
				}
        		if(field.equals("CCI with Text")){
    				field= "CCI";
    			}
        		osw.write(outputTextFilter(field).getBytes("UTF8"));
			}
		}
    	osw.write("\n".getBytes("UTF8"));
        for (int x = 0; x < vulnList.size(); x++) {
        	ArrayList<String> vulnAttr = vulnList.get(x).getAttrs();
        	for (int y = 0; y < vulnAttr.size(); y++) {
        		// The index into getAttrs is matched to VulnAttr by ordinal, so the list must
        		// follow the enum's order; Weight is never written even when selected.
        		if (y != Vuln.VulnAttr.Weight.ordinal() && set.contains(Vuln.VulnAttr.values()[y].toString())) {
					//Writes only the attribute listed at the point in the array.
                    osw.write(outputTextFilter(vulnAttr.get(y)).getBytes("UTF8"));
				}
        	}
        	// Text form wins when both CCI choices are selected, matching the single header
        	// column.
        	if (set.contains("CCI with Text")) {
				osw.write(outputTextFilter(vulnList.get(x).getAllCCIText()).getBytes("UTF8"));
			}else if (set.contains("CCI")) {
                osw.write(outputTextFilter(vulnList.get(x).getAllCCIs()).getBytes("UTF8"));
        	}
        	if (set.contains("NIST SP 800-53 Revision 4 References")) {
        		osw.write(outputTextFilter(getCCIReferenceList(vulnList.get(x).GetCCIs(), "NIST SP 800-53 Revision 4")).getBytes("UTF8"));
        	}
        	if (set.contains("Legacy")) {
				osw.write(outputTextFilter(vulnList.get(x).getLegacyText()).getBytes("UTF8"));
			}
        	// Every row ends in a trailing comma before the newline, because each filtered value
        	// carries its own comma.
        	osw.write(newline.getBytes("UTF8"));
        }
        // Closing banner has no newline after it, so the file ends on this line.
        headerLine="\"~~~~~"+stigDriver.getCurrentSTIGs().get(0).getSTIG_Classification()+"~~~~~\"";
        outputTextFilter(headerLine);
    	osw.write(headerLine.getBytes("UTF8"));
    } catch (IOException ex) {
		ErrorHandlers.ioExportError(".csv export file");
		Logger.getLogger(CSV_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CSVW: 2: Exception occured while creating a csv export");
	}
    // Reached after a write failure too, so the stream is closed either way.
    try {
    	osw.close();
    } catch (IOException ex) {
		ErrorHandlers.ioExportError(".csv export file");
		Logger.getLogger(CSV_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CSVW: 3: Exception occured while creating a csv export");
	}
}

	/**
	 * Writes one row for every Vuln of every STIG in masterSTIGList, repeating the checklist's
	 * host fields on each row. The header line ends with LF, the data rows with CR LF.
	 */
	public static void exportCheckList(ArrayList<STIG> masterSTIGList, ChecklistDriver checklistD, String filePath, Set<String> set) {
		String newline = "\r\n";
		// Placeholder cell: a space and comma with no quotes, used for the unset technology area.
		String blank = " ,";
		if (!filePath.endsWith(".csv"))
			filePath += ".csv";
		FileOutputStream osw = null;
		try {
			osw = new FileOutputStream(filePath);
		} catch (FileNotFoundException ex) {
			ErrorHandlers.ioExportError(".csv export file");
			Logger.getLogger(CSV_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CSVW: 4: Exception occured while creating a csv export");
		}
		if (osw == null) {
			return;
		}
		try {
			boolean hit = false;
			for (String field : checklistFields) {
				if (set.contains(field)) {
					if (field.equals("CCI")) {
						hit = true;
					}
					if (field.equals("CCI with Text") && hit) {
						continue;
					}
					if (field.equals("CCI with Text")) {
						field = "CCI";
					}
					osw.write(outputTextFilter(field).getBytes("UTF8"));
				}
			}
			osw.write("\n".getBytes("UTF8"));
			for (STIG stig_Comp : masterSTIGList) {
				for (Vuln vul : stig_Comp.getVulnList()) {
					if (set.contains("TechnologyArea")) {
						// The combo box prompt text counts as no selection and is exported as the
						// blank cell.
						if (!"-- Please Select --".equals(checklistD.getChecklist().getTechnologyArea())) {
							osw.write(outputTextFilter(checklistD.getChecklist().getTechnologyArea()).getBytes("UTF8"));
						} else {
							osw.write(blank.getBytes("UTF8"));
						}
					}
					if (set.contains("HostName")) {
						osw.write(outputTextFilter(checklistD.getChecklist().getHostName()).getBytes("UTF8"));
					}
					if (set.contains("IPAddress")) {
						osw.write(outputTextFilter(checklistD.getChecklist().getIPAddress()).getBytes("UTF8"));
					}
					if (set.contains("MACAddress")) {
						osw.write(outputTextFilter(checklistD.getChecklist().getMACAddress()).getBytes("UTF8"));
					}
					// Only the attributes before TargetKey are checked, and Weight is skipped as in
					// export.
					for (int x = 0; x < Vuln.VulnAttr.TargetKey.ordinal(); x++) {
						if (x != Vuln.VulnAttr.Weight.ordinal() && set.contains(Vuln.VulnAttr.values()[x].toString())) {
							osw.write(outputTextFilter(vul.getAttrs().get(x)).getBytes("UTF8"));
						}
					}
					if (set.contains("Status")) {
						// Check state codes become readable words through returnStatus.
						osw.write(outputTextFilter(returnStatus(vul.getCheckState().toString())).getBytes("UTF8"));
					}
					if (set.contains("Comments")) {
						osw.write(outputTextFilter(vul.getCheckComment()).getBytes("UTF8"));
					}
					if (set.contains("Finding Details")) {
						osw.write(outputTextFilter(vul.getCHK_Notes()).getBytes("UTF8"));
					}
					if (set.contains("Severity Override")) {
						osw.write(outputTextFilter(vul.getCheckSevOverride()).getBytes("UTF8"));
					}
					if (set.contains("Severity Override Justification")) {
						osw.write(outputTextFilter(vul.getCheckSevJust()).getBytes("UTF8"));
					}
					if (set.contains("CCI with Text")) {
						osw.write(outputTextFilter(vul.getAllCCIText()).getBytes("UTF8"));
					}else if (set.contains("CCI")) {
						osw.write(outputTextFilter(vul.getAllCCIs()).getBytes("UTF8"));
					}
					// Placed after the CCI cell to match the position of "Fully Qualified Domain
					// Name" in checklistFields.
					if (set.contains("Fully Qualified Domain Name")) {
						osw.write(outputTextFilter(checklistD.getChecklist().getFullyQualifiedDN()).getBytes("UTF8"));
					}
					if (set.contains("NIST SP 800-53 Revision 4 References")) {
						osw.write(outputTextFilter(getCCIReferenceList(vul.GetCCIs(), "NIST SP 800-53 Revision 4")).getBytes("UTF8"));
					}
					if (set.contains("Legacy")) {
						osw.write(outputTextFilter(vul.getLegacyText()).getBytes("UTF8"));
					}
					osw.write(newline.getBytes("UTF8"));
				}
			}
		} catch (IOException ex) {
			ErrorHandlers.ioExportError(".csv export file");
			Logger.getLogger(CSV_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CSVW: 5: Exception occured while creating a csv export");
		}
		try {
			osw.close();
		} catch (IOException ex) {
			ErrorHandlers.ioExportError(".csv export file");
			Logger.getLogger(CSV_Writer.class.getName()).log(Level.SEVERE, "SEVERE: CSVW: 6: Exception occured while creating a csv export");
		}
	}	
	
    /**
     * Turns one value into a quoted CSV cell with its trailing comma. Example: -a"b becomes
     * "a""b", after the leading dash is dropped and the quote doubled. Only one leading dash is
     * removed; an empty value skips all steps and gives "",; a null value throws
     * NullPointerException at isEmpty.
     */
    private static String outputTextFilter(String outputText){
        if(!outputText.isEmpty()){
            //Replace escaped angle brackets, with or without their semicolon
            outputText= TextReplace.LtGt_toSymbol(outputText);
					
			//Needed to accept quoted text in the CSV files
			outputText= outputText.replaceAll("\"", "\"\"");
			
			//Check first character of output is not a -, issue with files
			if(outputText.charAt(0) == '-'){
				outputText= outputText.substring(1);
			}
			
			//Hard Limit on cell size for Excel:
			if(outputText.length() > 32700){
				// Cut to 32700 characters, leaving room under Excel's cell length limit.
				outputText= outputText.substring(0, 32700);
				// Quotes are doubled, so an odd count means the cut split a pair: drop its half.
				if(outputText.chars().filter(c -> c == '"').count() % 2 == 1){
					outputText= outputText.substring(0, outputText.length() - 1);
				}
			}
        }
		// Wrapping in quotes keeps commas and newlines inside a value in one cell.
		return "\"" + outputText + "\",";
    }   
    
	/**
	 * Maps check state codes to labels; any other code, e.g. "X", gives "Not Identified".
	 */
	private static String returnStatus(String check) {
		String retVal;
		switch (check) {
		case "NF":
			retVal = "Not A Finding";
			break;
		case "NR":
			retVal = "Not Reviewed";
			break;
		case "O":
			retVal = "Open";
			break;
		case "NA":
			retVal = "Not Applicable";
			break;
		default:
			retVal = "Not Identified";
			break;
		}
		return retVal;
	}

	/**
	 * Collects the second element of each reference pair whose first element equals framework
	 * exactly, across all CCIs. The set removes duplicates, so a reference shared by two CCIs
	 * appears once; the result is joined with ";" in RefIndexComparator order, and an empty
	 * collection gives "".
	 */
	public static String getCCIReferenceList(Collection<CCIReader.CCI_Store> ccis, String framework) {
		Set<String> refSet = new HashSet<>();
		for (CCIReader.CCI_Store cci : ccis) {
			for (Pair<String, String> iter : cci.sRefs) {
				if (iter.getFirst().equals(framework)) {
					refSet.add(iter.getSecond());
				}
			}
		}
		List<String> sorted = new ArrayList<String>();
		sorted.addAll(refSet);
		sorted.sort(new Sorts.RefIndexComparator());
		return sorted.stream().collect(Collectors.joining(";"));
	}

}
