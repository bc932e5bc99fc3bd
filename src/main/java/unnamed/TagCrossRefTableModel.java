/*
 * A one-column model of tag names in which every row can expand to a child table of search results
 * for that tag. addTag keeps the list free of duplicates. addTag and removeTag schedule a deferred
 * change event on the event thread, and only the most recently scheduled task fires, so a burst of
 * edits yields one event. startSearch caches a finder built from the window's current task and
 * instruction filters; without it, each child lookup builds a fresh finder.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.search.SearchResult;
import com.renlalio.apps.search.TagSearch;
import com.renlalio.apps.search.TaskSearch;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcTask;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/** Tag list {@link javax.swing.table.TableModel} whose rows expand to the search results for each tag.
 * 
 */
public class TagCrossRefTableModel extends DefaultTableModel implements Destructible, HierarchicalTableModel, StyleModel
{
	/**
	 * Live row list: setRows copies into it, while getRows hands out the list itself.
	 */
	private List<String> rows = new ArrayList<String>();
	private TagSearch<? extends SearchResult<?>> finder;
	/**
	 * The most recently scheduled DeferredFireTask; any earlier task finds a mismatch and does
	 * nothing.
	 */
	private Runnable pendingFire;

	public enum TagColumn
	{
		Tagname(ResourceLoader.getText("apps/uilabels/TagCrossRef", "TAG_COL"), String.class);

		/**Column Header Caption*/
		private final String ColumnHeading;

		/**Type Represented by Column*/
		private final Class<?> ColumnClass;

		/**Internal Constructor
		 * 
		 * @param heading		String column heading caption
		 * @param type			Java Class Of the column
		 */
		private TagColumn(final String heading, final Class<?> type)
		{
			ColumnHeading = heading;
			ColumnClass = type;
		}

		/** Column Type **/
		private Class<?> getColumnClass()
		{
			return ColumnClass;
		}

		/** Column Heading **/
		private String getColumnHeading()
		{
			return ColumnHeading;
		}
	}

	/**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {    
    	return TagColumn.values()[columnIndex].getColumnClass();
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public int getColumnCount() 
	{
		return TagColumn.values().length;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getColumnName(final int column) 
	{
		return TagColumn.values()[column].getColumnHeading();
	}

	@Override
	public int getRowCount()
	{
		return rows != null ? rows.size() : 0;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public Object getValueAt(final int row, final int col)
	{
		int r = TableModelWrapperUtils.getActualRowAt(this, row);			
		Object value = null;

		// Out-of-range rows give null rather than an exception.
		if ((r >= 0) && (r < rows.size()))
		{
			String rowInfo = rows.get(r);

			switch(TagColumn.values()[col])
			{
			case Tagname:
				value = rowInfo;
				break;
			default:
				break;
			}
		}

		return value;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}	

	private static final Color BACKGROUND = new Color(240,240,240);
	private static final CellStyle CELL_STYLE = new CellStyle();

	static
	{
		CELL_STYLE.setBackground(BACKGROUND);
		CELL_STYLE.setBorder(new CompoundBorder(new EmptyBorder(1,5,1,5), CELL_STYLE.getBorder() ));
	}

	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) 
	{
		return CELL_STYLE;
	}

	public boolean isCellStyleOn() 
	{
		return true;
	}

	public List<String> getRows() 
	{
		return rows;
	}

	public void setRows(List<String> rows) 
	{
		// Copies the caller's contents and fires at once, unlike addTag and removeTag, which
		// defer.
		this.rows.clear();
		this.rows.addAll(rows);
		fireTableDataChanged();
	}
	
	protected String getTagAt(int row)
	{
		int r = TableModelWrapperUtils.getActualRowAt(this, row);
		return getRows().get(r);
	}

	public int addTag(String tag)
	{
		// A duplicate is not added: with rows [A, B], addTag("B") returns 1, while addTag("C")
		// appends and returns 2.
		int index = rows.indexOf(tag);

		if (index < 0)
		{
			index = rows.size();
			rows.add(tag);
		}

		// Storing the new task in pendingFire turns every earlier scheduled task into a no-op.
		SwingUtilities.invokeLater(pendingFire = new DeferredFireTask());

		return index;
	}

	public void removeTag(String tag)
	{
		int index = rows.indexOf(tag);

		// An absent tag leaves the list untouched, but an event is still scheduled.
		if (index >= 0)
		{
			rows.remove(index);
		}

		SwingUtilities.invokeLater(pendingFire = new DeferredFireTask());
	}

	public void startSearch()
	{
		finder = createFinder();
	}

	public void stopSearch()
	{
		finder = null;
	}

	private TagSearch<? extends SearchResult<?>> createFinder()
	{
		TagCrossRefWindow window = (TagCrossRefWindow)TagCrossRefWindow.getInstance();
		final String taskFilter = window.getTaskFilter();
		final String instructionFilter = window.getInstructionFilter();
		// A null class means no instruction type was matched, and the instruction predicate below
		// then accepts every instruction.
		final Class<?> filterClass = 
				InstructionCatalog.Instruction.getInstructionClassByName(instructionFilter);

		TagSearch<? extends SearchResult<?>> search = new TaskSearch(ProjectContext.getProject())
		{
			@Override
			protected Predicate<AdcTask> createTaskFilter() 
			{
				// A null or empty task filter returns no predicate; otherwise task names must
				// match exactly, ignoring case.
				return (taskFilter == null || taskFilter.isEmpty()) ? null : 
					(task) -> (task.getTaskName().equalsIgnoreCase(taskFilter));
			}

			@Override
			protected Predicate<AdcInstruction> createInstructionFilter()
			{
				return (instr) -> (filterClass == null || filterClass == instr.getClass());
			}				
		};
		// Comment searching is switched on for every finder built here.
		search.setSearchComments(true);
		return search;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object getChildValueAt(int row) 
	{
		Object value = null;

		// Rows past the end give null, which the table's component factory turns into an empty
		// panel.
		if (getRows().size() > 0 && getRows().size() > row && hasChild(row))
		{
			Vector<SearchResult<?>> results = new Vector<SearchResult<?>>();
			// The finder cached by startSearch is used when present; otherwise a new one is built,
			// so the window's current filters apply.
			TagSearch<? extends SearchResult<?>> search = finder == null ? createFinder() : finder;
			List<? extends SearchResult<?>> resultSet =	search.findByNameAndType(getTagAt(row), SearchPanelBase.MODE_SINGLE);

			// A null or empty result still produces a child model, just with no rows.
			if ((resultSet != null) && !resultSet.isEmpty())
			{
				results.addAll((List<? extends SearchResult<?>>)resultSet);
			}

			value = new SearchResultTableModel(this, results);
		}

		return value;
	}

	@Override
	public boolean hasChild(int rowIndex)
	{
		// Every row reports a child, so every row is expandable and hierarchical.
		return true;
	}

	public boolean isExpandable(int row)
	{
		return hasChild(row);
	}

	public boolean isHierarchical(int row) 
	{
		return true;
	}

	@Override
	public void destruct()
	{
		// Empties the rows without firing any table event.
		rows.clear();
	}

	public class RowsChangedEvent extends TableModelEvent
	{
		RowsChangedEvent()
		{
			super(TagCrossRefTableModel.this);
		}
	}
	
	/** Fires a table change unless a newer task has been scheduled since. */
	private class DeferredFireTask implements Runnable
	{
		@Override
		public void run()
		{
			// Identity check: if addTag runs twice, task T1 and then T2 are scheduled; T1 sees
			// pendingFire is T2 and skips, and T2 fires and clears the field.
			if (this == pendingFire)
			{
				fireTableChanged(new RowsChangedEvent());
				pendingFire = null;
			}
		}
	}
}
