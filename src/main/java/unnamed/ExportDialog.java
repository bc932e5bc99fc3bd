/*
 * A modal-style export dialog that lists every item a subclass supplies, lets the user pick rows
 * and a destination folder, and hands both to the subclass's exportItems. The abstract methods
 * feed construction: getAllItems fills the table, getSelectedItems presets the selection, and
 * getDefaultPath seeds the path field and the folder chooser. Row selection changes and Browse
 * both call updateOkState, which enables OK only while a row is selected and the path is an
 * existing directory. OK runs export, which calls exportItems, then onExported, then disposes the
 * dialog.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.WindowUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public abstract class ExportDialog extends BaseDialog {

	private ExportTableModel model;
	private JTable table;
	private JTextField pathField;
	private JButton okButton;

	private JPanel panel = null;

	/**
	 * The constructor calls the abstract methods through initComponents, so a subclass
	 * implementation runs before that subclass's own field initializers and constructor body, and
	 * cannot rely on them. The dialog is packed and shown only after everything is built.
	 */
	public ExportDialog(Window ownerWindow, String category) {
		super(ownerWindow, null, true, false);
		initComponents(category);
		setIconImage(ResourceLoader.loadImageResource("apps/images/export.png"));
		setTitle(category + " Export");
		pack();
		setVisible(true);
	}

	protected abstract List<String> getAllItems();

	protected abstract List<String> getSelectedItems();

	protected abstract String getDefaultPath();

	protected abstract void onExported(String path);

	/**
	 * Receives the chosen folder and the selected names in table row order; a return of 0 counts
	 * as success, and any other value shows a generic failure message.
	 */
	protected abstract int exportItems(File outputFile, List<String> names) throws IOException;

	private void initComponents(String category) {

		okButton = new JButton("OK");
		okButton.setEnabled(false);

		JButton cancelButton = new JButton("Cancel");

		addButton(okButton);
		setDefaultButton(okButton);
		addButton(cancelButton);
		setCancelButton(cancelButton);

		okButton.addActionListener(this::export);
		cancelButton.addActionListener(cancelEvent -> dispose());

		panel = new JPanel(new GridBagLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		int rowIndex = 0;

		{
			JLabel label = new JLabel(category + " to Export:");
			panel.add(label, new GridBagConstraints(0, rowIndex++, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		}

		{
			// main list panel
			List<String> allTasks = getAllItems();
			// Rows are created in the same order as allTasks, so a list index is also a row index,
			// which the preselection loop below relies on.
			model = new ExportTableModel(category, allTasks);
			table = new JTable(model);
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			List<String> selectedTasks = getSelectedItems();

			// preset the selection
			if (selectedTasks != null) {
				for (String task : selectedTasks) {
					// indexOf returns the first match, so a duplicated name selects only its first
					// row; names missing from the full list are ignored.
					int index = allTasks.indexOf(task);
					if (index >= 0) {
						table.addRowSelectionInterval(index, index);
					}
				}
			}

			// The listener is attached after the preset selection, so the explicit updateOkState
			// call at the end sets the initial button state.
			table.getSelectionModel().addListSelectionListener(e -> updateOkState());
			table.getColumnModel().getColumn(0).setMinWidth(250);

			JScrollPane scrollPane = new JScrollPane(table);
			scrollPane.setPreferredSize(new Dimension(250, 250));
			panel.add(scrollPane, new GridBagConstraints(0, rowIndex++, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}

		{
			JLabel label = new JLabel("Export Path:");
			panel.add(label, new GridBagConstraints(0, rowIndex++, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		}

		{
			pathField = new JTextField(getDefaultPath());
			pathField.setColumns(32);
			// The field is read-only, so the path changes only through Browse and always holds a
			// chooser result or the default path.
			pathField.setEditable(false);
			panel.add(pathField, new GridBagConstraints(0, rowIndex, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 5), 0, 0));

			JButton lookButton = new JButton("Browse...");
			lookButton.addActionListener(this::browse);
			panel.add(lookButton, new GridBagConstraints(1, rowIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
		}

		// Example: with a default path that is an existing directory and two preset items, OK
		// starts enabled; with no preset selection it starts disabled.
		updateOkState();
	}

	private void browse(ActionEvent e) {
		// The chooser opens at the default path, not at the folder currently shown in the field.
		JFileChooser chooser = new JFileChooser(getDefaultPath());
		chooser.setDialogTitle("Select Destination Folder");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			try {
				pathField.setText(selectedFile.getAbsolutePath());
				updateOkState();
			} catch (InvalidPathException ex) {
				JOptionPane.showMessageDialog(ExportDialog.this, "Invalid file name: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void export(ActionEvent e) {

		// make the output file
		File outputPath = new File(pathField.getText());

		// export to the file
		try {
			// make sure the path of file exists
			if (!outputPath.exists()) {
				// Usually skipped, because OK is enabled only while the path is an existing
				// directory; if the directory has since disappeared, only its parent chain is
				// created.
				outputPath.getParentFile().mkdirs();
			}

			// get the selected items
			List<String> selectedItems = new LinkedList<>();
			// No row sorter is installed, so view row indices equal model indices and column 0
			// holds the item name.
			for (int i : table.getSelectedRows()) {
				String name = (String) table.getValueAt(i, 0);
				selectedItems.add(name);
			}

			// export
			int result = exportItems(outputPath, selectedItems);
			// Even after a nonzero result, onExported still runs and the dialog still closes.
			if (result != 0) {
				JOptionPane.showMessageDialog(WindowUtil.activeWindow(), "Failed to export.\nPlease contact support.", "Error", JOptionPane.ERROR_MESSAGE);
			}

			//  signal and exit
			onExported(outputPath.getPath());
			dispose();

		} catch (IOException ioex) {
			ErrorLogger.log(ioex);
			JOptionPane.showMessageDialog(WindowUtil.activeWindow(), "Failed to write to file '" + outputPath + "': " + ioex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void updateOkState() {

		// make sure we have a valid file name
		String filePath = pathField.getText();
		int[] selectedRows = table.getSelectedRows();

		if (filePath != null) {
			File file = new File(filePath);
			// All conditions must hold: the path names an existing directory and at least one row
			// is selected.
			boolean ok = file != null && file.isDirectory() && file.toPath() != null && selectedRows.length > 0;
			okButton.setEnabled(ok);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Single-column, read-only model; the column header is the category passed to the dialog.
	 */
	private class ExportTableModel extends DefaultTableModel {

		public ExportTableModel(String category, List<String> allItems) {
			super();
			reload(category, allItems);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/**
		 * Replaces both the data and the column header in one setDataVector call, producing one
		 * row per item in list order.
		 */
		void reload(String category, List<String> allItems) {

			// make the columns
			String[] columns = { category };

			// fill in the rows
			Object[][] rows = new Object[allItems.size()][1];
			for (int i = 0; i < allItems.size(); i++) {
				rows[i][0] = allItems.get(i);
			}

			// set the model content
			setDataVector(convertToVector(rows), convertToVector(columns));
		}
	}
}
