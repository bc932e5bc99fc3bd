/*
 * Provides a single dockable, hidable desktop frame for the library. Its content is a one-entry
 * placeholder list inside a scroll pane, and its menu action is the shared library action
 * instance.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.BaseAction;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class LibraryPanel extends ProjectDockableFrame  {
	/**
	 * Singleton implementation.  
	 */
	private static ProjectDockableFrame instance;

	public static synchronized ProjectDockableFrame getInstance() 
	{
		if (instance == null)
			instance = new LibraryPanel();
		
		// This runs on every lookup, not only on first creation, so each caller receives the frame
		// after its initialization step.
		instance.ensureInitialized();

		return instance;
	}
	
	
	/**
	 * Private ctor for singleton class.
	 */
	private LibraryPanel() 
	{
		super("Library", "Library", "Lib");
		
		setFrameIcon(new ImageIcon(ResourceLoader.getImageResource("apps/images/clip_library.png")));
		
		setInitMode(4);
		setInitSide(4);

		setDockable(true);
		setHidable(true);
		
		// The preferred size is 150x100 and the minimum is 100x75, so the docked frame can shrink
		// only a little below its starting size.
		setPreferredSize(new Dimension(150,100));
		setMinimumSize(new Dimension(100,75));
	}
	
	public static BaseAction getAction()
	{
		return LibraryAction.getInstance();
	}
	

	@Override
	protected void buildContent() 
	{          
        JList<String> list = new JList<>(new String[]{"( Work In Progress )"});
        JScrollPane scroller = new JideScrollPane(list);
        scroller.setFocusable(false);

        getContentPane().add(scroller);
	}
}
