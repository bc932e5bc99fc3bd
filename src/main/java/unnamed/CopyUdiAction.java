/*
 * A single shared action labelled Copy UDI, created on first request. When performed it calls
 * resetSelection on the UdiManagerWindow singleton, and any exception is shown in an error dialog
 * over the active window and then logged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

/**
 *  <p>
 *  Action to copy a UDI.
 *  </p>
 */
public class CopyUdiAction
	extends StatefulAction
{

	/**
	 * Built on the first getInstance call; the synchronized accessor keeps concurrent callers from
	 * each building one.
	 */
	private static CopyUdiAction INSTANCE = null;

	/**
	 * Gets the singleton instance of {@code CopyUdiAction}.
	 * @return the singleton instance of {@code CopyUdiAction}.
	 */
	public static synchronized CopyUdiAction getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new CopyUdiAction();
		}

		return INSTANCE;
	}

	private CopyUdiAction()
	{
		super("Copy UDI", new ImageIcon(
			Resources.loadImageResource("apps/images/copy.png")));

		setToolTip("Copy UDI");
		bindProjectPermission();
	}

	/** {@inheritDoc} */
	@Override
	public void performAction(ActionEvent evt)
	{
		try
		{
			UdiManagerWindow.getInstance().resetSelection();
		}
		catch (Exception e)
		{
			// The message is concatenated, so a null exception message appears as the text null.
			JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(),
				"Failed to copy UDI: " + e.getMessage(), "Error",
				JOptionPane.ERROR_MESSAGE);
			ErrorLogger.log(e);
		}
	}
}
