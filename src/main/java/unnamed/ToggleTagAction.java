/*
 * A single shared action that asks the TagCrossRefWindow singleton to populate its tag list.
 * getInstance builds it lazily under the class lock, and the label and the tooltip share the
 * TOGGLE_TAG_ACTION text.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ToggleTagAction extends StatefulAction {

	private static ToggleTagAction instance = null;

	protected static synchronized ToggleTagAction getInstance() {
		if (instance == null) {
			instance = new ToggleTagAction();
		}
		return instance;
	}

	private ToggleTagAction() {
		super(ResourceLoader.getText("apps/uilabels/TagCrossRef",
				"TOGGLE_TAG_ACTION"), new ImageIcon(
				ResourceLoader.loadImage("apps/images/tag_database.png")));

		setToolTip(
				ResourceLoader.getText("apps/uilabels/TagCrossRef",
						"TOGGLE_TAG_ACTION"));
	}

	@Override
	public void performAction(ActionEvent e) {
		// Any exception from the window, including a failed cast, goes to LegacyHandler.report
		// instead of leaving the action handler.
		try {
			((TagCrossRefWindow) TagCrossRefWindow.getInstance())
					.populateTags();
		} catch (Exception err) {
			LegacyHandler.report(err);
		}
	}
}
