/*
 * Destination of a data read (DataReadTask): a module position whose route addresses the request.
 */
package com.renlalio.comm.data;

public interface Location extends ModuleLocation {
}
