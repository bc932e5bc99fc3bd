/*
 * Contract for a view that edits an Internet service, with default behaviour for verification,
 * committing and errors. verify runs the service's operands through InstructionVerifier and may
 * warn about DNS. isComplete collects the view's changes and records them as one compound undoable
 * edit that refreshes the view and posts a validation event. Implementations must be Swing
 * components, since the defaults cast this to Component.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.InternetServiceEdit;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.InternetService;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ResourceStrings;
import unnamed.TagItem;

/** View that edits the configuration of an Internet service. */
public interface InternetServiceConfigView extends EthernetConfigurable<InternetService> {

    /** Return the Internet Service for this view */
    InternetService getService();
    /** Refresh the display to show current values. */
	public void refresh();
	/** Return the configured state of the view. */
	@Override
	public boolean isConfigured();

	/** Collect the changes made in the view into the given map and return it. */
	public HashMap<InternetService, HashMap<String, Object>>  collectChanges(HashMap<InternetService, HashMap<String, Object>>  modChanges);
	
	/** Return the data operands entered in the view. */
	@Override
	public List<TagItem> getDataOperands();
	
	/** return any additional TagItems present. */
	public List<TagItem> getExtraEntries();
	
	/** Return true if a warning should be shown when DNS is not available. The warning
	 * does not stop the verification from succeeding.
	 */
	default boolean showDnsWarning() { return false; }

    @Override
    default AdcModule getModule() { return null; }

    /**
     * Verify the view state for correctness.
     * @return true if the view is configured and its operands verify
     */
    @Override
    default boolean verify() { return verifyWithWarnings(); }
    /**
     * Verifies the view and shows a DNS warning if needed.
     * @return true if the view is configured and its operands verify
     */
    default boolean verifyWithWarnings() {

        Window ancestor = SwingUtilities.getWindowAncestor((Component) this);
        // Short-circuit: operands are verified only if the view is configured, and a false from
        // either step makes the result false.
        if (isConfigured() && new InstructionVerifier(ancestor, getDataOperands(), getExtraEntries() ).verify() ) {
            AdcEthernetPort port = DeviceRegistry.getActiveDevice().getEnetPort();

            // The DNS warning is informational: verification still returns true after it is shown.
            if( showDnsWarning() && (port == null || !port.isDnsAvailable()) )
                Dialogs.showWarningIn(ancestor, "The server name will fail to be resolved until DNS is configured.", "Warning");

            return true;
        }
        return false;
	}

	@Override
	public default boolean isComplete() {
    
        // A fresh map is passed so that only this view's changes are gathered.
        HashMap<InternetService, HashMap<String, Object>> modChanges	= collectChanges(new HashMap<>());
        
        // Record all changes as one undoable edit.
        if (modChanges.size()> 0) {

            UndoManager.beginGroup();
            // Refresh the view and announce validation on undo and redo.
            Runnable refresh = () -> {
                refresh();
                ViewEventBus.post( new ValidationEvent(getService(), ValidationEvent.ValidationKind.VALIDATED) );
            };
            // The refresh is registered as a runnable edit both before and after the service
            // edits, in opposite argument positions, so it brackets them inside the compound edit.
            UndoManager.addStep(null, () -> refresh.run());

            for (InternetService service : modChanges.keySet()) {
                UndoManager.addEdit(new InternetServiceEdit(service, modChanges.get(service)));
            }
            UndoManager.addStep(()-> refresh.run(), null);
            UndoManager.endGroup();

            // Returns true only when there were changes to record; with none, no undo entry is
            // made and false is returned.
            return true;
        }
        
        return false;
	}

    default void showError(String message) {
		// message is a resource key in the AdcInternetServicesConfig strings, not display text;
		// the title comes from the ERROR key.
		Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(	(Component)this), 
				ResourceStrings.getString("apps/uilabels/AdcInternetServicesConfig", message), ResourceStrings.getString("apps/uilabels/AdcModuleView", "ERROR"));
    }
    
}
