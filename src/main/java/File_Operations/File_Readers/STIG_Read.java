/*
 * Turns the bytes of an XCCDF 1.1 or 1.2 benchmark into a STIG through one shared reader from
 * getSTIG_Read. readSTIG sets up a StAX parser with DTDs and external entities turned off, checks
 * that the root is a Benchmark in one of the two namespaces, seeds the STIG and hands the stream
 * to parseBenchmark. That walk keeps a stack of open element names and dispatches on each
 * parent/child pair; a rule is built while its Group is open and is added to the STIG when the
 * Group ends. After the walk, each rule records the profiles that select its group or rule id. XML
 * errors and runtime failures are both reported as NotSTIGException.
 */
package File_Operations.File_Readers;

import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import TalleZo.CustomExceptions.NotSTIGException;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads an XCCDF 1.1 or 1.2 benchmark (a STIG) into a STIG with its rules and profiles.
 */
public class STIG_Read {

    private static STIG_Read reader;

    /**
     * The root Benchmark element must be in one of these two namespaces, or readSTIG rejects the
     * data.
     */
    private static final String XCCDF_11 = "http://checklists.nist.gov/xccdf/1.1";
    private static final String XCCDF_12 = "http://checklists.nist.gov/xccdf/1.2";

    // The escaped tags of a rule description and the attributes they fill.
    private static final Map<String, Vuln.VulnAttr> DESCRIPTION_TAGS = Map.ofEntries(
            Map.entry("VulnDiscussion", Vuln.VulnAttr.Vuln_Discuss),
            Map.entry("FalsePositives", Vuln.VulnAttr.False_Positives),
            Map.entry("FalseNegatives", Vuln.VulnAttr.False_Negatives),
            Map.entry("Documentable", Vuln.VulnAttr.Documentable),
            Map.entry("Mitigations", Vuln.VulnAttr.Mitigations),
            Map.entry("SeverityOverrideGuidance", Vuln.VulnAttr.Security_Override_Guidance),
            Map.entry("PotentialImpacts", Vuln.VulnAttr.Potential_Impact),
            Map.entry("ThirdPartyTools", Vuln.VulnAttr.Third_Party_Tools),
            Map.entry("MitigationControl", Vuln.VulnAttr.Mitigation_Control),
            Map.entry("Responsibility", Vuln.VulnAttr.Responsibility),
            Map.entry("IAControls", Vuln.VulnAttr.IA_Controls));

    /**
     * The backreference \1 requires the closing tag to match the opening one, the lazy .*? stops
     * at the first such close, and DOTALL lets the text span lines;
     * "<Documentable>false</Documentable><Mitigations>x</Mitigations>" gives two matches.
     */
    private static final Pattern DESCRIPTION_TAG = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);

    private STIG_Read() {
    }

    /**
     * The reader is created on the first call and the same instance is returned after that.
     */
    public static STIG_Read getSTIG_Read() {
        if (reader == null) {
            reader = new STIG_Read();
        }
        return reader;
    }

    /**
     * Reads the benchmark held in data. fileName becomes the STIG's file name.
     *
     * @throws NotSTIGException when the data is not a well formed XCCDF 1.1 or 1.2 benchmark
     */
    public STIG readSTIG(byte[] data, String fileName) throws NotSTIGException {
        // A new factory per call keeps these property settings local to this read.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        //Do not resolve external entities
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        // With DTD support off as well, no DOCTYPE or entity declaration in the data gets
        // processed.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        try {
            XMLStreamReader XMLR = factory.createXMLStreamReader(new ByteArrayInputStream(data));
            // nextTag skips whitespace, comments and processing instructions to reach the root
            // start tag, and throws on any other content, which the catch below reports.
            XMLR.nextTag();
            if (!XMLR.getLocalName().equals("Benchmark")
                    || !(XCCDF_11.equals(XMLR.getNamespaceURI()) || XCCDF_12.equals(XMLR.getNamespaceURI()))) {
                throw new NotSTIGException(fileName + ": not an XCCDF 1.1 or 1.2 benchmark");
            }
            STIG stig = new STIG();
            stig.setSTIG_FileName(fileName);
            // A fresh random UUID each time means reading the same file twice yields two STIGs
            // with different ids.
            stig.setUUID(UUID.randomUUID());
            stig.setSTIG_BID(XMLR.getAttributeValue(null, "id"));
            stig.setSTIG_Classification("UNCLASSIFIED");
            parseBenchmark(XMLR, stig);
            XMLR.close();
            // Well-formed XCCDF that contains no Group rules is still rejected, so callers always
            // get at least one rule.
            if (stig.getVulnList().isEmpty()) {
                throw new NotSTIGException(fileName + ": the benchmark holds no rules");
            }
            return stig;
        } catch (XMLStreamException | RuntimeException ex) {
            throw new NotSTIGException(fileName + ": " + ex.getMessage());
        }
    }

    /**
     * Walks the benchmark below its root element. Text elements are read whole; every other
     * element is kept on the stack, so the parent of an element is the top of the stack.
     */
    private void parseBenchmark(XMLStreamReader XMLR, STIG stig) throws XMLStreamException {
        // The root start tag was already consumed in readSTIG, so its name is pushed by hand to
        // keep pushes and pops balanced.
        Deque<String> path = new ArrayDeque<>();
        path.push("Benchmark");
        // The rule under construction is non-null from a Benchmark/Group start until that Group
        // ends; ccis and legacy collect its ident values, and profile is the id set of the Profile
        // being read.
        Vuln vuln = null;
        Set<String> profile = null;
        ArrayList<String> ccis = new ArrayList<>(), legacy = new ArrayList<>();

        while (XMLR.hasNext()) {
            int event = XMLR.next();
            if (event == XMLStreamReader.END_ELEMENT) {
                // Any Group end pops the stack, but the rule is finished only while one is open,
                // so it is added to the STIG once.
                if (XMLR.getLocalName().equals("Group") && vuln != null) {
                    // This uses whatever title, version and release info the walk has read before
                    // the Group ends, for example "Title :: Version 2, Release: 5 ...".
                    vuln.setAttr(Vuln.VulnAttr.STIGRef, stig.getSTIG_Title() + " :: Version " + stig.getSTIG_Version() + ", " + stig.getSTIG_Release_Info());
                    vuln.setAttr(Vuln.VulnAttr.Class, "Unclass");
                    // The UUID is never null here, because readSTIG sets it before calling this
                    // method.
                    vuln.setAttr(Vuln.VulnAttr.STIG_UUID, stig.getSTIG_UUID().toString());
                    // setCCIs drops blank ids, and the lookups run on that filtered list; setCCI
                    // then drops any null the lookup returns, so an unresolved id has no CCI
                    // entry.
                    vuln.setCCIs(ccis);
                    ArrayList<CCIReader.CCI_Store> resolved = new ArrayList<>();
                    vuln.GetCCIVals().forEach(id -> resolved.add(CCIReader.getCCIReader().getCCIbyName(id)));
                    vuln.setCCI(resolved);
                    // The flag is tested on the raw ident list, so a Group with only blank CCI
                    // idents still sets it.
                    if (!ccis.isEmpty()) {
                        stig.setHasCCI(true);
                    }
                    vuln.setLegacyList(legacy);
                    stig.addVulnObj(vuln);
                    // Clearing the rule makes later reference elements count as benchmark level
                    // and stops a second Group end from adding the rule again.
                    vuln = null;
                }
                // Every start tag either pushes its name or is read whole by getElementText, which
                // consumes its end tag, so this pop always matches a push.
                path.pop();
                continue;
            }
            // Text, comments and other events between elements are skipped.
            if (event != XMLStreamReader.START_ELEMENT) {
                continue;
            }
            String name = XMLR.getLocalName();
            String parent = path.peek();
            // Dispatch uses local names only, so a title directly inside Rule becomes
            // "Rule/title", whatever its prefix.
            switch (parent + "/" + name) {
                // Cases that call getElementText must continue, because the end tag has already
                // been consumed and pushing the name would unbalance the stack; cases that break
                // push the name so their children can match.
                case "Benchmark/title":
                    stig.setSTIG_Title(XMLR.getElementText().trim());
                    continue;
                case "Benchmark/description":
                    stig.setSTIG_Description(XMLR.getElementText().trim());
                    continue;
                case "Benchmark/notice":
                    // Only the id attribute is kept; the element is pushed and its content is
                    // skipped.
                    stig.setSTIG_notice(XMLR.getAttributeValue(null, "id"));
                    break;
                case "Benchmark/plain-text":
                    // Other plain-text elements are pushed and ignored.
                    if ("release-info".equals(XMLR.getAttributeValue(null, "id"))) {
                        stig.setSTIG_Release_Info(XMLR.getElementText().trim());
                        continue;
                    }
                    break;
                case "Benchmark/version":
                    stig.setSTIG_Version(XMLR.getElementText().trim());
                    continue;
                case "reference/source":
                    // This source is benchmark level only while no rule is open; inside a Group
                    // the element is pushed and ignored.
                    if (vuln == null) {
                        stig.setSTIG_source(XMLR.getElementText().trim());
                        continue;
                    }
                    break;
                case "Benchmark/Profile":
                    profile = new LinkedHashSet<>();
                    // The set goes into the map before its select children are read and is filled
                    // in place, so profiles keep document order.
                    stig.getSTIG_ProfileMap().put(stripPrefix(XMLR.getAttributeValue(null, "id"), "profile"), profile);
                    break;
                case "Profile/select":
                    // Only selections with selected="true" count; the idref loses its XCCDF 1.2
                    // group prefix before splitScapRuleId.
                    if ("true".equals(XMLR.getAttributeValue(null, "selected"))) {
                        profile.add(SCAPResults_Read.splitScapRuleId(stripPrefix(XMLR.getAttributeValue(null, "idref"), "group")));
                    }
                    break;
                case "Benchmark/Group":
                    vuln = new Vuln();
                    // Fresh lists stop the ids of the previous rule from carrying into this one.
                    ccis = new ArrayList<>();
                    legacy = new ArrayList<>();
                    // An XCCDF 1.2 id such as "xccdf_mil.disa.stig_group_V-1" becomes "V-1", and a
                    // 1.1 id is kept as it is.
                    vuln.setAttr(Vuln.VulnAttr.Vuln_Num, stripPrefix(XMLR.getAttributeValue(null, "id"), "group"));
                    break;
                case "Group/title":
                    vuln.setAttr(Vuln.VulnAttr.Group_Title, XMLR.getElementText().trim());
                    continue;
                case "Group/Rule":
                    vuln.setAttr(Vuln.VulnAttr.Rule_ID, SCAPResults_Read.splitScapRuleId(XMLR.getAttributeValue(null, "id")));
                    // A missing severity or weight attribute is null, which setAttr stores as "".
                    vuln.setAttr(Vuln.VulnAttr.Severity, XMLR.getAttributeValue(null, "severity"));
                    vuln.setAttr(Vuln.VulnAttr.Weight, XMLR.getAttributeValue(null, "weight"));
                    // The Rule name is pushed, so its children match the "Rule/..." cases below.
                    break;
                case "Rule/version":
                    vuln.setAttr(Vuln.VulnAttr.Rule_Ver, XMLR.getElementText().trim());
                    continue;
                case "Rule/title":
                    vuln.setAttr(Vuln.VulnAttr.Rule_Title, XMLR.getElementText().trim());
                    continue;
                case "Rule/description":
                    // getElementText returns the unescaped description, and each known pseudo-tag
                    // fills its attribute while unknown tags are skipped; a tag that appears twice
                    // leaves its last value.
                    Matcher tags = DESCRIPTION_TAG.matcher(XMLR.getElementText());
                    while (tags.find()) {
                        if (DESCRIPTION_TAGS.containsKey(tags.group(1))) {
                            vuln.setAttr(DESCRIPTION_TAGS.get(tags.group(1)), tags.group(2).trim());
                        }
                    }
                    continue;
                case "Rule/fixtext":
                    vuln.setAttr(Vuln.VulnAttr.Fix_Text, XMLR.getElementText().trim());
                    continue;
                case "Rule/ident":
                    String system = XMLR.getAttributeValue(null, "system");
                    String ident = XMLR.getElementText().trim();
                    // The system is compared case-insensitively, so one ending in "/CCI" counts as
                    // a CCI and one ending in "/legacy" as a legacy id; idents with any other
                    // system are dropped.
                    if (system != null && system.toLowerCase().endsWith("/cci")) {
                        ccis.add(ident);
                    } else if (system != null && system.toLowerCase().endsWith("/legacy")) {
                        legacy.add(ident);
                    }
                    continue;
                case "reference/identifier":
                    // A reference identifier inside an open rule fills TargetKey; outside a rule
                    // the element is pushed and ignored.
                    if (vuln != null) {
                        vuln.setAttr(Vuln.VulnAttr.TargetKey, XMLR.getElementText().trim());
                        continue;
                    }
                    break;
                case "check/check-content-ref":
                    // Only the name attribute is read, and the element is pushed so that its end
                    // tag pops it.
                    vuln.setAttr(Vuln.VulnAttr.Check_Content_Ref, XMLR.getAttributeValue(null, "name"));
                    break;
                case "check/check-content":
                    vuln.setAttr(Vuln.VulnAttr.Check_Content, XMLR.getElementText().trim());
                    continue;
                default:
                    break;
            }
            path.push(name);
        }

        // Each rule learns the profiles that select its group or rule.
        stig.getSTIG_ProfileMap().forEach((profileName, ids) -> stig.getVulnList().stream()
                .filter(v -> ids.contains(v.getAttr(Vuln.VulnAttr.Vuln_Num)) || ids.contains(v.getAttr(Vuln.VulnAttr.Rule_ID)))
                .forEach(v -> v.getProfiles().add(profileName)));
    }

    // Drops the XCCDF 1.2 prefix of an id, so "xccdf_mil.disa.stig_group_V-1" becomes "V-1".
    private static String stripPrefix(String id, String kind) {
        // Only an id that starts with "xccdf_" and contains "_kind_" is cut, after the first such
        // marker: skipping kind.length() + 2 characters passes "_group_" (7 characters for
        // "group"); other ids, and null, come back unchanged.
        int at = id == null ? -1 : id.indexOf("_" + kind + "_");
        return id != null && id.startsWith("xccdf_") && at >= 0 ? id.substring(at + kind.length() + 2) : id;
    }
}
