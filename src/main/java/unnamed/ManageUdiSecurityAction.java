/*
 * A single shared action labelled Manage UDI Security that builds a UdiSecurityDialog owned by the
 * main frame and shows it each time it runs.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

public class ManageUdiSecurityAction
	extends StatefulAction
{
	private static ManageUdiSecurityAction INSTANCE;
	
	/**
	 * Gets the singleton instance of {@code ManageUdiSecurityAction}.
	 * @return the singleton instance of {@code ManageUdiSecurityAction}.
	 */
	public static synchronized ManageUdiSecurityAction getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new ManageUdiSecurityAction();
		}
		
		return INSTANCE;
	}
	
	/** Instantiates a new manage udi security action. */
	protected ManageUdiSecurityAction()
	{
		// The icon is loaded through this class's own resource lookup with an absolute path, not
		// through Resources as the other UDI actions do.
		super("Manage UDI Security", new ImageIcon(
			Toolkit.getDefaultToolkit().getImage(
				ManageUdiSecurityAction.class.getResource("/apps/images/udi/secure.png"))));
		
		setToolTip("Manage UDI Security");
		bindProjectPermission();
	}
	
	/** {@inheritDoc} */
	@Override
	public void performAction(ActionEvent evt)
	{
		// A new dialog is built on every run, and exceptions are not caught here.
		new UdiSecurityDialog(AdcSwingUtil.mainFrame()).setVisible(true);
	}
}
