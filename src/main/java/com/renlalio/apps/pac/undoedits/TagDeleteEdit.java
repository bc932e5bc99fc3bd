/*
 * Undoable deletion of a tag from the project's tag dictionary. The constructor captures the
 * Modbus address option, the tag's start address, an edit that clears its IO address, and its
 * parent structure and position. Redo records the tag's index, removes the tag, releases its
 * Modbus range and clears the IO address. Undo reverses those steps in the opposite order and puts
 * the tag back at the recorded index. In both directions, listeners and a retentive-change event
 * are notified after the superclass step.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.TagUtil;
import unnamed.ResourceMessages;

public class TagDeleteEdit extends TagUndoEdit
{
    ProjectEventListener listener;
    AdcModbusAddress modbusAddress;
    int allocatedStartAddr;
    /**
     * Set by redo just before the tag is removed; undo reads it, so undo depends on redo having
     * run at least once.
     */
    Integer tagIndex;
    UndoAction ioAddressUndo;
    AdcAbstractTag parentTag;
    int structIndex;

    public TagDeleteEdit(AdcTag tag, ProjectEventListener listener)
    {
        this(tag, listener, true);
    }
    
    public TagDeleteEdit(AdcTag tag, ProjectEventListener listener,
        boolean allowMixedCommitted)
    {
        super(tag,
            TagUtil.isArrayTag(tag) || TagUtil.isStringTag(tag),
            true);
        this.listener = listener;
        AdcProject project = ProjectContext.getProject();
        modbusAddress = project.getModbusAddrOption();
        allocatedStartAddr = tag.getModbusStartAddr();
        String ioAddress = tag.getIOAddress();
        // An IO address edit is made only for non-placeholder tags with a non-empty IO address,
        // and only when allowMixedCommitted is true; it sets the address to an empty string, so
        // redo applies it and undo restores the old address.
        if (!tag.isIOPlaceholder() && ioAddress.length() > 0 && allowMixedCommitted)
        {
            ioAddressUndo = tag.getSetIOAddressUndoEdit("", true);
        }
        parentTag = tag.getParentTag();
        if (parentTag != null)
        {
            // Position among the parent's struct elements, used to put the tag back in the same
            // place.
            structIndex = parentTag.getStructElementTags().indexOf(tag);
        }
    }

    @Override
    public void undo()
    {
        // A start address above 0 marks a tag that held an explicit Modbus range; the range is
        // reserved again using the tag's current start and last addresses.
        if (allocatedStartAddr > 0)
        {
            modbusAddress.allocateExplicitRange(tag.getDataType(),
                tag.getModbusStartAddr(), tag.getModbusLastAddr());
        }
        if (ioAddressUndo != null && ioAddressUndo.isSignificant())
        {
            ioAddressUndo.undo();
        }
        ProjectContext.getTagDictionary().addTagWithIndex(tag, tagIndex);
        if (parentTag != null)
        {
            parentTag.addStructElementAt(tag, structIndex);
        }
        super.undo();
        if (listener != null)
        {
            listener.onProjectLoaded(new EditEvent(this, tag, tagIndex));
        }
        if (tag.isRetentiveMode())
        {
            ViewEventBus.post(new ViewEvents.TagUpdateEvent(this,
                ViewEvents.TagUpdateEvent.TagUpdateChange.RETENTIVE_CHANGED));
        }        
    }

    @Override
    public void redo()
    {
        AdcProject project = ProjectContext.getProject();
        // The index must be read before removeTag, while the tag is still listed.
        tagIndex = project.findTagIndex(tag);
        ProjectContext.getTagDictionary().removeTag(tag);
        if (parentTag != null)
        {
            parentTag.removeStructElement(tag);
        }
        if (allocatedStartAddr > 0)
        {
            modbusAddress.deallocateExplicitRange(tag.getDataType(),
                tag.getModbusStartAddr(), tag.getModbusLastAddr());
        }
        if (ioAddressUndo != null && ioAddressUndo.isSignificant())
        {
            ioAddressUndo.redo();
        }
        super.redo();
        if (listener != null)
        {
            // Listeners learn of a deletion through onProjectClosed and of a restore through
            // onProjectLoaded, both carrying the recorded index.
            listener.onProjectClosed(new EditEvent(this, tag, tagIndex));
        }
        if (tag.isRetentiveMode())
        {
            ViewEventBus.post(new ViewEvents.TagUpdateEvent(this,
                ViewEvents.TagUpdateEvent.TagUpdateChange.RETENTIVE_CHANGED));
        }        
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "DELETE_TAG");
    }
}
