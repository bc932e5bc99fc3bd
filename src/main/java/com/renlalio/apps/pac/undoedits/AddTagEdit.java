/*
 * Undoable addition of a tag to the global tag dictionary. The constructor marks the tag as new:
 * use count zero and not on the CPU. Redo reserves the tag's explicit Modbus range, gives it a
 * system id, adds it to the dictionary and reports its position to the listener. Undo reverses
 * each of those steps, releasing the range and clearing the id. In both directions a retentive tag
 * also posts a retentive-change view event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.Resources;
import unnamed.TagDictionary;

public class AddTagEdit extends TagUndoEdit {

	/**
	 * Told after each undo or redo with the tag's position in the project; may be null.
	 */
	private ProjectEventListener listener;

	public AddTagEdit(AdcTag _newTag, ProjectEventListener listener) {
		this(_newTag, listener, false);
	}

	// tag add could be dirty also, reuse tag undo edits
	public AddTagEdit(AdcTag _newTag, ProjectEventListener listener, boolean dirty) {
		super(_newTag, dirty);
		this.listener = listener;
		// user new tag, initialize
		_newTag.basicSetUseCount(0);
		// New tag is not stored to cpu yet
		_newTag.setOnCpu(false);
	}

	@Override
	public void undo() {
		//remove tag explicitly.
		int nStart = tag.getModbusStartAddr();
		// A start address of zero or less means no explicit Modbus range was reserved, so there is
		// nothing to release.
		if (nStart > 0) {
		    int nEnd = tag.getModbusLastAddr();		    
		    ProjectContext.getProject().getModbusAddrOption().deallocateExplicitRange(tag.getDataType(), nStart, nEnd);
		}
		
		TagDictionary tagDictionary = AdcSystem.getTagDictionary();
		// The index is read before the tag is removed, so the listener can learn where the tag
		// was.
		int idx = tagDictionary.getProject().findTagIndex(tag);
		tagDictionary.removeTag(tag);
		tag.getTagSystemId().clear();
		tag.setOnCpu(null);
		super.undo();
		if (listener != null)
			listener.onProjectClosed(new EditEvent(this, tag, idx));
		
		if (tag.isRetentiveMode())
		    ViewEventBus.post(new ViewEvents.TagUpdateEvent(this, ViewEvents.TagUpdateEvent.TagUpdateChange.RETENTIVE_CHANGED));
	}

	@Override
	public void redo() {
	    int nStart = tag.getModbusStartAddr();
	    if (nStart > 0)
	        ProjectContext.getProject().getModbusAddrOption().allocateExplicitRange(tag.getDataType(), nStart, tag.getModbusLastAddr());
	    
	    tag.getTagSystemId().setId();
		// Everything after this, including super.redo and the listener call, runs only when the
		// dictionary accepts the tag.
		if (AdcSystem.getTagDictionary().addTag(tag) == null) {
			int idx = ProjectContext.getProject().findTagIndex(tag);
			super.redo();
			if (listener != null)
				listener.onProjectLoaded(new EditEvent(this, tag, idx));
			
	        if (tag.isRetentiveMode())
	            ViewEventBus.post(new ViewEvents.TagUpdateEvent(this, ViewEvents.TagUpdateEvent.TagUpdateChange.RETENTIVE_CHANGED));
		}
	}

	@Override
	public String getPresentationName() {
		return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_TAG");
	}

}
