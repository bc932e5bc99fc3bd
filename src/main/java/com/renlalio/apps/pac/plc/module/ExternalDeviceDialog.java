/*
 * Base of the dialogs that bind an external device module (a file system, for instance) to
 * project tags. The subclass lays out its fields around the inherited structure chooser and OK
 * and Cancel buttons and reports the changed values; OK verifies the tag fields, then records the
 * changes of each device as one undoable configuration edit.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.DeviceConfigEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;

import java.awt.Window;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

import unnamed.StructureChooserPanel;
import unnamed.TagDictionary;
import unnamed.TagItem;

public abstract class ExternalDeviceDialog extends BaseDialog implements PropertyBinding {

	protected AdcExternalDeviceModule module;
	protected StructureChooserPanel structure;
	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");

	protected ExternalDeviceDialog(Window parent, AdcExternalDeviceModule module, String title) {
		super(parent, title, true, false);
		this.module = module;
		setDefaultButton(okButton);
		setCancelButton(cancelButton);
		okButton.setEnabled(DeviceRegistry.getAccessMode() != 2 && ProjectContext.allowsProjectChange());
		okButton.addActionListener(e -> {
			if (verify()) {
				applyChanges();
				setAccepted(true);
				dispose();
			}
		});
		cancelButton.addActionListener(e -> dispose());
	}

	/** The changed values, by device and property name. */
	protected abstract HashMap<AdcExternalDeviceModule, HashMap<String, Object>> getDeviceData();

	/** The dictionary the tag fields take their tags from. */
	public abstract TagDictionary getSourceProvider();

	/** The tag fields that must not be left empty. */
	public Collection<TagItem> getExtraOperands() {
		return Collections.emptyList();
	}

	/** Checks the tag fields, showing a message for the first problem. */
	protected boolean verify() {
		return new InstructionVerifier(this, getTagComponents(), getExtraOperands()).verify();
	}

	/** Records the changed values of each device as one undoable edit. */
	protected void applyChanges() {
		HashMap<AdcExternalDeviceModule, HashMap<String, Object>> data = getDeviceData();
		if (data.isEmpty()) {
			return;
		}
		UndoManager.beginGroup();
		for (Map.Entry<AdcExternalDeviceModule, HashMap<String, Object>> entry : data.entrySet()) {
			UndoAction edit = new DeviceConfigEdit(entry.getKey(), entry.getKey(), entry.getValue());
			if (edit.performEdit()) {
				UndoManager.addEdit(edit);
			}
		}
		UndoManager.endGroup();
	}
}
