/*
 * Dialog of the page settings of the active page: its name, unique within its page group, and its
 * background colour. OK applies them as one undoable change.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class PageSettingsDialog extends BaseDialog
{
	public PageSettingsDialog(HTMLEditorContent editorContent)
	{
		super(AdcSwingUtil.activeWindow(), "Page Settings", true);
		Editor page = editorContent.getActiveEditor();
		HMI group = page == null ? null : editorContent.getGroupOf(page);
		JTextField name = new JTextField(page == null ? "" : page.getName(), 24);
		JButton background = ConfigurationAction.colorButton(page == null ? java.awt.Color.WHITE : page.getBackgroundColor());
		name.setEnabled(page != null);
		background.setEnabled(page != null);

		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Page group"));
		panel.add(new JLabel(group == null ? "" : group.getName()));
		panel.add(new JLabel("Page name"));
		panel.add(name);
		panel.add(new JLabel("Background color"));
		panel.add(background);
		getContentPane().add(panel, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			if (page != null)
			{
				String newName = name.getText().trim();
				boolean taken = group.getEditors().stream().anyMatch(p -> p != page && p.getName().equals(newName));
				if (newName.isEmpty() || taken)
				{
					JOptionPane.showMessageDialog(this, "Please enter a page name that no other page of the group has.",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!newName.equals(page.getName()) || !background.getBackground().equals(page.getBackgroundColor()))
				{
					HTMLEditorController.getInstance().setPageSettings(page, newName, background.getBackground());
				}
			}
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		addButton(ok);
		setDefaultButton(ok);
		addButton(cancel);
		setCancelButton(cancel);
		pack();
	}
}
