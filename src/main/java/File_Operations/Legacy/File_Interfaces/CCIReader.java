package File_Operations.Legacy.File_Interfaces;

import TalleZo.GlobalSettings.Pair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads the CCI list (cci_list/cci_items/cci_item@id with definition and references/reference@title@index)
 * and looks CCIs up by id. One shared instance.
 */
public class CCIReader {

    private static CCIReader cciReader;

    private final Map<String, CCI_Store> CCIs = new HashMap<>();

    private CCIReader() {
    }

    public static CCIReader getCCIReader() {
        if (cciReader == null) {
            cciReader = new CCIReader();
        }
        return cciReader;
    }

    /**
     * Parses the CCI list from the stream; a null stream throws XMLStreamException.
     */
    public void open(InputStream in) throws XMLStreamException {
        if (in == null) {
            throw new XMLStreamException("No CCI list to read");
        }
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in);
        CCI_Store current = null;
        while (reader.hasNext()) {
            reader.next();
            if (reader.isStartElement()) {
                switch (reader.getLocalName()) {
                    case "cci_item":
                        current = new CCI_Store(reader.getAttributeValue(null, "id"));
                        CCIs.put(current.sID, current);
                        break;
                    case "definition":
                        if (current != null) {
                            current.sDefinition = reader.getElementText();
                        }
                        break;
                    case "reference":
                        if (current != null) {
                            current.sRefs.add(new Pair<>(reader.getAttributeValue(null, "title"), reader.getAttributeValue(null, "index")));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        reader.close();
    }

    /**
     * Returns the CCI with this id; an id missing from the list gets a record with no definition
     * or references, so every id a rule names keeps its place.
     */
    public CCI_Store getCCIbyName(String id) {
        CCI_Store cci = CCIs.get(id);
        return cci != null ? cci : new CCI_Store(id);
    }

    /**
     * One CCI: its id, definition and (reference title, index) pairs.
     */
    public static class CCI_Store {
        public String sID;
        public String sDefinition = "";
        public List<Pair<String, String>> sRefs = new ArrayList<>();

        public CCI_Store(String id) {
            sID = id;
        }
    }
}
