/*
 * A single shared action that asks the TagCrossRefWindow singleton to populate its task list.
 * getInstance builds it lazily under the class lock, and the label and the tooltip share the
 * TOGGLE_TASK_ACTION text.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ToggleTaskAction extends StatefulAction {

	private static ToggleTaskAction instance = null;

	protected static synchronized ToggleTaskAction getInstance() {
		if (instance == null) {
			instance = new ToggleTaskAction();
		}
		return instance;
	}

	private ToggleTaskAction() {
		super(ResourceLoader.getText("apps/uilabels/TagCrossRef",
				"TOGGLE_TASK_ACTION"), new ImageIcon(
				ResourceLoader.loadImage("apps/images/task_editor.png")));

		setToolTip(
				ResourceLoader.getText("apps/uilabels/TagCrossRef",
						"TOGGLE_TASK_ACTION"));
	}

	@Override
	public void performAction(ActionEvent e) {
		// Any exception from the window, including a failed cast, goes to LegacyHandler.report
		// instead of leaving the action handler.
		try {
			((TagCrossRefWindow) TagCrossRefWindow.getInstance())
					.populateTasks();
		} catch (Exception err) {
			LegacyHandler.report(err);
		}
	}
}
