/*
 * Lazily creates one shared action whose label, short name and tooltip all come from the same
 * resource string. Running the action brings up the library frame through its singleton accessor.
 */
package unnamed;

import com.renlalio.apps.ui.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class LibraryAction extends BaseAction {
	/**
	 * Singleton instance
	 */
	private static LibraryAction instance = null;	 	
	/**
	 * Synchronized so that concurrent first calls still build only one instance.
	 */
	public static synchronized LibraryAction getInstance()
	{
		if (instance == null)
			instance = new LibraryAction();
		return instance;
	}
	
	
	protected LibraryAction()
	{
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "LIBRARY_MI"),
			  new ImageIcon(ResourceLoader.getImageResource("apps/images/ladder_library.png")));
		 putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "LIBRARY_MI"));
		 putValue("ShortDescription", ResourceLoader.getString("apps/uilabels/AdcActions", "LIBRARY_MI"));		     		 
	}
	
	
	@Override
	public void performAction(ActionEvent e)
	{
		LibraryPanel.getInstance().showFrame();
	}	
}
