/*
 * A single shared action labelled Import UDI(s)... that opens a FileTransferDialog over the active
 * window with the UDI file handler, which also supplies the icon. It reports itself enabled only
 * when a project is open with structures enabled.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * <p>
 * Provides an action to import UDI's from a file.
 * </p>
 */
public class ImportUdiAction
	extends StatefulAction
{
	private static ImportUdiAction INSTANCE = null;
	/**
	 * Resolved at class initialization so the constructor can read its import icon path.
	 */
	private static ImportExportHandler udiIcons = UdiFileHandler.getInstance();
	
	/**
	 * Gets the singleton instance of {@code ImportUdiAction}
	 * @return the singleton instance of {@code ImportUdiAction}
	 */
	public static synchronized ImportUdiAction getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new ImportUdiAction();
		}
		
		return INSTANCE;
	}
	
	private ImportUdiAction()
	{
		super("Import UDI(s)...", new ImageIcon(
			Resources.loadImageResource(udiIcons.getImportIconPath())));
		setToolTip("Import UDI");
		bindProjectPermission();
	}
	
	/** {@inheritDoc} */
	@Override
	public void performAction(ActionEvent evt)
	{
		try
		{
			// Any exception raised while building the dialog is logged rather than shown.
			new FileTransferDialog(AdcSwingUtil.activeWindow(), true, udiIcons);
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
		// A missing project short-circuits to false before isStructuresEnabled is called.
		return project != null && project.isStructuresEnabled();
	}
}
