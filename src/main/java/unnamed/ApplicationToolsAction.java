/*
 * Lazily creates one shared action that brings up the Application Tools window, the tree from
 * which every tool window can be opened.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ApplicationToolsAction extends StatefulAction {

	private static ApplicationToolsAction instance = null;

	public static synchronized ApplicationToolsAction getAction() {
		if (instance == null)
			instance = new ApplicationToolsAction();
		return instance;
	}

	private ApplicationToolsAction() {
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "APP_TOOLS_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/app_tools.png")));
		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "APP_TOOLS_MI"));
	}

	@Override
	public void performAction(ActionEvent e) {
		ApplicationToolsWindow.getInstance().showFrame();
	}
}
