/*
 * A single shared action labelled Export UDI(s)... that opens a UdiExportDialog over the active
 * window. Its icon path comes from the UDI file handler, and it reports itself enabled only when a
 * project is open with structures enabled.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 *  <p>
 *  Provides an action for exporting UDIs.
 *  </p>
 */
public class ExportUdiAction
	extends StatefulAction
{
	private static ExportUdiAction INSTANCE = null;
	/**
	 * Resolved when the class is initialized, before the first instance exists, so the constructor
	 * can read the export icon path.
	 */
	private static ImportExportHandler udiIcons = UdiFileHandler.getInstance();
	/**
	 * Gets the singleton instance of {@code ExportUdiAction}.
	 * @return the singleton instance of {@code ExportUdiAction}.
	 */
	public static synchronized ExportUdiAction getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new ExportUdiAction();
		}
	
		return INSTANCE;
	}
	
	/**
	 * Instantiates a new export UDI action.
	 */
	private ExportUdiAction()
	{
		super("Export UDI(s)...", new ImageIcon(
			Resources.loadImageResource(udiIcons.getExportIconPath())));
		setToolTip("Export UDI");
		bindProjectPermission();
	}
	
	/** {@inheritDoc} */
	@Override
	public void performAction(ActionEvent evt)
	{
		try
		{
			// Building the dialog is the whole action; the instance is not kept, and any exception
			// is logged.
			new UdiExportDialog(AdcSwingUtil.activeWindow());
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public boolean shouldBeEnabled()
	{
		AdcProject project = ProjectContext.getProject();
		// With no open project the check short-circuits to false.
		return project != null && project.isStructuresEnabled();
	}
}
