/*
 * Runs the checklist file jobs end to end against files written into a JUnit temporary folder. A
 * sample checklist is written with the 2.x writer and read back through DetermineDocType_Ckl, CMRS
 * output is checked as text, XCCDF results are applied to a ChecklistDriver, and one CCI is looked
 * up. Write failures run through AppTestSupport.later while AppTestSupport.press answers the error
 * dialog they raise; the future then shows whether the failure reached the caller. start opens the
 * program once for the whole class.
 */
package File_Operations.File_Readers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import File_Operations.File_Objects.Checklist;
import File_Operations.File_Objects.STIG;
import File_Operations.File_Objects.Vuln;
import File_Operations.File_Writers.CMRS_Writer;
import File_Operations.File_Writers.Checklist_Writer_2x;
import File_Operations.Legacy.File_Interfaces.CCIReader;

import QuavaVex.Tab_Checklist.ChecklistDriver;

import TalleZo.CustomExceptions.NotChecklistException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sytavan.AppTestSupport;

/**
 * The checklist file jobs: open, save, CMRS export, results import, CCI lookup.
 */
class ChecklistFilesTest {

    /**
     * JUnit gives each test method a new empty folder, so file names can repeat across tests.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() {
        AppTestSupport.app();
    }

    /**
     * Writes through the shared writer instance and returns the file, so a test can read it
     * straight back. The name is resolved under the temp folder, so a name with a missing
     * subfolder makes the write fail.
     */
    private File save(Checklist ckl, String name) throws java.io.IOException {
        File file = dir.resolve(name).toFile();
        Checklist_Writer_2x.getChecklist_Writer_2x().writeChecklist(file, ckl);
        return file;
    }

    @Test
    void openChecklistFile() throws Exception {
        // This is a round trip: the sample is written and parsed again, which checks the reader
        // against the writer's own output.
        Checklist read = DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(save(AppTestSupport.sampleChecklist(), "open.ckl"));
        assertEquals("host-one", read.getHostName());
        assertEquals(1, read.getChecklistSTIGList().size());
        assertEquals("Sample OS Security Technical Implementation Guide", read.getChecklistSTIGList().get(0).getSTIG_Title());
        assertEquals(3, read.getChecklistSTIGList().get(0).getVulnList().size());
        assertFalse(read.getChecklistSTIGList().get(0).getVulnList().get(0).isEmpty());
    }

    @Test
    void openRejectsFilesThatAreNotChecklists() throws Exception {
        // A STIG benchmark is well-formed XML of another kind. The reader must report it as not a
        // checklist rather than fail while parsing.
        Exception notChecklist = assertThrows(NotChecklistException.class,
                () -> DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(AppTestSupport.data("Sample_V1R2_Manual-xccdf.xml").toFile()));
        assertTrue(notChecklist.getMessage().contains("not a Checklist"));

        Path invalid = save(AppTestSupport.sampleChecklist(), "invalid.ckl").toPath();
        // Swapping one status for a value outside the allowed set still leaves well-formed XML.
        // Only schema validation can catch it, and the message must say so.
        Files.writeString(invalid, Files.readString(invalid).replace("<STATUS>Open</STATUS>", "<STATUS>Broken</STATUS>"));
        Exception failsSchema = assertThrows(Exception.class, () -> DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(invalid.toFile()));
        assertTrue(failsSchema.getMessage().contains("schema validation"));

        assertThrows(java.io.FileNotFoundException.class, () -> DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(dir.resolve("missing.ckl").toFile()));
        // Without validation, a checklist cut short in its asset block or in a rule is an error,
        // not a partial checklist.
        String whole = Files.readString(save(AppTestSupport.sampleChecklist(), "whole.ckl").toPath());
        // Validation is a setting on the shared reader instance. It is switched off only inside
        // try and restored in finally, because leaving it off would change every later test that
        // reads a checklist.
        DetermineDocType_Ckl.getDetermineDoctype_Ckl().setValidate(false);
        try {
            for (String cut : List.of("<HOST_IP>", "<COMMENTS>")) {
                // Each cut ends the text just before the named tag, once inside the asset block
                // and once inside the first rule. The same short.ckl path is overwritten on each
                // pass.
                Path shortened = Files.writeString(dir.resolve("short.ckl"), whole.substring(0, whole.indexOf(cut)));
                assertThrows(javax.xml.stream.XMLStreamException.class, () -> DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(shortened.toFile()), cut);
            }
        } finally {
            DetermineDocType_Ckl.getDetermineDoctype_Ckl().setValidate(true);
        }
    }

    @Test
    void saveChecklistKeepsItsDataAcrossSaves() throws Exception {
        Checklist read = DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(save(AppTestSupport.sampleChecklist(), "first.ckl"));
        // The second rule has no legacy ids, so its blank LEGACY_ID group is read back and saved again.
        Checklist again = DetermineDocType_Ckl.getDetermineDoctype_Ckl().getChecklist(save(read, "second.ckl"));

        // The values are checked after the second save, so a value lost in either the read or the
        // write fails here.
        assertEquals("Member Server", again.getRole());
        assertEquals("Computing", again.getIsComputing());
        assertEquals("Web Review", again.getTechnologyArea());
        assertTrue(again.getBIsWebDB());
        assertEquals("site-a", again.getSite());
        assertEquals("inst-1", again.getInstance());
        STIG stig = again.getChecklistSTIGList().get(0);
        assertEquals("Release: 2 Benchmark Date: 01 Jan 2026", stig.getSTIG_Release_Info());
        assertEquals(2.0f, stig.getReleaseID());
        Vuln first = stig.getVulnList().get(0);
        assertEquals(Vuln.CheckState.Open, first.getCheckState());
        // The angle brackets and ampersand must survive escaping on write and unescaping on read,
        // twice over.
        assertEquals("Guest is enabled <here> & there", first.getCHK_Notes());
        assertEquals("Needs a fix", first.getCheckComment());
        assertEquals("low", first.getCheckSevOverride());
        assertEquals("Only on a closed network", first.getCheckSevJust());
        assertEquals("SV-1001r1_rule", first.getAttr(Vuln.VulnAttr.Rule_ID));
        assertEquals(List.of("V-55001", "SV-65001"), first.getLegacyList());
        assertEquals(List.of("CCI-000366", "CCI-000213"), first.GetCCIVals());
        assertEquals("CCI-000213", first.GetCCIs().get(1).sID);
        // Compares the first 24 attribute values with the same rule read straight from the sample
        // STIG, so the rule text comes through both saves unchanged.
        assertEquals(AppTestSupport.sampleSTIG().getVulnList().get(0).getAttrs().subList(0, 24), first.getAttrs().subList(0, 24));
        Vuln second = stig.getVulnList().get(1);
        assertEquals(Vuln.CheckState.NotAFinding, second.getCheckState());
        assertTrue(second.getLegacyList().isEmpty());
        assertEquals(1, second.GetCCIs().size());

        // A folder that is not there, or a full disk, is reported to the user and to the caller.
        java.util.concurrent.CompletableFuture<File> notSaved = AppTestSupport.later(() -> save(again, "missing/third.ckl"));
        // The dialog is answered before get is called. The cause inside the ExecutionException is
        // the writer's own exception.
        AppTestSupport.press("Error!", "OK");
        assertTrue(assertThrows(java.util.concurrent.ExecutionException.class, notSaved::get).getCause() instanceof java.io.FileNotFoundException);
        java.util.concurrent.CompletableFuture<Object> diskFull = AppTestSupport.later(() -> {
            // Writing to a device that always reports no free space lets the file open but makes
            // the write itself fail. This is a different failure path from the missing folder.
            Checklist_Writer_2x.getChecklist_Writer_2x().writeChecklist(new File("/dev/full"), again);
            return null;
        });
        AppTestSupport.press("Error!", "OK");
        assertTrue(assertThrows(java.util.concurrent.ExecutionException.class, diskFull::get).getCause() instanceof java.io.IOException);
    }

    @Test
    void cmrsExportHoldsOpenAndNotAFindingRules() throws Exception {
        File cmrs = dir.resolve("cmrs.xml").toFile();
        // Exports the in-memory sample directly, with no save and read in between.
        CMRS_Writer.getCMRS_Writer().writeCMRS(cmrs, AppTestSupport.sampleChecklist());
        String xml = Files.readString(cmrs.toPath());
        assertTrue(xml.contains("<TARGET_ID>xccdf_mil.disa.stig_benchmark_Sample_OS_STIG</TARGET_ID>"));
        assertTrue(xml.contains("<TARGET_KEY>9999</TARGET_KEY>"));
        // The finding id is the vulnerability number as digits padded to seven places, so V-1001
        // becomes V0001001, and the rule id is kept as its ID attribute. The whole XML is the
        // assertion message, so a failure shows the full output.
        assertTrue(xml.contains("ID=\"SV-1001r1_rule\">V0001001</FINDING_ID>"), xml);
        // O and NF are the export codes for the first rule, which is Open, and the second rule,
        // which is Not A Finding.
        assertTrue(xml.contains("<FINDING_STATUS>O</FINDING_STATUS>"));
        assertTrue(xml.contains("<FINDING_STATUS>NF</FINDING_STATUS>"));
        assertTrue(xml.contains("<SEV_OVERRIDE_TEXT>Only on a closed network</SEV_OVERRIDE_TEXT>"));

        // A folder that is not there is reported to the user.
        java.util.concurrent.CompletableFuture<Object> failed = AppTestSupport.later(() -> {
            CMRS_Writer.getCMRS_Writer().writeCMRS(dir.resolve("missing/cmrs.xml").toFile(), AppTestSupport.sampleChecklist());
            return null;
        });
        AppTestSupport.press("Error!", "OK");
        // get must not throw. A failed CMRS export is reported through the dialog only and is not
        // passed on to the caller, unlike the checklist save above.
        failed.get();
    }

    @Test
    void xccdfResultsSetStatusesAndReturnUnmatchedRules() throws Exception {
        // The driver owns a menu bar and other controls, so it is built on the JavaFX thread, from
        // a new list holding the sample STIG.
        ChecklistDriver driver = AppTestSupport.onFx(() -> new ChecklistDriver(AppTestSupport.app(), new ArrayList<>(List.of(AppTestSupport.sampleSTIG()))));
        File results = AppTestSupport.data("Sample_Results-xccdf.xml").toFile();
        // The handler sets statuses on the driver's STIGs. It returns the result rule ids it could
        // not match to any rule, and the sample file holds one such id.
        ArrayList<String> unmatched = new QuavaVex.Tab_Checklist.XccdfResHandler(driver)
                .ImportXCCDF12Results(SCAPResults_Read.getSCAPResults_Read().readSCAPResults(results));

        assertEquals(List.of("SV-9999r1_rule"), unmatched);
        List<Vuln> vulns = driver.getSTIGs().get(0).getVulnList();
        assertEquals(Vuln.CheckState.NotAFinding, vulns.get(0).getCheckState());
        assertEquals(Vuln.CheckState.Open, vulns.get(1).getCheckState());
        assertEquals(Vuln.CheckState.Not_Reviewed, vulns.get(2).getCheckState());
        assertTrue(vulns.get(1).getCHK_Notes().contains("Result: fail"));

        // A missing results file is expected to surface as UncheckedIOException, not as
        // FileNotFoundException.
        assertThrows(java.io.UncheckedIOException.class, () -> SCAPResults_Read.getSCAPResults_Read().readSCAPResults(dir.resolve("missing.xml").toFile()));
        // The reader logs some errors with no message text; the action log takes them.
        File_Operations.File_Writers.LogFileWriter.getLogFileWriter().Write(null);
    }

    @Test
    void cciLookupFromTheShippedList() {
        // getCCIbyName reads from the CCI list the program opened when start ran.
        CCIReader.CCI_Store cci = CCIReader.getCCIReader().getCCIbyName("CCI-000366");
        assertEquals("CCI-000366", cci.sID);
        assertTrue(cci.sDefinition.startsWith("The organization implements the security configuration settings"));
        // sRefs holds Pair values of reference title and index in list order, so get(1) is the
        // rule's second reference.
        assertEquals("NIST SP 800-53 Revision 4", cci.sRefs.get(1).getFirst());
        assertEquals("CM-6 b", cci.sRefs.get(1).getSecond());
        // An id missing from the list keeps its place with no text.
        assertEquals("", CCIReader.getCCIReader().getCCIbyName("CCI-999999").sDefinition);
    }
}
