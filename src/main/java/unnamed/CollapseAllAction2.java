/*
 * A shared action that collapses every row of a hierarchical table and reports any exception
 * through LegacyHandler instead of propagating it. The first getInstance call fixes the table, and
 * later calls return that same instance and ignore their argument.
 */
package unnamed;

import com.jidesoft.grid.HierarchicalTable;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;

/**
 * Collapses all rows of a {@link HierarchicalTable}.
 * 
 */
public class CollapseAllAction2 extends StatefulAction
{
	private static CollapseAllAction2 instance = null;
	private HierarchicalTable table = null;

	protected synchronized static CollapseAllAction2 getInstance(HierarchicalTable table)
	{
		return instance == null ? (instance = new CollapseAllAction2(table)) : instance;
	}

	private CollapseAllAction2(HierarchicalTable table)
	{
		super(Resources.getText("apps/uilabels/TagCrossRef", "COLLAPSE_ACTION"));
		setDescription(Resources.getText("apps/uilabels/TagCrossRef", "COLLAPSE_ACTION"));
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
			table.collapseAllRows();
		}
		catch (Exception e)
		{
			LegacyHandler.report(e);
		}
	}
}
