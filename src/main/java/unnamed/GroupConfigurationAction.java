/*
 * Page editor action that configures the selected page group: its name and the certificate its
 * web server uses on the HMI, either one the HMI makes itself or one imported from a file.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class GroupConfigurationAction extends StatefulAction
{
	/** Certificate types by code: 0 made by the HMI, 1 imported. */
	static final String[] CERTIFICATE_TYPES = { "Self-signed by the HMI", "Imported certificate" };

	private static GroupConfigurationAction instance = null;

	public static synchronized GroupConfigurationAction getGroupConfigurationAction()
	{
		if (instance == null)
		{
			instance = new GroupConfigurationAction();
		}
		return instance;
	}

	private GroupConfigurationAction()
	{
		super("Group Configuration...");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController controller = HTMLEditorController.getInstance();
		HMI group = controller.getContent().getSelectedGroup();
		if (group == null)
		{
			JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), "There is no page group to configure.",
					"Group Configuration", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		BaseDialog dialog = new BaseDialog(AdcSwingUtil.activeWindow(), "Group Configuration", true);
		JTextField name = new JTextField(group.getName(), 24);
		JComboBox<String> type = new JComboBox<>(CERTIFICATE_TYPES);
		type.setSelectedIndex(Math.max(0, Math.min(1, group.getCertificateType())));
		byte[][] certificate = { group.getCertificate() };
		JLabel certificateState = new JLabel(certificate[0] != null ? certificate[0].length + " bytes" : "none");
		JButton browse = new JButton("Import...");
		browse.addActionListener(ev -> {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION)
			{
				try
				{
					certificate[0] = Files.readAllBytes(chooser.getSelectedFile().toPath());
					certificateState.setText(certificate[0].length + " bytes");
					type.setSelectedIndex(1);
				}
				catch (IOException x)
				{
					JOptionPane.showMessageDialog(dialog, "The file could not be read.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Group name"));
		panel.add(name);
		panel.add(new JLabel("Web server certificate"));
		panel.add(type);
		panel.add(certificateState);
		panel.add(browse);
		dialog.getContentPane().add(panel, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(ev -> {
			String newName = name.getText().trim();
			boolean taken = HMIDataManager.getInstance().getHMIs().stream()
					.anyMatch(h -> h != group && h.getName().equals(newName));
			if (newName.isEmpty() || taken)
			{
				JOptionPane.showMessageDialog(dialog, "Please enter a group name that no other group has.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (type.getSelectedIndex() == 1 && certificate[0] == null)
			{
				JOptionPane.showMessageDialog(dialog, "Please import the certificate.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			controller.setGroupSettings(group, newName, type.getSelectedIndex(),
					type.getSelectedIndex() == 1 ? certificate[0] : null);
			dialog.dispose();
		});
		cancel.addActionListener(ev -> dialog.dispose());
		dialog.addButton(ok);
		dialog.setDefaultButton(ok);
		dialog.addButton(cancel);
		dialog.setCancelButton(cancel);
		dialog.pack();
		dialog.setLocationRelativeTo(AdcSwingUtil.mainFrame());
		dialog.setVisible(true);
	}
}
