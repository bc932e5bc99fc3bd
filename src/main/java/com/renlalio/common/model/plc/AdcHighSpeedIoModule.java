/*
 * Base of the slot-mounted high-speed I/O modules (counter input and pulse output modules) that
 * high-speed instructions may address. The subclass holds the module option and the two channel
 * setups of its kind; this class holds what every such module shares: the user name under which
 * the module is kept in the project's module directory, the command id the compiler gave the
 * module's setup command, the scan memory block the module's status is read into, and the
 * hardware configuration block that tells the CPU the size of the module's I/O image. The module
 * places itself in the PLC's table of high-speed modules when the directory assigns it a slot.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Map;

public abstract class AdcHighSpeedIoModule extends AdcModule implements AdcHsModule, AdcHsConfigInterfaceModule {

    /** Bytes of scan memory each channel reports its position, velocity and status in. */
    public static final int SCAN_BLOCK_SIZE = 256;

    /** Size of the hardware configuration block. */
    private static final int HS_IO_CONFIG_SIZE = 20;

    private String moduleName = null;
    private transient int cmdId = 0;
    private transient AdcConstTag scanMemBlock = null;

    /**
     * The user name of the module; modules not named yet answer null and get their default name
     * from the module directory.
     */
    @Override
    @XmlElement
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public int getCmdId() {
        return cmdId;
    }

    @Override
    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    /**
     * The block of scan memory the module's channels report into: a constant whose value has the
     * block's size, one SCAN_BLOCK_SIZE part per channel.
     */
    @Override
    public AdcConstTag getScanMemBlock() {
        if (scanMemBlock == null) {
            scanMemBlock = new AdcConstTag(new AdcString(2 * SCAN_BLOCK_SIZE));
        }
        return scanMemBlock;
    }

    /** Input modules serve the hsi function, output modules the hso function, at their own slot. */
    @Override
    public Map<ModuleFunction, Integer> getLogicalSlots(int slot) {
        return Map.of(getHsType() == AdcHsFunctionDefine.HS_TYPE_HSI ? ModuleFunction.hsi : ModuleFunction.hso, slot);
    }

    /** Registers the module at its place in the PLC's table of high-speed modules. */
    @Override
    public void addTo(int group, int base, int slot, AdcPlc plc) {
        plc.addHsModule(group, base, slot, this);
    }

    @Override
    public void removeFrom(AdcPlc plc) {
        plc.removeHsModule(this);
    }

    @Override
    public DataBlock getHsIoConfigData() {
        return new HsIoConfigData();
    }

    /**
     * The 20-byte hardware configuration block: the block size, the size of the module's I/O image
     * (8 bytes of point status followed by the channels' scan blocks), the numbers of input
     * points, output points and registers, and the module's high-speed type.
     */
    private class HsIoConfigData extends DataBlock {

        @Override
        public int getSize() {
            return HS_IO_CONFIG_SIZE;
        }

        @Override
        public byte[] getBytes() {
            byte[] buf = allocateBytes();
            ByteUtils.writeInt(HS_IO_CONFIG_SIZE, buf, 0);
            ByteUtils.writeInt(8 + 2 * SCAN_BLOCK_SIZE, buf, 4);
            ByteUtils.writeShort(getNumberInputPoints(), buf, 8);
            ByteUtils.writeShort(getNumberOutputPoints(), buf, 10);
            ByteUtils.writeShort(getNumberRegisters(), buf, 12);
            ByteUtils.writeShort(getHsType(), buf, 14);
            return buf;
        }
    }
}
