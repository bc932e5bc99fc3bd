/*
 * A toolbar holding one button per shared UDI action, keeping their enabled state and tool tips in
 * step with the open project, its permissions, the run mode and the UDI tree selection. Buttons
 * are built once in init. setSelectionModel moves the tree listener and recomputes state, and
 * every later selection change runs the same updateEnabledState, which reads all inputs afresh
 * each time.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.GrayToolbar;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Dimension;
import java.util.stream.Stream;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class UdiToolbar
	extends GrayToolbar
	implements TreeSelectionListener
{
	/**
	 * Kept as fields so updateEnabledState can enable each one separately; the help button has no
	 * field because its state is never changed.
	 */
	private ActionToggleButton createButton;
	private ActionToggleButton copyButton;
	private ActionToggleButton deleteButton;
	private ActionToggleButton importButton;
	private ActionToggleButton exportButton;
	private ActionToggleButton securityButton;
	/** The selection model of the UDI tree. */
	private TreeSelectionModel selectionModel;
	
	/**
	 * Instantiates a new udi toolbar.
	 */
	public UdiToolbar()
	{
		super("UDI Toolbar");
		
		setStretch(true);
		
		// init must run before any updateEnabledState call, which uses every button field.
		init();
	}
	
	/**
	 * Initializes the toolbar.
	 */
	private void init()
	{
		setBorderPainted(true);
		
		Dimension sepDim = new Dimension(11, 2);
		createButton = new ActionToggleButton(NewUdiAction.getInstance());
		copyButton = new ActionToggleButton(CopyUdiAction.getInstance());
		importButton = new ActionToggleButton(ImportUdiAction.getInstance());
		exportButton = new ActionToggleButton(ExportUdiAction.getInstance());
		securityButton = new ActionToggleButton(ManageUdiSecurityAction.getInstance());
		deleteButton = new ActionToggleButton(DeleteUdiAction.getInstance());
		
		// The order added here is the on-screen order: create, copy, delete; then security; then
		// import and export; then help, with 11 by 2 separators between the groups.
		add(createButton);
		add(copyButton);
		add(deleteButton);
		addSeparator(sepDim);
		add(securityButton);
		addSeparator(sepDim);
		add(importButton);
		add(exportButton);
		addSeparator(sepDim);
		add(new ActionToggleButton(UdiHelpAction.getInstance()));
		
		// Installs the overflow popup menu...
		addOverflowMenu();
	}
	
	/**
	 * Sets the UDI tree selection model.
	 * @param selectionModel The UDI tree selection model.
	 */
	public void setSelectionModel(TreeSelectionModel selectionModel)
	{
		// The old model is detached first so that a replaced tree no longer drives this toolbar.
		// Passing null leaves no selection, which disables copy and delete.
		if (this.selectionModel != null)
		{
			this.selectionModel.removeTreeSelectionListener(this);
		}
		if (selectionModel != null)
		{
			selectionModel.addTreeSelectionListener(this);
		}
		this.selectionModel = selectionModel;
		
		updateEnabledState();
	}
	
	public void updateEnabledState()
	{
		AdcProject project = AdcSystem.getProject();
		boolean hasProject = (project != null);
		boolean hasUdis = hasProject && UDIDataManager.getInstance().hasUDIs();
		// Both later flags need a project, so a null project makes every button except help
		// disabled.
		boolean isChangeAllowed = hasProject && project.getUserAccountList().isProjectChangeAllowed();
		
		// Export is enabled if there are UDIs and security allows...
		boolean exportOK = hasUdis && isChangeAllowed;
		// Export needs existing UDIs and change permission, but not structures or the run mode.
		exportButton.setEnabled(exportOK);
		
		// isOnline is true only when the run mode equals 2; in that mode create and import stay
		// disabled.
		boolean isOnline = AppRegistry.getInstance().getRunMode() == 2;
		boolean isEnabled = hasProject && project.isStructuresEnabled();
		
		// Create or import...
		boolean importOK = isChangeAllowed && !isOnline && isEnabled;
		Stream.of(createButton, importButton).forEach(b -> b.setEnabled(importOK));
		
		// Selected item is UDI (not just a folder or nothing)...
		TreePath path;
		// True only for a selection path whose last node holds a UDIDefinition, so a folder node,
		// no selection or a null selectionModel gives false. Example: selecting a folder leaves
		// delete and copy disabled even with edit rights.
		boolean udiSelected = hasUdis && hasProject && isChangeAllowed
			&& (path = selectionModel != null ? selectionModel.getSelectionPath() : null) != null
			&& ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject() instanceof UDIDefinition;
		// Delete, copy, or security...
		deleteButton.setEnabled(udiSelected && isEnabled);
		copyButton.setEnabled(udiSelected && isEnabled);
		// Security needs permission and structures but no selection.
		securityButton.setEnabled(isChangeAllowed && isEnabled);
		
		// Refresh tool tips, since some of them are affected by the permissions, as well...
		Stream.of(createButton, deleteButton, importButton, exportButton, securityButton).forEach(b ->
		{
			// Tips are rebuilt as HTML every time. The security note is appended only when a
			// project with UDIs is open, the run mode is not online and changes are not allowed.
			// Copy is not in this list, so its tip stays as its action set it.
			b.setToolTipText("<html>" + ((StatefulAction)b.getAction()).getToolTip()
				+ (hasProject && hasUdis && !isOnline && !isChangeAllowed ? "<br>Disabled due to security" : ""));
		});
	}
	
	/** {@inheritDoc} */
	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		// Any selection change recomputes all button states, not just the selection-dependent
		// ones.
		updateEnabledState();
	}
}
