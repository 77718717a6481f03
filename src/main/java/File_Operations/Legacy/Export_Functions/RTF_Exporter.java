/*
 * Turns STIG vulnerability records into RTF text. GetRTFHeader and GetRTFBody each build a
 * self-contained RTF group for one Vuln, and both read font, size and text colour from
 * ConfigurationController on every call. Each field goes through RTFEscape, which chooses a
 * paragraph-break or a line-break escaping loop. export wraps every vuln in the STIGDriver master
 * list in two bordered single-cell table rows via FormatVulnList, puts a classification title page
 * before them, and writes the whole string to a file as UTF-8.
 */
package File_Operations.Legacy.Export_Functions;

import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import QuavaVex.Tab_STIG.STIGDriver;

import TalleZo.GlobalSettings.ConfigurationController;
import TalleZo.Static_Methods.ErrorHandlers;
import TalleZo.Static_Methods.TextReplace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class RTF_Exporter
{	
	/**
	 * Builds the identification block for one vuln: STIG, rule title, the three IDs, severity and
	 * class, each separated by sNL. The result opens its own rtf1 group with font and colour
	 * tables, so it can be dropped into a table cell as a complete unit.
	 */
	public static String GetRTFHeader(Vuln v, boolean bLineBreak)
	{
		String sOut = "" ;
		
		// In line mode (bLineBreak true) breaks use \line, which stays inside the current
		// paragraph or table cell; otherwise \par starts a new paragraph.
		String sNL ;
		if (bLineBreak) sNL = "\\line " ;
		else sNL = "\\par " ;
		
		sOut += "{\\rtf1\\ansi\\f0\\pard {\\fonttbl {\\f0 " + ConfigurationController.getCC().sGetFont() + ";}}";
		sOut += "\\fs" + Integer.toString(ConfigurationController.getCC().getFontSize()) + " ";
		sOut += "{\\colortbl;\\red" + ConfigurationController.getCC().GetTextColor().getRed() + "\\green" + ConfigurationController.getCC().GetTextColor().getGreen() + "\\blue" + ConfigurationController.getCC().GetTextColor().getBlue() + ";}\\cf1";
		sOut += "{\\b STIG: }" + RTFEscape(v.getAttr(Vuln.VulnAttr.STIGRef), bLineBreak) + sNL;
		sOut += "{\\b Rule Title: } " + RTFEscape(v.getAttr(Vuln.VulnAttr.Rule_Title), bLineBreak) + sNL;
		sOut += "{\\b STIG ID: }" + RTFEscape(v.getAttr(Vuln.VulnAttr.Rule_Ver), bLineBreak) + "{\\b   Rule ID: }" + RTFEscape(v.getAttr(Vuln.VulnAttr.Rule_ID), bLineBreak) + "{\\b   Vul ID: }" + RTFEscape(v.getAttr(Vuln.VulnAttr.Vuln_Num), bLineBreak) + sNL;
		sOut += "{\\b Severity: }";
		// Severity is matched exactly and case-sensitively, so "High" or an empty value prints
		// "Unknown"; for example "medium" prints "CAT II".
		if (v.getAttr(Vuln.VulnAttr.Severity).equals("high")) sOut += "CAT I";
		else if (v.getAttr(Vuln.VulnAttr.Severity).equals("medium")) sOut += "CAT II";
		else if (v.getAttr(Vuln.VulnAttr.Severity).equals("low")) sOut += "CAT III";
		else sOut +=  "Unknown"; 
		sOut += "{\\b  Class: }" + RTFEscape(v.getAttr(Vuln.VulnAttr.Class), bLineBreak) + sNL;
		
		// The SCAP reference is written only when the check content ref has at least one letter or
		// digit and contains "oval:".
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Check_Content_Ref)) && v.getAttr(Vuln.VulnAttr.Check_Content_Ref).contains("oval:"))
			sOut += "{\\b SCAP:}" + RTFEscape(v.getAttr(Vuln.VulnAttr.Check_Content_Ref), bLineBreak) ;
		
		// The trailing sNL ends the last line, and the brace closes the rtf1 group opened at the
		// top.
		sOut += sNL + "}";
		return sOut;
	}
	
	public static String GetRTFBody(Vuln v, boolean bLineBreak)
	{
		String sNL ;
		if (bLineBreak) sNL = "\\line " ;
		else sNL = "\\par " ;
		
		String sOut = "" ;
		
		sOut += "{\\rtf1\\ansi\\f0\\pard {\\fonttbl {\\f0 " + ConfigurationController.getCC().sGetFont() + ";}}" ;
		sOut += "\\fs" + Integer.toString(ConfigurationController.getCC().getFontSize()) + " ";
		sOut += "{\\colortbl;\\red" + ConfigurationController.getCC().GetTextColor().getRed() + "\\green" + ConfigurationController.getCC().GetTextColor().getGreen() + "\\blue" + ConfigurationController.getCC().GetTextColor().getBlue() + ";}\\cf1";
		
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Vuln_Discuss))) sOut += Body("Discussion", v.getAttr(Vuln.VulnAttr.Vuln_Discuss), bLineBreak);
		
		String doc ;
		// Only the exact string "true" counts as Yes; any other value, such as "TRUE", shows No.
		if(v.getAttr(Vuln.VulnAttr.Documentable).equals("true")) doc = "Yes";
		else doc = "No";
		
		// Documentable is always written, and bNoNL keeps its value on the same line as the title.
		sOut += Body("Documentable", doc, bLineBreak, true);
		
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.False_Negatives))) sOut += Body("False Negatives", v.getAttr(Vuln.VulnAttr.False_Negatives), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.False_Positives))) sOut += Body("False Positives", v.getAttr(Vuln.VulnAttr.False_Positives), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Mitigation_Control))) sOut += Body("Mitigation Control", v.getAttr(Vuln.VulnAttr.Mitigation_Control), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Mitigations))) sOut += Body("Mitigations", v.getAttr(Vuln.VulnAttr.Mitigations), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Potential_Impact))) sOut += Body("Potential Impacts", v.getAttr(Vuln.VulnAttr.Potential_Impact), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Responsibility))) sOut += Body("Responsibility", v.getAttr(Vuln.VulnAttr.Responsibility), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Security_Override_Guidance))) sOut += Body("Severity Override Guidance", v.getAttr(Vuln.VulnAttr.Security_Override_Guidance), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Third_Party_Tools))) sOut += Body("Third Party Tools", v.getAttr(Vuln.VulnAttr.Third_Party_Tools), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Check_Content))) sOut += Body("Check Content", v.getAttr(Vuln.VulnAttr.Check_Content), bLineBreak);
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.Fix_Text))) sOut += Body("Fix Text", v.getAttr(Vuln.VulnAttr.Fix_Text), bLineBreak);
		
		if (bHasAlphNum(v.getAttr(Vuln.VulnAttr.IA_Controls))) {
			
			sOut += "{\\b IA Controls:}";
			sOut += RTFEscape(v.getAttr(Vuln.VulnAttr.IA_Controls), bLineBreak) + sNL;
			
		}
		
		if (bHasAlphNum(v.getLegacyText())) sOut += Body("Legacy", v.getLegacyText(), bLineBreak);
		
		// CCIs are listed only when a CCI reader is attached and the CCI list and value list are
		// the same non-zero size.
		if (v.getmyCCI() != null &&
				v.GetCCIs().size() == v.GetCCIVals().size() &&
				v.GetCCIVals().size() > 0)
			
			for (String sCCI : v.GetCCIVals()) {
				
				sOut += "{\\b CCI: }" ;
				// The CCI name is appended without escaping, unlike the definition and references
				// below it.
				sOut += sCCI + sNL ; 
				
				// A name with no store entry still gets its label line and a blank line, but no
				// definition.
				CCIReader.CCI_Store cs = v.GetCCIbyName(sCCI) ;
				if (cs != null) { 
				
					sOut += RTFEscape(cs.sDefinition, bLineBreak) + sNL;
					
					for (int iX = 0 ; iX < cs.sRefs.size(); iX++) {
						
						sOut += RTFEscape(cs.sRefs.get(iX).getFirst(), bLineBreak) + " :: " + RTFEscape(cs.sRefs.get(iX).getSecond(), bLineBreak) + sNL;
						
					}
				}
				
				sOut += sNL ;
			}
		
		// Paragraph mode closes with a final \par inside the group; line mode only closes the
		// group.
		if (!bLineBreak) sOut += " \\par}";
		else sOut += "}";
		
		return sOut;
		
	}
	
	/**
	 * Emits a bold "Title:" label, then a break unless bNoNL is set, then the escaped data and two
	 * breaks. A null title emits only the data and the breaks.
	 */
	private static String Body(String sTitle, String sData, boolean bLineBreak, boolean bNoNL)
	{
		String sOut = "";
		String sNL ;
		
		// The text passes through TextReplace.LtGt_toSymbol before RTF escaping, so the escape
		// loops see the replaced text.
		sData = TextReplace.LtGt_toSymbol(sData);
		
		if (bLineBreak) sNL = "\\line ";
		else sNL = "\\par ";
		
		if (sTitle != null) {
			sOut += "{\\b " + sTitle + ":} ";
			if (!bNoNL) sOut += sNL;
		}
		sOut += RTFEscape(sData, bLineBreak) + sNL + sNL;
		
		return sOut;
		
	}
	
	private static String Body(String sTitle, String sData, boolean bLineBreak)
	{
		return Body(sTitle, sData, bLineBreak, false);
		
	}
	
	/**
	 * Escapes a field's text with the loop that matches the break kind.
	 */
	private static String RTFEscape(String sData, boolean bLineBreak)
	{
		if (bLineBreak) return RTFnlX_loop_line(sData);
		return RTFnlX_loop_par(sData);
	}
	
	/**
	 * Returns false for null, empty or punctuation/whitespace-only text; callers use this to skip
	 * fields with no real content.
	 */
	public static boolean bHasAlphNum(String sCheck)
	{
		if (sCheck != null) {
			for (int X = 0; X < sCheck.length(); X++) {
				if (Character.isLetterOrDigit(sCheck.charAt(X))) {
					
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * looking for { } and \, which are escape chars
	 * also looking for new lines
	 */
	private static String RTFnlX_loop_par(String sData)
	{
		String sOut = "";
		int nlX_lastIdx = 0 ;
		
		// Trace for "a{b": at '{' it appends "a" plus a backslash and sets the start index to the
		// brace. The tail "{b" is then added, giving a\{b. Newlines emit "\par " and the raw '\n'
		// is carried into the next chunk.
		if (sData.length() >= 1) {
			for(int x = 0; x < sData.length(); x++) {
			
				if (sData.charAt(x) == '\n' ||
						sData.charAt(x) == '\\' ||
						sData.charAt(x) == '{' ||
						sData.charAt(x) == '}') {
					
					if (nlX_lastIdx <= x) {
						
						if (sData.charAt(x) == '\n') sOut += sData.substring(nlX_lastIdx,x) + "\\par ";
						
						else if (sData.charAt(x) == '\\') sOut += sData.substring(nlX_lastIdx,x) + "\\";
						else sOut += sData.substring(nlX_lastIdx,x) + "\\";
					}
					
					nlX_lastIdx = x;
				}
			}
			
			if (nlX_lastIdx <= sData.length()) sOut += sData.substring(nlX_lastIdx, sData.length());
		}
		
		return sOut;
	}
	
	/**
	 * looking for { } and \, which are escape chars
	 * also looking for new lines and unicode chars
	 */
	private static String RTFnlX_loop_line(String sData)
	{
		String sOut = "";
		int nlX_lastIdx = 0 ;
		
		if (sData.length() >= 1) {
			for(int x = 0; x < sData.length(); x++) {
			
				if (sData.charAt(x) == '\n' ||
						sData.charAt(x) == '\\' ||
						sData.charAt(x) == '{' ||
						sData.charAt(x) == '}') {
					
					if (nlX_lastIdx <= x) {
						
						if (sData.charAt(x) == '\n') sOut += sData.substring(nlX_lastIdx,x) + "\\line ";
						
						else if (sData.charAt(x) == '\\') sOut += sData.substring(nlX_lastIdx,x) + "\\";
						else sOut += sData.substring(nlX_lastIdx,x) + "\\";
					}
					
					nlX_lastIdx = x;
				}
				
				if (sData.charAt(x) > 127) {
					
					if (nlX_lastIdx <= x) {
						sOut += sData.substring(nlX_lastIdx,x) + "\\uc1 \\u" + Integer.toString(sData.charAt(x)) + ";";
						nlX_lastIdx = x + 1;
					}
					
				}
				
			}
			
			if (nlX_lastIdx <= sData.length()) sOut += sData.substring(nlX_lastIdx, sData.length());
		}
		
		return sOut;
	}
	
	public static void export(String strFileName, STIGDriver m_instance) {
		
		// A name without the ".rtf" suffix gets it appended, so "report" is written as report.rtf.
		if (!strFileName.endsWith(".rtf")) strFileName += ".rtf";
		File f = new File(strFileName);
		
		String outData = "" ;
		
		String tempHolder = "" ;
		
		tempHolder += FormatSTIGHeader(m_instance);
		
		// \titlepg makes the first page take its header and footer from \headerf/\footerf groups.
		// Only \header and \footer are written here, so the classification bands start on the
		// second page.
		outData += "{\\rtf1\\ansi\\ansicpg1252\\deff0\\titlepg {\\fonttbl {\\f0 " + ConfigurationController.getCC().sGetFont() + ";}}";
		
		outData += "{\\header \\pard\\plain \\ltrpar\\qc " + m_instance.getMasterClassification() + "}"; 
		outData += "{\\footer \\pard\\plain \\ltrpar\\qc " + m_instance.getMasterClassification() + "}";
		
		outData += tempHolder ;
		
		// The page break after the title block puts the vuln tables on a new page.
		outData += "\\pard\\par \\page ";
		
		outData += "\\f0 ";

		//glue vulnerabilities to out-data
		ArrayList<String> vulnRows = FormatVulnList(m_instance);
		
		for (int i = 0 ; i < vulnRows.size(); i++) {
			
			outData += vulnRows.get(i) ;
			
		}
		
		//end document
		outData += "\\par }";
		

		// try-with-resources closes the stream. Any exception, including an encoding or file-open
		// failure, is passed to ErrorHandlers.ioExportError instead of being thrown.
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {
			
			bos.write(outData.getBytes("UTF-8"));
			
		}
		
		catch (Exception e) {
			
			ErrorHandlers.ioExportError("STIG Document (.rtf) export file");
			
		}
		
	}

	/**
	 * Produces the title-page content: three empty paragraphs followed by the centred
	 * classification string.
	 */
	private static String FormatSTIGHeader(STIGDriver m_instance) {
		
		String tempHolder = "" ;
		
		//header
		tempHolder += "\\par \\par \\par";
		tempHolder += "{\\pard\\plain \\ltrpar\\qc " + m_instance.getMasterClassification() + "\\par }";

		return tempHolder;
	}

	private static ArrayList<String> FormatVulnList(STIGDriver m_instance) {
		
		ArrayList<String> vulnRows = new ArrayList<String>();
		
		for (Vuln v : m_instance.getMasterVulnList()) {
			
			String tempHolder = "" ;
			
			// Each row has a single bordered cell whose right edge is at 9360 twips (6.5 inches),
			// with a 144-twip cell gap.
			tempHolder += "\\trowd\\trgaph144 ";
			tempHolder += "\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs ";
			tempHolder += "\\cellx9360 ";
			// Line mode keeps the field breaks as \line so the text stays inside one cell instead
			// of ending it early.
			tempHolder += GetRTFHeader(v, true);
			
			tempHolder += " \\intbl\\cell \\row ";
			
			tempHolder += "\\trowd\\trgaph144 ";
			tempHolder += "\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs ";
			tempHolder += "\\cellx9360 ";
			tempHolder += GetRTFBody(v, true);
			
			// The empty paragraph after the body row separates one vuln's table from the next.
			tempHolder += " \\intbl\\cell \\row {\\pard \\par}";
			
			vulnRows.add(tempHolder);
			
		}
		
		return vulnRows;
	}

}
