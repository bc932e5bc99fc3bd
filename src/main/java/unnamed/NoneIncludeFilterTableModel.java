/*
 * A filterable table model that shows every row while none of its filters is enabled, whatever
 * the and/or mode; once any filter is enabled, the filters decide as usual. Subclasses add their
 * filters and may override shouldBeFiltered for rows they decide themselves.
 */
package unnamed;

import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.FilterableTableModel;

public class NoneIncludeFilterTableModel extends FilterableTableModel {

    public NoneIncludeFilterTableModel(TableModel model) {
        super(model);
    }

    @Override
    protected boolean shouldBeFiltered(int row) {
        return hasEnabledFilter() && super.shouldBeFiltered(row);
    }

    private boolean hasEnabledFilter() {
        for (int column = 0; column < getActualModel().getColumnCount(); column++) {
            Filter<?>[] filters = getFilters(column);
            if (filters != null) {
                for (Filter<?> filter : filters) {
                    if (filter.isEnabled()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
