/*
 * Builds one HTML page from the driver's master vulnerability list and saves it to disk. export
 * fixes the file name, asks GetHTMLBody for one centered, bordered table per Vuln, and places that
 * body between two copies of the escaped master classification heading. GetHTMLBody puts
 * identifiers in the first table row through sHeadHTML. It puts free-text fields in the second row
 * through sBodyHTML, skipping any field that bHasAlphNum rejects. sBodyHTML escapes angle brackets
 * and passes the text to sBRInsert, which adds line breaks and hex character references. Write
 * failures are reported and logged and do not reach the caller.
 */
package File_Operations.Legacy.Export_Functions;

import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import QuavaVex.Tab_STIG.STIGDriver;

import TalleZo.Static_Methods.ErrorHandlers;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds one HTML page with a bordered table per vulnerability and writes it as UTF-8.
 */
public class HTML_Exporter {
	
	/**
	 * Returns an empty string, so export adds nothing to the head beyond the meta tag and heading.
	 */
	private static String GetHTMLHeader(int pageWidth, STIGDriver driver){
		return "";
	}
	
	/**
	 * Builds each Vuln's table independently by string concatenation and appends it to the result
	 * in list order; an empty list yields "".
	 */
	@SuppressWarnings("unchecked")
	public static String GetHTMLBody(int pageWidth, STIGDriver driver){
		String result = "";
		
		//Now add the data to the document
		ArrayList<Vuln> myv = driver.getMasterVulnList();
		for(int i = 0; i < myv.size(); i++)
		{
			String vulnTable = "<table align = \"center\" width = \"" + pageWidth + "\" border = \"1\">";
			vulnTable = vulnTable + " <tr><td>";
			vulnTable = vulnTable + sHeadHTML("STIG", myv.get(i).getAttr(Vuln.VulnAttr.STIGRef), true) + " <br>";
			vulnTable = vulnTable + sHeadHTML("Group Title", myv.get(i).getAttr(Vuln.VulnAttr.Group_Title), true) + " <br>";
	        // Only "high", "medium" and "low" map to CAT I, II and III; any other value adds no
	        // Severity line, and a null severity makes the string switch throw
	        // NullPointerException.
	        switch (myv.get(i).getAttr(Vuln.VulnAttr.Severity)){
	            case "high":
	            	vulnTable = vulnTable + sHeadHTML("Severity","CAT I",true) + " <br>";
	                break;
	            case "medium":
	            	vulnTable = vulnTable + sHeadHTML("Severity","CAT II",true) + " <br>";
	            	break;
	            case "low":
	            	vulnTable = vulnTable + sHeadHTML("Severity","CAT III",true) + " <br>";
	                break;
	        }
			// The three identifiers share one line, separated only by the leading space in the
			// second and third labels.
			vulnTable = vulnTable +	  sHeadHTML("Group ID (Vulid)", myv.get(i).getAttr(Vuln.VulnAttr.Vuln_Num),true) 
											+ sHeadHTML(" Rule ID", myv.get(i).getAttr(Vuln.VulnAttr.Rule_ID),true)
											+ sHeadHTML(" Rule Version (STIG-ID)", myv.get(i).getAttr(Vuln.VulnAttr.Rule_Ver),true)+ " <br>";
			vulnTable = vulnTable + sHeadHTML("Rule Title", myv.get(i).getAttr(Vuln.VulnAttr.Rule_Title),true);
			//Only do SCAP if it is present, and it doesn't equal 'M'
			if(myv.get(i).getAttr(Vuln.VulnAttr.Check_Content_Ref) != null && (myv.get(i).getAttr(Vuln.VulnAttr.Check_Content_Ref).length() > 0) && !(myv.get(i).getAttr(Vuln.VulnAttr.Check_Content_Ref).equals("M"))){
				// No break is added after the SCAP reference, so it stays on the same line as the
				// Rule Title.
				vulnTable = vulnTable +	 sHeadHTML(" SCAP", myv.get(i).getAttr(Vuln.VulnAttr.Check_Content_Ref),true);
			}
			vulnTable = vulnTable + " </td></tr>";
			
			vulnTable = vulnTable + " <tr><td>";
			// Fields that are null, empty, or only whitespace and punctuation are left out of the
			// table entirely.
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Vuln_Discuss))){
				vulnTable = vulnTable + sBodyHTML("Vulnerability Discussion", myv.get(i).getAttr(Vuln.VulnAttr.Vuln_Discuss), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.False_Positives))){
				vulnTable = vulnTable + sBodyHTML("False Positives", myv.get(i).getAttr(Vuln.VulnAttr.False_Positives), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.False_Negatives))){
				vulnTable = vulnTable + sBodyHTML("False Negatives", myv.get(i).getAttr(Vuln.VulnAttr.False_Negatives), true);
			}
			// Any value other than exactly "true" prints No; equals is called on the returned
			// value, so a null Documentable throws.
			if(myv.get(i).getAttr(Vuln.VulnAttr.Documentable).equals("true")){
				vulnTable = vulnTable + sBodyHTML("Documentable", "Yes", true);
			}
			else{
				vulnTable = vulnTable + sBodyHTML("Documentable", "No", true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Responsibility))){
				vulnTable = vulnTable + sBodyHTML("Responsibility", myv.get(i).getAttr(Vuln.VulnAttr.Responsibility), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.IA_Controls))){
				// IA Controls gets full escaping but bypasses sBodyHTML, so its newlines are not
				// turned into breaks and it ends with its own double break.
				vulnTable = vulnTable + "<b>IA Controls: </b>";
				vulnTable = vulnTable + sEscapeHTML(myv.get(i).getAttr(Vuln.VulnAttr.IA_Controls));
				vulnTable = vulnTable + " <br><br>";
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Check_Content))){
				vulnTable = vulnTable + sBodyHTML("Check Content", myv.get(i).getAttr(Vuln.VulnAttr.Check_Content), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Fix_Text))){
				vulnTable = vulnTable + sBodyHTML("Fix Text", myv.get(i).getAttr(Vuln.VulnAttr.Fix_Text), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Mitigation_Control))){
				vulnTable = vulnTable + sBodyHTML("Mitigation Control", myv.get(i).getAttr(Vuln.VulnAttr.Mitigation_Control), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Mitigations))){
				vulnTable = vulnTable + sBodyHTML("Mitigations", myv.get(i).getAttr(Vuln.VulnAttr.Mitigations), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Potential_Impact))){
				vulnTable = vulnTable + sBodyHTML("Potential Impacts", myv.get(i).getAttr(Vuln.VulnAttr.Potential_Impact), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Security_Override_Guidance))){
				vulnTable = vulnTable + sBodyHTML("Severity Override Guidance", myv.get(i).getAttr(Vuln.VulnAttr.Security_Override_Guidance), true);
			}
			if(bHasAlphNum(myv.get(i).getAttr(Vuln.VulnAttr.Third_Party_Tools))){
				vulnTable = vulnTable + sBodyHTML("Third Party Tools", myv.get(i).getAttr(Vuln.VulnAttr.Third_Party_Tools), true);
			}
			if(bHasAlphNum(myv.get(i).getLegacyText())){
				vulnTable = vulnTable + sBodyHTML("Legacy", myv.get(i).getLegacyText(), true);
			}
			// CCIs are listed only when the Vuln has a CCI store, its name and value lists have
			// equal sizes, and those lists are non-empty.
			if((myv.get(i).getmyCCI() != null) && (myv.get(i).GetCCIs().size() == myv.get(i).GetCCIVals().size()) && (myv.get(i).GetCCIVals().size() > 0)){
				for(String sCCIval : myv.get(i).GetCCIVals()){
					vulnTable = vulnTable + "<b> CCI: </b>";
					vulnTable = vulnTable + sEscapeHTML(sCCIval) + "<br>";
					// If the lookup returns null, only the CCI name is printed. Otherwise the
					// definition and each reference pair follow as "first :: second" lines, and
					// String.valueOf renders null parts as "null".
					CCIReader.CCI_Store cr = myv.get(i).GetCCIbyName(sCCIval);
					if(cr != null){
						vulnTable = vulnTable + sEscapeHTML(String.valueOf(cr.sDefinition)) + "<br>";
						for(int j = 0; j < cr.sRefs.size(); j++){
							vulnTable = vulnTable + sEscapeHTML(String.valueOf(cr.sRefs.get(j).getFirst())) + " :: " + sEscapeHTML(String.valueOf(cr.sRefs.get(j).getSecond())) + "<br>";
						}
					}
					vulnTable = vulnTable + "<br>";
				}
			}
			vulnTable = vulnTable + "</td></tr>" + "<br>";
			//Body (end)
			
			vulnTable = vulnTable + "</table>"+ "<br>";
			result = result + vulnTable;
		}
		return result;
	}
	/**
	 * Example: "a\nb" finds the newline at index 1, appends "a <br>", and keeps iStartPos at 1.
	 * The tail "\nb" is then added, giving "a <br>\nb <br><br>". Index 0 is never checked, so a
	 * newline or high character in the first position passes through unchanged.
	 */
	private static String sBRInsert(String sInput){
		String sOutput = "";
		int iStartPos = 0;
		// The scan starts at index 1, and empty input yields only the trailing breaks.
		if(sInput.length() > 0){
			for(int i = 1; i < sInput.length(); i++){
				//Done for line breaks
				if(sInput.charAt(i) == '\n' && (iStartPos <= i)){
					sOutput = sOutput + sInput.substring(iStartPos, i) + " <br>";
					iStartPos = i;
				}
				//done for unicode (i.e. anything above the 'reserved' symbols
				if(sInput.charAt(i) > 8192 && (iStartPos <= i)){
					// Characters above 8192 become hex character references, e.g. U+2019 is
					// written as &#x2019;, and the start moves past the replaced character.
					sOutput = sOutput + sInput.substring(iStartPos, i) + "&#x" + Integer.toHexString(sInput.charAt(i)) + ";";
					iStartPos = i + 1;
				}
			}
			if(iStartPos <= sInput.length()){
				sOutput = sOutput + sInput.substring(iStartPos, sInput.length());
			}
		}
		return sOutput + " <br><br>";
	}
	/**
	 * bIndent only controls the bold label. Null data escapes to null, which string concatenation
	 * writes as "null".
	 */
	private static String sHeadHTML(String sFieldName, String sFieldDat, boolean bIndent){
		String sOut = "";
		if(bIndent){
			sOut = sOut + "<b>" + sFieldName + ": </b>";
		}
		sOut = sOut + sEscapeHTML(sFieldDat);
		return sOut;
	}
	/**
	 * The ampersand is replaced first so that the ampersands in the entities added afterwards are
	 * not escaped a second time.
	 */
	private static String sEscapeHTML(String s){
		if(s == null){
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	/**
	 * sFieldDat must be non-null; callers pass a literal or a value that bHasAlphNum has already
	 * accepted. Only angle brackets are escaped here, not ampersands or quotes.
	 */
	private static String sBodyHTML(String sFieldName, String sFieldDat, boolean bIndent){
		sFieldDat = sFieldDat.replace("<", "&lt;");
		sFieldDat = sFieldDat.replace(">", "&gt;");
		String sOut = "";
		if(bIndent){
			sOut = sOut + "<b>" + sFieldName + ": </b>" + "<br>"  ;
		}
		sOut = sOut + sBRInsert(sFieldDat);
		return sOut;
	}
	/**
	 * Returns true at the first letter or digit found; null and empty strings return false.
	 */
	public static boolean bHasAlphNum(String s){
		boolean b = false;
		if(s != null){
			for(int i = 0; i < s.length(); i++){
				if(Character.isLetterOrDigit(s.charAt(i))){
					b = true;
					break;
				}
			}
		}
		return b;
	}
	/**
	 * myFile must be non-null. "report" becomes "report.html", and "report.html" is unchanged.
	 * Because endsWith is case-sensitive, "report.HTML" becomes "report.HTML.html".
	 */
	public static void export(String myFile, STIGDriver driver, int pageWidth){
		String sPreHTML= "";
		String sPostHTML= "";
		
		String myFileHTML = myFile;
		if(!myFileHTML.endsWith(".html")){
			myFileHTML = myFileHTML + ".html";
		}
		//Header data
    	String sPreScapHTML = GetHTMLHeader(pageWidth, driver);
    	//Body data
    	sPostHTML = GetHTMLBody(pageWidth, driver);
		
    	// sPreHTML collects the page in this order: the head with the meta charset, the heading,
    	// and the empty header, then the body, the tables, and a closing copy of the heading.
    	sPreHTML = sPreHTML + "<head><meta charset=\"UTF-8\">";
    	sPreHTML = sPreHTML + "<h1 style=\"text-align:center\">" + sEscapeHTML(driver.getMasterClassification())+ "</h1>"+ "<br>";
    	sPreHTML = sPreHTML + sPreScapHTML;
    	sPreHTML = sPreHTML + "</head>";
    	sPreHTML = sPreHTML + "<body>";
    	sPreHTML = sPreHTML + sPostHTML;
    	sPreHTML = sPreHTML + "<h1 style=\"text-align:center\">" + sEscapeHTML(driver.getMasterClassification()) + "</h1>"+ "<br>";
    	sPreHTML = sPreHTML + "</body>";
    	
    	//Now that the html page has been filled out, save it to disk
		try (BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(myFileHTML))) {
			// Body fields get references for characters above 8192; the rest is written as UTF-8,
			// the charset the head declares.
			bout.write(sPreHTML.getBytes("UTF-8"));
		} catch (Exception e) {
			// Any exception, including failures to open the file or encode the text, is shown to
			// the user and logged, and export then returns normally.
			ErrorHandlers.ioExportError("STIG Document (.html) export file");
			Logger.getLogger(HTML_Exporter.class.getName()).log(Level.SEVERE, "SEVERE: HTML: An exception occured while writing the html export file", e);
		}
	}
}
