/*
 * Contract for elements whose remote access can be read or set singly or for all their elements.
 */
package com.renlalio.common.model.tag;

public interface AddressableElement {
    boolean isRemoteAccess();

    boolean containsRemoteAccess();

    void setRemoteAccess(boolean remoteAccess);
    
    void setAllElementsRemoteAccess(boolean remoteAccess);
}
