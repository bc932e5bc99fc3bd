/*
 * A popup menu with expand-all and collapse-all entries; both actions stay bound to whichever
 * table first requested them.
 */
package unnamed;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.swing.JidePopupMenu;

/**
 * A tree table popup menu having common operations used when operating on tree
 * tables.
 * 
 */
public class TreeTablePopupMenu extends JidePopupMenu
{
	public TreeTablePopupMenu(final HierarchicalTable table)
	{
		super();
		add(ExpandAllRowsAction.getInstance(table));
		add(CollapseAllRowsAction.getInstance(table));
	}
}
