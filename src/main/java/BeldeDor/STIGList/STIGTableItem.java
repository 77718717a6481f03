/*
 * Wraps one STIG as a row of a STIG list table, copying its custom name, file name, title, version
 * and score into JavaFX string properties once at construction and turning its release number into
 * a display label. Nothing here refreshes those strings afterwards. A boolean check property
 * records whether the row is ticked, and every change to it calls back into the owning list's
 * handleCheckChange, so ticks made from code or from the UI both reach the list.
 */
package BeldeDor.STIGList;

import File_Operations.File_Objects.STIG;

import java.util.UUID;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class STIGTableItem {
    private final SimpleStringProperty STIGName;
    private final SimpleStringProperty STIGScore;
    private final SimpleStringProperty STIGFileName;
    private final SimpleStringProperty CustomName;
    private final SimpleStringProperty STIGVersion;
    private final SimpleStringProperty ReleaseID;
    private final BooleanProperty STIGCheck;
    private final STIG mySTIG;
    private final StigList_Abstract myParent;
    
    public STIGTableItem(STIG InSTIG, StigList_Abstract Parent){
        mySTIG = InSTIG;
        myParent = Parent;
        CustomName = new SimpleStringProperty(InSTIG.getSTIG_CustomName());
        STIGFileName = new SimpleStringProperty(mySTIG.getSTIG_FileName_NoExt());
        STIGName = new SimpleStringProperty(mySTIG.getSTIG_Title());
        STIGVersion = new SimpleStringProperty(mySTIG.getSTIG_Version());
        STIGScore = new SimpleStringProperty(mySTIG.getSTIGScore());
        STIGCheck = new SimpleBooleanProperty(false);
        // Release label rules: 2.0 gives "2.0", 0.5 gives "DRAFT 0.5", and 0 or any negative value
        // gives "N/A".
        if (mySTIG.getReleaseID() >= 1.0f){
            ReleaseID = new SimpleStringProperty("" + mySTIG.getReleaseID());
        }
        else if (mySTIG.getReleaseID()> 0.0f && mySTIG.getReleaseID() < 1.0f) {
            ReleaseID = new SimpleStringProperty("DRAFT " + mySTIG.getReleaseID());
        }
        else {
            ReleaseID = new SimpleStringProperty("N/A");
        }
        
        // JavaFX fires this only when the value actually changes, so setting an already-false item
        // to false does not reach the parent.
        STIGCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue o, Object oldVal, 
                Object newVal){
                myParent.handleCheckChange();
            }
        });
    }
    
    /**
     * The checklist columns bind through PropertyValueFactory names such as "STIGName" and
     * "STIGScore", which resolve to these getters by name.
     */
    public String getSTIGName(){
        return STIGName.get();
    }
    
    public String getSTIGFileName(){
        return STIGFileName.get();
    }
    
    public String getCustomName(){
        return CustomName.get();
    }
    
    public String getSTIGVersion(){
        return STIGVersion.get();
    }
    
    public String getReleaseID(){
        return ReleaseID.get();
    }
    
    public UUID getSTIGUUID(){
        return mySTIG.getSTIG_UUID();
    }
    
    public STIG getSTIG(){
        return mySTIG;
    }
    
    /**
     * PropertyValueFactory("STIGCheck") finds this accessor by its name, letting the checkbox
     * column bind to the live property rather than a copied value.
     */
    public BooleanProperty STIGCheckProperty(){
        return STIGCheck;
    }
    
    public void setIsChecked(boolean inBool){
        STIGCheck.set(inBool);
    }
    
    public boolean bGetIsChecked(){
        return STIGCheck.get();
    }

    public String getSTIGScore() {
        return STIGScore.get();
    }        
    
}
