/*
 * Wraps a tag table model with filters that decide which rows are shown. Fifteen tag-type filters
 * sit on column 0, all disabled at first; each passes rows whose tags fall into one kind. Four
 * pairs of text-search filters are placed on one of two column sets taken from the base model's
 * getMinValues and getMaxValues. setAndMode(false) combines the filters with OR. Every setter
 * changes one filter, then calls refreshIfEnabled with the stored flag, so rows are rebuilt only
 * while auto refresh is on. The model subscribes to TagDatabase when built and refreshes on
 * project changes, so destruct must be called when it is discarded.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.table.TableModel;

/**
 * Destructible and ProjectEventListener tie this model's lifetime to TagDatabase's listener list.
 */
public class FilteredTagModel extends NoneIncludeFilterTableModel
        implements Destructible, ProjectEventListener
{
    /**
     * Constructs a filtered tag table model with enough filters to handle all the types of filtering
     * we wish to support.
     */
    public FilteredTagModel(TableModel model)
    {
        // The superclass takes the model first, so the unwrapping below starts from this wrapper.
        super(model);

        // The base model beneath every wrapper must implement DataRangeProvider; otherwise the
        // cast throws ClassCastException.
        DataRangeProvider dataRangeProvider =
                (DataRangeProvider)TableModelWrapperUtils.getActualTableModel(this);

        //  Column indexes for the two sets of text filters
        this.primaryFilterIndexes = dataRangeProvider.getMinValues();
        // Primary indexes come from getMinValues and secondary ones from getMaxValues.
        // applyFilterSets moves the text filters between these two sets.
        this.secondaryFilterIndexes = dataRangeProvider.getMaxValues();

        //  Add all of the tag type filters to the first column
        this.addFilter(0, this.discreteInputFilter);
        this.addFilter(0, this.discreteOutputFilter);
        this.addFilter(0, this.internalBooleanFilter);
        this.addFilter(0, this.analogInputFilter);
        this.addFilter(0, this.analogOutputFilter);
        this.addFilter(0, this.internalIntegerFilter);
        this.addFilter(0, this.internalFloatFilter);
        this.addFilter(0, this.systemDataFilter);
        this.addFilter(0, this.stringFilter);
        this.addFilter(0, this.moduleStatusFilter);
        this.addFilter(0, this.pdsFilter);
        this.addFilter(0, this.udsFilter);
        this.addFilter(0, this.udiFilter);
        this.addFilter(0, this.recipeFilter);
        // The type filters ignore the cell value and read the row's tags, so registering them all
        // on column 0 only fixes where they live.
        this.addFilter(0, this.unusedIoFilter);

        // Places the general text filters on the primary columns. autoRefresh is still false here,
        // so no refresh runs during construction.
        this.applyFilterSets(false);
        // OR mode: a row is kept when any enabled filter lets it through.
        this.setAndMode(false);
        // Filtering is switched on only after every filter has been registered.
        this.setFiltersApplied(true);

        //  Begin listening to the tag database so we can update our filtered set
        TagDatabase.getInstance().addListener(this);
    }

    /**
     * Refreshes our filtered tags when the project changes.
     */
    @Override
    public void onProjectChanged()
    {
        // Rebuilds the filtered rows whenever the project changes, whatever the autoRefresh
        // setting.
        this.refresh();
    }

    /**
     * Removes this filter model from the list of listeners when it's done.
     */
    @Override
    public void destruct()
    {
        // Without this call TagDatabase keeps a reference to the model and keeps calling
        // onProjectChanged.
        TagDatabase.getInstance().removeListener(this);
    }

    //  Various methods for enabling filters based on tag type
    public void setDiscreteInputsIncluded(boolean included)
    {
        // This pattern repeats in every setter below. The stored flag is passed back, so
        // autoRefresh never changes, and a refresh happens only if it was already on.
        this.discreteInputFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setDiscreteOutputsIncluded(boolean included)
    {
        this.discreteOutputFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setInternalBooleansIncluded(boolean included)
    {
        this.internalBooleanFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setAnalogInputsIncluded(boolean included)
    {
        this.analogInputFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setAnalogOutputsIncluded(boolean included)
    {
        this.analogOutputFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setInternalIntegersIncluded(boolean included)
    {
        this.internalIntegerFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setInternalFloatsIncluded(boolean included)
    {
        this.internalFloatFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setSystemDataIncluded(boolean included)
    {
        this.systemDataFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setStringsIncluded(boolean included)
    {
        this.stringFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setModuleStatusBitsIncluded(boolean included)
    {
        this.moduleStatusFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setPdsIncluded(boolean included)
    {
        this.pdsFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setUdsIncluded(boolean included)
    {
        this.udsFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setUdisIncluded(boolean included)
    {
        this.udiFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setRecipesIncluded(boolean included)
    {
        this.recipeFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setUnusedIoAddressesIncluded(boolean included)
    {
        this.unusedIoFilter.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setTextFilterGroup1Enabled(boolean included)
    {
        // Each text group enables its general and its name filter together. Only the pair
        // currently attached by applyFilterSets affects rows.
        this.textFilter1.setEnabled(included);
        this.textNameFilter1.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setTextFilterGroup2Enabled(boolean included)
    {
        this.textFilter2.setEnabled(included);
        this.textNameFilter2.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setTextFilterGroup3Enabled(boolean included)
    {
        this.textFilter3.setEnabled(included);
        this.textNameFilter3.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setTextFilterGroup4Enabled(boolean included)
    {
        this.textFilter4.setEnabled(included);
        this.textNameFilter4.setEnabled(included);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setTextFilterGroup1Text(String text)
    {
        // Both filters of a group get the same text, so switching column sets with applyFilterSets
        // keeps the user's search.
        this.textFilter1.setSearchText(text);
        this.textNameFilter1.setSearchText(text);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setTextFilterGroup2Text(String text)
    {
        this.textFilter2.setSearchText(text);
        this.textNameFilter2.setSearchText(text);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setTextFilterGroup3Text(String text)
    {
        this.textFilter3.setSearchText(text);
        this.textNameFilter3.setSearchText(text);
        this.refreshIfEnabled(this.autoRefresh);
    }

    public void setTextFilterGroup4Text(String text)
    {
        this.textFilter4.setSearchText(text);
        this.textNameFilter4.setSearchText(text);
        this.refreshIfEnabled(this.autoRefresh);
    }

    /**
     * Switches the text filters between the two column sets: the name filters on the secondary
     * columns when nameFilters is true, otherwise the other text filters on the primary columns.
     */
    public void applyFilterSets(boolean nameFilters)
    {
        // Fixed-size lists used only to iterate the four filters of each set.
        List<AbstractTableFilter<Object>> nodeFilterSet = Arrays.asList(
                this.textFilter1,
                this.textFilter2,
                this.textFilter3,
                this.textFilter4);

        List<AbstractTableFilter<Object>> nameFilterSet = Arrays.asList(
                this.textNameFilter1,
                this.textNameFilter2,
                this.textNameFilter3,
                this.textNameFilter4);

        // The old set is removed before the new one is added, so no filter sits on both column
        // sets. For example, with primary {1, 2} and secondary {3}, nameFilters true removes the four
        // general filters from columns 1 and 2. It then adds the four name filters to column 3.
        if(nameFilters)
        {
            IntStream.of(this.primaryFilterIndexes).forEach(
                    index -> nodeFilterSet.forEach(
                            filter -> this.removeFilter(index, filter)));
            IntStream.of(this.secondaryFilterIndexes).forEach(
                    index -> nameFilterSet.forEach(
                            filter -> this.addFilter(index, filter)));
        }
        else
        {
            IntStream.of(this.secondaryFilterIndexes).forEach(
                    index -> nameFilterSet.forEach(
                            filter -> this.removeFilter(index, filter)));
            IntStream.of(this.primaryFilterIndexes).forEach(
                    index -> nodeFilterSet.forEach(
                            filter -> this.addFilter(index, filter)));
        }

        // The active columns changed, so the rows are refreshed now if auto refresh is on.
        this.refreshIfEnabled(this.autoRefresh);
    }

    /**
     * Refreshes the filters used by this table if we want the filters to be refreshed when
     * their settings change, or do nothing if we don't have that setting enabled.
     */
    public void refreshIfEnabled(boolean autoRefresh)
    {
        // The flag is stored before it is tested, so this is the only way to turn auto refresh on
        // or off.
        this.autoRefresh = autoRefresh;

        //  Re-do the filtered set if we see fit
        if(this.autoRefresh)
        {
            this.refresh();
        }
    }

    /**
     * This is the base class for filtering tag types.
     */
    abstract class TagTypeFilter extends AbstractTableFilter<Object>
    {
        public TagTypeFilter(String name)
        {
            super(name);
            // Type filters start disabled; a setter must enable them before they affect any row.
            this.setEnabled(false);
        }

        /**
         * Filter out by row number.  Tag model determines root versus expanded.
         */
        public boolean isValueFiltered(Object value)
        {
            // The value is ignored; the tags come from the base model at the row currently under
            // test.
            DataRangeProvider tagModel =
                    (DataRangeProvider)TableModelWrapperUtils.getActualTableModel(FilteredTagModel.this);

            List<AdcAbstractTag> tags = tagModel.getTagsAt(this.getRowIndex());

            // A row whose tags are all null or structure elements never passes. Otherwise it
            // passes when any non-null tag matches, including a structure element in that row.
            boolean allow = false;
            if(tags != null && tags.stream().anyMatch(tag -> !isStructureTag((AdcTag)tag)))
            {
                //  If ANY of the columns belongs to this data type.
                allow = tags.stream().anyMatch(
                        tag -> tag != null && this.matchesTag((AdcTag)tag));
            }

            // Returns true to hide the row. For example, a row with tags [structure, type 11
            // non-placeholder] passes the discrete input filter, which returns false.
            return !allow;
        }

        /**
         * Abstraction to determine whether or not a tag can be matched by this filter or not.
         */
        public abstract boolean matchesTag(AdcTag tag);

        /**
         * Determines if the tag is missing or is a structure element.
         */
        public boolean isStructureTag(AdcTag tag)
        {
            return tag == null || tag.isStructureElement();
        }
    }

    /**
     * Filters rows by whether the cell text contains the search text.
     */
    private class TextSearchFilter extends AbstractTableFilter<Object>
    {
        /**
         * Starts empty. An empty search text never matches, so an enabled filter with no text
         * rejects every row it judges.
         */
        String searchText = "";

        private TextSearchFilter(String name)
        {
            super(name);
            this.setEnabled(false);
        }

        /**
         * Filter out by row number.  Tag model determines root versus expanded.
         */
        public boolean isValueFiltered(Object value)
        {
            DataRangeProvider tagModel =
                    (DataRangeProvider)TableModelWrapperUtils.getActualTableModel(FilteredTagModel.this);

            List<AdcAbstractTag> tags = tagModel.getTagsAt(this.getRowIndex());

            boolean allow = false;
            // Same rule as the type filters: rows holding only null or structure tags never pass.
            if(tags != null && tags.stream().anyMatch(tag -> !isStructureTag((AdcTag)tag)))
            {
                if(value != null && this.searchText.length() > 0)
                {
                    // Case-insensitive substring test on the cell's toString. For example, search
                    // text "pump" matches a cell showing "MainPump1".
                    String theText = this.searchText.toUpperCase();
                    allow = value.toString().toUpperCase().indexOf(theText) != -1;
                }
            }

            return !allow;
        }

        /**
         * Determines if the tag is missing or is a structure element.
         */
        public boolean isStructureTag(AdcTag tag)
        {
            return tag == null || tag.isStructureElement();
        }

        public void setSearchText(String text)
        {
            this.searchText = text;
            // Tells the filter's listeners that its criterion changed.
            this.fireFilterContentChanged();
        }
    }

    /**
     * When the include list is active only the listed rows pass; otherwise the normal filters decide.
     */
    @Override
    protected boolean shouldBeFiltered(int row)
    {
        // An active include list overrides every filter. A row passes only if it appears in
        // includedRows: with {2, 7}, row 7 returns false (kept) and row 3 returns true (hidden).
        if(this.includeListActive)
        {
            for(int thisRow: this.includedRows)
            {
                if(row == thisRow)
                    return false;
            }

            return true;
        }
        else
        {
            // Otherwise the normal filter chain decides, with AND mode off.
            return super.shouldBeFiltered(row);
        }
    }

    /**
     * Base-model columns that carry the general text filters.
     */
    private int[] primaryFilterIndexes;
    /**
     * Base-model columns that carry the name text filters.
     */
    private int[] secondaryFilterIndexes;
    /**
     * False until refreshIfEnabled(true) is called; while false, filter changes do not rebuild the
     * rows.
     */
    private boolean autoRefresh;

    /**
     * These field initializers run before the constructor body, so the filters exist when they are
     * added to column 0.
     */
    private Filter<Object> unusedIoFilter = new UnusedIoFilter(this, "Include Unused I/O Addresses");
    private Filter<Object> discreteInputFilter = new DiscreteInputFilter(this, "Include Discrete Inputs");
    private Filter<Object> discreteOutputFilter = new DiscreteOutputFilter(this, "Include Discrete Outputs");
    private Filter<Object> analogInputFilter = new AnalogInputFilter(this, "Include Analog Inputs");
    private Filter<Object> analogOutputFilter = new AnalogOutputFilter(this, "Include Analog Outputs");
    private Filter<Object> moduleStatusFilter = new ModuleStatusFilter(this, "Include Module Status Bits");
    private Filter<Object> pdsFilter = new PdsFilter(this, "Include PDSs");
    private Filter<Object> udsFilter = new UdsFilter(this, "Include UDSs");
    private Filter<Object> udiFilter = new UdiFilter(this, "Include UDIs");
    private Filter<Object> recipeFilter = new RecipeFilter(this, "Include Recipes");
    private Filter<Object> internalBooleanFilter = new InternalBooleanFilter(this, "Include Internal Booleans");
    private Filter<Object> internalIntegerFilter = new InternalIntegerFilter(this, "Include Internal Integers");
    private Filter<Object> internalFloatFilter = new InternalFloatFilter(this, "Include Internal Floats");
    private Filter<Object> systemDataFilter = new SystemDataFilter(this, "Include System Data");
    private Filter<Object> stringFilter = new StringFilter(this, "Include Strings");

    /**
     * General text filters, attached to the primary columns when applyFilterSets is called with
     * false.
     */
    private TextSearchFilter textFilter1 = new TextSearchFilter("Include if text found 1");
    private TextSearchFilter textFilter2 = new TextSearchFilter("Include if text found 2");
    private TextSearchFilter textFilter3 = new TextSearchFilter("Include if text found 3");
    private TextSearchFilter textFilter4 = new TextSearchFilter("Include if text found 4");

    /**
     * Name text filters, attached to the secondary columns when applyFilterSets is called with
     * true.
     */
    private TextSearchFilter textNameFilter1 = new TextSearchFilter("Include if text found in name 1");
    private TextSearchFilter textNameFilter2 = new TextSearchFilter("Include if text found in name 2");
    private TextSearchFilter textNameFilter3 = new TextSearchFilter("Include if text found in name 3");
    private TextSearchFilter textNameFilter4 = new TextSearchFilter("Include if text found in name 4");

    /** The row numbers that pass while the include list is active. */
    int[] includedRows = new int[0];

    /**
     * When true, shouldBeFiltered consults includedRows alone.
     */
    private boolean includeListActive = false;
}
