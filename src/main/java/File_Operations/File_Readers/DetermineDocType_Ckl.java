package File_Operations.File_Readers;

import File_Operations.File_Objects.Checklist;
import File_Operations.File_Validators.Checklist_Validate;

import TalleZo.CustomExceptions.NotChecklistException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * <p>
 * Singleton design pattern.
 * </p>
 * <p>
 * Compliant with Checklist Schema V2.3
 * </p>
 *
 */
public class DetermineDocType_Ckl {

    private static DetermineDocType_Ckl DocType_Ckl;

    /**
     * These fields carry state from TypeDetermine to parseChecklist on the one shared instance, so
     * only one getChecklist call may run at a time.
     */
    private File CklF;

    private XMLStreamReader XMLRead;

    InputStream fInXML = null;

    private boolean validate;

    /**
     * Class constructor
     */
    private DetermineDocType_Ckl() {
        CklF = new File("");
        XMLRead = null;
        // Validation is on unless setValidate(false) is called.
        validate = true; //We will validate by default
    }

    /**
     * Parses a single Checklist document and constructs the checklist object.
     * It assumes the XMLRead object is set to read a checklist. The XMLRead
     * object and the fInXML input stream are closed by this method.
     *
     * @param type The type of checklist to be read.
     * @return The Checklist object extracted from the checklist.
     * @see CKL_TYPE
     */
    private Checklist parseChecklist(CKL_TYPE type) throws XMLStreamException {
        // XMLRead must already be positioned by TypeDetermine: past the root, and for a 1.x
        // checklist past SV_VERSION.
        Checklist checklist = Checklist_Read.getChecklist_Read_2x().ParseCkl(XMLRead);

        //Close resources being used to parse this file.
        try {
            // Closing an XMLStreamReader does not close the input it reads from, so fInXML is
            // closed on its own below.
            XMLRead.close();
        } catch (Exception e) {
            Logger.getLogger(DetermineDocType_Ckl.class.getName()).log(Level.WARNING,
                    "Warning: DD: 1: Exception closing XMLRead.");
        }

        try {
            fInXML.close();
        } catch (Exception e) {
            Logger.getLogger(DetermineDocType_Ckl.class.getName()).log(Level.WARNING,
                    "Warning: DD: 1: Exception closing FileInputStream.");
        }

        return checklist;
    }

    /**
     * <p>
     * Determines the type of the checklist this object encapsulates.
     * </p>
     *
     * @return CKL_TYPE; one of the defined return types is returned.
     */
    private CKL_TYPE TypeDetermine() throws Exception {
        // Defaults to 2.x; only an SV_VERSION as the first child of the root makes it 1.x.
        CKL_TYPE type = CKL_TYPE.Twox;

        //Get XML input factory instance so we can parse
        XMLInputFactory XMLIF = XMLInputFactory.newInstance();
        // Turns off external entity resolution while the checklist is read.
        XMLIF.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);

        //Create the file input stream.
        try {
            fInXML = new FileInputStream(CklF);
        } catch (FileNotFoundException e) {
            Logger.getLogger(DetermineDocType_Ckl.class.getName()).log(Level.SEVERE,
                    "SEVERE: DD: 1: IO error upon creating file reader");
            throw e;
        }

        try {
            //Create the new xml stream reader.
            XMLRead = XMLIF.createXMLStreamReader(fInXML);
        } catch (XMLStreamException e) {
            Logger.getLogger(DetermineDocType_Ckl.class.getName()).log(Level.SEVERE,
                    "SEVERE: DD: 2: IO error upon creating file reader");
            throw e;
        }

        // nextTag skips the prolog, whitespace and comments and stops at the root start tag.
        try {
            //Go to the next tag to skip the header.
            XMLRead.nextTag();
        } catch (XMLStreamException e) {
            Logger.getLogger(DetermineDocType_Ckl.class.getName()).log(Level.SEVERE,
                    "SEVERE: DD: 3: IO error upon creating file reader");
        }

        //Verify the document is a Checklist by checking the root node.
        if (XMLRead.isStartElement() && XMLRead.getLocalName().equals("CHECKLIST")) {
            //In 1.X there is an element version number inside the checklist element.
            XMLRead.nextTag();

            // For a non-empty SV_VERSION, next() steps onto its text and nextTag() onto its end
            // tag, leaving the version value behind.
            if (XMLRead.getLocalName().equals("SV_VERSION")) {
                type = CKL_TYPE.Onex;

                //Skip to the next tag.
                XMLRead.next();
                XMLRead.nextTag();
            }

        } else {
            throw new NotChecklistException("Attempted to open a Checklist "
                    + "using a document that was not a Checklist");
        }
        return type;
    }

    /**
     * Returns the static instance of this object
     *
     * @return The static DetermineDocType_Ckl instance
     */
    public static DetermineDocType_Ckl getDetermineDoctype_Ckl() {
        if (DocType_Ckl == null) {
            DocType_Ckl = new DetermineDocType_Ckl();
        }

        return DocType_Ckl;
    }

    /**
     * Sets the checklist file to be examined and read.
     *
     * @param file The checklist file to be processed
     */
    private void setFile(File file) {
        CklF = file;
    }

    /**
     * Returns the checklist object contained in the specified file. If the
     * specified file is not a checklist file or if the checklist fails
     * to validate and validation is enabled, an exception is thrown.
     *
     * @param file The file to be opened
     * @return The Checklist object contained in the file.
     */
    public Checklist getChecklist(File file) throws Exception {

        setFile(file);
        fInXML = null;
        try {
            // TypeDetermine opens the file and leaves the reader positioned for parseChecklist.
            // Validation reads the file again on its own and only for 2.x, so a 1.x checklist is never
            // schema-validated.
            CKL_TYPE type = TypeDetermine();
            //Validate the checklist if it is the correct type and the user chooses
            //to validate it.
            if (type == CKL_TYPE.Twox && validate) {
                if (!new Checklist_Validate().validate(file)) {
                    //Checklist failed schema checking.
                    throw new Exception("Checklist failed XML schema validation for Checklist Schema V2.3.");
                }
            }
            return parseChecklist(type);
        } catch (Exception e) {
            // A failed read leaves the file open; parseChecklist closes it only on success.
            if (fInXML != null) {
                fInXML.close();
            }
            throw e;
        }
    }

    /**
     * Specifies whether this class should perform XML schema validation on the
     * processed checklists (default=True)
     *
     * @return True if this class is set to validate checklists.
     */
    public boolean getValidate() {
        return this.validate;
    }

    /**
     * Specifies whether this class should perform XML schema validation on
     * processed checklists
     *
     * @param bValidate Whether XML schema validation should be performed on
     * processed checklists
     */
    public void setValidate(boolean bValidate) {
        validate = bValidate;
    }

    /**
     * This enumeration defines the types of checklists that can be processed.
     */
    private enum CKL_TYPE {

        Onex,
        Twox
    }

}
