/*
 * Encodes a PX I/O group into a SETPXGROUP command, starting at position 2. Coupler settings come
 * first: the scan option, rate, offset, stop flag and status tags. Next comes a zero-terminated
 * list of module ids with its count, then the Modbus read and write blocks computed by
 * PxModbusAddrAssignment. Last are four module groups (discrete input, discrete output, analog
 * input, analog output), each preceded by a count slot that is filled in after its modules are
 * written. Forcible tags reached along the way have their force entries marked used.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.plc.CommonDiscreteOutputModule;
import com.renlalio.common.model.plc.CommonInputModule;
import com.renlalio.common.model.plc.CommonOutputModule;
import com.renlalio.common.model.plc.px.PxAnalogInputModule;
import com.renlalio.common.model.plc.px.PxAnalogModule;
import com.renlalio.common.model.plc.px.PxAnalogOutputModule;
import com.renlalio.common.model.plc.px.PxCouplerModule;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxInputModule;
import com.renlalio.common.model.plc.px.PxModbusAddrAssignment;
import com.renlalio.common.model.plc.px.PxModule;
import com.renlalio.common.model.plc.px.PxOutputModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.function.Predicate;

/**
 * Implements Setup PX Group instruction.
 *
 */
public class PxGroupInstruction extends CommandInstruction {

    /**
     * Constructor.
     *
     * @param compiler the program compiler
     * @param group the PX group
     */
    public PxGroupInstruction(PlcProgramCompiler compiler, PxGroup group) {
        // The source given to the base class is the malloc instruction of the group's head module.
        super(compiler, "SETPXGROUP", group.getHeadModule().getMallocInst());
        int p = 2;

        putInt(p++, group.getGroupNumber()); // operand 2

        // The coupler is taken as admin module (0, 0), and the cast fails if that module is of
        // another type.
        PxCouplerModule couplerModule = (PxCouplerModule)group.getAdminModule(0, 0);
        
        int scanOption = couplerModule.getScanBaseOption();

        putInt(p++, couplerModule.getScanBaseOption()); // operand 3
        
        // Option 0 takes the scan-base rate and offset; any other value takes the time-base ones.
        boolean scanIsOption0 = (scanOption == 0);

        putInt(p++, scanIsOption0 ? couplerModule.getScanBaseIoRate() : couplerModule.getTimeBaseIoRate()); // operand 4
        putInt(p++, scanIsOption0 ? couplerModule.getScanBaseIoOffset() : couplerModule.getTimeBaseIoOffset()); // operand 5
        putInt(p++, couplerModule.getStopIfInactive() ? 1 : 0); // operand 6
        TagDictionary dict = getContext().getProject().getTagnameDictionary();
        connectOperand(p++, couplerModule.getModuleReady(), TagCategory.CAT_BOOLEAN_OUT); // operand 7
        connectOperand(p++, couplerModule.getErrorStatus(), TagCategory.CAT_BOOLEAN_OUT); // operand 8
        connectOperand(p++, couplerModule.getErrorString(), TagCategory.CAT_STRING_OUT); // operand 9

        // set the enableForceTagname flags to make sure these forces get applied
        Predicate<AdcAbstractTag> p2 = (AdcAbstractTag t) -> t != null && Boolean.TRUE.equals(t.isForceable());
        // Marking the force entries of forcible coupler tags as used keeps those forces applied.
        List<AdcTag> tags = couplerModule.getTags(dict);
        tags.stream()
            .filter(p2)
            .forEach(t -> compiler.getForceEntries(t)
            .forEach(e -> e.setUsed(true)));

        // Slot p holds the module-id count, so the list itself starts at p + 1 and p is filled
        // only after the list is written.
        int offset = p;
        // The count starts at 1 so that it includes the terminating zero: modules with extents 1
        // and 2 give 3 entries plus the terminator, so a count of 4.
        int cnt = 1;

        // the module id list starts after the count operand
        offset++;

        // add modules
        for (AdcModule mod : group.getModules()) {
            PxModule pxMmod = (PxModule)mod;

            // add modid for each module slot
            int modid = pxMmod.getModuleId();
            // Ids 0 and 0xFFFFFFFF, which is -1 as an int, add no entries.
            if (modid != 0 && modid != 0xFFFFFFFF) {
                // A module writes its id once for each slot it occupies, as given by its extent,
                // and only the low 16 bits are kept.
                int size = pxMmod.getExtent();
                for (int i = 0; i < size; i++) {
                    putInt(offset++, modid & 0xFFFF);
                    cnt++;
                }
            }
        }
        // add zero module to terminate the list
        putInt(offset++, 0);
        
        // This position was reserved before the list, so the count sits ahead of the ids it
        // counts.
        putInt(p++, cnt); // operand 10

        // continue after the module id list
        p = offset;

        // scan buffer size
        PxModbusAddrAssignment ma = new PxModbusAddrAssignment(group);
        PxModbusAddrAssignment.ModbusAddrBlock[] readBlocks = ma.getModbusAddrBlocks(PxModbusAddrAssignment.FunctionCode.holdingRegisterRead);
        // Only the first holding-register-read block is used, so the assignment must produce at
        // least one.
        PxModbusAddrAssignment.ModbusAddrBlock readBlock = readBlocks[0];
        
        putInt(p++, readBlock.getAddress());
        putInt(p++, PxModbusAddrAssignment.FunctionCode.holdingRegisterRead.getCode());
        int rsize = readBlock.getTotalSize();
        putInt(p++, rsize);
        addScanStrLength(p++, rsize);

        PxModbusAddrAssignment.ModbusAddrBlock[] writeBlocks = ma.getModbusAddrBlocks(PxModbusAddrAssignment.FunctionCode.multiRegisterWrite);
        // The second multi-register-write block is used, so at least two must exist.
        PxModbusAddrAssignment.ModbusAddrBlock writeBlock = writeBlocks[1];
        putInt(p++, writeBlock.getAddress());
        putInt(p++, PxModbusAddrAssignment.FunctionCode.multiRegisterWrite.getCode());
        int wsize = writeBlock.getTotalSize();
        putInt(p++, wsize);
        addScanStrLength(p++, wsize);
        
        // q is the count slot for the first module group; each group's count is written there
        // after its modules.
        int q = p++;
        Class<?>[] modClasses = new Class<?>[] {
            CommonDiscreteInputModule.class,
            CommonDiscreteOutputModule.class,
            PxAnalogInputModule.class,
            PxAnalogOutputModule.class
        };

        // Index by index this pairs with modClasses: inputs go with the read block and outputs
        // with the write block.
        PxModbusAddrAssignment.ModbusAddrBlock[] blocks = new PxModbusAddrAssignment.ModbusAddrBlock[] {
            readBlock,
            writeBlock,
            readBlock,
            writeBlock
        };
        
        List<AdcModule> modules = group.getModules();

        // add common modules
        for (int i = 0; i < modClasses.length; i++) {
            Class<?> cls = modClasses[i];
            int cnt2 = 0;
            // Discrete groups write one block offset for the whole group; analog modules each
            // write the offset of their own first holding-register-read block.
            boolean isAnalog = PxAnalogModule.class.isAssignableFrom(cls);
            if (!isAnalog) {
                putInt(p++, blocks[i].getOffset());
            }
            for (AdcModule mod : modules) {
                // Assignability is tested against the class, so a module is counted in every group
                // whose class it extends.
                if (!cls.isAssignableFrom(mod.getClass()))
                    continue;
                if (isAnalog) {
                    List<PxModbusAddrAssignment.ModbusAddrBlock> mlist = ma.get(mod).get(PxModbusAddrAssignment.FunctionCode.holdingRegisterRead);
                    PxModbusAddrAssignment.ModbusAddrBlock block = mlist.get(0);
                    putInt(p++, block.getOffset());
                }
                TagCategory cat = (mod instanceof PxAnalogModule) ?
                    TagCategory.CAT_INTEGER_OUT :
                    TagCategory.CAT_BOOLEAN_OUT;
                // An input module writes its first input tag and its tag count; its forcible input
                // tags are marked used in the same way as the coupler tags.
                if (CommonInputModule.class.isAssignableFrom(cls) && mod instanceof PxInputModule) {
                    PxInputModule inm = (PxInputModule)mod;
                    List<AdcAbstractTag> tgs = inm.getInputTags(dict);
                    connectTag(p++, tgs.get(0), cat);
                    putInt(p++, inm.getInputTagCount());
                    
                    // set the enableForceTagname flags to make sure these forces get applied
                    tgs.stream()
                        .filter(p2)
                        .forEach(t -> compiler.getForceEntries(t)
                        .forEach(e -> e.setUsed(true)));
                }
                // An output module writes its first output tag and its output tag count.
                if (CommonOutputModule.class.isAssignableFrom(cls) && mod instanceof PxOutputModule) {
                    PxOutputModule inm = (PxOutputModule)mod;

                    connectOutputTag(p++, inm.getOutputTags(dict).get(0), cat);

                    putInt(p++, inm.getOutputTagCount());
                }
                // Analog output modules also write every stop value, so their blocks vary in
                // length.
                if (mod instanceof PxAnalogOutputModule) {
                    PxAnalogOutputModule inm = (PxAnalogOutputModule)mod;
                    for (int val : inm.getStopValues()) {
                        putInt(p++, val);
                    }
                }
                cnt2++;
            }
            putInt(q, cnt2);
            // A new count slot is reserved after each group; after the last group this reserves
            // one unused slot.
            q = p++;
        }
        // now all operands have been set, fill in code length
        putInt(1, (p - 2)*4);

    }

    @Override
    public CounterInstruction getCounter() {
        // No counter instruction goes with this command.
        return null;
    }

}
