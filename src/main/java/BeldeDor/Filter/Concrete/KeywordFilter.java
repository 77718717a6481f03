package BeldeDor.Filter.Concrete;

import File_Operations.File_Objects.Vuln;

import BeldeDor.Filter.Parents.StringFilter;

import java.util.ArrayList;

/**
 * Filters on Keyword: any rule text but the severity, with its CCIs and legacy ids.
 */
public class KeywordFilter extends StringFilter {

    @Override
    public ArrayList<Vuln> filter() {
        return filterOn(v -> {
            ArrayList<String> text = v.getAttrs();
            for (Vuln.VulnAttr skipped : new Vuln.VulnAttr[]{Vuln.VulnAttr.Severity, Vuln.VulnAttr.Weight, Vuln.VulnAttr.STIG_UUID}) {
                text.set(skipped.ordinal(), "");
            }
            return String.join("\n", text) + "\n" + v.getAllCCIText() + "\n" + v.getLegacyText();
        });
    }
}
