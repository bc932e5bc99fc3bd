/*
 * Transferable that keeps a deep copy of its data under the flavors a FlavorType gives for the key
 * objects, and returns a new deep copy on every getTransferData call. Because of these copies the
 * source, the stored data and each importer never share objects.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SerializedTransferable implements Transferable
{
    private DataFlavor[] flavors;
    private Object data = null;

    public SerializedTransferable(Object dataobj, AdcDataFlavor.FlavorType flavorType, Object... keyObjs){
        this.flavors = flavorType.getFlavors(keyObjs);
        // Tag resolution for deserialized operands is switched off for the copy, and the earlier
        // setting is restored in finally even if copying throws.
        boolean resolves = AdcDataOperand.setResolvesDeserializedTag(false);
        try {
            this.data = Copyable.deepCopy(dataobj);
        }
        finally {
            AdcDataOperand.setResolvesDeserializedTag(resolves);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return this.flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        DataFlavor[] flavorTypes = getTransferDataFlavors();
        for (DataFlavor type : flavorTypes) {
            // Flavors are matched with DataFlavor.equals, in the order getFlavors returned them.
            if (type.equals(flavor)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        // An unsupported flavor throws UnsupportedFlavorException; supported but null stored data
        // throws IOException.
        if (isDataFlavorSupported(flavor)) {
            if (data != null) {
                return Copyable.deepCopy(data);
            }
            else {
                throw new IOException("No transfer data available");
            }
        }
        else {
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
