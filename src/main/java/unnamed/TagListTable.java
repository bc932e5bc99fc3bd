/*
 * A tag database table limited to a given list of tags, such as the tags of one instruction. The
 * rows of the tag model are filtered down to those whose tag is in the list; columns, editors and
 * renderers are the tag database's own, so edits go to the same tags.
 */
package unnamed;

import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagListTable extends TagDbTable
{
    public TagListTable(RetentiveTableModel model, List<AdcTag> tags)
    {
        super(new SortableTableModel(filter(model, tags)), "TagListTable");
        initColumns();
    }

    /**
     * Hides every row whose tag is not one of the given tags.
     */
    private static FilterableTableModel filter(RetentiveTableModel model, List<AdcTag> tags)
    {
        Set<AdcAbstractTag> shown = new HashSet<>(tags);
        FilterableTableModel filtered = new FilterableTableModel(model);
        filtered.addFilter(0, new AbstractTableFilter<Object>()
        {
            @Override
            public boolean isValueFiltered(Object value)
            {
                List<AdcAbstractTag> rowTags = model.getTagsAt(getRowIndex());
                return rowTags.isEmpty() || !shown.contains(rowTags.get(0));
            }
        });
        filtered.setFiltersApplied(true);
        return filtered;
    }
}
