/*
 * Dialog shown when an HMI gadget is pasted on a ladder rung: the user picks the instruction the
 * gadget becomes, each choice written "SHORTCUT - Name" of the instruction catalog, and may ask for
 * the choice to be remembered for gadgets of the same kind. The tag map hands the gadget's tags to
 * the instruction editor's fields, by field name.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public abstract class InstructionChoiceDialog extends BaseDialog
{
	public static final int OK = 0;
	public static final int CANCEL = 1;

	protected final GadgetData gadgetData;
	private final JComboBox<String> choiceBox = new JComboBox<>();
	private final JCheckBox rememberBox = new JCheckBox("Remember my choice");
	private int result = CANCEL;

	/**
	 * @param shortCuts the catalog shortcuts of the instructions offered
	 * @param choice    the choice to preselect, "" for the first
	 */
	protected InstructionChoiceDialog(GadgetData gadgetData, String choice, String... shortCuts)
	{
		super(AdcSwingUtil.activeWindow(), "Create Instruction from " + gadgetData.getDefinition(), true);
		this.gadgetData = gadgetData;
		for (String shortCut : shortCuts)
		{
			InstructionCatalog.Instruction instruction = InstructionCatalog.Instruction.getInstruction(shortCut);
			if (instruction != null)
			{
				choiceBox.addItem(instruction.getShortCut() + " - " + instruction.getName());
			}
		}
		if (choice != null && !choice.isEmpty())
		{
			choiceBox.setSelectedItem(choice);
		}
		rememberBox.setSelected(choice != null && !choice.isEmpty());

		JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Instruction to create:"));
		panel.add(choiceBox);
		panel.add(rememberBox);
		getContentPane().add(panel, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			result = OK;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		addButton(ok);
		setDefaultButton(ok);
		addButton(cancel);
		setCancelButton(cancel);
		pack();
	}

	/** OK, or CANCEL when the dialog was closed otherwise. */
	public int getResult()
	{
		return result;
	}

	public String getChoice()
	{
		Object selected = choiceBox.getSelectedItem();
		return selected == null ? "" : selected.toString();
	}

	public boolean isRememberChoice()
	{
		return rememberBox.isSelected();
	}

	/** The gadget's tag names by the instruction editor field they preset. */
	public abstract HashMap<String, String> getTagMap();

	/** The name of the first tag of the list, null for none. */
	protected static String firstTag(java.util.List<com.renlalio.common.model.instruction.AdcDataOperand> tags)
	{
		return tags.isEmpty() || tags.get(0) == null ? null : tags.get(0).getTagName();
	}
}
