/*
 * A read-only, three-column table model over a vector of search results; TagCrossRefTableModel
 * creates one as the child table of each expanded tag row. The Task column casts each result to
 * TaskResult. The other two columns come from the result's comma-separated details string: the
 * first two tokens form the location and the third is the instruction. Every cell shares one
 * static style.
 */
package unnamed;

import com.renlalio.apps.search.SearchResult;
import com.renlalio.apps.search.TaskResult;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.Vector;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

public class SearchResultTableModel extends AbstractTableModel implements StyleModel 
{
	/**
	 * Declaration order is column order: values()[columnIndex] maps a column index straight to its
	 * constant.
	 */
	public enum Column
	{
		Task(Resources.getText("apps/uilabels/TagCrossRef", "TASK_COL"), String.class),
		Location(Resources.getText("apps/uilabels/TagCrossRef", "LOCATION_COL"), String.class),
		Instruction(Resources.getText("apps/uilabels/TagCrossRef", "INST_COL"), String.class);

		/**Column Header Caption*/
		private final String ColumnHeading;

		/**Type Represented by Column*/
		private final Class<?> ColumnClass;

		/**Internal Constructor
		 * 
		 * @param heading		String column heading caption
		 * @param type			Java Class Of the column
		 */
		private Column(final String heading, final Class<?> type)
		{
			ColumnHeading = heading;
			ColumnClass = type;
		}

		/**@return The class of the column */
		private Class<?> getColumnClass()
		{
			return ColumnClass;
		}

		/**@return The column heading caption */
		private String getColumnHeading()
		{
			return ColumnHeading;
		}
	}

	private Vector<SearchResult<?>> items = null;

	public SearchResultTableModel(TagCrossRefTableModel tagTable, Vector<SearchResult<?>> items)
	{
		// The vector is kept by reference, so the row count always follows its current size.
		this.items = items;
	}
	
	protected Vector<SearchResult<?>> getItems()
	{
		return items;
	}
	
	public SearchResult<?> getItem(int row)
	{
		return items.get(row);
	}

	@Override
	public int getRowCount() 
	{
		return items.size();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) 
	{
		return Column.values()[columnIndex].getColumnClass();
	}

	@Override
	public int getColumnCount() 
	{
		return Column.values().length;
	}

	@Override
	public String getColumnName(int columnIndex) 
	{
		return Column.values()[columnIndex].getColumnHeading();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		String value = null;
		SearchResult<?> row = getItems().get(rowIndex);
		String details = row.getDetails();
		// Details must hold at least three comma-separated tokens: "A,B,C" gives location "A,B"
		// and instruction "C", while fewer tokens throw ArrayIndexOutOfBoundsException.
		String[] tokens = details.split(",");
		
		switch (Column.values()[columnIndex])
		{
		case Task:
			// This cast requires every row to be a TaskResult.
			value = ((TaskResult)row).getTaskName();
			break;
			
		case Location:
			value = tokens[0] + "," + tokens[1];
			break;
			
		case Instruction:
			value = tokens[2];
			break;
		}
		
		return value;
	}
	
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}	
	
	private static final Color BACKGROUND = new Color(255,255,255);
	/**
	 * One shared style instance is returned for every cell, so changing it affects all tables
	 * using this model.
	 */
	private static final CellStyle CELL_STYLE = new CellStyle();

	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) 
	{
		return CELL_STYLE;
	}

	public boolean isCellStyleOn() 
	{
		return true;
	}

	/** Only checked by the assertion in {@link #finalize()}. */
	private boolean any = false;

	static
	{
		CELL_STYLE.setBackground(BACKGROUND);
		// Runs once at class load: keeps the style's existing border and pads it with 1 pixel top
		// and bottom and 5 pixels left and right.
		CELL_STYLE.setBorder(new CompoundBorder(new EmptyBorder(1,5,1,5), CELL_STYLE.getBorder() ));
	}
	
	@Override
	protected void finalize()
	{
		try 
		{
			assert(any);
			super.finalize();
		} 
		catch (Throwable e)
		{
			// Any throwable from the assertion or the superclass is rethrown unchanged through
			// sneakyThrow, letting a checked Throwable escape a method that declares none.
			throw sneakyThrow(e);
		}
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at run time, so no checked-exception check happens; the
		// RuntimeException return type lets callers write throw.
		throw (T)thrown;
	}
}
