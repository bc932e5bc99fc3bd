/*
 * Names the module whose communication port configuration is requested (PortConfigRequest); the
 * port itself is given by its index beside it.
 */
package com.renlalio.comm.data;

public interface PortSpec extends Destination {
}
