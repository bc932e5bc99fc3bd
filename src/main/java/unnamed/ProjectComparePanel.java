/*
 * Builds a Swing panel that compares a base project with a second project, shows the result in Tag
 * DB, Task and UDI report tabs, and can save, reopen and print it. The constructor calls
 * buildLayout to create every component, then wires their listeners. runComparison validates both
 * path fields and runs a CompareTask under a progress dialog; the task opens both projects and
 * builds a ProjectAnalogy. openResult loads a saved .adcmp file into the saved-result card, and
 * closeResult returns to the working card. All of these share the comparison field, and clear()
 * discards it whenever inputs change.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.MembersFileChooser;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.util.AdcFileFilter;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class ProjectComparePanel extends JPanel {

	/**
	 * Static, so every instance shares it. It seeds the browse, save and open choosers, and each
	 * approved selection overwrites it with that file's parent folder.
	 */
	protected static String lastDirectory = AppSettings.getProjectDir();;

	/**
	 * The code relies on the index, not the label: index 0 takes the comparing-to path from the
	 * base project, and index 1 enables the file field and its Browse button.
	 */
	protected static List<String> compareToOptions =
		Arrays.asList("The Current Project on Disk", "A Project on Disk");

	protected static String helpTopic = "COMPARE_PROJ";

	/**
	 * One filter instance is reused by both the save and open choosers.
	 */
	protected ResultFileFilter resultFileFilter = new ResultFileFilter();

	protected JButton saveButton;
	protected JButton openButton;
	protected JButton closeButton;
	protected JButton printButton;
	protected JButton helpButton;

	protected JLabel baseLabel;
	protected ValueTextField baseField;
	protected JButton browseBaseButton;

	protected JLabel compareToLabel;
	protected ValueComboBox compareToCombo;
	protected ValueTextField compareToField;
	protected JButton browseCompareButton;

	protected JButton compareButton;

	protected JLabel savedResultLabel;

	protected JPanel cardPanel;
	protected TagDbPanel tagDbPanel;
	protected ComparisonController taskPanel;
	protected ProjectAnalogyView udiPanel;

	/**
	 * Written inside tasks handed to ProgressDialog and read by button handlers, so volatile keeps
	 * the latest reference visible across threads. Null means no result is loaded, which
	 * saveResult checks.
	 */
	protected volatile ProjectAnalogy comparison;

	/**
	 * The same object is given to all three report panels and to every new ProjectAnalogy.
	 * closeResult reapplies it to restore working-view options after a saved result used its own.
	 */
	protected AnalogyOptions analogyOptions = new AnalogyOptions(true);

	/**
	 * Construct the project comparison panel.
	 */
	public ProjectComparePanel() {
		// buildLayout must come before the listener wiring below, because it creates every
		// component those calls use.
		super(new GridBagLayout());

		buildLayout();

		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveResult();
			}
		});

		openButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openResult();
			}
		});

		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeResult();
			}
		});

		printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				printReport();
			}
		});

		// Enter and focus loss both route to onFieldChanged. That method only acts when the value
		// differs, so getting both notifications for one edit clears the results only once.
		baseField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onFieldChanged(baseField);
			}
		});

		baseField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				onFieldChanged(baseField);
			}
		});

		browseBaseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseFile(baseField);
			}
		});

		// Item events fire for both the old and new selection. Only the SELECTED event passes
		// true, so the reset runs once per change.
		compareToCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				onCompareToToggled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		compareToField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onFieldChanged(compareToField);
			}
		});

		compareToField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				onFieldChanged(compareToField);
			}
		});

		browseCompareButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseFile(compareToField);
			}
		});

		compareButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				runComparison();
			}
		});
	}

	/**
	 * Update control states.
	 */
	protected void updateControls(
			boolean activateWorkspace, boolean isBaseProject, boolean forceUpdate) {
		// Without forceUpdate only the combo restriction below is refreshed. A disabled Close
		// button means no saved result is open, so only working results are cleared and a loaded
		// file is kept.
		if (forceUpdate) {
			if (!closeButton.isEnabled())
				clear();

			// In workspace mode the base field starts empty and editable. Otherwise it shows fixed
			// text and is disabled, which CompareTask reads as "use the project from
			// ProjectContext".
			baseField.setText(activateWorkspace ? "" : "The Current Project in Workspace");
			if (activateWorkspace)
				compareToCombo.setSelectedIndex(1);

			baseField.setEnabled(activateWorkspace);
			browseBaseButton.setEnabled(activateWorkspace);

			// Both enabled states follow the combo index. When the compare-to field is disabled,
			// validation and the task use the base project's path instead of its text.
			compareToField.setEnabled(compareToCombo.getSelectedIndex() == 1);
			browseCompareButton.setEnabled(compareToField.isEnabled());
		}

		// Applied on every call, with or without forceUpdate.
		compareToCombo.setRestricted(activateWorkspace || !isBaseProject);
	}

	/**
	 * Clear existing comparison and associated reports.
	 */
	protected void clear() {
		// Leaves the Close button and the visible card alone, so a saved-result view stays up;
		// closeResult resets those itself.
		comparison = null;
		saveButton.setEnabled(false);
		printButton.setEnabled(false);
		tagDbPanel.destruct();
		taskPanel.clear();
		udiPanel.clear();
	}

	/**
	 * Opens browse dialog for the specified field.
	 */
	protected void browseFile(ValueTextField field) {
		MembersFileChooser mfc = new MembersFileChooser(
			lastDirectory, ResourceLoader.getImage("apps/images/open.png"), true);

		mfc.setFileFilter(new AdcFileFilter());
		if (mfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = mfc.getSelectedFile();
			lastDirectory = file.getParent();
			// updateValue followed by onFieldChanged means picking a file clears old results
			// exactly as typing a new path would.
			field.updateValue(file.getPath());
			onFieldChanged(field);
		}
	}

	/**
	 * Called when the specified field has changed.
	 */
	private void onFieldChanged(ValueTextField field) {
		// Clears only when the text differs from the recorded value. setNewValue then records the
		// current value, so a later focus loss with no edit clears nothing.
		if (field.isValueChanged()) {
			clear();
			field.setNewValue(field.getValue());
		}
	}

	/**
	 * Save active comparison result.
	 */
	private void saveResult() {
		if (comparison == null) {
			JOptionPane.showMessageDialog(this,
				"No project comparison result to save.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		MembersFileChooser mfc = new MembersFileChooser(
			lastDirectory, ResourceLoader.getImage("apps/images/save.png"), true);

		mfc.setFileFilter(resultFileFilter);
		int result = mfc.showSaveDialog(this);

		if (result == JFileChooser.APPROVE_OPTION) {
			File file = mfc.getSelectedFile();
			lastDirectory = file.getParent();

			String filename = file.getName();
			// Example: choosing "run1" in folder /r saves to /r/run1.adcmp, while "run1.adcmp" is
			// kept as is. The name is rebuilt in lastDirectory, which was just set to the chosen
			// file's parent.
			if (!filename.endsWith(".adcmp"))
				file = new File(lastDirectory, filename + ".adcmp");

			// Any answer but Yes, including closing the dialog, cancels the save before any task
			// starts.
			if (file.exists()) {
				result = JOptionPane.showConfirmDialog(this,
					"The selected file already exists and will be overwritten.\nAre you sure that you want to continue?",
					"Save", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (result != JOptionPane.YES_OPTION)
					return;
			}

			Window window = AdcSwingUtil.windowOf(this);
			// The save runs in the background and this method returns at once. A failure is
			// reported through showError, which moves the dialog onto the event thread.
			ProgressDialog.runInBackground(window, "Saving Project Comparison Result...", true, createSaveTask(file));
		}
	}

	/**
	 * Creates save task.
	 */
	private Runnable createSaveTask(File file) {
		return new Runnable() {
			@Override
			public void run() {
				ProjectStore store = new ProjectStore();
				// comparison is read when the task runs, not when the task is created.
				if (!store.saveAnalogy(comparison, file.getPath()))
					showError("Failed to save project comparison result.");
			}
		};
	}

	/**
	 * Open previous comparison result.
	 */
	private void openResult() {
		MembersFileChooser mfc = new MembersFileChooser(
			lastDirectory, ResourceLoader.getImage("apps/images/open.png"), true);

		mfc.setFileFilter(resultFileFilter);
		if (mfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = mfc.getSelectedFile();

			// canRead is false for a missing file as well, so this one check covers both cases in
			// the message.
			if (!file.canRead()) {
				JOptionPane.showMessageDialog(this,
					"The file does not exist or is not readable.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			lastDirectory = file.getParent();
			Window window = AdcSwingUtil.windowOf(this);
			// runAndWait returns only after the task ends, so the null check below sees its
			// result. The task clears first, so a failed load leaves comparison null and the
			// buttons untouched.
			ProgressDialog.runWithProgress(window, "Opening Project Comparison Result", true, createOpenTask(file));

			if (comparison != null) {
				taskPanel.setAnalogy(comparison);
				udiPanel.setAnalogy(comparison);
				tagDbPanel.setAnalogy(comparison);

				closeButton.setEnabled(true);
				saveButton.setEnabled(true);
				printButton.setEnabled(true);
				// false selects saved-view mode, and the options come from the loaded file, not
				// from the panel's working options.
				applyOptions(false, comparison.getAnalogyOptions());
			}
		}
	}

	/**
	 * Creates open task.
	 */
	private Runnable createOpenTask(File file) {
		return new Runnable() {
			@Override
			public void run() {
				// Clearing first means a rejected or unreadable file leaves no stale result
				// behind.
				clear();
				ProjectStore store = new ProjectStore();
				ProjectAnalogy openedComparison = store.loadAnalogy(file.getPath());

				if (openedComparison == null) {
					showError("Failed to open project comparison result.");
					return;
				}

				// Files written by a newer version are refused before any view is changed.
				if (!AdcVersions.isSupportedSwVersion(openedComparison.getVersion())) {
					showError("A newer version of software is required to open this file.");
					return;
				}

				savedResultLabel.setText(file.getPath());
				CardLayout cardLayout = (CardLayout)(cardPanel.getLayout());
				cardLayout.show(cardPanel, ViewMode.saved.name());
				// Assigned only after both checks pass and the saved card is shown. openResult
				// then relies on this value being non-null to hand it to the report panels.
				comparison = openedComparison;
				comparison.init();
			}
		};
	}

	/**
	 * Close current comparison result.
	 */
	private void closeResult() {
		clear();

		CardLayout cardLayout = (CardLayout)(cardPanel.getLayout());
		cardLayout.show(cardPanel, ViewMode.working.name());
		// clear() has already nulled this; after it, the Close, Save and Print buttons are
		// disabled because they need a result.
		comparison = null;

		closeButton.setEnabled(false);
		saveButton.setEnabled(false);
		printButton.setEnabled(false);

		// Restores the panel's own options in working mode, replacing those that came from a saved
		// file.
		applyOptions(true, analogyOptions);
	}

	/**
	 * Apply defined options.
	 */
	private void applyOptions(boolean workingView, AnalogyOptions options) {
		tagDbPanel.setOptions(workingView, options);
		taskPanel.setOptions(workingView, options);
		udiPanel.setOptions(workingView, options);
	}

	/**
	 * Print comparison report.
	 */
	private void printReport() {
		Window window = AdcSwingUtil.windowOf(this);
		ComparePrintSettings settings = new ComparePrintSettings();
		// Passes whatever comparison is current; the Print button is enabled only after a result
		// is computed or opened.
		settings.setProjectAnalogy(comparison);

		ComparePrintDialog dialog = new ComparePrintDialog(window, settings, helpTopic);

		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Run comparison.
	 */
	protected void runComparison() {
		CompareTask task = new CompareTask();
		// Each call shows its own error dialog. Short-circuiting stops at the first invalid field,
		// so only one message appears.
		if (!task.validateInput(baseField) || !task.validateInput(compareToField))
			return;

		Window window = AdcSwingUtil.windowOf(this);
		// A new task is built for the run, so it reads ProjectContext.getProject again at this
		// point rather than reusing the validated instance.
		ProgressDialog.runWithProgress(
			window, "Comparing Projects", true, new CompareTask());
	}

	/**
	 * Update controls for compare-to mode change.
	 */
	private void onCompareToToggled(boolean modeActive) {
		if (modeActive) {
			// Index 1 is "A Project on Disk", the only choice that needs a typed or browsed path.
			boolean activateFileField = compareToCombo.getSelectedIndex() == 1;
			// The field is emptied on every mode change, so a path from the other mode is never
			// reused.
			compareToField.setText("");
			compareToField.setEnabled(activateFileField);
			browseCompareButton.setEnabled(activateFileField);

			// Same rule as updateControls: a saved result stays open while its Close button is
			// enabled.
			if (!closeButton.isEnabled()) {
				clear();
			}
		}
	}

	/**
	 * Shows error on UI.
	 */
	private void showError(final String msg) {
		// Deferred to the event thread because the save and open tasks call this from inside
		// ProgressDialog.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(
					ProjectComparePanel.this, msg, "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	/**
	 * Creates UI.
	 */
	@SuppressWarnings("serial")
	protected void buildLayout() {
		JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The panel uses grid rows 0 (buttons), 1 (cards) and 3 (tabs). Only the tab row has
		// weight, so it takes all extra height.
		add(headerPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));

		saveButton = new JButton("Save");
		saveButton.setEnabled(false);
		saveButton.setToolTipText("Save comparison results");
		headerPanel.add(saveButton);

		openButton = new JButton("Open");
		openButton.setToolTipText("Open previous comparison");
		headerPanel.add(openButton);

		closeButton = new JButton("Close");
		closeButton.setEnabled(false);
		closeButton.setToolTipText("Close comparison report");
		headerPanel.add(closeButton);

		printButton = new JButton("Print");
		printButton.setEnabled(false);
		printButton.setToolTipText("Print active report");
		headerPanel.add(printButton);

		helpButton = new JButton("Help");
		LegacyHmiApp.registerHelp(headerPanel, helpButton, helpTopic);
		headerPanel.add(helpButton);

		JPanel optionsPanel = new JPanel(new GridBagLayout());
		// A titled border with a null title draws just the frame around the options.
		optionsPanel.setBorder(BorderFactory.createTitledBorder((String)null));

		baseLabel = new JLabel("Base Project");
		optionsPanel.add(baseLabel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

		JPanel basePanel = new JPanel(new GridBagLayout());

		baseField = new ValueTextField(0);
		// Setting the preferred size to the minimum stops the text stretching the layout. The
		// field's width then comes from its fill and weight.
		baseField.setPreferredSize(baseField.getMinimumSize());
		basePanel.add(baseField,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

		browseBaseButton = new JButton("Browse");
		basePanel.add(browseBaseButton,
			new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		optionsPanel.add(basePanel,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

		basePanel.add(Box.createHorizontalGlue(),
			new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		compareToLabel = new JLabel("Comparing To");
		optionsPanel.add(compareToLabel,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		JPanel compareToPanel = new JPanel(new GridBagLayout());
		compareToPanel.setName("CompareToPanel");

		compareToCombo = new ValueComboBox();
		compareToCombo.setLabelsAsValues(compareToOptions);
		// The combo is set up in order: labels, initial selected value, restriction, then index 1.
		// Its final state is the file-field choice, matching the field being enabled.
		compareToCombo.setSelectedValues(new Object[] { compareToOptions.get(0) });
		compareToCombo.setRestricted(true);
		compareToCombo.setSelectedIndex(1);
		compareToPanel.add(compareToCombo,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		compareToField = new ValueTextField(0);
		compareToField.setPreferredSize(compareToField.getMinimumSize());
		compareToPanel.add(compareToField,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

		browseCompareButton = new JButton("Browse");
		compareToPanel.add(browseCompareButton,
			new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		optionsPanel.add(compareToPanel,
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		JPanel workingViewPanel = new JPanel(new GridBagLayout());

		workingViewPanel.add(optionsPanel,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

		compareButton = new JButton("Compare");
		workingViewPanel.add(compareButton,
			new GridBagConstraints(1, 0, 1, 1, 0.4, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		// saved view panel

		JPanel savedViewPanel = new JPanel(new GridBagLayout());
		savedViewPanel.add(new JLabel("Saved Result: "),
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

		savedResultLabel = new JLabel();
		savedViewPanel.add(savedResultLabel,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		savedViewPanel.add(Box.createHorizontalGlue(),
			new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

		// Card names come from ViewMode.name(), and every show() call uses the same names.
		cardPanel = new JPanel(new CardLayout());
		cardPanel.add(workingViewPanel, ViewMode.working.name());
		cardPanel.add(savedViewPanel, ViewMode.saved.name());
		add(cardPanel,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

		// reports

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabbedPane,
			new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));

		tagDbPanel = new TagDbPanel(analogyOptions);
		tabbedPane.addTab("Tag DB", null, tagDbPanel, null);

		// A LinkedHashMap keeps the order of scanOptionOrder, so the task tab lists scan options
		// in that order.
		Map<Integer, String> analogyScanNames = new LinkedHashMap<Integer, String>();
		for (Integer key : ProjectAnalogy.scanOptionOrder) {
			analogyScanNames.put(key, ProjectAnalogy.scanOptionLabels.get(key));
		}
		taskPanel = new ComparisonController(analogyOptions, analogyScanNames);
		tabbedPane.addTab("Task", null, taskPanel, null);

		Map<Integer, String> udiScanNames = new HashMap<Integer, String>();
		udiScanNames.put(0, "Definitions");

		// udiPanel is always built, and clear() and applyOptions use it even when its tab is
		// hidden.
		udiPanel = new ProjectAnalogyView(analogyOptions, udiScanNames);
		if (FirmwareFeatures.Feature.UDI.isEnabled())
			tabbedPane.addTab("UDI", null, udiPanel, null);
	}

	/**
	 * Performs project comparison task
	 */
	class CompareTask implements Runnable {

		/**
		 * Captured once in the constructor from ProjectContext; it stays null when no project is
		 * active.
		 */
		AdcProject baseProject;
		String baseProjectPath;

		public CompareTask() {
			baseProject = ProjectContext.getProject();
			baseProjectPath = baseProject == null ? null : baseProject.getPathName();
		}

		/**
		 * A disabled base field gives a null path and passes only if a base project exists. A
		 * disabled compare-to field takes baseProjectPath. Example: with the workspace project at
		 * /p/a and combo index 0, the compare-to path is /p/a and must exist.
		 */
		boolean validateInput(JTextField field) {
			boolean isCompareToField = field == compareToField;
			String path = null;

			if (field.isEnabled())
				path = field.getText().trim();
			else if (isCompareToField)
				path = baseProjectPath;

			if (path == null || path.isEmpty()) {
				if (isCompareToField || baseProject == null) {
					String label = isCompareToField ? "Comparing To" : "Base";
					JOptionPane.showMessageDialog(ProjectComparePanel.this,
						"Invalid " + label + " Project",
						"Error.", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			else {
				// Existence and readability are checked only when a non-empty path was given;
				// directories pass as well.
				File file = new File(path);
				if (!file.exists() || !file.canRead()) {
					JOptionPane.showMessageDialog(ProjectComparePanel.this,
						"Path '" + path + "' does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			return true;
		}

		@Override
		public void run() {
			// Old reports are cleared before either project is opened, so a failed open leaves an
			// empty view.
			clear();

			// The local copy starts from the captured project and is replaced only when the base
			// field is editable.
			AdcProject baseProject = this.baseProject;
			if (baseField.isEnabled()) {
				ProgressDialog.setMessage("Opening Base Project...");
				ProjectStore store = new ProjectStore();
				baseProject = store.openProject(baseField.getText().trim(), false, false);
			}

			// Returns silently; the result stays null and Save and Print stay disabled.
			if (baseProject == null)
				return;

			ProgressDialog.setMessage("Opening Comparing To Project...");
			String activeProjectPath = compareToField.isEnabled() ? compareToField.getText().trim() : baseProjectPath;
			// Only the comparing-to project is opened through ProjectDataUtils.runIsolated; the
			// base project is opened directly.
			AdcProject comparingToProject = ProjectDataUtils.runIsolated(() -> {
				return new ProjectStore().openProject(activeProjectPath, false, false);
			});

			if (comparingToProject == null)
				return;

			ProgressDialog.setMessage("Comparing Projects...");
			// The third argument tells the comparison whether the base came from the file field or
			// from ProjectContext.
			comparison = new ProjectAnalogy(baseProject, comparingToProject, baseField.isEnabled(), analogyOptions);
			taskPanel.setAnalogy(comparison);
			udiPanel.setAnalogy(comparison);
			tagDbPanel.setAnalogy(comparison);
			saveButton.setEnabled(true);
			printButton.setEnabled(true);
		}
	};

	/**
	 * Supported view modes
	 */
	protected enum ViewMode { working, saved };

	/**
	 * Filter for result files
	 */
	private class ResultFileFilter extends FileFilter {

		@Override
		public boolean accept(File file) {
			String name = file.getName();
			int index = name.lastIndexOf(".");
			// Directories are always accepted so the user can navigate. Example: "run1.adcmp" has
			// its last dot at 4 and passes, ".adcmp" has it at 0 and fails, and "run1.ADCMP" fails
			// because equals is case-sensitive.
			return file.isDirectory() || (index > 0 && name.substring(index).equals(".adcmp"));
		}

		@Override
		public String getDescription() {
			return "Project Comparison Result (*.adcmp)";
		}
	};
}
