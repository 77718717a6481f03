/*
 * Declares the single getMenuBar accessor that menu-owning classes implement.
 */
package sytavan;

import javafx.scene.control.MenuBar;

public interface CommonMenuBar
{
    public MenuBar getMenuBar();
    
}
