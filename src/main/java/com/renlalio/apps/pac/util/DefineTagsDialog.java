/*
 * Modal dialog that lists tags or parameters still needing a definition in a TagDefinitionTable,
 * above an OK/Cancel/Help button row. OK ends any open edit and asks the table to commit its rows
 * through the given validator. Only a successful commit marks the dialog accepted and closes it.
 * Cancel simply disposes it.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.ActionRegistry;
import unnamed.TagItem;

public class DefineTagsDialog extends BaseDialog
{
	private JButton okButton,cancelButton,helpButton;
	private TagDefinitionTable table;
	private Function<List<AdcAbstractTag>, Boolean> validator;

	public DefineTagsDialog(Window owner, List<TagItem> undefined,
			List<int[]> cross, String id, String screenCheckBase,
			Function<List<AdcAbstractTag>, Boolean> validator)
	{
		super(owner);
		setModal(true);
		this.validator = validator;
		// Throws if the list is empty. The first item's dictionary alone decides between tags and
		// parameters for the title, label and hidden columns.
		boolean globals = undefined.get(0).getDictionary().isGlobal();
		setTitle("Define " + (globals ? "Tags" : "Parameters"));
		// The table must exist before buildLayout, which wraps it in the scroll pane.
		table = new TagDefinitionTable(undefined, cross, id, screenCheckBase, globals);
		buildLayout(globals);
		// buildLayout creates the buttons, so these calls must follow it or null would be
		// registered.
		setDefaultButton(okButton);
		setCancelButton(cancelButton);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				// Once the dialog is shown, focus moves from the table to the next component in
				// the focus cycle.
				table.transferFocus();
			}
		});
		ActionRegistry.registerHelp(getRootPane(), helpButton, "DEFINE_TAGS");
		// Sizes the dialog from the preferred sizes, including the 800x200 scroll pane.
		pack();
	}

	private void buildLayout(boolean globals)
	{
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JLabel("The following "
			+ (globals ? "tags" : "parameters") + " need to be defined"),
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
		JScrollPane jScrollPane = new JScrollPane(table);
		jScrollPane.setPreferredSize(new Dimension(800,200));
		AdcSwingUtil.installFocusBorder(table, jScrollPane);
		getContentPane().add(jScrollPane,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));

		JPanel bp = new JPanel(new GridLayout(1, 0, 10, 0));
		okButton = new JButton("OK");
		bp.add(okButton);
		cancelButton = new JButton("Cancel");
		bp.add(cancelButton);
		helpButton = new JButton("Help");
		bp.add(helpButton);
		cancelButton.addActionListener(new ActionListener()
		{
			// Closes without calling setAccepted.
			public void actionPerformed(ActionEvent event)
				{ dispose(); }
		});
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
				{ onOkClicked(event); }
		});
		getContentPane().add(bp, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
	}

	// closes the dialog as accepted once the table's definitions are committed
	private void onOkClicked(ActionEvent event)
	{
		// When commit returns false the dialog stays open with the entries as typed, so they can
		// be corrected.
		if(table.applyValidation(validator))
		{
			setAccepted(true);
			dispose();
		}
	}
}
