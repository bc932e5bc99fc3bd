/*
 * The entries of a remote access service response, such as the IxonError list of a failed call.
 * The array is kept as given, so getData returns it with its runtime element type.
 */
package com.renlalio.comm.data.support;

public class AdcResponseArray<T>
{
    private final T[] data;

    public AdcResponseArray(T[] data)
    {
        this.data = data;
    }

    public T[] getData()
    {
        return this.data;
    }
}
