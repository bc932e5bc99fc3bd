/*
 * Base for a non-legacy CPU family that registers the ARM_A scan library and extends the MST
 * status model for serial ports that report voltage availability. For each such port,
 * ArmMstProvider labels and inserts an extra status bit. addMstStatusItems adds a matching status
 * item and, when a tag dictionary exists, a tag for it.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.Arrays;
import java.util.Vector;

import unnamed.TagUtil;
import unnamed.TagDictionary;

public abstract class ArmCpuModule extends AdcCpuModule {
    
    static {
        // Register the scan library used by this CPU family
        ScanModule.addScanLib(ArmCpuModule.class, ScanModule.ScanLib.ARM_A);
    }
    
    @Override
    public boolean isLegacy() {
        return false;
    }

    @Override
    protected MstProvider createMstProvider() {
        return this.new ArmMstProvider();
    }

    @SuppressWarnings("unchecked")
    protected void addMstStatusItems() {
        Vector<AdcIoStatusItem> statusItems = this.getStatusItems();
        Vector<AdcIoStatusItem> extraStatusItems = new Vector<AdcIoStatusItem>();
        AdcSerialPort[] serialPorts = this.getSerialPorts();
        if (serialPorts != null) {
            int portIndex = 0;
            for (AdcSerialPort serialPort : serialPorts) {
                if (serialPort.isVoltageAvailable()) {
                    int bit = portIndex * 32 + 4;
                    // Protection against repeat calls: a port whose item exists gets no other.
                    // Create a separate vector, rather than modifying statusItems while
                    // checking it, to avoid a ConcurrentModificationException
                    if (statusItems.stream().noneMatch(statusItem -> statusItem.getBitNumber() == bit))
                        extraStatusItems.add(new AdcIoStatusItem(bit, "MST-0.0.0." + bit));
                }
                ++portIndex;
            }
        }
        // Each new item is appended and given a tag keyed by a system id built from its ref type
        // and point number; an existing tag with that id is left alone.
        for (AdcIoStatusItem extraStatusItem : extraStatusItems) {
            statusItems.add(extraStatusItem);
            int refType = extraStatusItem.getRefType();
            AdcDataType defaultDataType = TagUtil.createDefaultDataType(refType);
            int pointNumber = extraStatusItem.getPointNumber();
            AdcTagSystemId systemId = new AdcTagSystemId(refType, 0, 0, 0, pointNumber);
            String sysId = systemId.getSysId();
            TagDictionary tagDict = AdcSystem.getTagDictionary();
            if (tagDict != null && tagDict.getTagBySysId(sysId) == null) {
                AdcTagDefine.TagDataType tagDataType = AdcTagDefine.TagDataType.getEnum(refType);
                // Only MST tags get the status-bit label as their text; other types get an empty
                // string.
                tagDict.addTag(this.createTag(0, 0, 0, tagDataType, systemId, defaultDataType, pointNumber,
                    tagDataType == AdcTagDefine.TagDataType.MST ? this.getStatusBitLabel(pointNumber) : "", !AppSettings.isDefaultTagnames()));
            }
        }
    }

    protected class ArmMstProvider extends MstCpu {
        
        protected ArmMstProvider() {}
        
        @Override
        protected void initStatusBits() {
            super.initStatusBits();
            int portIndex = 0;
            AdcSerialPort[] serialPorts = ArmCpuModule.this.getSerialPorts();
            if (serialPorts == null) return;
            for (AdcSerialPort serialPort : serialPorts) {
                if (serialPort.isVoltageAvailable()) {
                    // Each port owns a block of 32 bit numbers and uses bit 4 within it, so port 0
                    // gets bit 4 and port 1 gets bit 36.
                    int bit = portIndex * 32 + 4;
                    this.statusBitLabels.put(bit, serialPort.getSerialForm().getTypeStr() + " 5V Failed or Overloaded");
                    // Grows the array by one and shifts entries from index (portIndex + 1) * 3 to
                    // the right, placing the new bit there; port 0 inserts at index 3, so the base
                    // array must already hold at least that many entries.
                    this.statusBits = Arrays.copyOf(this.statusBits, this.statusBits.length + 1);
                    int pos = (portIndex + 1) * 3;
                    System.arraycopy(this.statusBits, pos, this.statusBits, pos + 1, this.statusBits.length - pos - 1);
                    this.statusBits[pos] = bit;
                }
                ++portIndex;
            }
        }
        
    }
    
}
