/*
 * Lists the local network interfaces that discovery can use: up, not loopback, able to multicast,
 * one entry for each IPv4 address they hold.
 */
package com.renlalio.comm.data;

import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetInterfaceList {
  private NetInterfaceList() {
  }

  /**
   * Get the usable interfaces of this machine, in the order the system lists them.
   * 
   * @return The list, empty when the interfaces cannot be read
   */
  public static List<NetInterface> getInterfaces() {
    List<NetInterface> result = new ArrayList<>();
    try {
      for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (nic.isUp() && !nic.isLoopback() && nic.supportsMulticast()) {
          Collections.list(nic.getInetAddresses()).stream()
              .filter(a -> a instanceof Inet4Address)
              .forEach(a -> result.add(new NetInterface(nic, (Inet4Address) a)));
        }
      }
    } catch (SocketException ex) {
      // No interface list: discovery finds nothing
    }
    return result;
  }
}
