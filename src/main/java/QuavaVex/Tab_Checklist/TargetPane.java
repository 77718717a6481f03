package QuavaVex.Tab_Checklist;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * The TargetPane class provides access to the data that is displayed in the left pane box of the CKL tab. This 
 * class is responsible for creating and managing that data set.
 */
public class TargetPane extends DisplayObject
{
    // References to the parent objects of interest
    private ChecklistDriver myParent;
    
    // Local values for each of the data elements
    private ComboBox isComputing;
    private TextField HostNameTextField;
    private TextField IPAddressTextField;
    private TextField MACAddressTextField;
    private TextField GUIDTextField;
    private TextField FQDNTextField;
    private RadioButton NoRole;
    private RadioButton WorkstationRole;
    private RadioButton MemberServerRole;
    private RadioButton DomainControllerRole;
    
    private ToggleGroup RoleSelectionToggleGroup;
    private CheckBox isWebDB;
    private TextField TD_Site;
    private TextField TD_Instance;
    
    /**
     * Constructor for the class.
     * @param myParent A reference to the data source
     */
    public TargetPane(ChecklistDriver myParent)
    {
        // All controls stay null until createTargetPane runs, so every getter, setter,
        // updateValues and graphicsUpdate depends on it having run first.
        this.myParent = myParent;
    }
    
    /**
     * Sets the Asset Type value to either Computing or Non-computing as specified by the parameter.
     * @param assetType A string that is either "Computing" or "Non-computing"
     */
    public void setAssetType(String assetType)
    {
        // Matching ignores case, but the item selected is always "Computing" or "Non-Computing"
        // exactly. Any other value leaves the current selection as it is, and a null assetType
        // throws.
        if(assetType.equalsIgnoreCase("Computing"))
            isComputing.getSelectionModel().select("Computing");
        else if(assetType.equalsIgnoreCase("Non-computing"))
            isComputing.getSelectionModel().select("Non-Computing");
    }   //End setAssetType method
    
    /**
     * Retrieves the Asset Type value.
     * @return A string that is either "Computing" or "Non-Computing"
     */
    public String getAssetType()
    {
        return isComputing.getValue().toString();
    }   //End getAssetType method
    
    /**
     * Retrieves the Host Name value.
     * @return A String that represents the Host Name.
     */
    public String getHostName()
    {
        return HostNameTextField.getText();
    }   //End getHostName method
    
    /**
     * Sets the Host Name to the specified value.
     * @param hostName A string that is the Host Name.
     */
    public void setHostName(String hostName)
    {
        HostNameTextField.setText(hostName);
    }   //End setHostName method
    
    /**
     * Retrieves the IP Address value.
     * @return The IP Address value.
     */
    public String getIPAddress()
    {
        return IPAddressTextField.getText();
    }
    
    /**
     * Sets the IP Address to the defined parameter value.
     * @param ipAddress A String that is proposed to be a legitimate IP Address.
     */
    public void setIPAddress(String ipAddress)
    {
        IPAddressTextField.setText(ipAddress);
    }   //End setIPAddress method
    
    /**
     * Retrieves the MAC Address value.
     * @return The MAC Address value.
     */
    public String getMAC()
    {
        return MACAddressTextField.getText();
    }   //End getMAC method
    
    /**
     * Sets a MAC Address.
     * @param mac A string that is hopefully a legitimate MAC Address.
     */
    public void setMAC(String mac)
    {
        MACAddressTextField.setText(mac);
    }   //End setMAC method
    
    /**
     * Retrieves the Fully Qualified Domain Name.
     * @return The FQDN value.
     */
    public String getFQDN()
    {
        return FQDNTextField.getText();
    }   //End getFQDN method
    
    /**
     * Sets the Fully Qualified Domain Name.
     * @param fqdn A String that contains the Fully Qualified Domain Name.
     */
    public void setFQDN(String fqdn)
    {
        FQDNTextField.setText(fqdn);
    }   //End setFQDN method
    
    /**
     * Retrieves the GUID value.
     * @return The GUID.
     */
    public String getGUID()
    {
        return GUIDTextField.getText();
    }   //End getGUID
    
    /**
     * Sets the GUID.
     * @param guid A String that is the GUID value.
     */
    public void setGUID(String guid)
    {
        GUIDTextField.setText(guid);
    }   //End setGUID method
    
    /**
     * Retrieves the current Role setting.
     * @return One of the following four strings:
     *  None
     *  Workstation
     *  Member Server
     *  Domain Controller
     */
    public String getRole()
    {
        // This needs a selected toggle. createTargetPane selects one only when the stored role is
        // empty or exactly one of the four names.
        return (String) RoleSelectionToggleGroup.getSelectedToggle().getUserData();
    }   //End getRole method
    
    /**
     * Determines if the current asset is specified as a Web or DataBase STIG.
     * @return A boolean that is true if the asset has been designated as a WebDB device, or false if it has not.
     */
    public boolean isWebOrDB()
    {
        return isWebDB.isSelected();
    }   //End isWebOrDB method
    
    /**
     * Retrieves the Site associated with the Web or DB STIG.
     * @return A String that is the Site value.
     */
    public String GetSite()
    {
        return TD_Site.getText();
    }   //End GetSite method
    
    /**
     * Retrieves the Instance associated with the Web or DB STIG.
     * @return A String that is the Instance value.
     */
    public String GetInstance()
    {
        return TD_Instance.getText();
    }   //End GetInstance Method
    
    /**
     * Creates a new pane. The pane is populated with values that are retrieved from the checklist object that
     * is currently being used by the program. Fields on the screen can be updated by the user, and those changes
     * are saved back to the checklist object.
     * 
     * @return The generated Pane that contains all of the target data.
     */
    public TitledPane createTargetPane()
    {
        TitledPane pane = new TitledPane();
        pane.setText("Target Data");
        
        isComputing = new ComboBox();
        ObservableList options = FXCollections.observableArrayList("Computing","Non-Computing");
        isComputing.setItems(options);
        
        VBox box = new VBox(5);
        box.getChildren().addAll(isComputing);
        
        HostNameTextField = new TextField("");
        HostNameTextField.setPromptText("Host Name");
        HostNameTextField.setMinHeight(20);
        // This fires on every text change, including setText from setHostName, updateValues and
        // Get Host Data. Any programmatic change therefore also reaches the checklist.
        HostNameTextField.textProperty().addListener(new ChangeListener<String>()
        {
            @Override
            public void changed(final ObservableValue<? extends String> ov, final String oldValue, final String newValue)
            {
                myParent.getChecklist().setHostName(HostNameTextField.getText());
            }
        });
        
        IPAddressTextField = new TextField("");
        IPAddressTextField.setPromptText("IP Address");
        IPAddressTextField.setMinHeight(20);
        IPAddressTextField.textProperty().addListener(new ChangeListener<String>()
        {
          @Override
          public void changed(final ObservableValue<? extends String> ov, final String oldValue, final String newValue)
          {
              myParent.getChecklist().setIPAddress(IPAddressTextField.getText());
          }
        });
        
        
        MACAddressTextField = new TextField("");
        MACAddressTextField.setPromptText("MAC Address");
        MACAddressTextField.setMinHeight(20);
        MACAddressTextField.textProperty().addListener(new ChangeListener<String>()
        {
          @Override
          public void changed(final ObservableValue<? extends String> ov, final String oldValue, final String newValue)
          {
              myParent.getChecklist().setMACAddress(MACAddressTextField.getText());
          }
        });
        
        FQDNTextField = new TextField("");
        FQDNTextField.setPromptText("Fully Qualified Domain Name");
        FQDNTextField.setMinHeight(20);
        FQDNTextField.textProperty().addListener(new ChangeListener<String>()
        {
          @Override
          public void changed(final ObservableValue<? extends String> ov, final String oldValue, final String newValue)
          {
              myParent.getChecklist().setFullyQualifiedDN(FQDNTextField.getText());
          }
        });
        
        
        GUIDTextField = new TextField("");
        GUIDTextField.setPromptText("GUID Value");
        GUIDTextField.setMinHeight(20);
        // Unlike the other fields, GUID is forwarded to the checklist only on a key release. Text
        // set through setGUID or updateValues is not written back.
        GUIDTextField.setOnKeyReleased(new EventHandler<Event>()
        {
          @Override
          public void handle(Event event)
          {
              myParent.getChecklist().setGUID(GUIDTextField.getText());
          }
        });
        
        box.getChildren().add(HostNameTextField);
        box.getChildren().add(IPAddressTextField);
        box.getChildren().add(MACAddressTextField);
        box.getChildren().add(FQDNTextField);
        
        final HBox ScanButtonsHBox = new HBox(5);
        ScanButtonsHBox.setAlignment(Pos.CENTER_RIGHT);
        ScanButtonsHBox.setPadding(new Insets(5,10,0,0));
        
        final Label RoleLabel = new Label("Role");
        RoleLabel.setFont(Font.font ("Segoe UI", FontWeight.BOLD, 13));
                
        NoRole = new RadioButton("None");
        NoRole.setUserData("None");
        // A mouse click writes the role here. A selection made with the keyboard reaches the
        // checklist through the toggle group listener below.
        NoRole.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(final MouseEvent t)
            {
                myParent.getChecklist().setRole("None");
                Logger.getLogger(TargetPane.class.getName()).log(Level.INFO, "INFO: CT: Checklist Role changed to None");
            }
        });
        
        WorkstationRole = new RadioButton("Workstation");
        WorkstationRole.setUserData("Workstation");
        WorkstationRole.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(final MouseEvent t)
            {
                myParent.getChecklist().setRole("Workstation");
                Logger.getLogger(TargetPane.class.getName()).log(Level.INFO, "INFO: CT: Checklist Role changed to Workstation");
            }
        });
        
        MemberServerRole = new RadioButton("Member Server");
        MemberServerRole.setUserData("Member Server");
        MemberServerRole.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(final MouseEvent event)
            {
                myParent.getChecklist().setRole("Member Server");
                Logger.getLogger(TargetPane.class.getName()).log(Level.INFO, "INFO: CT: Checklist Role changed to Member Server");
            }
        });
        
        DomainControllerRole = new RadioButton("Domain Controller");
        DomainControllerRole.setUserData("Domain Controller");
        DomainControllerRole.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(final MouseEvent event)
            {
                myParent.getChecklist().setRole("Domain Controller");
                Logger.getLogger(TargetPane.class.getName()).log(Level.INFO, "INFO: CT: Checklist Role changed to Domain Controller");
            }
        });
        
        RoleSelectionToggleGroup = new ToggleGroup();
        NoRole.setToggleGroup(RoleSelectionToggleGroup);
        WorkstationRole.setToggleGroup(RoleSelectionToggleGroup);
        MemberServerRole.setToggleGroup(RoleSelectionToggleGroup);
        DomainControllerRole.setToggleGroup(RoleSelectionToggleGroup);
        
        
        // An empty stored role defaults to None and is written back. A role matching none of the
        // four names leaves every toggle unselected, and getRole then has no selected toggle to
        // read.
        if(myParent.getChecklist().getRole().equals(""))
        {
            RoleSelectionToggleGroup.selectToggle(NoRole);
            myParent.getChecklist().setRole("None");
        }
        else
        {
            if(myParent.getChecklist().getRole().equals("None"))
            {
                RoleSelectionToggleGroup.selectToggle(NoRole);
                myParent.getChecklist().setRole("None");
            }
            if(myParent.getChecklist().getRole().equals("Workstation"))
            {
                RoleSelectionToggleGroup.selectToggle(WorkstationRole);
                myParent.getChecklist().setRole("Workstation");
            }
            if(myParent.getChecklist().getRole().equals("Member Server"))
            {
                RoleSelectionToggleGroup.selectToggle(MemberServerRole);
                myParent.getChecklist().setRole("Member Server");
            }
            if(myParent.getChecklist().getRole().equals("Domain Controller"))
            {
                RoleSelectionToggleGroup.selectToggle(DomainControllerRole);
                myParent.getChecklist().setRole("Domain Controller");

            }
        }
        // Arrow keys and the space bar select a toggle without a mouse click. A toggle that already
        // matches the stored role, as updateValues selects it, writes nothing.
        RoleSelectionToggleGroup.selectedToggleProperty().addListener((ObservableValue<? extends Toggle> ov, Toggle old_val, Toggle new_val) ->
        {
            if(new_val != null && !((String) new_val.getUserData()).equalsIgnoreCase(myParent.getChecklist().getRole()))
                myParent.getChecklist().setRole((String) new_val.getUserData());
        });
        
        final HBox RoleSelectionHBox = new HBox(5);
        RoleSelectionHBox.getChildren().addAll(NoRole, WorkstationRole, MemberServerRole, DomainControllerRole);
        
        
        Button button = new Button("Get Host Data");
        ScanButtonsHBox.getChildren().addAll(button);
        button.setOnAction((ActionEvent t) ->
        {
            try
            {
                // An UnknownHostException here leaves every field unchanged. getCanonicalHostName
                // may do a reverse lookup and return the address text when that fails.
                InetAddress address = InetAddress.getLocalHost();
                FQDNTextField.setText(address.getCanonicalHostName());
                IPAddressTextField.setText(address.getHostAddress());
                HostNameTextField.setText(address.getHostName());
                myParent.getChecklist().setFullyQualifiedDN(FQDNTextField.getText());
                myParent.getChecklist().setHostName(HostNameTextField.getText());
                myParent.getChecklist().setIPAddress(IPAddressTextField.getText());
            
                // A SocketException from here on arrives after the host name, IP and FQDN have
                // already been filled in, so those values stay.
                NetworkInterface ni = NetworkInterface.getByInetAddress(address);
                // No interface or no hardware address (e.g. loopback) leaves the MAC untouched
                byte[] mac = (ni != null) ? ni.getHardwareAddress() : null;
                if(mac != null)
                {
                    StringBuilder out = new StringBuilder();
                    for(int i = 0; i < mac.length; i++)
                        out.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));

                    MACAddressTextField.setText(out.toString());
                    myParent.getChecklist().setMACAddress(MACAddressTextField.getText());
                }
                Logger.getLogger(TargetPane.class.getName()).log(Level.INFO, "INFO: CT: Checklist Get Host Data button selected");
            }
            catch(UnknownHostException e)
            {
                Logger.getLogger(TargetPane.class.getName()).log(Level.WARNING, "WARNING: CT: Checklist Get Host Data button encountered an error when obtaining the hostname");
            }
            catch(SocketException e)
            {
                Logger.getLogger(TargetPane.class.getName()).log(Level.WARNING, "WARNING: CT: Checklist Get Host Data button encountered an error while obtaining addresses");
            }
        });
        
        box.getChildren().add(ScanButtonsHBox);
        box.getChildren().addAll(RoleLabel,NoRole,WorkstationRole,MemberServerRole,DomainControllerRole);
        
        final Separator sep = new Separator();
        isWebDB = new CheckBox();
        isWebDB.setText("Web or Database STIG");
        
        TD_Site = new TextField("");
        TD_Site.setPromptText("Site");
        TD_Site.setVisible(false);
        TD_Site.textProperty().addListener(new ChangeListener<String>()
        {
            @Override
            public void changed(final ObservableValue<? extends String> ov, final String oldValue, final String newValue)
            {
                myParent.getChecklist().setSite(TD_Site.getText());
            }
        });
        
        TD_Instance = new TextField("");
        TD_Instance.setPromptText("Instance");
        TD_Instance.setVisible(false);
        TD_Instance.textProperty().addListener(new ChangeListener<String>()
        {
        @Override
        public void changed(final ObservableValue<? extends String> ov, final String oldValue, final String newValue)
        {
            myParent.getChecklist().setInstance(TD_Instance.getText());
        }
        });
        
    // This runs before the selectedProperty listener below is attached, so fire() only ticks the
    // box. It does not write BIsWebDB back, which is why Site and Instance are loaded and shown by
    // hand here.
    if(myParent.getChecklist().getBIsWebDB())
    {
        isWebDB.fire();
        TD_Instance.setText(myParent.getChecklist().getInstance());
        TD_Site.setText(myParent.getChecklist().getSite());
        TD_Site.setVisible(true);
        TD_Instance.setVisible(true);
    }
        

    // Unticking only hides Site and Instance; their values stay in the checklist. Ticking reloads
    // both from the checklist, and their text listeners write the same values straight back.
    isWebDB.selectedProperty().addListener((ObservableValue<? extends Boolean> ov, Boolean old_val, Boolean new_val) ->
    {
        if(new_val)
        {
            TD_Site.setVisible(true);
            TD_Instance.setVisible(true);
            TD_Instance.setText(myParent.getChecklist().getInstance());
            TD_Site.setText(myParent.getChecklist().getSite());
            myParent.getChecklist().setBIsWebDB(true);
        }
        else
        {
            TD_Site.setVisible(false);
            TD_Instance.setVisible(false);
            myParent.getChecklist().setBIsWebDB(false);
        }
        
    Logger.getLogger(TargetPane.class.getName()).log(Level.INFO, "INFO: CT: Checklist Web/DB checkbox selected");
    });
        
    // The default is set before the value listener is attached, so the pane always opens in the
    // Computing layout without writing to the checklist, which starts as "Computing" too. A
    // stored asset type is applied only later, through setAssetType in updateValues, which does
    // fire the listener.
    isComputing.setValue(options.get(0));
    isComputing.valueProperty().addListener(new ChangeListener<String>()
    {
        @Override 
        public void changed(final ObservableValue<? extends String> ov, final String oldValue, final String newValue)
        {
            // Any value other than exactly "Computing" gives the non-computing layout, where the
            // host name field is prompted as a display name.
            if(isComputing.getValue().toString().equals("Computing"))
            {
                HostNameTextField.setPromptText("Host Name");
                IPAddressTextField.setVisible(true);
                MACAddressTextField.setVisible(true);
                GUIDTextField.setVisible(true);
                WorkstationRole.setVisible(true);
                MemberServerRole.setVisible(true);
                DomainControllerRole.setVisible(true);
                FQDNTextField.setVisible(true);
                ScanButtonsHBox.setVisible(true);
                RoleLabel.setVisible(true);
                RoleSelectionHBox.setVisible(true);
                sep.setVisible(true);
                isWebDB.setVisible(true);
                // Site and Instance come back only if the Web/DB box is still ticked, because
                // hiding the layout does not untick it.
                if(isWebDB.isSelected())
                {
                    TD_Site.setVisible(true);
                    TD_Instance.setVisible(true);
                }
            }
            else
            {
                HostNameTextField.setPromptText("Display Name");
                IPAddressTextField.setVisible(false);
                MACAddressTextField.setVisible(false);
                GUIDTextField.setVisible(false);
                FQDNTextField.setVisible(false);
                WorkstationRole.setVisible(false);
                MemberServerRole.setVisible(false);
                DomainControllerRole.setVisible(false);
                ScanButtonsHBox.setVisible(false);
                RoleLabel.setVisible(false);
                RoleSelectionHBox.setVisible(false);
                sep.setVisible(false);
                isWebDB.setVisible(false);
                TD_Site.setVisible(false);
                TD_Instance.setVisible(false);
            }
            // This stores "Computing" or "Non-Computing", which setAssetType accepts back
            // case-insensitively.
            myParent.getChecklist().setIsComputing(isComputing.getValue().toString());
            Logger.getLogger(TargetPane.class.getName()).log(Level.INFO, "INFO: CT: Checklist Computing checkbox selected");
        }
    });

    box.getChildren().addAll(sep, isWebDB, TD_Site, TD_Instance);
    box.setPadding(new Insets(10,5,10,5));
        
    //Update the Fully Qualified Domain Name Field
    FQDNTextField.setText(myParent.getChecklist().getFullyQualifiedDN());
       
    pane.setContent(box);
        
    //Get the objects to set themselves
    graphicsUpdate();
        
    return pane;
    }   //End createTargetPane method
    
    /**
     * Sets all field values to be the same as the checklist object.
     */
    public void updateValues()
    {
        HostNameTextField.setText(myParent.getChecklist().getHostName());
        IPAddressTextField.setText(myParent.getChecklist().getIPAddress());
        MACAddressTextField.setText(myParent.getChecklist().getMACAddress());
        GUIDTextField.setText(myParent.getChecklist().getGUID());
        FQDNTextField.setText(myParent.getChecklist().getFullyQualifiedDN());
        TD_Site.setText(myParent.getChecklist().getSite());
        TD_Instance.setText(myParent.getChecklist().getInstance());
        // A change of asset type fires the combo listener, which shows or hides the computing-only
        // controls.
        setAssetType(myParent.getChecklist().getIsComputing());
        
        String role = myParent.getChecklist().getRole();
        // Roles match here regardless of case. An unknown role leaves the current toggle selected.
        if(role.equalsIgnoreCase("none"))
            RoleSelectionToggleGroup.selectToggle(NoRole);
        else if(role.equalsIgnoreCase("workstation"))
            RoleSelectionToggleGroup.selectToggle(WorkstationRole);
        else if(role.equalsIgnoreCase("member server"))
            RoleSelectionToggleGroup.selectToggle(MemberServerRole);
        else if(role.equalsIgnoreCase("domain controller"))
            RoleSelectionToggleGroup.selectToggle(DomainControllerRole);
        
        // When this changes the selection, the listener shows or hides Site and Instance and sets
        // BIsWebDB.
        isWebDB.setSelected(myParent.getChecklist().getBIsWebDB());
    }   //End updateValues method

    @Override
    public List<DisplayObject> getChildDisplayObjects()
    {
        // This pane has no child display objects, so a new empty list is returned on every call.
        return new ArrayList<>();
    }

    @Override
    public void graphicsUpdate()
    {
        // Each text field shares the one text box style from the preferences, and this runs again
        // whenever that style changes.
        HostNameTextField.setStyle(PrefSet.getPS().getJfxTextBoxStyle()); 
        IPAddressTextField.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
        MACAddressTextField.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
        GUIDTextField.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
        FQDNTextField.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
        TD_Site.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
        TD_Instance.setStyle(PrefSet.getPS().getJfxTextBoxStyle());
        
    }
}   //End class
