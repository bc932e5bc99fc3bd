/*
 * One IPv4 address of a local network interface, as used for multicast discovery (one
 * MulticastConnection per interface and group). Two entries are equal when they name the same
 * interface and address. isValid checks the live system, so an entry turns invalid when its
 * interface goes down, loses the address or disappears.
 */
package com.renlalio.comm.data;

import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Objects;

public class NetInterface {
  private final NetworkInterface networkInterface;
  private final Inet4Address address;
  private final byte[] hardwareAddress;

  public NetInterface(NetworkInterface networkInterface, Inet4Address address) {
    this.networkInterface = networkInterface;
    this.address = address;
    byte[] mac = null;
    try {
      mac = networkInterface.getHardwareAddress();
    } catch (SocketException ex) {
      // No hardware address, as for a tunnel
    }
    this.hardwareAddress = (mac != null) ? mac : new byte[0];
  }

  public NetworkInterface getNetworkInterface() {
    return networkInterface;
  }

  public String getName() {
    return networkInterface.getName();
  }

  public int getIndex() {
    return networkInterface.getIndex();
  }

  public String getHostAddress() {
    return address.getHostAddress();
  }

  /**
   * Get the MAC address of the interface, or an empty array when it has none.
   */
  public byte[] getHardwareAddress() {
    return hardwareAddress.clone();
  }

  /**
   * Determine if the interface is still up and still holds this address.
   * 
   * @return The flag
   */
  public boolean isValid() {
    try {
      NetworkInterface current = NetworkInterface.getByIndex(getIndex());
      return current != null && current.isUp()
          && Collections.list(current.getInetAddresses()).contains(address);
    } catch (SocketException ex) {
      return false;
    }
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof NetInterface o) && getIndex() == o.getIndex()
        && getName().equals(o.getName()) && address.equals(o.address);
  }

  @Override
  public int hashCode() {
    return Objects.hash(getIndex(), getName(), address);
  }

  @Override
  public String toString() {
    return getName() + "/" + getHostAddress();
  }
}
