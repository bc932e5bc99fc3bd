/*
 * Adds a new UDI security key to the security context and can take it out again; the mirror of
 * DeleteUdiSecurityEdit. A new key is assigned to no UDI.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import unnamed.Resources;

public class AddUdiSecurityKeyEdit extends ProjectUndoEdit
{
    protected UDISecurityKey securityKey;

    public AddUdiSecurityKeyEdit(final UDISecurityKey key)
    {
        super();
        securityKey = key;
    }

    @Override
    public void undo()
    {
        UDISecurityContext.getInstance().deleteKey(securityKey);
        super.undo();
    }

    @Override
    public void redo()
    {
        UDISecurityContext.getInstance().addKey(securityKey, false);
        super.redo();
    }

    @Override
    public String getPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_UDI_SECURITY");
    }

    @Override
    public String getUndoPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "DELETE_UDI_SECURITY");
    }
}
