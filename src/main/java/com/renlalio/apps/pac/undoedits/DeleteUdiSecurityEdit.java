/*
 * Deletes a UDI security key and can recreate it together with its assignments. The constructor
 * keeps a copy of the key and the names of the UDIs that used it. Redo deletes the key from the
 * security context. Undo sets the copy back on each named UDI and re-adds it to the context.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.util.List;

import unnamed.Resources;

/**
 * An undo edit to model the deletion of a secuirty key.
 *
 */
public class DeleteUdiSecurityEdit extends ProjectUndoEdit
{
    protected UDISecurityKey securityKey;
    protected List<String> keyUsages;
    /**
     * Create an undo edit that deletes a security key, remembering the UDIs
     * it is assigned to.
     *
     * @param key the UDI Security key which is
     *            to be deleted
     */
    public DeleteUdiSecurityEdit(final UDISecurityKey key)
    {
        super();
        securityKey = key.getCopy();
        // Usages are captured at construction, so the edit must be built before the key is
        // deleted.
        keyUsages = UDIDataManager.getInstance().getKeyUsages(key);
    }

    /**
     * Undo: Recreate 'this'.
     */
    @Override
    public void undo()
    {
        for (String udiName : keyUsages)
        {
            UDIDefinition udi = UDIDataManager.getInstance().getUDIDefinition(udiName);
            // Every listed UDI receives the same copy object rather than a copy of its own.
            udi.setSecurityKey(securityKey);
        }
        // The second argument is true only when at least one UDI used the key.
        UDISecurityContext.getInstance().addKey(securityKey, keyUsages.size() > 0);

        super.undo();
    }

    /**
     * Redo: delete 'this'.
     */
    @Override
    public void redo()
    {
        UDISecurityContext.getInstance().deleteKey(securityKey);
        super.redo();
    }

    /**
     * @return the presentation name.
     */
    @Override
    public String getPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "DELETE_UDI_SECURITY");
    }

    /**
     * @return the redo presentation name.
     */
    @Override
    public String getRedoPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "DELETE_UDI_SECURITY");
    }

    /**
     * @return the undo presentation name.
     */
    @Override
    public String getUndoPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_UDI_SECURITY");
    }
}
