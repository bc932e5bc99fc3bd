/*
 * A remote access agent (the VPN router in front of a PLC) of the remote access service, as
 * stored with a VPN link: public id, display name and the API version the entry was written with.
 * Agents sort and compare by public id, then name.
 */
package com.renlalio.comm.data;

import java.util.Comparator;
import java.util.Objects;

public class AdcAgent implements Comparable<AdcAgent> {
  private static final Comparator<String> TEXT = Comparator.nullsFirst(Comparator.naturalOrder());

  private String publicId = "";
  private String name = "";
  private int sourceVersion = 1;

  public String getPublicId() {
    return publicId;
  }

  public void setPublicId(String publicId) {
    this.publicId = publicId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getSourceVersion() {
    return sourceVersion;
  }

  public void setSourceVersion(int sourceVersion) {
    this.sourceVersion = sourceVersion;
  }

  @Override
  public int compareTo(AdcAgent o) {
    int diff = TEXT.compare(publicId, o.publicId);
    return (diff != 0) ? diff : TEXT.compare(name, o.name);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof AdcAgent o) && Objects.equals(publicId, o.publicId)
        && Objects.equals(name, o.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(publicId, name);
  }

  @Override
  public String toString() {
    return name;
  }
}
