/*
 * Base for a rule display: a vertical split pane holds a title WebView over a body WebView, both
 * with JavaScript off and registered with FilteredEventDispatcher. A VBox root is left for
 * subclasses to fill. changeTitleText and changeBodyText turn ordered key/value maps into HTML
 * strings, wrap each in a body element styled from the current preferences, and load them into
 * those views. getRuleDisplay returns the root to embed.
 */
package BeldeDor.Rule_Display;

import BeldeDor.FilteredEventDispatcher;

import TalleZo.GlobalSettings.DisplayObject;
import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.util.LinkedHashMap;

import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;

public abstract class Abs_Rule_Display extends DisplayObject {
    /**
     * Root node; the constructor leaves it empty, so a subclass decides what goes above or around
     * VDisplay.
     */
    protected VBox RDisplay = new VBox(2);
    protected SplitPane VDisplay;
    protected WebView Body;
    protected WebView Title;

    protected Abs_Rule_Display() {
        RDisplay.setMinWidth(5);
        RDisplay.setPrefWidth(700);
        RDisplay.setPrefHeight(3000);
        VDisplay = new SplitPane();
        VDisplay.setOrientation(Orientation.VERTICAL);
        Body = new WebView();
        Body.getEngine().setJavaScriptEnabled(false);
        FilteredEventDispatcher.register(Body);
        Title = new WebView();
        Title.getEngine().setJavaScriptEnabled(false);
        FilteredEventDispatcher.register(Title);
        // Loads an empty body carrying the preference style, so both views match the settings
        // before any rule is shown.
        Body.getEngine().loadContent("<body style='"
                + PrefSet.getPS().getCombinedPrefSettingsHtml()
                + "'>");
        Title.getEngine().loadContent("<body style='"
                + PrefSet.getPS().getCombinedPrefSettingsHtml()
                + "'>");
        VDisplay.getItems().addAll(Title, Body);
        VDisplay.setPrefHeight(3000);
    }

    /**
     * Every value must be non-null, since isEmpty is called on each. Empty values are skipped, and
     * the rest fill table cells three to a row in key order.
     */
    protected void changeTitleText(String TitleText, LinkedHashMap<String, String> InfoPieces) {
        String html = "<body style='"
                + PrefSet.getPS().getCombinedPrefSettingsHtml()
                + "'>";
        html += "<div align='center'><b>" + TitleText + "</b></div>";
        html += "<table align='center' style='" + PrefSet.getPS().getCombinedPrefSettingsHtml() + "'>";
        int count = 0;

        for (String Value : InfoPieces.keySet()) {
            if (count == 0)
                html += "<tr>";
            if (!(InfoPieces.get(Value).isEmpty())) {
                count++;
                html += "<td><b>" + Value + "</b>" + ": " + InfoPieces.get(Value) +
                        "</td>" + "<td>&nbsp;&nbsp;&nbsp;</td>";
            }
            // Example: keys A, B (with an empty value), C and D give one row holding A, C and D.
            // The row is closed here and count is reset, so the next entry opens a new row.
            if (count == 3) {
                count = 0;
                html += "</tr>";
            }
        }
        html += "</table>";
        html += "</body>";

        Title.getEngine().loadContent(html);
    }

    /**
     * Sections come in map order: every non-empty FinalSA entry as a bold key and its value (keys
     * rendered through toString), then References, then MISC Data. All three maps and their values
     * must be non-null.
     */
    protected void changeBodyText(LinkedHashMap<?, String> FinalSA, LinkedHashMap<String, String> REFERENCES,
    LinkedHashMap<String, String> MiscData) {
        String html = "<body style='"
                + PrefSet.getPS().getCombinedPrefSettingsHtml()
                + "'>";
        for (Object val : FinalSA.keySet()) {
            if (!(FinalSA.get(val).isEmpty()))
                html += "<div><b>" + val.toString() + "</b>: "
                        + FinalSA.get(val) + "</br></br>";
        }
        String REFER = "<div align=\"center\"><b>References</b></div><hr>";
        String refText = "";
        for (String val : REFERENCES.keySet()) {
            if (!(REFERENCES.get(val).isEmpty()))
                refText += "<div><b>" + val + "</b>: "
                        + REFERENCES.get(val) + "</br></br>";
        }
        // The heading is added only when at least one reference had text, so an all-empty map
        // leaves no section.
        if (!refText.isEmpty())
            html += (REFER + refText);

        String MD = "<div align=\"center\"><b>MISC Data</b></div><hr>";
        String mdText = "";
        for (String val : MiscData.keySet()) {
            if (!MiscData.get(val).isEmpty())
                mdText += "<div><b>" + val + "</b>: " + MiscData.get(val) + "</br></br>";
        }
        if (!mdText.isEmpty())
            html += MD + mdText;

        Body.getEngine().loadContent(html);

    }

    public final VBox getRuleDisplay() {
        return RDisplay;
    }

}
