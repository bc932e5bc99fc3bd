/*
 * A single shared action labelled Delete UDI, created lazily by getInstance. When performed it
 * calls clearSelection on the UdiManagerWindow singleton; exceptions are only logged and no dialog
 * is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

/**
 *  <p>
 *  Action to delete a UDI.
 *  </p>
 */
public class DeleteUdiAction
	extends StatefulAction
{

	private static DeleteUdiAction INSTANCE = null;

	/**
	 * Gets the singleton instance of {@code DeleteUdiAction}.
	 * @return the singleton instance of {@code DeleteUdiAction}.
	 */
	public static synchronized DeleteUdiAction getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new DeleteUdiAction();
		}

		return INSTANCE;
	}

	/** Instantiates a new delete udi action. **/
	public DeleteUdiAction()
	{
		super("Delete UDI", new ImageIcon(
			Resources.loadImageResource("apps/images/udi/udi_icon_delete.png")));

		setToolTip("Delete UDI");
		bindProjectPermission();
	}

	/** {@inheritDoc} */
	@Override
	public void performAction(ActionEvent evt)
	{
		try
		{
			// A failure here never reaches the user, only the error log.
			UdiManagerWindow.getInstance().clearSelection();
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
}
