/*
 * Position of a module in the controller's hardware: group (0 is the local group, remote groups and
 * AMC nodes count up from 1), base (chassis, 1 is the first) and slot (0 is the CPU or the group's
 * hub module), plus an optional index inside the module (0 unless given). The value is mutable, so
 * one instance can walk the modules of a project (applyOnModules opens each group and updates base
 * and slot as it goes). Two connections are equal when all parts match, so they serve as map keys
 * for module positions.
 */
package com.renlalio.comm.data;

import java.util.Objects;

public class CommConnection implements ModuleAddress, Location {
  /**
   * The base used when only group and slot are given.
   */
  public static final int DEFAULT_BASE = 1;

  private int group;
  private int base;
  private int slot;
  private int index;

  /**
   * Build a location from its parts: none gives group 0, base 1, slot 0; two give group and slot on
   * the first base; three give group, base and slot; a fourth gives the index.
   * 
   * @param ids The parts
   */
  public CommConnection(int... ids) {
    if (ids == null || ids.length == 0) {
      assignSlot(0, DEFAULT_BASE, 0);
    } else if (ids.length == 1) {
      assignSlot(ids[0], DEFAULT_BASE, 0);
    } else if (ids.length == 2) {
      assignSlot(ids[0], DEFAULT_BASE, ids[1]);
    } else {
      assignSlot(ids[0], ids[1], ids[2]);
      index = (ids.length > 3) ? ids[3] : 0;
    }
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
   * Get the index inside the module, such as a channel or port.
   */
  public int getIndex() {
    return index;
  }

  /**
   * Point this connection at the given position.
   */
  public void assignSlot(int group, int base, int slot) {
    this.group = group;
    this.base = base;
    this.slot = slot;
  }

  /**
   * Change only the given parts; a null part keeps its value.
   */
  public void update(Integer group, Integer base, Integer slot) {
    if (group != null) {
      this.group = group;
    }
    if (base != null) {
      this.base = base;
    }
    if (slot != null) {
      this.slot = slot;
    }
  }

  /**
   * Start walking a group: the group is set, and base and slot start over from the given values,
   * or from the first base and slot 0 when they are null.
   */
  public void openGroup(int group, Integer base, Integer slot) {
    assignSlot(group, (base != null) ? base : DEFAULT_BASE, (slot != null) ? slot : 0);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof CommConnection other)
        && group == other.group && base == other.base && slot == other.slot && index == other.index;
  }

  @Override
  public int hashCode() {
    return Objects.hash(group, base, slot, index);
  }

  /**
   * The position as "group.base.slot", e.g. "0.1.2".
   */
  @Override
  public String toString() {
    return group + "." + base + "." + slot;
  }
}
