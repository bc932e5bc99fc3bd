/*
 * A shared action that expands every row of a hierarchical table and reports any exception through
 * LegacyHandler instead of propagating it. The first getInstance call fixes the table, and later
 * calls return that same instance and ignore their argument.
 */
package unnamed;

import com.jidesoft.grid.HierarchicalTable;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;

/**
 * Expands all rows of a {@link HierarchicalTable}.
 * 
 */
public class ExpandAllRowsAction extends StatefulAction
{
	private static ExpandAllRowsAction instance = null;
	private HierarchicalTable table = null;

	protected synchronized static ExpandAllRowsAction getInstance(HierarchicalTable table)
	{
		return instance == null ? (instance = new ExpandAllRowsAction(table)) : instance;
	}

	private ExpandAllRowsAction(HierarchicalTable table)
	{
		super(Resources.getText("apps/uilabels/TagCrossRef", "EXPAND_ACTION"));
		setDescription(Resources.getText("apps/uilabels/TagCrossRef", "EXPAND_ACTION"));
		this.table = table;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void performAction(ActionEvent evt)
	{
		try
		{
			table.expandAllRows();
		}
		catch (Exception e)
		{
			LegacyHandler.report(e);
		}
	}
}
