/*
 * Describes a module that supplies I/O components and config blocks, optionally split into logical
 * functions mapped to slots. By default getLogicalSlots is empty, so the per-function variants
 * return empty lists or null until an implementer supplies the map.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.LocationSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.CompilationResult;

public interface FunctionalModule extends LocationSource {
  public Vector<AdcIoComponent> getIoComponents();
  public DataBlock getConfigData();
  public DataBlock getLocalConfigData(CompilationResult compilationResult, CommConnection source);
  
  default Map<ModuleFunction, Integer> getLogicalSlots(int slot) {
    return Collections.emptyMap();
  }
  
  default List<? extends AdcIoComponent> getIoComponents(ModuleFunction module) {
    // Membership is checked against getLogicalSlots(0), not against a particular slot.
    return (getLogicalSlots(0).keySet().contains(module)) ? getIoComponents() : Collections.emptyList();
  }
  
  default DataBlock getConfigData(ModuleFunction module) {
    return (getLogicalSlots(0).keySet().contains(module)) ? getConfigData() : null;
  }

  default DataBlock getLocalConfigData(ModuleFunction module, CompilationResult compilationResult, CommConnection source) {
    return (getLogicalSlots(0).keySet().contains(module)) ? getLocalConfigData(compilationResult, source) : null;
  }

  default int getStatusDataSize(ModuleFunction module) {
    int lastBit = 0;
    List<? extends AdcIoComponent> ioComponents = getIoComponents(module);
    if (ioComponents != null) {
      for (AdcIoComponent item : ioComponents) {
        if (item instanceof AdcIoStatusItem) {
          lastBit = Math.max(lastBit, ((AdcIoStatusItem) item).getBitNumber());
        }
      }
    }
    // Rounds the highest status bit up to whole bytes and returns the count in bits: highest bit
    // 10 gives (10+7)/8 = 2 bytes, so 16; no status items gives 0.
    int lastByte = (lastBit + 7) / 8;
    return lastByte * 8;
  }
  
  default void setLocation(CommConnection source) {
    final int group = source.getGroup();
    final int base = source.getBase();
    final Map<ModuleFunction, Integer> slotMap = getLogicalSlots(source.getSlot());
    // In this sequential stream, each function's slot is assigned just before its components get
    // their location.
    slotMap.keySet().stream()
        .peek(i -> source.assignSlot(group, base, slotMap.get(i)))
        .forEach(i -> getIoComponents(i)
            .forEach(item -> item.setLocation(source, this)));
  }

  enum ModuleFunction {
    comm, dio, aio, hsi, hso, amc;
  }

}
