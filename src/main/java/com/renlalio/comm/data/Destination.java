/*
 * Anything a request can be addressed to. The route is the three-part address (group, base, slot)
 * that Message writes into header bytes 0 and 1; BaseCommand.routeOf reads it from the request
 * parameters.
 */
package com.renlalio.comm.data;

public interface Destination {
  /**
   * Get the route of this destination.
   * 
   * @return The group, base and slot, or null for the directly connected device
   */
  int[] getRoute();
}
