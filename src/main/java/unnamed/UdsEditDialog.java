/*
 * A modal dialog that creates or edits a user defined structure or recipe, made of a name field, a
 * comment area and a UdsFieldTable of members. A null old name selects create mode; otherwise the
 * existing definition is loaded and its tag instances are counted, which limits the type changes
 * allowed. OK runs save, which checks the name, table errors, field presence and possible tag loss
 * in that order, then writes to UDSDefinitions inside one undo group. Cancel asks for confirmation
 * only when something has changed.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class UdsEditDialog extends BaseDialog {

	// data members
	private ValueTextField nameField;
	private ValueTextArea commentField;

	// table for the fields in this structure
	private UdsFieldTable memberTable;

	// determine whether this is a new one
	private boolean isNew;
	/**
	 * True when an edited definition already has tags; it limits member type choices and triggers
	 * the delete warning in save.
	 */
	private boolean hasInstances;
	private boolean isRecipe=false;
	/**
	 * Stays null in create mode and is set only when an existing name is loaded.
	 */
	private UDS existingStructure;
	private String kindLabel; //"UDS" or "recipe".

	public UdsEditDialog(Component c) {
		// Null old name and false flag: opens a dialog for a new UDS.
		this(c, null,false);
	}
	
	public UdsEditDialog(Component c, boolean isRecipe) {
		this(c, null,isRecipe);
	}

	/**
	 * oldName selects the mode and, when not null, names the definition to load; parentComp both
	 * locates the owner window and supplies font metrics.
	 */
	public UdsEditDialog(final Component parentComp, String oldName, boolean isRecipe) {
		super(SwingUtilities.getWindowAncestor(parentComp));
		this.isRecipe=isRecipe;
		kindLabel=(isRecipe?"recipe":"UDS");
		boolean isNewName=(oldName==null);
		isNew = isNewName;
		setModal(true);
		if (isRecipe){
		setTitle(isNewName ? "Create a New Recipe" : " Update Recipe");
		} else {
			setTitle(isNewName ? "Create a New UDS Definition" : "Update UDS Definition");
		}
		
		if (isRecipe){
			setIconImage(Toolkit.getDefaultToolkit().getImage(UdsEditDialog.class.getResource("/apps/images/recipes/recipes_icon.png")));
		} else setIconImage(Toolkit.getDefaultToolkit().getImage(
				UdsEditDialog.class.getResource("/apps/images/uds/uds_icon.png")));

		memberTable = new UdsFieldTable(isRecipe);

		JPanel buttonPanel = new JPanel(new BorderLayout(5, 5));
		JPanel leftButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));
		buttonPanel.add(leftButtons, BorderLayout.WEST);
		leftButtons.add(new JLabel("Number of Tag Instances: "));
		// A new definition cannot have tags, so counting is skipped; for example a count of 3 sets
		// hasInstances and shows "3".
		int count = (isNewName) ? 0 : TagUtil.countStructureTags(oldName, true);
		hasInstances = (count > 0);
		leftButtons.add(new JLabel(String.valueOf(count)));

		JPanel rightButtons = new JPanel(new GridLayout(1, 0, 5, 0));
		buttonPanel.add(rightButtons, BorderLayout.EAST);
		JButton button = new JButton("OK");
		rightButtons.add(button);
		button.addActionListener(e -> save());
		setDefaultButton(button);

		button = new JButton("Cancel");
		rightButtons.add(button);
		button.addActionListener(e -> {
			// A cell edit in progress is cancelled first, so its uncommitted value is dropped
			// rather than counted as a change.
			if (memberTable.isEditing()) {
				memberTable.getCellEditor().cancelCellEditing();
			}
			if (nameField.isValueChanged() || commentField.isValueChanged() || memberTable.isDefinitionValid()) {
				int ret = JOptionPane.showConfirmDialog(UdsEditDialog.this, "There are unsaved changes. Are you sure you want to cancel?",
						"Cancel", JOptionPane.YES_NO_OPTION);
				if (ret != JOptionPane.YES_OPTION)
					return;
			}
			dispose();
		});
		setCancelButton(button);

		button = new JButton("Help");
		if (isRecipe){
		button.addActionListener(e -> ActionRegistry.showHelp("RECIPES"));
		} else 	button.addActionListener(e -> ActionRegistry.showHelp("UD_STRUCTURES"));
		rightButtons.add(button);

		JPanel namePanel = new JPanel(new GridBagLayout());
		JLabel label;
		if (isRecipe){
			label = new JLabel("Recipe Name");
		} else  label = new JLabel("UDS Name");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		namePanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		nameField = new ValueTextField(10);
		LimitedDocument doc = (LimitedDocument) nameField.getDocument();
		// Names are capped at 32 characters, and the comment at 512.
		doc.setMaxLength(32);
		doc.setValidateContent(false);
		nameField.setHorizontalAlignment(SwingConstants.LEFT);
		namePanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		label = new JLabel("Comment");
		namePanel.add(label, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		commentField = new ValueTextArea(true);
		((LimitedDocument) commentField.getDocument()).setMaxLength(512);
		JideScrollPane commentPane = new JideScrollPane(commentField);
		commentPane.setPreferredSize(new Dimension(0, 40));
		commentField.setLineWrap(true);
		commentField.setWrapStyleWord(true);
		namePanel.add(commentPane, new GridBagConstraints(3, 0, 1, 2, 0.5, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		JComponent contentPanel = (JComponent) getContentPane();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		contentPanel.setLayout(new BorderLayout(10, 10));
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		contentPanel.add(namePanel, BorderLayout.NORTH);

		JPanel fieldPanel = new JPanel(new BorderLayout(0, 5));
		fieldPanel.add(new JideScrollPane(memberTable), BorderLayout.CENTER);
		contentPanel.add(fieldPanel, BorderLayout.CENTER);

		if (!isNewName) {
			existingStructure = UDSDefinitions.getInstance().getDefinitionByName(oldName);
			// hasInstances lets the table restrict type choices on fields that existing tags
			// depend on.
			memberTable.setStructure(existingStructure, hasInstances);
			if (hasInstances) {
				String warning = "<html>Note: The data type selection on existing fields is limited since instances " +
						"of structure or structure element tags of this "+kindLabel+" exist.";
				fieldPanel.add(new JLabel(warning), BorderLayout.SOUTH);
			}
		}

		nameField.setNewValue(oldName);
		commentField.setNewValue((existingStructure == null) ? null : existingStructure.getComment());

		// parentComp must be displayable, since Component.getGraphics returns null otherwise.
		memberTable.computeColumnWidths(parentComp.getGraphics().getFontMetrics());

		pack();
		setLocationRelativeTo(getOwner());
	}

	private void save() {
		if (memberTable.isEditing()) {
			// Commits the value being typed into a cell, so that it is part of the checks and the
			// save below.
			memberTable.getCellEditor().stopCellEditing();
		}

		String newName = nameField.getText().trim();
		// Names are trimmed, so a name made only of spaces is rejected as empty.
		if (newName.isEmpty()) {
			JOptionPane.showMessageDialog(this, "The "+kindLabel+" name cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		boolean nameChanged = nameField.isValueChanged();
		boolean commentChanged = commentField.isValueChanged();
		boolean fieldsChanged = memberTable.isDefinitionValid();

		// no changes at all, then do nothing
		if (!nameChanged && !commentChanged && !fieldsChanged) {
			dispose();
			return;
		}

		// make sure name is different from other structure names, but that's OK
		// if name is not changed
		Structure other = ProjectDataUtils.findStructure(newName);
		// The clash check runs only when the name changed, so an unchanged name never clashes with
		// its own definition; a name held by a PDS gets the system structure message.
		if (nameChanged) {
			if (other instanceof PDSDefinitions.PDS) {
				JOptionPane.showMessageDialog(this, "The name is already used by a system structure definition.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			} else if (other != null) {
				String message = "The name is already used by an existing "
						+((other instanceof UDIDefinition) ? "user defined instruction" : (isRecipe)? "recipe":
							"user structure definition") + ".";
				JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// does the table have errors?
		String errors = memberTable.getErrorText();
		// An empty error string means the member table is valid.
		if (!errors.isEmpty()) {
			JOptionPane.showMessageDialog(this, errors, kindLabel+" Definition Errors", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// at least one field must be defined
		List<? extends Map.Entry<?, Integer>> fields = memberTable.getFieldList();
		// Null entries count as no field, so a list of only nulls is rejected like an empty one.
		if (fields.isEmpty() || fields.stream().allMatch(it -> it == null)) {
			JOptionPane.showMessageDialog(this, "A "+kindLabel+" field has to be defined.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// if changing fields for an existing struct with tags, then results of that change may
		// be destructive, let them know
		if (!isNew && hasInstances && memberTable.hasChanges()) {
			String message = "Deleting members will delete corresponding tags. Do you want to continue?";
			int shouldContinue = JOptionPane.showConfirmDialog(this, message, "Warning", JOptionPane.OK_CANCEL_OPTION);
			if (shouldContinue != JOptionPane.YES_OPTION) {
				return;
			}
		}

		// Grouping makes the rename, the comment change and the member changes undo as one step.
		UndoManager.beginGroup();
		UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());
		UDSDefinitions manager = UDSDefinitions.getInstance();
		boolean success = true;

		String newComment = commentField.getText();
		if (isNew) {
			// Members are ordered by their integer value; for example entries (a,2) and (b,0) give
			// [b, a]. The dialog stays open if addDefinition returns false.
			if (manager.addDefinition(new UDS(newName, newComment,
					(List) fields.stream() //
						.sorted((a, b) -> a.getValue() - b.getValue()) // sort by index
						.map(it -> it.getKey())
						.collect(Collectors.toList()), isRecipe))) {
					UdsDefinitionsPanel.getInstance().refresh();
				dispose();	
			}
	
		} else {
			if (nameChanged) {
				manager.updateStructName(existingStructure.getName(), newName, true);
			}
			if (commentChanged) {
				// newName is right here whether or not the rename ran, because an unchanged name
				// already names this definition.
				manager.updateStructComment(newName, newComment);
			}
			try {
				if (fieldsChanged) {
					// Null entries are kept in their places and the others are copied as key and
					// value pairs for updateStructMembers.
					List updates = fields.stream() //
						.map(it -> (it == null) ? null : Map.entry(it.getKey(), it.getValue()))
						.collect(Collectors.toList());
					manager.updateStructMembers(existingStructure, existingStructure.getChildren(), updates);
					UdsDefinitionsPanel.getInstance().refresh();
				}
				dispose();
			} catch (Exception e) {
				// On failure the message is shown, the dialog stays open for correction, and the
				// undo group closes as unsuccessful.
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				success = false;
			}
		}
		UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
		UndoManager.endGroup(success);
	}
}
