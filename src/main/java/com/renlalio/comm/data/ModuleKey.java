/*
 * Identifies a module that firmware and file requests are addressed to: its position (group, base,
 * slot) plus two flags. "logical" marks a base numbered logically rather than physically, "admin"
 * marks the module that administers its group (the CPU in group 0, the hub or loader module of a
 * remote group, both at base 1, slot 0). Keys are immutable, equal when all five parts match, and
 * sort by group, base, slot and then flags, so the CPU key sorts first.
 */
package com.renlalio.comm.data;

import java.util.Comparator;
import java.util.Objects;

public class ModuleKey implements ModuleAddress, Location, PortSpec, Device, DeviceNode,
    Comparable<ModuleKey> {
  private static final Comparator<ModuleKey> ORDER = Comparator.comparingInt(ModuleKey::getGroup)
      .thenComparingInt(ModuleKey::getBase)
      .thenComparingInt(ModuleKey::getSlot)
      .thenComparing(ModuleKey::isLogical)
      .thenComparing(ModuleKey::isAdmin);

  private static final ModuleKey CPU_MODULE_KEY = new ModuleKey(false, true, 0, 1, 0);

  /**
   * Get the key of the CPU module: the admin module of group 0 at base 1, slot 0.
   * 
   * @return The key
   */
  public static ModuleKey getCpuModuleKey() {
    return CPU_MODULE_KEY;
  }

  private final boolean logical;
  private final boolean admin;
  private final int group;
  private final int base;
  private final int slot;

  public ModuleKey(boolean logical, boolean admin, int group, int base, int slot) {
    this.logical = logical;
    this.admin = admin;
    this.group = group;
    this.base = base;
    this.slot = slot;
  }

  public boolean isLogical() {
    return logical;
  }

  public boolean isAdmin() {
    return admin;
  }

  @Override
  public int getGroup() {
    return group;
  }

  @Override
  public int getBase() {
    return base;
  }

  @Override
  public int getSlot() {
    return slot;
  }

  /**
   * Get the module id used by module info requests. It packs the route like the two route bytes
   * of the message header: group in bits 8 to 15, base in bits 4 to 7, slot in bits 0 to 3.
   * Example: group 2, base 1, slot 3 gives 0x0213.
   * 
   * @return The id
   */
  public int getInfoId() {
    return ((group & 0xFF) << 8) | ((base & 0xF) << 4) | (slot & 0xF);
  }

  /**
   * A key names its own module, so it is its own location.
   */
  @Override
  public ModuleLocation getLocation() {
    return this;
  }

  @Override
  public ModuleAddress getAddress() {
    return this;
  }

  @Override
  public int compareTo(ModuleKey o) {
    return ORDER.compare(this, o);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ModuleKey k) && compareTo(k) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(logical, admin, group, base, slot);
  }

  @Override
  public String toString() {
    return group + "." + base + "." + slot;
  }
}
