/*
 * A modal dialog that shows an AdcTask's name, comment, author, run rule, colors and dates in a
 * two-column grid, with labels in column 0 and editors in column 1. The color buttons change their
 * ColorIcon objects in place, and saveChanges reads the icons' colors. On OK, all edited values go
 * to the task in one setBoundProperties call. Success closes the dialog; failure keeps it open and
 * shows a name error. OK is disabled in debug mode or when project security forbids changes.
 */
package unnamed;

import com.renlalio.apps.formline.FormLineType;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.plaf.borg.icons.ColorIcon;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.ColorChooser;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcInterruptTask;
import com.renlalio.common.model.project.AdcTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog to edit the properties of an AdcTask.
 */
public class TaskPropertiesDialog extends BaseDialog {
	/**
	 * Set once in the constructor and written only by saveChanges; Cancel never touches it.
	 */
	private AdcTask task;
	/**
	 * These icons hold the chosen colors until OK is pressed, so closing without saving leaves the
	 * task's colors unchanged.
	 */
	private ColorIcon backgroundIcon;
	private ColorIcon wireIcon;
	private JTextField authorField;
	private JTextArea commentArea;
	private JTextField nameField;
	private ValueComboBox runRuleBox;

	/**
	 * Action which presents a color chooser dialog, to select either the
	 * background or wire color.
	 */
	private class ColorChooserAction extends AbstractAction {
		/**
		 * True edits the wire color and false the background color; it is passed as the last
		 * argument to ColorChooser.chooseColor.
		 */
		private boolean wire;

		ColorChooserAction(boolean wire) {
			this.wire = wire;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The action reads and updates the clicked button's own icon, so one action class
			// serves both color buttons. The source must be a JButton whose icon is a ColorIcon.
			JButton button = (JButton)e.getSource();
			ColorIcon icon = (ColorIcon)button.getIcon();

			Color newColor = ColorChooser.chooseColor(
					TaskPropertiesDialog.this, "Chooser Color",
					icon.getColor(), wire);

			// A null result, or the same color, leaves the icon as it is.
			if (newColor != null && !newColor.equals(icon.getColor())) {
				icon.setColor(newColor);
			}
		}
	}
	
	public TaskPropertiesDialog(Frame parent, AdcTask task) {
		super(parent);
		setModal(true);
		setName("TaskProperties");
		// The task is stored before buildLayout because the layout reads its values through
		// getTask. The task must be non-null, since its colors are read on the next lines.
		setTask(task);
		setTitle("Task Properties");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Create the background and wire color icons
		backgroundIcon = new ColorIcon(task.getBackgroundColor(), 24, 11);
		wireIcon = new ColorIcon(task.getWireColor(), 24, 11);

		// Both icons exist before the layout is built, because the color buttons are given them
		// there. pack then sizes the dialog to the built layout before it is centered on its
		// owner.
		buildLayout();
		pack();
		setLocationRelativeTo(getOwner());                 	
	}
	
	private void buildLayout() {
		// Main panel
		JPanel mainPanel = new JPanel(new GridBagLayout());
		((JComponent)getContentPane()).add(mainPanel, BorderLayout.CENTER);

		// Name
		JLabel label = new JLabel("Name");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		// Each row puts a right-aligned label at gridx 0 and its editor at gridx 1, with rows 0 to
		// 7 in order and a bottom inset of 5 on every row except the last.
		mainPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));                               
		nameField = new JTextField();        
		label.setLabelFor(nameField);
		// The document is installed before setText, so the existing name is inserted through it.
		nameField.setDocument(new FormLineType(FormLineType.TASK_NAME));
		nameField.setText(getTask().getTaskName());
		mainPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));  		

		// Comment
		label = new JLabel("Comment");
		label.setHorizontalAlignment(SwingConstants.RIGHT);        
		mainPanel.add(label, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(200, 120));                                         
		commentArea = new JTextArea();
		// As with the name field, the document goes in before setText so the stored comment is
		// inserted through it.
		commentArea.setDocument(new LimitedDocument(2048, true));               
		commentArea.setLineWrap(true);
		commentArea.setTabSize(4);
		commentArea.setWrapStyleWord(true);
		commentArea.setText(getTask().getComment());
		scrollPane.setViewportView(commentArea);
		label.setLabelFor(commentArea);
		// Only this scroll pane has weights of 1.0, so it takes all extra space when the dialog is
		// resized.
		mainPanel.add(scrollPane, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));    

		// Author
		label = new JLabel("Author");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		mainPanel.add(label, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		authorField = new JTextField();  
		label.setLabelFor(authorField);
		authorField.setDocument(new LimitedDocument(128, true));    
		authorField.setText(getTask().getAuthor());
		mainPanel.add(authorField, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));

		// Run rule
		label = new JLabel("Run Rule");
		mainPanel.add(label, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		// With P1_BRICK enabled, interrupt tasks can only run as interrupt
		// service routines; other tasks can use any run rule.
		runRuleBox = new ValueComboBox();

		if ((task instanceof AdcInterruptTask)
				&& FirmwareFeatures.Feature.P1_BRICK.isEnabled())
		{
			// Offers a single entry paired with the value 5, and the box is disabled so the user
			// cannot pick anything else.
			runRuleBox.setLabelsAndValues(
					Arrays.asList(new String[]{"Interrupt Service Routines"}),
					Arrays.asList(new Integer[]{Integer.valueOf(5)}));
			runRuleBox.setNewValue(getTask().getScanOption());
			runRuleBox.setEnabled(false);
		} 
		else 
		{
			// Labels and values pair up by position. The fourth label, WHEN_CALLED_LBL, stores 4
			// and the fifth, DISABLE_TASK_LBL, stores 3, so the display order differs from the
			// numeric order.
			runRuleBox.setLabelsAndValues(
					Arrays.asList(new String[]{
							Resources.getText("apps/uilabels/AdcEditorPanel",	"EVERY_SCAN_LBL"),
							Resources.getText("apps/uilabels/AdcEditorPanel",	"EVERY_SEC_LBL"),
							Resources.getText("apps/uilabels/AdcEditorPanel",
									"FIRST_SCAN_LBL"),
									Resources.getText("apps/uilabels/AdcEditorPanel",
											"WHEN_CALLED_LBL"),
											Resources.getText("apps/uilabels/AdcEditorPanel",
													"DISABLE_TASK_LBL")
							}),

							Arrays.asList(new Integer[]{
									Integer.valueOf(0),
									Integer.valueOf(1),
									Integer.valueOf(2),
									Integer.valueOf(4),
									Integer.valueOf(3)}));
			runRuleBox.setNewValue(getTask().getScanOption());
		}
		
		mainPanel.add(runRuleBox, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));

		// Background color
		label = new JLabel("Background");
		mainPanel.add(label, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		JButton button = new JButton();
		button.setName("background");
		// The icon is set after setAction, because setAction configures the button from the
		// action's properties, and this action carries no icon.
		button.setAction(new ColorChooserAction(false));
		button.setIcon(backgroundIcon);
		button.setMargin(new Insets(1, 1, 3, 1));
		mainPanel.add(button, new GridBagConstraints(1, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		// Wire color
		label = new JLabel("Wire");
		mainPanel.add(label, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		button = new JButton();
		button.setName("wire");
		button.setAction(new ColorChooserAction(true));
		button.setIcon(wireIcon);
		button.setMargin(new Insets(1, 1, 3, 1));
		mainPanel.add(button, new GridBagConstraints(1, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		// Date created
		label = new JLabel("Created");
		label.setHorizontalAlignment(SwingConstants.RIGHT);                
		mainPanel.add(label, new GridBagConstraints(0, 6, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		// Both dates are shown as read-only labels in their toString form and are never saved
		// back.
		JLabel dateValue = new JLabel(getTask().getCreateTime().toString());
		dateValue.setName("created");
		label.setLabelFor(dateValue);
		mainPanel.add(dateValue, new GridBagConstraints(1, 6, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));

		// Date modified
		label = new JLabel("Modified");
		label.setHorizontalAlignment(SwingConstants.RIGHT);                
		mainPanel.add(label, new GridBagConstraints(0, 7, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		dateValue = new JLabel(getTask().getLastModifyTime().toString());
		dateValue.setName("modified");
		label.setLabelFor(dateValue);
		mainPanel.add(dateValue, new GridBagConstraints(1, 7, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		// OK button
		JButton okButton = new JButton("OK");  
		addButton(okButton);
		setDefaultButton(okButton);
		// OK only tries to save; the dialog closes only when saveChanges succeeds.
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveChanges(e);
			}
		});

		String disabledMsg = null;

		// The debug-mode check runs first, so its message wins even when project security would
		// also block changes.
		if (DeviceRegistry.getMode() == 2) {
			disabledMsg = "Disabled in debug mode";
		} 
		else if (!ProjectContext.allowsProjectChange()) {
			disabledMsg = "Disabled due to project security";
		}

		okButton.setEnabled(disabledMsg == null);
		// Passing null removes the tooltip, so an enabled OK button shows no tooltip.
		okButton.setToolTipText(disabledMsg);

		// Cancel button
		JButton cancelButton = new JButton("Cancel");  
		addButton(cancelButton);
		setCancelButton(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The task is not changed, and any edits in the fields and icons are discarded.
				dispose();
			}
		});

		// Help button
		JButton helpButton = new JButton("Help");
		addButton(helpButton);
		ActionRegistry.registerHelp(getRootPane(), helpButton, "TASK_PROPERTIES");
	}      

    private void saveChanges(ActionEvent evt) {
        // The name is trimmed, but the comment and author are passed as typed; the run rule value
        // is cast to Integer. When the call returns false, nameExists picks the message: a name
        // that is already taken or an invalid name.
        if (task.setBoundProperties(nameField.getText().trim(),
        		(Integer) runRuleBox.getValue(),
        		commentArea.getText(), authorField.getText(),
        		backgroundIcon.getColor(), wireIcon.getColor())
        	) 
        {
            dispose();
        } 
        else if (NameValidator.nameExists(nameField.getText().trim())) {
            Dialogs.showErrorIn(
            		AdcSwingUtil.mainFrame(),
            		Resources.getText(
            				"apps/uilabels/AdcActionMessages",
            				"RENAME_TASK_NAME_EXISTS",
            				nameField.getText().trim()
                		),
                	Resources.getText("apps/uilabels/AdcActions", "ERROR"));
        } 
        else {
            Dialogs.showErrorIn(
            		AdcSwingUtil.mainFrame(),
            		Resources.getText(
            				"apps/uilabels/AdcActionMessages",
            				"RENAME_TASK_NAME_INVALID",
            				nameField.getText().trim()
            			),
            		Resources.getText("apps/uilabels/AdcActions", "ERROR"));
        }
    }

    
	private AdcTask getTask() {
		return task;
	}

	private void setTask(AdcTask task) {
		this.task = task;
	}
}
