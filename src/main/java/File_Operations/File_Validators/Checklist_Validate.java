/*
 * Checks checklist XML against an XSD schema loaded from the classpath when the object is built.
 * Each call reuses one shared validator and resets it first.
 */
package File_Operations.File_Validators;

import java.io.File;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

public class Checklist_Validate {
    
    protected Validator validator;
    
    public Checklist_Validate() throws Exception {
        
        SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        
        validator = factory.newSchema(Checklist_Validate.class.getResource("/schema/U_Checklist_Schema_V2-3.xsd")).newValidator();
        
    }
    
    public boolean validate(File x) throws Exception{
        return validate(new StreamSource(x));
    }
    
    public boolean validate(Source x) throws Exception{
    	
    	// Clears state left by the previous validate call.
    	validator.reset();
        
    	try {
    		validator.validate(x);
    	} catch(Exception e) {
    		// Any exception, including an unreadable file, becomes false, so callers cannot tell
    		// invalid XML from I/O errors.
    		return false;
    	}

    	return true;
        
    }
    
}
