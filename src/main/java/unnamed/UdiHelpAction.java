/*
 * A single shared action that opens the help topic keyed UD_INSTRUCTIONS through LegacyHmiApp.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

/**
 * <p>
 * Provides an action to open the UDI definition help.
 * </p>
 */
public class UdiHelpAction
	extends StatefulAction
{

	private static UdiHelpAction INSTANCE = null;

	/**
	 * Gets the singleton instance of {@code UdiHelpAction}.
	 * @return the singleton instance of {@code UdiHelpAction}.
	 */
	public static synchronized UdiHelpAction getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new UdiHelpAction();
		}

		return INSTANCE;
	}

	/** Instantiates a new udi help action. */
	public UdiHelpAction()
	{
		// No tool tip or project permission binding is set, and the toolbar's tool-tip refresh
		// never includes this button.
		super("UDI Definitions Help",
			new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
	}

	/** {@inheritDoc} */
	@Override
	public void performAction(ActionEvent evt)
	{
		LegacyHmiApp.showHelp("UD_INSTRUCTIONS");
	}
}
