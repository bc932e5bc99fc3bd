/*
 * A single shared action labelled Create New UDI whose performAction calls applyFilter on the
 * UdiManagerWindow singleton, logging any exception.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

/**
 *  <p>
 *  Action to create a new UDI.
 *  </p>
 */
public class NewUdiAction
	extends StatefulAction
{
	private static NewUdiAction INSTANCE = null;
	
	/**
	 * Gets the singleton instance of {@code NewUdiAction}.
	 * @return the singleton instance of {@code NewUdiAction}.
	 */
	protected static synchronized NewUdiAction getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new NewUdiAction();
		}
		
		return INSTANCE;
	}
	
	private NewUdiAction()
	{
		super("Create New UDI", new ImageIcon(
			Resources.loadImageResource("apps/images/udi/udi_icon_new.png")));
		
		setToolTip("Define New UDI");
		bindProjectPermission();
	}
	
	/** {@inheritDoc} */
	@Override
	public void performAction(ActionEvent evt)
	{
		try
		{
			UdiManagerWindow.getInstance().applyFilter();
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
}
