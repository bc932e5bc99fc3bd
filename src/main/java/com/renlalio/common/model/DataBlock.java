/*
 * Base for serializable fixed-size data blocks whose subclasses supply the size and the bytes.
 */
package com.renlalio.common.model;

import java.io.Serializable;

/**
 * Base class for serializable blocks of data of a fixed size.
 */
public abstract class DataBlock implements Serializable {
    /**
     * Returns a zero-filled buffer of exactly getSize() bytes.
     */
    protected byte[] allocateBytes() {
        return new byte[getSize()];
    }

    /**
     * Returns the address size of this DataBlock; by default its size.
     * @return size of an address pointing to a DataBlock
     */
    public int getAddressSize() {
        return getSize();
    }
    
    public abstract int getSize();
    
    public abstract byte[] getBytes();
}
