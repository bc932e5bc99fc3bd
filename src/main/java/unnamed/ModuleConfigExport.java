/*
 * Serializes the PLC's module configuration into a stream of tagged binary records. The local base
 * group is written as group 0 and the remote groups from index 1; within each group the chassis
 * run from index 1, then each chassis slot. Every logical slot gets 'M' and 'L' records, and
 * high-speed interface modules add 'I', 'O' and extra 'M' records. When AppSettings enables it,
 * 'E' records for drives follow, and a single zero byte ends the stream only if any record was
 * written. The groupIndex, chassisIndex and slotIndex fields track the position being written, so
 * a failure can be reported with that location.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.DataBlock;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcHsConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.FunctionalModule;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

public class ModuleConfigExport extends FileExportTask {
    private AdcPlc plc = null;

    private CompilationResult projectContext = null;

    /**
     * Set only by writeChassis and read only by the error message in generateFiles; after a
     * failure in the drive section they still hold the last slot visited.
     */
    private int groupIndex;
    private int chassisIndex;
    private int slotIndex;

    public ModuleConfigExport(String filename, File filePath, CompilationResult projectContext) {
        super(filename, filePath);

        plc = projectContext.getProject().getPlcConfig();

        this.projectContext = projectContext;
    }

    @Override
    public Vector<File> generateFiles() {

        // Without a PLC configuration nothing is written: the message is set and null is returned
        // instead of a file list.
        if (plc == null) {
            setMessage("Cannot generate module configuration because CPU is missing");
            return null;
        }

        File outputFile;

        File fileDir = getOutputDirectory();

        if (fileDir == null)
            outputFile = new File(getDefaultDirectory(), getOutputFileName());
        else
            outputFile = new File(fileDir, getOutputFileName());

        // Each writer returns how many records it wrote; the sum is used only to decide whether
        // the terminator byte is appended.
        try (DataOutputStream output = openOutputStream(outputFile)) {
            int block = 0;
            int localBlocks = writeLocalGroup(output);
            int remoteBlocks = writeRemoteGroups(output);

            block += localBlocks + remoteBlocks;

            if (AppSettings.isTransferGs()) {
                block += writeEdriveConfigs(output);
            }

            //Write module block terminator.
            if (block > 0) {
                writeTerminator(output);
            }

            addOutputFile(outputFile);
        } catch (Exception e) {
            //Configuration data could be corrupt for the slot/group module.
            setMessage("Cannot generate module configuration due to corrupt data in module at " +
                    new CommConnection(groupIndex, chassisIndex, slotIndex));

            // Any record already written stays in the file on disk, but the file is not added to
            // the output list, and null tells the caller generation failed.
            ErrorLogger.log(e);
            return null;
        }

        return getOutputFiles();
    }

    private int writeLocalGroup(DataOutputStream out) throws IOException {
        AdcBaseGroup localGroup = plc.getLocalBaseGroup();

        if (localGroup == null) {
            return 0;
        }

        //Base index starts from 0.
        return writeGroup(out, 0, localGroup);
    }

    /**
     * Probes indices 1 to 99 with getRemoteBaseGroup and stops once as many non-null groups as the
     * vector holds have been written. Example: with groups at 3 and 7, indices 1..7 are probed and
     * the loop breaks after 7. A group at index 100 or above is never reached.
     */
    private int writeRemoteGroups(DataOutputStream out) throws IOException {
        Vector groups = plc.getRemoteBaseGroups();

        if (groups == null || groups.isEmpty()) {
            return 0;
        }

        //Base index starts from 1.
        int maxLimit = 100; //Upper bound of the remote base group index.
        int blocks = 0;
        int count = groups.size();

        for (int i = 1; i < maxLimit; i++) {
            AdcBaseGroup group = plc.getRemoteBaseGroup(i);

            if (group != null) {
                int subBlocks = writeGroup(out, i, group);

                blocks += subBlocks;

                count--;

                if (count <= 0) {
                    break;
                }
            }
        }

        return blocks;
    }

    /**
     * Uses the same probing scheme for chassis indices 1 to 5, stopping after chassis.size()
     * non-null chassis; the returned count is the sum of the records from each writeChassis call.
     */
    private int writeGroup(DataOutputStream out, int groupIndex, AdcBaseGroup group)
            throws IOException {
        int blocks = 0;
        Vector chassis = group.getChassis();

        if (chassis == null) {
            return blocks;
        }

        //Base index starts from 1.
        int maxLimit = 6; //Upper bound of the chassis index.

        int count = chassis.size();

        for (int i = 1; i < maxLimit; i++) {
            AdcBaseChassis baseChassis = group.getBaseChassis(i);

            if (baseChassis != null) {
                int subBlocks = writeChassis(out, groupIndex, i, baseChassis);

                blocks += subBlocks;

                count--;

                if (count <= 0) {
                    break;
                }
            }
        }

        return blocks;
    }

    /**
     * For each non-null slot, looks up its logical slot for the comm, dio and aio functions and
     * skips any function without one. Each remaining function gets an 'M' record from
     * getConfigData and an 'L' record from getLocalConfigData, and empty data writes nothing. Each
     * record is the tag byte, then group, chassis and logical slot as single bytes, a zero byte, a
     * 2-byte length and the data. So 5 data bytes give 12 bytes in all.
     */
    private int writeChassis(DataOutputStream output, int groupIndex, int chassisIndex, AdcBaseChassis chassis)
            throws IOException {

        this.groupIndex = groupIndex;
        this.chassisIndex = chassisIndex;

        int blocks = 0;
        Vector slots = chassis.getSlots();

        if (slots == null)
            return blocks;

        int slotSize = slots.size();
        int slotChassisIndex;

        for (int index = 0; index < slotSize; index++) {
            this.slotIndex = index;
            AdcModule slot = chassis.getAdminModule(index);

            if (slot != null) {
                slotChassisIndex = chassisIndex;

                // When the connected firmware project version is at or above fwProjFifth, slot 0
                // is written with chassis index 0; all its records and its CommConnection use that
                // value.
                if (AdcVersions.getConnectedFwProjVersion().compareTo(AdcVersions.fwProjFifth) >= 0) {
                    if (index == 0) {
                        slotChassisIndex = 0;
                    }
                }

                Map<FunctionalModule.ModuleFunction, Integer> logicalSlots = slot.getLogicalSlots(index);

                List<FunctionalModule.ModuleFunction> functions = List.of(
                        FunctionalModule.ModuleFunction.comm,
                        FunctionalModule.ModuleFunction.dio,
                        FunctionalModule.ModuleFunction.aio);

                DataBlock block;
                byte[] bytes;
                Integer functionalSlot;

                for (FunctionalModule.ModuleFunction moduleFunction : functions) {
                    functionalSlot = logicalSlots.get(moduleFunction);

                    if (functionalSlot == null)
                        continue;

                    block = slot.getConfigData(moduleFunction);

                    if (block != null) {
                        bytes = block.getBytes();

                        if (bytes.length > 0) {
                            output.write('M');

                            // write(int) keeps only the low 8 bits of each value, so group,
                            // chassis and logical slot each take one byte.
                            output.write(groupIndex);
                            output.write(slotChassisIndex);
                            output.write(functionalSlot);
                            output.write(0);
                            //Length of module configuration data
                            output.writeShort(bytes.length);

                            output.write(bytes, 0, bytes.length);

                            blocks++;
                        }
                    }

                    block = slot.getLocalConfigData(moduleFunction, projectContext,
                            new CommConnection(groupIndex, slotChassisIndex, functionalSlot));

                    if (block != null) {
                        bytes = block.getBytes();

                        if (bytes.length > 0) {
                            output.write('L');

                            output.write(groupIndex);
                            output.write(slotChassisIndex);
                            output.write(functionalSlot);
                            output.write(0);
                            //Length of local configuration data
                            output.writeShort(bytes.length);

                            output.write(bytes, 0, bytes.length);

                            blocks++;
                        }
                    }
                }

                // An HS module adds at most 1 to the block count however many records
                // writeHsModule produced, which is enough for the terminator check.
                if (slot instanceof AdcHsConfigInterfaceModule) {
                    int subBlocks = writeHsModule(
                            output, (AdcHsConfigInterfaceModule) slot, groupIndex, slotChassisIndex, index);

                    blocks += (subBlocks > 0) ? 1 : 0;
                }
            }
        }

        return blocks;
    }

    /**
     * Handles the hsi, hso and amc functions that have a logical slot. Each gets an 'I' record
     * from input config data, an 'O' record from output config data and an 'M' record from
     * getConfigData. The 'I' and 'O' records carry only the tag, group, chassis and slot bytes
     * before the data, with no zero byte and no length field. The 'M' record keeps the layout used
     * in writeChassis.
     */
    private int writeHsModule(DataOutputStream output, AdcHsConfigInterfaceModule module,
                              int groupIndex, int chassisIndex, int slotIndex)
            throws IOException {
        int blocks = 0;

        Map<FunctionalModule.ModuleFunction, Integer> logicalSlots = ((AdcModule) module).getLogicalSlots(slotIndex);

        List<FunctionalModule.ModuleFunction> functions = List.of(
                FunctionalModule.ModuleFunction.hsi,
                FunctionalModule.ModuleFunction.hso,
                FunctionalModule.ModuleFunction.amc);

        DataBlock block;
        byte[] bytes;
        Integer functionalSlot;

        for (FunctionalModule.ModuleFunction moduleFunction : functions) {
            functionalSlot = logicalSlots.get(moduleFunction);

            if (functionalSlot == null)
                continue;

            block = module.getHsInputConfigData(moduleFunction);

            if (block != null) {
                bytes = block.getBytes();

                if (bytes.length > 0) {
                    output.write('I');
                    output.write(groupIndex);
                    output.write(chassisIndex);
                    output.write(functionalSlot);
                    output.write(bytes, 0, bytes.length);

                    blocks++;
                }
            }

            block = module.getHsOutputConfigData(moduleFunction);

            if (block != null) {
                bytes = block.getBytes();

                if (bytes.length > 0) {
                    output.write('O');
                    output.write(groupIndex);
                    output.write(chassisIndex);
                    output.write(functionalSlot);
                    output.write(bytes, 0, bytes.length);

                    blocks++;
                }
            }

            block = module.getConfigData(moduleFunction);

            if (block != null) {
                bytes = block.getBytes();

                if (bytes.length > 0) {
                    output.write('M');

                    output.write(groupIndex);
                    output.write(chassisIndex);
                    output.write(functionalSlot);
                    output.write(0);
                    //Length of module configuration data
                    output.writeShort(bytes.length);

                    output.write(bytes, 0, bytes.length);

                    blocks++;
                }
            }
        }

        return blocks;
    }

    /**
     * Collects native drives into a TreeSet ordered by node number. Each drive is then written as
     * an 'E' byte, its node number byte and its raw config bytes, with no length field, and drive
     * types 4, 5 and 6 are skipped. The comparator treats equal node numbers as the same element,
     * so a later native drive with a node number already in the set is dropped. A null config
     * block throws and fails the whole export.
     */
    private int writeEdriveConfigs(DataOutputStream out) throws IOException {
        Vector edrives = plc.getEdrives();

        if (edrives == null || edrives.isEmpty()) {
            return 0;
        }

        TreeSet driveSet = new TreeSet(
                new Comparator<AdcGsDriveModule>() {
                    @Override
                    public int compare(AdcGsDriveModule one, AdcGsDriveModule two) {
                        return one.getNodeNumber() - two.getNodeNumber();
                    }
                });

        Iterator iterator = edrives.iterator();
        AdcGsDriveModule drive;

        while (iterator.hasNext()) {
            drive = (AdcGsDriveModule) iterator.next();

            if (drive.isNative())
                driveSet.add(drive);
        }

        iterator = driveSet.iterator();
        DataBlock block;
        int blocks = 0;

        while (iterator.hasNext()) {
            drive = (AdcGsDriveModule) iterator.next();

            if (drive.getDriveType() == 4) {
                continue;
            } else if (drive.getDriveType() == 5) {
                continue;
            } else if (drive.getDriveType() == 6) {
                continue;
            }

            out.write('E');
            out.write(drive.getNodeNumber());

            block = drive.getConfigData();

            out.write(block.getBytes());

            blocks++;
        }

        return blocks;
    }

    /**
     * This one zero byte follows all records; generateFiles skips it when no record was written,
     * leaving an empty file.
     */
    private void writeTerminator(DataOutputStream out) throws IOException {
        out.write(0);
    }
}
