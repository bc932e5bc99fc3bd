/*
 * Replaces one UDI security key with another in the shared security context and can swap them
 * back. Both keys are copied at construction. Redo replaces the previous key with the new one, and
 * undo replaces the new key with the previous one.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import unnamed.Resources;

/**
 * An undo edit to model an editing of a secuirty key description to
 * a particular data element in the drive
 *
 */
public class EditUdiSecurityEdit extends ProjectUndoEdit
{
    private UDISecurityKey previousKey;
    private UDISecurityKey newKey;
    /**
     * Create an undo edit which modifies a description of a security key under new security key.
     *
     * @param previousKey the previous secuirty key's description
     * @param newKey the security key to be made an assigned description
     */
    public EditUdiSecurityEdit(final UDISecurityKey previousKey, final UDISecurityKey newKey)
    {
        super();
        // The copies keep the edit independent of later changes to the caller's key objects; a
        // null argument fails here.
        this.previousKey = previousKey.getCopy();
        this.newKey = newKey.getCopy();
    }

    /**
     * Undo: restore the previous key.
     */
    @Override
    public void undo()
    {
        // The argument order is the reverse of redo's, so each call undoes the other.
        UDISecurityContext.getInstance().replaceKey(newKey, previousKey);
        super.undo();
    }

    /**
     * Redo: apply the new key.
     */
    @Override
    public void redo()
    {
        UDISecurityContext.getInstance().replaceKey(previousKey, newKey);
        super.redo();
    }

    /**
     * @return the presentation name.
     */
    @Override
    public String getPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "EDIT_UDI_SECURITY");
    }

    /**
     * @return the redo presentation name.
     */
    @Override
    public String getRedoPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "EDIT_UDI_SECURITY");
    }

    /**
     * @return the undo presentation name.
     */
    @Override
    public String getUndoPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "EDIT_UDI_SECURITY");
    }
}
