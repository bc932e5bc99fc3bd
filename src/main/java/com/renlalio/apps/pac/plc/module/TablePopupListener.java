/*
 * Mouse listener that opens a one-entry popup menu with a Copy action over the given table.
 * CopyAction reads the table back through this listener's table field.
 */
package com.renlalio.apps.pac.plc.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import unnamed.ExtendedTable;

/** Adapter showing a copy popup menu on a table */
class TablePopupListener extends MouseAdapter {
	final ExtendedTable table;
	final EthernetIpMessageDataPanel panel;

	/**
	 * Create a new table popup listener.
	 * @param panel container
	 * @param table table that will use this popup listener
	 */
	TablePopupListener(EthernetIpMessageDataPanel panel, ExtendedTable table) {
		this.panel = panel;
		this.table = table;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			mouseReleased(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			JPopupMenu popupMenu = new JPopupMenu();

			// A new menu and action are created on every trigger.
			popupMenu.add(new CopyAction(this, "Copy"));
			popupMenu.show(table, e.getX(), e.getY());
		}
	}
}
