/*
 * Builds one fixed, ordered list of sixteen filter objects and hands it out through getFilters.
 * Position carries meaning: FilterPane.selectFilter turns a combo box label into an index into
 * such a list, so each filter must sit at the index its label expects.
 */
package BeldeDor.Filter.Controllers;

import BeldeDor.Filter.Concrete.CatOneFilter;
import BeldeDor.Filter.Concrete.CatThreeFilter;
import BeldeDor.Filter.Concrete.CatTwoFilter;
import BeldeDor.Filter.Concrete.CciFilter;
import BeldeDor.Filter.Concrete.IaControlFilter;
import BeldeDor.Filter.Concrete.KeywordFilter;
import BeldeDor.Filter.Concrete.LegacyFilter;
import BeldeDor.Filter.Concrete.ProfileFilter;
import BeldeDor.Filter.Concrete.RuleIdFilter;
import BeldeDor.Filter.Concrete.StatusNotAFindingFilter;
import BeldeDor.Filter.Concrete.StatusNotApplicableFilter;
import BeldeDor.Filter.Concrete.StatusNotReviewedFilter;
import BeldeDor.Filter.Concrete.StatusOpenFilter;
import BeldeDor.Filter.Concrete.StigIdFilter;
import BeldeDor.Filter.Concrete.TitleFilter;
import BeldeDor.Filter.Concrete.VulnerabilityIdFilter;
import BeldeDor.Filter.Parents.FilterEvent;

import java.util.ArrayList;
import java.util.List;

public class FilterSetup {
   private final List<FilterEvent> filters;
   
   public FilterSetup(){
      filters = new ArrayList<>();

      // Strict order
      filters.add(0, new KeywordFilter());
      // Each add(i, ...) runs when the list already holds exactly i items, so it appends.
      // Inserting out of sequence would shift later filters or throw IndexOutOfBoundsException.
      // For example, "CAT II" is looked up as index 7.
      filters.add(1, new TitleFilter());
      filters.add(2, new StigIdFilter());
      filters.add(3, new VulnerabilityIdFilter());
      filters.add(4, new RuleIdFilter());
      filters.add(5, new IaControlFilter());
      filters.add(6, new CatOneFilter());
      filters.add(7, new CatTwoFilter());
      filters.add(8, new CatThreeFilter());
      filters.add(9, new CciFilter());
      filters.add(10, new LegacyFilter());
      filters.add(11, new StatusNotReviewedFilter());
      filters.add(12, new StatusOpenFilter());
      filters.add(13, new StatusNotAFindingFilter());
      filters.add(14, new StatusNotApplicableFilter());
      filters.add(15, new ProfileFilter());
   }

   /**
    * @return the Filters
    */
   public List<FilterEvent> getFilters() {
      // Returns the live list, not a copy, so reordering or removing entries through it changes
      // what each index points to.
      return filters;
   }
}
