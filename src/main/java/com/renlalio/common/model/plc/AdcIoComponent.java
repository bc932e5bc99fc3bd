/*
 * Shared behaviour for I/O points and status items: converting between the stored reference name
 * and an IOAddress. setLocation builds an address from a connection, a location source, the ref
 * type and the point number, and stores its string form as the ref name; getIoAddress parses that
 * string back.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.LocationSource;
import com.renlalio.common.model.tag.IOAddress;

/**
 * Forms the foundation for AdcIoPoint, AdcIoStatusItem. Provides location name,
 * type information component attaches to.
 */
public interface AdcIoComponent
{
    public int getRefType();

    public String getRefName();

    public void setRefType(int refType);

    public void setRefName(String refName);

    public int getPointNumber();

    public default IOAddress getIoAddress()
    {
        // Returns null when the ref name is null or empty, so callers must handle a missing
        // address.
        IOAddress ioAddress = null;
        String refName = getRefName();
        if (refName != null && !refName.isEmpty())
        {
            ioAddress = new IOAddress(getRefName());
        }
        return ioAddress;
    }

    public default void setLocation(CommConnection comm, LocationSource locSrc)
    {
        // The module key is derived from the connection alone, with the flag fixed to true.
        AdcModuleKey modKey = new AdcModuleKey(comm, true);

        IOAddress ioAddress = new IOAddress(locSrc.getLocation(), getRefType(),
                modKey, getPointNumber());

        // The location is kept only as a string in the ref name, so it overwrites whatever name
        // was there before.
        setRefName(ioAddress.getIOAddressString());
    }
}
