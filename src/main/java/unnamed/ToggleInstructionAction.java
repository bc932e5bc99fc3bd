/*
 * A single shared action that asks the TagCrossRefWindow singleton to populate its instruction
 * list. getInstance creates the action lazily under the class lock, so every caller gets the same
 * object. The label and the tooltip both come from the TOGGLE_INST_ACTION text.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ToggleInstructionAction extends StatefulAction {

	private static ToggleInstructionAction instance = null;

	protected static synchronized ToggleInstructionAction getInstance() {
		if (instance == null) {
			instance = new ToggleInstructionAction();
		}
		return instance;
	}

	private ToggleInstructionAction() {
		super(ResourceLoader.getText("apps/uilabels/TagCrossRef",
				"TOGGLE_INST_ACTION"), new ImageIcon(
				ResourceLoader.loadImage("apps/images/cross_reference/instruction_comment.png")));

		setToolTip(
				ResourceLoader.getText("apps/uilabels/TagCrossRef",
						"TOGGLE_INST_ACTION"));
	}

	@Override
	public void performAction(ActionEvent e) {
		// Any exception, including a failed cast of the window instance, is handed to
		// LegacyHandler.report instead of leaving the action handler.
		try {
			((TagCrossRefWindow) TagCrossRefWindow.getInstance())
					.populateInstructions();
		} catch (Exception err) {
			LegacyHandler.report(err);
		}
	}
}
