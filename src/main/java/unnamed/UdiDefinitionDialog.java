/*
 * Shows a modal dialog for adding or editing one UDI definition, hosting a DefinitionEditorPanel
 * whose completion callback stores the result and closes the dialog.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

@SuppressWarnings("serial")
public class UdiDefinitionDialog extends BaseDialog {
	private UDIDefinition definition = null;

	public UdiDefinitionDialog() {
		this(null);
	}
	
	public UdiDefinitionDialog(UDIDefinition definition) {
		super(AdcSwingUtil.activeWindow());
		// A null argument means adding: the title reads Add, and a blank definition with an empty
		// name is created.
		boolean addingNew = definition == null;
		this.definition = definition == null ? new UDIDefinition("") : definition;
			
		setIconImage(Toolkit.getDefaultToolkit().getImage(UdiDefinitionDialog.class.getResource("/apps/images/udi/udi_icon.png")));
		setTitle(addingNew ? "Add UDI Definition" : "Edit UDI Properties");
		setModal(true);
		setLayout(new BorderLayout());
		setMinimumSize(new Dimension(550, 450));
		
		// The callback records the editor's result with setAccepted and then disposes the
		// dialog, ending the modal wait.
		getContentPane().add(new DefinitionEditorPanel(this, this.definition, (d) -> {
			setAccepted(Boolean.TRUE.equals(d));
			
			dispose();
		}, addingNew), BorderLayout.CENTER);
		
		pack();
	}
	
	public UDIDefinition getDefinition() {
		return definition;
	}
}
