/*
 * A single dockable frame titled Basic Tag Database that hosts a TagDatabaseHost. getInstance
 * creates it lazily under the class lock. The host panel is only built when createContent runs.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class TagDatabaseFrame extends ProjectDockableFrame {

	private TagDatabaseHost tagPanel = null;

	private static TagDatabaseFrame instance;

	public synchronized static TagDatabaseFrame getInstance() {
		if (instance == null) {
			instance = new TagDatabaseFrame();
		}
		return instance;
	}

	private TagDatabaseFrame() {
		super("Basic Tag Database", "Basic Tag Database", "BTags");
		setFrameIcon(new ImageIcon(
				ResourceLoader.loadImage("apps/images/tag_database.png")));
		// Opens at 990 by 540 by preference and cannot be shrunk below 200 by 100.
		setPreferredSize(new Dimension(990, 540));
		setMinimumSize(new Dimension(200, 100));
	}

	/**
	 * Forwards to the host panel. Until createContent has run, tagPanel is null and this call
	 * throws NullPointerException.
	 */
	public void selectTag(String tagName) {
		tagPanel.selectTag(tagName);
	}

	@Override
	protected void createContent() {
		tagPanel = new TagDatabaseHost(true);
		getContentPane().add(tagPanel);
	}
}
