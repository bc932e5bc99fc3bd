/*
 * Offers a modal Go To dialog where the user picks a task, an optional rung and an optional
 * column, then posts a LOCATION ProgramEvent to ViewEventBus for that spot. One shared instance
 * holds the three combo boxes and the last resolved task. refreshFromTask keeps the rung and
 * column lists in step with the task box, and the OK handler reads all three. performAction
 * rebuilds the boxes each time it builds the dialog, so createInputPanel must run before the OK
 * handler from createButtonPanel can be used.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import unnamed.InputComboBox;
import unnamed.SearchableDictionary;
import unnamed.Resources;

public class GoToRungAction extends StatefulAction {
	private static final GoToRungAction INSTANCE = new GoToRungAction();

	public static GoToRungAction getInstance() {
		return INSTANCE;
	}

	/**
	 * Task last resolved from the task box text; null when the text names no known task, in which
	 * case the OK handler refuses to go on.
	 */
	private AdcTask selectedTask;
	private InputComboBox taskBox;
	private InputComboBox rungBox;
	private InputComboBox columnBox;

	public GoToRungAction() {
		super(Resources.getText("apps/uilabels/AdcActions", "GOTO_MI"));
		putValue(MNEMONIC_KEY, KeyEvent.VK_G);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void performAction(ActionEvent e) {
		JFrame frame = AdcSwingUtil.mainFrame();
		BaseDialog dialog = new BaseDialog(frame, "Go To", true);
		dialog.setResizable(false);
		dialog.add(createInputPanel(), BorderLayout.CENTER);
		dialog.add(createButtonPanel(dialog), BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	/**
	 * Resolves the typed name through the task dictionary. An empty or unknown name clears both
	 * other boxes and their lists. A different task resets their values and builds fresh rung and
	 * column lists for it. The same task again leaves whatever rung and column the user already
	 * typed.
	 */
	private void refreshFromTask() {
		String taskName = (String) taskBox.getValue();
		AdcTask task = taskName == null || taskName.isEmpty() ? null : (AdcTask) taskBox.getDictionary().get(taskName);
		if (task == null) {
			rungBox.updateValue(null);
			columnBox.updateValue(null);
			rungBox.setDictionary(null);
			columnBox.setDictionary(null);
		} else if (task != selectedTask) {
			rungBox.updateValue(null);
			columnBox.updateValue(null);
			rungBox.setDictionary(new RungIndexModel(task));
			columnBox.setDictionary(new ColumnNumberModel(task));
		}
		selectedTask = task;
	}

	private JPanel createInputPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(new JLabel("Task"), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		panel.add(new JLabel("Rung Number"),
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
		panel.add(new JLabel("Column Number"),
				new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));

		taskBox = new InputComboBox();
		taskBox.setDictionary(new TaskNameModel());
		taskBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					refreshFromTask();
				}
			}
		});
		// Resolves again whenever the box fires a change of its model property, in addition to the
		// item selections handled above.
		taskBox.addPropertyChangeListener("model", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				refreshFromTask();
			}
		});
		panel.add(taskBox,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));

		rungBox = new InputComboBox(9);
		rungBox.setPrototypeDisplayValue("MMMMMMM");
		panel.add(rungBox,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 0), 0, 0));

		columnBox = new InputComboBox(9);
		columnBox.setPrototypeDisplayValue("MMMMMMM");
		panel.add(columnBox,
				new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 5), 0, 0));

		// Runs once so the rung and column boxes match whatever task the new task box starts with.
		selectedTask = null;
		refreshFromTask();

		return panel;
	}

	private JPanel createButtonPanel(final BaseDialog dialog) {
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		JPanel panel = new JPanel(new GridLayout(1, 0, 10, 0));
		panel.add(okButton);
		panel.add(cancelButton);
		JPanel outer = new JPanel();
		outer.add(panel);

		dialog.setDefaultButton(okButton);
		dialog.setCancelButton(cancelButton);

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (selectedTask == null) {
					JOptionPane.showMessageDialog(dialog, "The task name is invalid.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				AdcTask task = selectedTask;

				// Blank rung text is allowed and means no rung, but non-blank text that is not a
				// key of the rung dictionary is rejected.
				String rungStr = (String) rungBox.getValue();
				Integer rung = (Integer) rungBox.getDictionary().get(rungStr);
				if (rungStr != null && !rungStr.trim().isEmpty() && rung == null) {
					JOptionPane.showMessageDialog(dialog, "The rung number is invalid.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				String columnStr = (String) columnBox.getValue();
				Integer column = (Integer) columnBox.getDictionary().get(columnStr);
				if (columnStr != null && !columnStr.trim().isEmpty() && column == null) {
					JOptionPane.showMessageDialog(dialog, "The column number is invalid.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				dialog.dispose();

				// A missing rung or column becomes 0; for example, OK with only a task chosen goes
				// to rung index 0, column 0.
				rung = rung == null ? 0 : rung;
				column = column == null ? 0 : column;
				ProgramEvent event = new ProgramEvent(new ProgramEvent.ProgramLocation(task, rung, column), ProgramEvent.ProgramChange.LOCATION);
				ViewEventBus.post(event);
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				dialog.dispose();
			}
		});

		return outer;
	}

	/**
	 * Maps every task name of the open project to its task; with no project or no tasks the
	 * dictionary stays empty, so every name is rejected.
	 */
	private class TaskNameModel extends SearchableDictionary<Object> {
		private TaskNameModel() {
			AdcProject project = ProjectContext.getProject();
			if (project != null && !project.getTasks().isEmpty()) {
				for (AdcTask task : project.getTasks()) {
					put(task.getTaskName(), task);
				}
			}
		}
	}

	/**
	 * Maps each rung id to its zero-based position in the program's rung list, which is the number
	 * the LOCATION event carries.
	 */
	private class RungIndexModel extends SearchableDictionary<Object> {
		private RungIndexModel(AdcTask task) {
			int rungIndex = 0;
			for (AdcRllRung rung : task.getProgram().getRungs()) {
				put(rung.getRungId(), rungIndex++);
			}
		}
	}

	/**
	 * Offers column numbers 1 to maxColNum, each mapped to the odd position 2i-1. For a max rung
	 * end position of 7, maxColNum is (7+2)/2 = 4, and the entries are 1 to 1, 2 to 3, 3 to 5 and
	 * 4 to 7.
	 */
	private class ColumnNumberModel extends SearchableDictionary<Object> {
		private ColumnNumberModel(AdcTask task) {
			int maxColNum = (task.getProgram().getMaxRungEndPosition() + 2) / 2;
			for (int i = 1, col = 1; i <= maxColNum; i++, col += 2) {
				put(String.valueOf(i), col);
			}
		}
	}
}
