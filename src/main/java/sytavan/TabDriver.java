package sytavan;

import File_Operations.File_Objects.Vuln;

import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.Pane;

/**
 * Base for every tab opened through SytaVan.OpenNewTab; getName and isChanged feed the
 * unsaved-changes prompt shown on close.
 */
public abstract class TabDriver
{
    protected Vuln CurrentSelectedVuln;
    
    public abstract MenuBar getMenuBar();
    
    public abstract Tab getTab();
    
    public Vuln getCurrentSelectedVuln()
    {
        return CurrentSelectedVuln;
    }
    
    public void setCurrentSelectedVuln(Vuln newVuln)
    {
        this.CurrentSelectedVuln = newVuln;
    }
    
    public abstract void setMainPane(Pane MainPane);
    
    public abstract Pane getMainPane();
    
    public abstract void updateGUIOnTabSwitch();
    
    public abstract String getName();
    
    public abstract boolean isChanged();
    
}
