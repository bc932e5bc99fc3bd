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
public class ExpandAllAction2 extends StatefulAction
{
	private static ExpandAllAction2 instance = null;
	private HierarchicalTable table = null;

	protected synchronized static ExpandAllAction2 getInstance(HierarchicalTable table)
	{
		return instance == null ? (instance = new ExpandAllAction2(table)) : instance;
	}

	private ExpandAllAction2(HierarchicalTable table)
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
