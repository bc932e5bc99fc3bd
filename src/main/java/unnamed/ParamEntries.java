/*
 * Flattens a tag list model's search results into a vector of ParamEntry records. Between
 * startSearch and stopSearch, each tag name row is paired with every row of that tag's child
 * SearchResultTableModel, reading the Task, Location and trimmed Instruction columns.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class ParamEntries {

    private Vector<ParamEntry> entries = new Vector<>();

    public ParamEntries(TagCrossRefTableModel tagListTableModel) {

        tagListTableModel.startSearch();

        List rows = tagListTableModel.getRows();

        for (int i = 0; i < rows.size(); i++) {
            String tagName = (String) rows.get(i);
            // Row i of getRows and child i from getChildValueAt are treated as the same tag, so
            // both lists must keep the same order.
            SearchResultTableModel modle = (SearchResultTableModel) tagListTableModel.getChildValueAt(i);
            for (int j=0; j < modle.getRowCount(); j++) {
                ParamEntry pe = new ParamEntry(
                        tagName,
                        (String) modle.getValueAt(j, SearchResultTableModel.Column.Task.ordinal()),
                        (String) modle.getValueAt(j, SearchResultTableModel.Column.Location.ordinal()),
                        ((String) modle.getValueAt(j, SearchResultTableModel.Column.Instruction.ordinal())).trim());

                entries.add(pe);
            }
        }

        tagListTableModel.stopSearch();
    }

    public Vector<ParamEntry> getEntries() {
        return entries;
    }
}
