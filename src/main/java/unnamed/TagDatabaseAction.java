/*
 * A shared action that opens the TagDatabaseWindow. getInstance creates it lazily under the class
 * lock. The name, the SHORTNAME value and the short description all use the TAGDB_MI text, while
 * the tooltip uses TAGDB_TT.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class TagDatabaseAction extends StatefulAction {

	private static TagDatabaseAction instance = null;

	public static synchronized TagDatabaseAction getInstance() {
		if (instance == null) {
			instance = new TagDatabaseAction();
		}
		return instance;
	}

	protected TagDatabaseAction() {
		super(Resources.getText("apps/uilabels/AdcActions", "TAGDB_MI"),
				new ImageIcon(Resources
						.loadImageResource("apps/images/tag_database.png")));
		// Ctrl+D is stored as the accelerator key, where menus and input-map bindings that read
		// ACCELERATOR_KEY will find it.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				java.awt.event.KeyEvent.VK_D,
				java.awt.event.InputEvent.CTRL_DOWN_MASK));
		putValue("SHORTNAME",
				Resources.getText("apps/uilabels/AdcActions", "TAGDB_MI"));
		putValue(SHORT_DESCRIPTION,
				Resources.getText("apps/uilabels/AdcActions", "TAGDB_MI"));
		setToolTip(
				Resources.getText("apps/uilabels/AdcActions", "TAGDB_TT"));
	}

	@Override
	public void performAction(ActionEvent e) {
		TagDatabaseWindow.getInstance().open();
	}
}
