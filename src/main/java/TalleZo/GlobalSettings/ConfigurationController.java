/*
 * Holds fixed font and text color defaults, set in the constructor, and hands out one lazily built
 * shared instance through getCC().
 */
package TalleZo.GlobalSettings;

import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class ConfigurationController
{
	// Shared font and text color settings, accessed through the getCC() singleton.
	private int FontSize;
	private String FontType;
	private Color TextColor;
	private Font LabelFont;
	
	private static ConfigurationController expoController;
	
public ConfigurationController()
{
	FontSize = 14;
	FontType = "Segoe UI";
	// Opaque black: all RGB components 0 with alpha 1.
	TextColor = new Color(0., 0., 0., 1.);

	// If building the bold font throws, LabelFont still gets the platform default font.
	try {
	LabelFont = Font.font(FontType, FontWeight.BOLD, FontSize);
	} catch(Exception e) {
		LabelFont = Font.getDefault();
	}
	
}

	public Font getLabelFont() {
		return LabelFont;
	}
	
	public int getFontSize() {
		return FontSize;
	}
	public Color GetTextColor()
	{
		return this.TextColor;
	}
	public String sGetFont()
	{
		return this.FontType;
	}
	
	public static ConfigurationController getCC()
	{
		// Built on first call and reused afterward.
		if(expoController == null)
			expoController = new ConfigurationController();
		return expoController;
	}
}
