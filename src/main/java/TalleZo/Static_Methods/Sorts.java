package TalleZo.Static_Methods;

import java.util.Comparator;
import java.util.List;

public class Sorts
{
    /**
     * Sorts a string list from largest strings to smallest strings.
     *
     * @param l
     *      The list without sorting
     * @return The sorted list
     */
    //Sorts a list of Strings from largest to smallest
    public static List<String> sortStrListLargeSmall(List<String> l)
    {
        // sortedList is the same list as l, so the input is reordered in place as well as
        // returned. For example, ["ab", "abcd", "a"] becomes ["abcd", "ab", "a"].
        List<String> sortedList = l;
        for (int i = 0; i < l.size(); i++)
        {
            //Largest is the length of the current largest string
            int largest = -1;
            for (int j = i; j < l.size(); j++)
            {
                // Strict greater-than keeps the first of several equally long strings at position
                // i.
                if (l.get(j).length() > largest)
                {
                    largest = l.get(j).length();
                    //Swaps each newly found largest string into position i.
                    int largestIndex = j;
                    String temp = l.get(i);
                    l.set(i, l.get(largestIndex));
                    l.set(largestIndex, temp);
                }
            }
            //Puts the largest of the remaining strings in place i of the sorted list.
            sortedList.set(i, l.get(i));
        }
        return sortedList;
    }

    /**
     * Used to find the place at which a phrase begins, to compare to another one.
     *
     * @param full   The larger string that can contain the smaller string.
     * @param partial The string that with which to see if it is contained within the larger string.
     * @return The point or index at which the fuller includes a string that contains the same characters as the partial.
     */
    //Finds where the beginning substring of the text which matches the search text
    //in order to determine where to highlight.
    public static int highlightSearch(String full, String partial)
    {
        //Index to be returned.
        int ind = -1;
        //Converts both strings to lower case so that they can be compared in a case insensitive fashion.
        full = full.toLowerCase();
        partial = partial.toLowerCase();
        int matches = 0;
        // partial must be non-empty, since charAt(0) on an empty partial throws once full has
        // characters. Example: full "aab", partial "ab". The match starting at 0 fails at index 1,
        // the scan restarts at 1, and the method returns 1. It returns -1 when there is no match.
        for (int i = 0; i < full.length(); i++)
        {
            if (full.charAt(i) == partial.charAt(matches))
            {
                matches++;
            }
            else
            {
                //Restart the search one character after the start of the failed match
                i -= matches;
                matches = 0;
            }
            if (matches == partial.length())
            {
                ind = i + 1 - partial.length();
                break;
            }
        }
        return ind;
    }

    //Turns a reference index from a STIG into a String that can be sorted with standard lexical ordering
    public static String sortableRefIndexString(String refIndexString)
    {
        //Remove anything in square brackets
        refIndexString = refIndexString.replaceAll("\\[.*\\]", "");
        //Split into parts
        String[] refArray = refIndexString.split("( |-|,|\\(|\\))+");
        //Create string that can be sorted with standard lexical ordering
        String sortStr = "";
        //Each element in the array should either be a word (starts with a letter) or an integer
        for(int i = 0; i < refArray.length; i++)
        {
            //Stop at the first empty reference part
            String ref = refArray[i];
            if(ref.length() == 0) break;
            //If element is a word (starts with a letter), just append it to end of sort string after a '.'
            boolean isWord = Character.isLetter(ref.charAt(0));
            if(isWord)
            {
                //Append a 0 and a '.' to ensure that it won't be sorted after an integer
                if(i != 0)
                {
                    sortStr +=".0.";
                }
                sortStr+=ref;
            }
            //If element is an integer, append a 1 and a '.' before in order to make it sort after words
            else
            {
                //Convert to integer then back to string with at least 2
                //digits to ensure correct ordering
                int val = Integer.parseInt(ref);
                // Zero padding makes 2 sort before 10, because "02" < "10".
                String valStr = String.format("%02d", val);
                sortStr+=".1."+valStr;
            }
        }
        //Return the string
        return sortStr;
    }
 
    //Comparator for sorting reference indices (pass object to collections.sort or use lambda function)
    public static class RefIndexComparator implements Comparator<String>
    {
        //Compares the sortable forms of both reference indices
        @Override
        public int compare(String s1, String s2)
        {
            // Both keys are rebuilt on every comparison. The order is plain String order of those
            // keys.
            return sortableRefIndexString(s1).compareTo(sortableRefIndexString(s2));
        }
    }
}
