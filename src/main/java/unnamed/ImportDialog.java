/*
 * Imports an HMI project (.adhmi) into the open project's HMI data. The user picks the file, or it
 * comes preset; OK reads it through ProjectStore.readHmiData and applies it as one undoable
 * HmiImportUndoEdit. A file that is not an HMI project, or one from a newer version, is reported
 * and the dialog stays open.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.comm.data.CommResult;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ImportDialog extends BaseDialog {

	private final JTextField pathField = new JTextField(32);

	public ImportDialog(Window owner, boolean modal) {
		this(owner, modal, null);
	}

	public ImportDialog(Window owner, boolean modal, String path) {
		super(owner, "HMI Project Import", modal, false);
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		addButton(okButton);
		setDefaultButton(okButton);
		addButton(cancelButton);
		setCancelButton(cancelButton);
		okButton.addActionListener(e -> importFile());
		cancelButton.addActionListener(e -> dispose());

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("HMI Project Import"));
		panel.add(new JLabel("Import Location"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		pathField.setEditable(false);
		pathField.setText(path == null ? "" : path);
		panel.add(pathField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 5), 0, 0));
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(e -> browse());
		panel.add(browseButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private void browse() {
		JFileChooser chooser = new JFileChooser(pathField.getText());
		chooser.setFileFilter(new FileNameExtensionFilter("HMI Project File (*.adhmi)", "adhmi"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			pathField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	private void importFile() {
		String path = pathField.getText();
		if (path.isEmpty() || !new File(path).isFile()) {
			JOptionPane.showMessageDialog(this, "Please select an HMI project file.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		CommResult result = new ProjectStore().readHmiData(path);
		if (result == null || result.getCode() != 0) {
			String reason = result != null && result.getCode() == 10
					? "' was saved by a newer version of the software." : "' is not a valid HMI project.";
			JOptionPane.showMessageDialog(this, "'" + path + reason, "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		HMIImportData data = (HMIImportData) result.getData();
		HmiUndoHelper.postEdit(new HmiImportUndoEdit(data, new LinkedList<>(HMIDataManager.getInstance().getHMIs())));
		dispose();
	}
}
