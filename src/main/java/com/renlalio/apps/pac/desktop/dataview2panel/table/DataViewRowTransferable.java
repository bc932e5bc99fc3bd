/*
 * Wraps a vector of data-view rows as a serialized transferable of the DATAVIEW flavor.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.datatransfer.AdcDataFlavor;

import java.util.Vector;

public class DataViewRowTransferable extends com.renlalio.common.datatransfer.SerializedTransferable
{
    
    public DataViewRowTransferable( Vector<?> data )
    {
        super(data,  AdcDataFlavor.FlavorType.DATAVIEW, data);
    }

}
