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
public class CollapseAllRowsAction extends StatefulAction
{
	private static CollapseAllRowsAction instance = null;
	private HierarchicalTable table = null;

	protected synchronized static CollapseAllRowsAction getInstance(HierarchicalTable table)
	{
		return instance == null ? (instance = new CollapseAllRowsAction(table)) : instance;
	}

	private CollapseAllRowsAction(HierarchicalTable table)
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
