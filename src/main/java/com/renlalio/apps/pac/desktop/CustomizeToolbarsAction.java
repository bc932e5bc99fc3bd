/*
 * Lazily created singleton menu action that opens a dialog for the main window's toolbars: one
 * tab per toolbar, with a check box that shows or hides the whole toolbar and one check box per
 * button that shows or hides that button. Hiding a toolbar follows the bar manager's hidable
 * setting, so it is only offered while the layout lets bars be hidden.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.action.DockableBar;
import com.jidesoft.action.DockableBarManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;

import unnamed.ResourceLoader;

public class CustomizeToolbarsAction extends StatefulAction
{
	private static CustomizeToolbarsAction instance = null;

	public static synchronized CustomizeToolbarsAction getInstance()
	{
		return instance == null ? ( instance = new CustomizeToolbarsAction() ) : instance;
	}

	protected CustomizeToolbarsAction()
	{
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "CUSTOMIZE_TOOLBARS_MI"));

		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "CUSTOMIZE_TOOLBARS_MI"));
	}

	@Override
	public void performAction(final ActionEvent e)
	{
		MainWindow win = MainWindow.getInstance();
		DockableBarManager manager = win.getDockableBarManager();
		JTabbedPane tabs = new JTabbedPane();
		for (String key : manager.getAllDockableBarNames())
		{
			DockableBar bar = manager.getDockableBar(key);
			// The menu bar holds menus, not buttons.
			if (!(bar instanceof CommandMenuBar))
			{
				tabs.addTab(bar.getTitle(), new JScrollPane(createBarPanel(manager, bar)));
			}
		}

		BaseDialog dialog = new BaseDialog(win, (String) getValue(Action.NAME), true, true);
		dialog.getContentPane().add(tabs, BorderLayout.CENTER);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(event -> dialog.dispose());
		dialog.addCancelButton(closeButton);
		dialog.pack();
		dialog.setLocationRelativeTo(win);
		dialog.setVisible(true);
	}

	private JPanel createBarPanel(DockableBarManager manager, DockableBar bar)
	{
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JCheckBox shown = new JCheckBox("Show toolbar", !bar.getContext().isHidden());
		shown.setEnabled(manager.isHidable() && bar.isHidable());
		shown.addActionListener(event -> {
			if (shown.isSelected())
			{
				manager.showDockableBar(bar.getKey());
			}
			else
			{
				manager.hideDockableBar(bar.getKey());
			}
		});
		panel.add(shown);

		for (Component component : bar.getComponents())
		{
			if (component instanceof AbstractButton)
			{
				AbstractButton button = (AbstractButton) component;
				String name = describe(button);
				if (name != null)
				{
					JCheckBox item = new JCheckBox(name, button.isVisible());
					item.addActionListener(event -> {
						button.setVisible(item.isSelected());
						bar.revalidate();
						bar.repaint();
					});
					panel.add(item);
				}
			}
		}
		return panel;
	}

	/** The name of the button's action, else its description; null for a button without an action. */
	private static String describe(AbstractButton button)
	{
		Action action = button.getAction();
		Object name = action == null ? null : action.getValue(Action.NAME);
		if (name == null && action != null)
		{
			name = action.getValue(Action.SHORT_DESCRIPTION);
		}
		return name == null || name.toString().isEmpty() ? null : name.toString();
	}

}
