package TalleZo.Static_Methods;

import TalleZo.GlobalSettings.Preferences_Window.PrefSet;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Modifies and reformats strings for various purposes.
 */
public class TextReplace
{
    /**
     * Literal interpretations of greater-than and less-than symbols are converted into their actual form.
     *
     * @param text
     *      The raw text.
     * @return A String which has been translated as described above.
     */
    //This method turns all &lt and &gt, with or without their semicolon, into < and >
    public static String LtGt_toSymbol(String text)
    {
        return text.replaceAll("&lt;?", "<").replaceAll("&gt;?", ">");
    }

    /**
     * This micro-parser will modify the given text and return it with <span> elements to color what string in it
     * matches the search strings.
     *
     * @param text The text to highlight.
     * @param searchString A list of search predicates.
     * @return The text with matches surrounded by span elements.
     */
    //Highlight takes in a String, and a series of searches to highlight.
    //After this processing, it returns the String with <span> elements within it to put
    //the configured highlight color behind instances which macth a search sequence.
    public static String Highlight(String text, List<String> searchString)
    {
        // With no search terms, predicates stays empty, the replace is skipped, and the text comes
        // back unchanged.
        String predicates = "";
        //Gets a list of predicates and sorts them from largest to smallest so that the smallest predicates
        //don't end up getting replaced in the largest
        List<String> sorted = Sorts.sortStrListLargeSmall(searchString);
        //Compounds the predicates into one string.
        for (String search : sorted)
        {
            // Pattern.quote makes each term match literally, so regex characters in a search term
            // are not interpreted.
            predicates += Pattern.quote(search) + "|";
        }
        //Only bothers if there are predicates to use.
        if (predicates.length() > 1)
        {
            //$1 represents the matches of the search which were found (and show up highlighted).
            //$2 is an escaped angle bracket, kept whole so that no span lands inside it.
            text = Pattern.compile
                ("(?i)("+predicates.substring(0, predicates.length() -1)+")|(&[lg]t;)").matcher(text).replaceAll(m -> m.group(1) == null ? "$2" :
                    "<span style='background-color:"+PrefSet.getPS().getSVFilterHighlight() +"'>" + "$1" + "</span>");
        }
        return text;
    }

    /**
     * Escapes angle brackets and converts newlines into HTML line breaks.
     *
     * @param text
     *      Raw Text
     * @return An HTML version of the given text.
     */
    //This method swaps < and > with their HTML entities and then replaces the newlines with <br>.  
    public static String NLToBreak_LtGtSwap(String text)
    {
        // Escaping runs first so the <br> tags added afterwards are not turned into entities.
        return NLToBreak(LtGtSwap(text));
    }

    //Replaces newlines with the html <br> element
    public static String NLToBreak(String s)
    {
        return s.replaceAll("\n", "<br>");
    }

    //Replaces instances of < and > with their HTML entities
    public static String LtGtSwap(String s)
    {
        return s.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /**
     * This will do complete translation from raw text. This includes HTML, except the <span> element that is used to
     * color in highlighted text.
     *
     * @param text
     *      Raw Text
     * @param highlightTerms
     *      List of terms to highlight
     * @return An HTML version of the given text, with everything except HTML-reader necessary elements completely
     * formatted correctly.
     */
    //This method replaces newlines with <br>, trims off extra white space on the right and left
    //of string, swaps hard characters of < and > with their symbol versions, 
    //and highlights search strings.
    public static String HTMLForm(String text, List<String> highlightTerms) 
    {
        // Order matters. Escaping before Highlight keeps the inserted span tags intact, and
        // NLToBreak runs last so <br> is not escaped. Trimming first stops leading or trailing
        // newlines from becoming breaks.
        return NLToBreak(Highlight(LtGtSwap(text.trim()), highlightTerms));
    }

    /**
     * Takes a String containing a readable category rating, and translates it into a severity.
     *
     * @param cat A category, with spaces.
     * @return The severity for the same category, or an empty string if it is unknown.
     */
    //This method takes a text description of the category 1-3 and returns the vulnerability 
    //severity level 3-1 in words.
    public static String getSevFromCat(String cat)
    { 
        String sev = "";
        // Matching is exact and case-sensitive. Unknown input returns "", and a null cat throws
        // from the switch.
        switch (cat)
        {
            case "CAT I":   sev = "high";
                            break;
            case "CAT II":  sev = "medium";
                            break;
            case "CAT III": sev = "low";
                            break;
        }
        return sev;
    }

    //This method takes in a severity rating and converts it to a category rating
    public static String getCatFromSev(String sev)
    {
        String cat = "";
        // This is the inverse of getSevFromCat and follows the same rules: exact matches only, ""
        // for unknown input, and a throw on null.
        switch(sev)
        {
            case "high":    cat = "CAT I";
                            break;
            case "medium":  cat = "CAT II";
                            break;
            case "low":     cat = "CAT III";
                            break;            
        }
        return cat;
    }
}
