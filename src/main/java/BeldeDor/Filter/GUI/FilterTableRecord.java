package BeldeDor.Filter.GUI;

//The FilterTableRecord class is the data model for the filter tables. it is simply a container for the corresponding string and data type.
public class FilterTableRecord
{
    private final String InExclusive;
    private final String FilterName;
    private final String FilterType;

    /**
     * All three values are fixed at construction, so a changed table row needs a new record.
     */
    public FilterTableRecord(String inEx, String filterName, String filterTyp)
    {
        this.InExclusive = inEx;
        this.FilterName = filterName;
        this.FilterType = filterTyp;
    }

    public String getInExclusive() {
        return InExclusive;
    }

    public String getFilterName() {
        return FilterName;
    }

    public String getFilterType() {
        return FilterType;
    }
}
