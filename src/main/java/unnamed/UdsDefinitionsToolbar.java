/*
 * Builds a toolbar of toggle buttons around the shared UDS action singletons and keeps their
 * enabled state in step with the project, the user's rights and the row selection. It listens for
 * selection changes and recomputes every button on each settled change. updateEnabledState can
 * also be called directly, with a null model when there is no selection.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.GrayToolbar;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Dimension;
import java.util.stream.Stream;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Toolbar with the actions that work on UDS definitions: buttons to
 * create, edit, copy, delete, import and export UDSs, as well as a
 * button that brings up the help.
 */
public class UdsDefinitionsToolbar extends GrayToolbar implements ListSelectionListener {
	private ActionToggleButton newButton;
	private ActionToggleButton editButton;
	private ActionToggleButton copyButton;
	private ActionToggleButton deleteButton;

    private ActionToggleButton importButton;
    private ActionToggleButton exportButton;

	/**
	 * Constructs a new UdsDefinitionsToolbar and initializes it.
	 */
	public UdsDefinitionsToolbar()
	{
		super( "Debug Toolbar" );

		setStretch( true );
        init();
    }

    /**
	 * Performs the necessary initialization to add all the individual controls
	 * to the toolbar.
     */
    private void init() {
        setBorderPainted( true );

		// 11x2 minimum gaps around separators
        Dimension dim = new Dimension( 11, 2 );

		// create and add individual buttons
        newButton = new ActionToggleButton(NewUdsAction.getInstance());
        editButton = new ActionToggleButton(EditUdsAction.getInstance());
        copyButton = new ActionToggleButton(CopyUdsAction.getInstance());
        importButton = new ActionToggleButton(ImportUdsAction.getInstance());
        exportButton = new ActionToggleButton(ExportUdsAction.getInstance());
        deleteButton = new ActionToggleButton(DeleteUdsAction.getInstance());


        // Add order fixes the on-screen order; the separators split editing, transfer and help
        // into groups.
        add( newButton );
        add( editButton );
        add( copyButton );
		add( deleteButton );
        addSeparator( dim );
        add(importButton);
		add( exportButton );
        addSeparator( dim );
        add( new ActionToggleButton( UdsDefinitionsHelpAction.getInstance() ) );

		addOverflowMenu();
	}

    /**
	 * Enables or disables the individual actions based on the project state and
	 * the given list selection model.
	 */
	public void updateEnabledState( final ListSelectionModel list )
	{
		// check if project is loaded
		final AdcProject proj = AdcSystem.getCurrentProject();
		// Every later flag needs an open project, so with none the six managed buttons are
		// disabled and nSel is -1. Export needs existing UDSs and change permission but ignores
		// read-only mode. New and import need permission and no read-only mode, but not existing
		// UDSs. Delete needs all of these plus a selection, and edit and copy also need a single
		// row. With rows 2 to 5 selected, nSel is 2 and max is 5, so only delete is enabled;
		// selecting row 3 alone enables all three.
		final boolean projOpen = proj != null;

		// also check if table is empty
		final boolean nonEmpty = projOpen && UDSDefinitions.getInstance().hasUDSs();

		// check for project change security
		final boolean changeAllowed = projOpen && proj.getUserAccountList().isProjectChangeAllowed();

		// shortcut condition for "any" action
		final boolean anyAction = nonEmpty && changeAllowed;

		// update fixed actions
		exportButton.setEnabled( anyAction );

		// check for read-only restriction
		final boolean notReadOnly = AppRegistry.getInstance().getAccessMode() != 2;

		// shortcut condition for modifier actions
		final boolean writeAllowed = changeAllowed && notReadOnly;

		// update modifier actions
		Stream.of(newButton, importButton).forEach(button -> button.setEnabled( writeAllowed ));

		// get first selected index
		final int nSel = projOpen && list != null ? list.getMinSelectionIndex() : -1;

		// selection condition for "delete"
		final boolean deleteAllowed = nonEmpty && writeAllowed && nSel >= 0;

		// enable delete only when allowed
        deleteButton.setEnabled( deleteAllowed );

		// check if only one row is currently selected
		final boolean oneSel = deleteAllowed &&
							   list != null && list.getMaxSelectionIndex() == nSel;

		// selection condition for actions which accept only one row
		Stream.of(editButton, copyButton).forEach(button -> button.setEnabled( oneSel ));

		// update button tips
        Stream.of(newButton, editButton, copyButton, deleteButton, importButton, exportButton)
				.forEach(button -> button.setToolTipText(
						"<html>" + ((StatefulAction) button.getAction()).getToolTip() +
							(projOpen && nonEmpty && notReadOnly &&
							 !changeAllowed ? "<br>Disabled due to security" : "")
				));
	}

	// ---------------------------------------------------------------
	//  Selection Events
	// ---------------------------------------------------------------

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped. The source is cast to ListSelectionModel,
		// so this listener must be registered on the selection model itself.
		if ( !e.getValueIsAdjusting() )
			updateEnabledState( (ListSelectionModel)e.getSource() );
	}
}
