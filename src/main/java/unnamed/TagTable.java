/*
 * The tag database table: every tag of the model behind a FilteredTagModel, which the filter
 * panel drives, and a sortable model on top. Selection works by tag name, and deleting removes
 * the tags of the selected rows in one undo step, after a warning for tags the program uses when
 * the option asks for it. destruct releases the filter model and the tag model.
 */
package unnamed;

import com.jidesoft.grid.SortableTableModel;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class TagTable extends TagDbTable
{
    private final FilteredTagModel filterModel;

    public TagTable(TagDatabaseTableModel model)
    {
        this(new FilteredTagModel(model));
    }

    private TagTable(FilteredTagModel filterModel)
    {
        super(new SortableTableModel(filterModel), "TagTable");
        this.filterModel = filterModel;
        initColumns();
        restoreState();
    }

    public FilteredTagModel getFilterModel()
    {
        return filterModel;
    }

    /**
     * Selects and shows the row of the named tag; a tag that is filtered out is not selected.
     */
    public void selectTag(String tagName)
    {
        for (int row = 0; row < getRowCount(); row++)
        {
            List<AdcAbstractTag> tags = getTagModel().getTagsAt(getActualRowAt(row));
            if (!tags.isEmpty() && tags.get(0).getTagName().equals(tagName))
            {
                setRowSelectionInterval(row, row);
                scrollRectToVisible(getCellRect(row, 0, true));
                return;
            }
        }
    }

    public void clearTagSelection()
    {
        clearSelection();
    }

    /**
     * Deletes the tags of the selected rows as one undo step. Tags the database refuses to remove
     * are named to the user afterwards.
     */
    public void deleteSelectedTags()
    {
        if (isEditing())
        {
            getCellEditor().cancelCellEditing();
        }
        Set<AdcTag> selected = new LinkedHashSet<>();
        for (int row : getSelectedRows())
        {
            for (AdcAbstractTag tag : getTagModel().getTagsAt(getActualRowAt(row)))
            {
                if (tag instanceof AdcTag && !tag.isStructureElement())
                {
                    selected.add((AdcTag) tag);
                }
            }
        }
        if (selected.isEmpty())
        {
            return;
        }
        List<String> used = new ArrayList<>();
        selected.stream().filter(tag -> Boolean.TRUE.equals(tag.isUsed())).forEach(tag -> used.add(tag.getTagName()));
        if (!used.isEmpty() && AppSettings.isShowDeleteInUseWarning()
                && Dialogs.askQuestion(this, "These tags are used in the program:\n" + String.join(", ", used)
                        + "\n\nDelete them anyway?", "Delete Tags", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
            return;
        }
        TagDatabase tagDb = TagDatabase.getInstance();
        List<String> refused = new ArrayList<>();
        UndoManager.beginGroup();
        for (AdcTag tag : selected)
        {
            if (!tagDb.removeTag(tag))
            {
                refused.add(tag.getTagName());
            }
        }
        UndoManager.endGroup();
        clearSelection();
        if (!refused.isEmpty())
        {
            Dialogs.showErrorIn(this, "These tags cannot be deleted:\n" + String.join(", ", refused), "Delete Tags");
        }
    }

    @Override
    public void destruct()
    {
        filterModel.destruct();
        super.destruct();
    }
}
