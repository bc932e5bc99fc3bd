/*
 * Assigns memory addresses to a PLC's IO tag blocks, module configuration blocks, status blocks,
 * high-speed module blocks and the SMTP, HMI and MQTT configuration areas, placing them one after
 * another from a given start address. The constructor walks the local and remote base groups
 * through addGroupTags and addModuleTags. Those two only create blocks and index them by location
 * and by type code. Addresses are then assigned in one fixed pass. The getters later answer
 * address, count and size queries from those indexes. The build methods produce the byte images
 * for the SMTP, HMI and MQTT areas whose start addresses the constructor reserved.
 */
package unnamed;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHsConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcMQTTDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.FunctionalModule;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.io.ByteArrayOutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class ModuleTagLayout extends TagAddressMap<AdcTag> {

    private static final Integer diInputType = 11; // 0x0b
    private static final Integer doOutputType = 12; // 0x0c
    private static final Integer aiInputType = 41; // 0x29
    private static final Integer aoOutputType = 42; // 0x2a
    private static final Integer aiStatusType = 61; // 0x3d
    private static final Integer aoStatusType = 62; // 0x3e

    /**
     * Order in which the constructor lays out the typed tag sets. Each status code follows its
     * input or output code, and because the constructor points both codes at the same set, a
     * lookup by either code sees the same blocks.
     */
    private static final Integer[] tagTypeOrder = {
            diInputType,
            doOutputType,
            aiInputType,
            aiStatusType,
            aoOutputType,
            aoStatusType
    };

    /**
     * Every IO tag block in layout order, filled by the constructor.
     */
    private ArrayList<TagBlock> allTags = new ArrayList<>();
    /**
     * IO and high-speed blocks keyed by row, column, slot and memory type, read by findTags.
     */
    private TreeMap<BlockKey, TagBlock> tagsByLocation = new TreeMap<>();
    /**
     * Sets of IO blocks keyed by type code. The four sets are created in the constructor before
     * any module is read, so addIoTags can add to them.
     */
    private TreeMap<Integer, TreeSet<TagBlock>> tagsByType = new TreeMap<>();

    /**
     * Module configuration blocks. The TreeMap keeps them in key order, which becomes their
     * address order.
     */
    private TreeMap<BlockKey, MemoryBlock> configBlocks = new TreeMap<>();
    private int configSize = 0;

    /**
     * Status blocks keyed by location, registered together with their tags in addModuleTags.
     */
    private TreeMap<BlockKey, ConfigurableBlock> statusBlocks = new TreeMap<>();
    /**
     * End of the configuration area, which is also where the status blocks begin.
     */
    private long ioEndAddress;
    private int statusSize =0;

    /**
     * For each high-speed module, its input and output blocks. The map below holds the sizes of
     * its input, output and config data in the order they were met.
     */
    private HashMap<AdcHsConfigInterfaceModule, TagBlock[]> hsModuleTags = new HashMap<>();
    private HashMap<AdcHsConfigInterfaceModule, int[]> hsModuleAddressSizes = new HashMap<>();

    /**
     * Start addresses reserved by the constructor for the images produced by buildSmtpConfig,
     * buildHmiConfig and buildMqttConfig.
     */
    private long smtpConfigAddress;
    private long hmiConfigAddress;
    private long mqttConfigAddress;

    public ModuleTagLayout(PlcProgramCompiler compiler, long address) {
        super(compiler);

        tagsByType.put(diInputType, new TreeSet<>());
        tagsByType.put(doOutputType, new TreeSet<>());
        tagsByType.put(aiInputType, new TreeSet<>());
        // The AI and AO status codes share the set of their input or output code rather than
        // owning one.
        tagsByType.put(aiStatusType, tagsByType.get(aiInputType));
        tagsByType.put(aoOutputType, new TreeSet<>());
        tagsByType.put(aoStatusType, tagsByType.get(aoOutputType));

        // Without a PLC configuration, only the start address is tracked. Nothing is laid out and
        // setSize is never called.
        AdcPlc plc = compiler.getPlcConfig();
        if (plc == null)
        {
            trackStartAddress(address);
            return;
        }

        // Go through each base group
        addGroupTags(plc.getLocalBaseGroup());
        Vector<AdcBaseGroup> remoteGroups = plc.getRemoteBaseGroups();
        if (remoteGroups != null) {
            for (AdcBaseGroup group: remoteGroups)
                addGroupTags(group);
        }

        // The start address is recorded before placement so that setSize at the end can subtract
        // getStartAddress from the final address.
        trackStartAddress(address);

        // For each tag type
        for (int i = 0; i < tagTypeOrder.length; i++) {
            // Get the tags of that type
            TreeSet<TagBlock> typeTags = tagsByType.get(tagTypeOrder[i]);
            // Within each type, blocks are placed in the set's own ordering. Each block's address
            // map is registered with the base map before the address moves past the block's total
            // bytes.
            allTags.addAll(typeTags);

            // Loop through, setting addresses
            for (TagBlock tagBlock: typeTags) {
                tagBlock.setAddress(address);
                addAddresses(tagBlock.getAddressMap());
                address += tagBlock.getTotalBytes();
            }
            // The address is realigned only after the DO blocks (i == 1), so DI and DO blocks pack
            // together with no padding between them.
            if (i == 1) // After the DOs
                address = alignTo4Long(address);
        }

        // Configuration blocks
        for (MemoryBlock mb: configBlocks.values()) {
            // Configuration blocks take addresses in key order. Unlike tag blocks, they register
            // no address map.
            mb.setAddress(address);
            address += mb.getSize();
        }
        // getStatusAddress reports this config end as the start of the status area.
        ioEndAddress = address;

        // The status blocks
        for (ConfigurableBlock sb: new TreeSet<>(statusBlocks.values())) {
            // Copying into a TreeSet orders the status blocks by their own ordering rather than by
            // map key.
            sb.setAddress(address);
            addAddresses(sb.getAddressMap());
            address += sb.getSize();
        }
        address = alignTo4Long(address);

        // Hs input and output
        TreeSet<TagBlock> hsTags = new TreeSet<>();
        // The blocks of all high-speed modules are merged into one sorted set, so the HashMap's
        // iteration order never affects their addresses.
        for (TagBlock[] hsBlocks: hsModuleTags.values()) {
            for (TagBlock hsBlock: hsBlocks)
                hsTags.add(hsBlock);
        }

        // These blocks get addresses, but their address maps are not added to the base map.
        for (TagBlock hsTag: hsTags) {
            hsTag.setAddress(address);
            address += hsTag.getTotalBytes();
        }
        address = alignTo4Long(address);

        // The SMTP config data
        smtpConfigAddress = address;

        Vector<InternetService> services = plc.getInternetServices();
        // The service vector is locked while it is summed, using the same monitor that Vector's
        // own methods use.
        synchronized (services) {
            int total = services.stream().filter(s -> s instanceof InternetServiceSMTP)
                    .map(s -> s.getConfigData()).filter(d -> d != null)
                    .mapToInt(d -> d.getSize()).sum();
            // Reserves the config bytes plus two, rounded up to a multiple of 4. Example: at
            // address 100 with 10 bytes of config, (100 + 10 + 5) / 4 * 4 = 112. The two extra
            // bytes match the header that buildSmtpConfig writes.
            if (total > 0)
                address = ((address + total + 5) / 4) * 4;
        }
        address = alignTo4Long(address);

        // HMI
        hmiConfigAddress = address;

        List<HmiModule> modules = plc.getHmiModules();
        // Reserves the config data of every HMI module plus the six-byte header that
        // buildHmiConfig writes, rounded up to a multiple of 4. Nothing is reserved when the
        // total is 0.
        int total = modules.stream().map(d -> d.getConfigData())
                .mapToInt(d -> d.getSize()).sum();
        if (total > 0)
            address = ((address + total + 9) / 4) * 4;
        address = alignTo4Long(address);

        // MQTT
        mqttConfigAddress = address;

        Vector<AdcMQTTDevice> mqttModules = plc.getMQTTDevices();
        // The MQTT area comes last, so the end of its reservation fixes the layout size.
        total = mqttModules.stream().map(d -> d.getConfigData())
                .mapToInt(d -> d.getSize()).sum();
        if (total > 0)
            address = ((address + 4 + 4L * mqttModules.size() + total + 3) / 4) * 4;
        // The size runs from the tracked start address to the end of the MQTT reservation.
        setSize((int)(address-getStartAddress()));
    }

    /**
     * Collects blocks for every module in the group's chassis, skipping empty chassis, empty slots
     * and slots without an admin module. The group number becomes the row and the chassis base
     * number becomes the column.
     */
    private void addGroupTags (AdcBaseGroup group) {
        int groupNum = group.getGroupNumber();
        AdcProject project = getProject();

        // For each chassis
        for (AdcBaseChassis chassis: group.getChassis()) {
            if (chassis == null)
                continue;

            // For each slot
            int baseNum = chassis.getBaseNumber();
            for (AdcSlot slot: chassis.getSlots()) {
                if (slot != null) {
                    AdcModule module = slot.getAdminModule();
                    if (module != null) {
                        addModuleTags(module, groupNum, baseNum, slot.getSlotNumber(), project);
                    }
                }
            }
        }
    }

    /**
     * Creates one module's IO tag blocks, config blocks and status blocks, keyed by group, base
     * and slot. High-speed blocks are made first. Functions that the module maps to a logical slot
     * use that slot number in their keys instead of the physical one. Example: slot 0 on base 1
     * becomes column 0, so its key starts (group, 0, 0).
     */
    private void addModuleTags(AdcModule module, int rowNum, int colNum, int slotNum, AdcProject project) {
        // Slot 0 of base 1 is addressed as base 0
        if (slotNum == 0 && colNum == 1)
            colNum = 0;

        // Process high-speed module tags first
        if (module instanceof AdcHsConfigInterfaceModule)
            addHsTags(rowNum, colNum, slotNum, ((AdcHsConfigInterfaceModule)module));

        // Get the logical slot information for alternate function modules
        Map<FunctionalModule.ModuleFunction, Integer> usesLogicalSlot = module.getLogicalSlots(slotNum);

        // Digital and analog IO functions
        List<FunctionalModule.ModuleFunction> ioFunctions = List.of(
                FunctionalModule.ModuleFunction.dio, FunctionalModule.ModuleFunction.aio);
        for (FunctionalModule.ModuleFunction function: ioFunctions) {
            Integer logicalSlot = usesLogicalSlot.get(function);
            int moduleSlot = (logicalSlot != null) ? logicalSlot : slotNum;

            // Collect the IO tags for this module
            List<AdcTag> moduleTags = TagUtil.collectIoComponentTags(project, module, function);
            // The tags are registered whether or not the module is an AdcIoModule.
            registerTags(moduleTags);

            if (module instanceof AdcIoModule) {
                AdcIoModule ioModule = (AdcIoModule) module;
                int numTagPoints = ioModule.getNumTagPoints(function);

                // Blocks are built only when the module reports points for this function.
                if (numTagPoints > 0)
                    // Go through the tags and find tag blocks for the module
                    addIoTags(rowNum, colNum, moduleSlot, (AdcIoModule)module, moduleTags);

                // When the number of collected tags differs from the module's point count, the
                // error is reported with the physical slot, not the logical one, and layout
                // continues.
                if (moduleTags.size() != numTagPoints)
                    getContext().addErrorCode(CompilerException.ErrorCode.WRONG_NUM_IO_TAGS, rowNum, colNum, slotNum);
            }
        }

        // Configuration blocks
        List<FunctionalModule.ModuleFunction> configFunctions = List.of(
                FunctionalModule.ModuleFunction.comm, FunctionalModule.ModuleFunction.dio, FunctionalModule.ModuleFunction.aio);
        for (FunctionalModule.ModuleFunction function: configFunctions) {
            DataBlock config = module.getConfigData(function);

            if (config != null) {
                Integer logicalSlot = usesLogicalSlot.get(function);
                int moduleSlot = (logicalSlot != null) ? logicalSlot : slotNum;
                // One config block is made per function that has config data, sized by that data's
                // address size.
                MemoryBlock block = new MemoryBlock(rowNum, colNum, moduleSlot, config.getAddressSize());
                configBlocks.put(block.getKey(), block);
                configSize += block.getSize();
            }
        }

        // Status blocks
        List<FunctionalModule.ModuleFunction> statusFunctions = List.of(
                FunctionalModule.ModuleFunction.comm, FunctionalModule.ModuleFunction.dio, FunctionalModule.ModuleFunction.aio);

        for (FunctionalModule.ModuleFunction function : statusFunctions) {
            int size = module.getStatusDataSize(function);
            if (size > 0) {
                // Status tags are collected only when the function has status data. The block
                // takes both its size and its tags, and its size map feeds the index table.
                List<AdcTag> tags = TagUtil.collectStatusItemTags(project, module, function);
                Integer logicalSlot = usesLogicalSlot.get(function);
                int moduleSlot = (logicalSlot != null) ? logicalSlot : slotNum;
                registerTags(tags);
                ConfigurableBlock configBlock = new ConfigurableBlock(rowNum, colNum, moduleSlot, size, module, tags);
                statusBlocks.put(configBlock.getKey(), configBlock);
                addIndexes(configBlock.getSizeMap());
                // statusSize is nonzero exactly when some status block exists, which
                // getStatusAddress relies on.
                statusSize += configBlock.getSize();
            }
        }
    }

    /**
     * Builds one TagBlock for each point kind (DI, DO, AI, AO) the module has and files it by
     * location and by type code. It then either fills the blocks with tags or reserves space in
     * them.
     */
    private void addIoTags(int row, int collection, int slot, AdcIoModule module, List<AdcTag> tags) {

        // Maps a type code to its block. Both AI codes point at the same block, and likewise both
        // AO codes.
        Map<Object, TagBlock> map = new HashMap<>();

        // The three lists below are parallel by position: point count, type codes and unit size in
        // bytes. Position i also picks the i-th MemoryType constant, so their order must match
        // that enum.
        List<Supplier<Integer>> numPointsFunctions = Arrays.asList(
                () -> module.getNumDiPoints(),
                () -> module.getNumDoPoints(),
                () -> module.getNumAiPoints(),
                () -> module.getNumAoPoints()
        );

        List<List<Integer>> typeIndexes = Arrays.asList(
                Arrays.asList(ModuleTagLayout.diInputType),
                Arrays.asList(ModuleTagLayout.doOutputType),
                Arrays.asList(ModuleTagLayout.aiInputType, ModuleTagLayout.aiStatusType),
                Arrays.asList(ModuleTagLayout.aoOutputType, ModuleTagLayout.aoStatusType)
        );

        List<Integer> unitSizes = Arrays.asList(
                1, 1, 4, 4
        );

        // Make the blocks
        IntStream.range(0, numPointsFunctions.size())
                .filter(i -> numPointsFunctions.get(i).get() > 0)
                .mapToObj(i ->
                        new AbstractMap.SimpleEntry<>(
                                typeIndexes.get(i),
                                new TagBlock(row, collection, slot, BlockKey.MemoryType.values()[i], 0, unitSizes.get(i))))
                .peek(se -> se.getKey().stream()
                        .peek(i -> map.put(i, se.getValue()))
                        .forEach(i -> tagsByType.get(i).add(se.getValue()))
                )
                .forEach(se -> tagsByLocation.put(se.getValue().getKey(), se.getValue()));

        // Only the first type code of each kind is used here. Example: a module with 8 AI points
        // and no tags reserves 8 * 4 = 32 bytes in its AI block.
        if (tags.isEmpty()) // No tags: reserve room for every point
            IntStream.range(0, unitSizes.size())
                    .filter(kind -> map.get(typeIndexes.get(kind).get(0)) != null)
                    .forEach(kind -> map.get(typeIndexes.get(kind).get(0))
                            .setReserved(numPointsFunctions.get(kind).get() * unitSizes.get(kind)));
        else // The standard way with a tag per point
        {
            // Each tag is added to the block keyed by its system data type, and then the blocks'
            // size maps are registered as indexes.
            tags.stream().forEach(at -> map.get(at.getSystemDataType()).addTag(at));
            map.values().forEach(tb -> addIndexes(tb.getSizeMap()));
        }
    }

    /**
     * Creates an AI block for each high-speed input, an AO block for each output and a config
     * block for each config of the hsi, hso and amc functions. All of them are keyed by the
     * logical slot when one is given.
     */
    private void addHsTags(int row, int collection, int slot, AdcHsConfigInterfaceModule module) {
        List<Integer> addressSizes = new ArrayList<>();
        List<TagBlock> hsBlocks = new ArrayList<>();

        Map<FunctionalModule.ModuleFunction, Integer> usesLogicalSlot = ((AdcModule)module).getLogicalSlots(slot);

        List<FunctionalModule.ModuleFunction> functions = List.of(
                FunctionalModule.ModuleFunction.hsi, FunctionalModule.ModuleFunction.hso, FunctionalModule.ModuleFunction.amc);

        for (FunctionalModule.ModuleFunction function : functions) {
            DataBlock hsInput = module.getHsInputConfigData(function);
            DataBlock hsOutput = module.getHsOutputConfigData(function);
            DataBlock config = module.getConfigData(function);

            Integer logicalSlot = usesLogicalSlot.get(function);
            int moduleSlot = (logicalSlot != null) ? logicalSlot : slot;

            // A failure on one function is logged and the loop moves on to the next, so the module
            // keeps whatever blocks were made before the failure.
            try {
                if (hsInput != null) {
                    int size = hsInput.getAddressSize();
                    addressSizes.add(size);
                    TagBlock hsInputBlock = new TagBlock(row, collection, moduleSlot, BlockKey.MemoryType.AI, size, 0);
                    hsBlocks.add(hsInputBlock);
                    tagsByLocation.put(hsInputBlock.getKey(), hsInputBlock);
                }
                if (hsOutput != null) {
                    int size = hsOutput.getAddressSize();
                    addressSizes.add(size);
                    TagBlock hsOutputBlock = new TagBlock(row, collection, moduleSlot, BlockKey.MemoryType.AO, size, 0);
                    hsBlocks.add(hsOutputBlock);
                    tagsByLocation.put(hsOutputBlock.getKey(), hsOutputBlock);
                }
                if (config != null) {
                    int size = config.getAddressSize();
                    addressSizes.add(size);
                    MemoryBlock mb = new MemoryBlock(row, collection, moduleSlot, size);
                    configBlocks.put(mb.getKey(), mb);
                    configSize += mb.getSize();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        // Both arrays are stored per module, and getHsModuleAddresses and dump read them later.
        hsModuleAddressSizes.put(module, addressSizes.stream().mapToInt(i -> i).toArray());
        hsModuleTags.put(module, hsBlocks.toArray(new TagBlock[0]));
    }

    /**
     * Returns the blocks at one location in MemoryType order, skipping types with no block. An
     * empty list means nothing is laid out there.
     */
    public List<TagBlock> findTags(int row, int collection, int slot)
    {
        return Stream.of(BlockKey.MemoryType.values())
                .map(mtype -> tagsByLocation.get(new BlockKey(row, collection, slot, mtype)))
                .filter(tb -> tb != null)
                .collect(Collectors.toList());
    }

    // The start address of the tags
    public int getTagStartAddress(int tagTypeCode) {
        // Returns the address of the first block in the type's set, or 0 when the type has no
        // blocks.
        TreeSet<TagBlock> tags = tagsByType.get(tagTypeCode);
        if (tags.isEmpty())
            return 0;
        return tags.first().getAddressValue();
    }

    // The count of the tags
    public int getTagCount(int tagTypeCode) {
        int total = 0;
        // Sums point counts across all blocks of the type. For an AI or AO status code this gives
        // the same total as its input or output code.
        for (TagBlock tb: tagsByType.get(tagTypeCode))
            total += tb.getCount();
        return total;
    }

    public int getTagSizeTotal(int tagTypeCode) {
        int total = 0;
        for (TagBlock tb: tagsByType.get(tagTypeCode)) {
            int size = tb.getUnitSize();
            // Each block's byte count (count times unit size) is passed through alignTo4 and
            // divided back by the unit size, so the total is in units of the type, not bytes.
            total += alignTo4(tb.getCount() * size) / size;
        }
        return total;
    }

    /**
     * Looked up by a key built only from row, column and slot.
     */
    public MemoryBlock getConfigBlock(int row, int column, int slot)
    {
        return configBlocks.get(new BlockKey(row, column, slot));
    }

    public ConfigurableBlock getStatusBlock(int row, int column, int slot)
    {
        return statusBlocks.get(new BlockKey(row, column, slot));
    }

    /**
     * Returns 0 when no module has status data, and otherwise the address right after the
     * configuration blocks.
     */
    public int getStatusAddress() {
        return (statusSize == 0) ? 0 : (int)ioEndAddress;
    }

    public int getStatusSize() { return statusSize; }

    /**
     * Returns one address: the first high-speed block's address, read as unsigned, plus the first
     * recorded data size. The module must have been laid out by the constructor with at least one
     * block.
     */
    public int[] getHsModuleAddresses(AdcHsConfigInterfaceModule module) {
        TagBlock[] tagBlocks = hsModuleTags.get(module);
        int[] sizes = hsModuleAddressSizes.get(module);
        long address   =  Integer.toUnsignedLong(tagBlocks[0].getAddressValue()) + sizes[0];

        int[] addresses = new int[1];
        for(int i = 0; i < addresses.length; i++) {
            addresses[i] = (int)address;
            address += 0;
        }

        return addresses;
    }

    public int getSmtpConfigAddress() {
        return (int)smtpConfigAddress;
    }

    /**
     * Builds the SMTP image: a two-byte header whose first byte is the number of SMTP configs with
     * data, followed by their bytes. Returns an empty array when there are none.
     */
    public byte[] buildSmtpConfig() {
        // Held in an array so that the stream lambda can increment it.
        int[] count = {0};

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(new byte[]{0, 0}, 0, 2);

        getProject().getPlcConfig().getInternetServices().stream()
                .filter(s -> s instanceof InternetServiceSMTP)
                .map(s -> s.getConfigData()).filter(d -> d != null && d.getSize() > 0)
                .peek(d -> count[0]++).map(d -> d.getBytes())
                .forEach(b -> baos.write(b, 0, b.length));
        if (count[0] > 0) {
            byte[] data = baos.toByteArray();
            // Only the low byte of the count is stored, and the second header byte stays 0.
            data[0] = (byte)count[0];
            return data;
        }
        return new byte[0];
    }

    public int getHmiConfigAddress() { return (int)hmiConfigAddress; }

    /**
     * Builds the HMI image: the given address as four big-endian bytes, the module count as two
     * big-endian bytes, then each module's config bytes. Example: address 258 with 3 modules
     * starts 0, 0, 1, 2, 0, 3. With no modules the array is empty.
     */
    public byte[] buildHmiConfig(int address) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        List<HmiModule> modules = getProject().getPlcConfig().getHmiModules();

        if (!modules.isEmpty()) {
            IntStream.range(0, 4).forEach(i -> baos.write((address >> (8 * (3 - i))) & 255));
            int count = modules.size();
            baos.writeBytes(new byte[] {(byte)((count >> 8) & 255), (byte)(count & 255)});
            modules.stream().map(h -> h.getConfigData().getBytes())
                    .forEach(b -> baos.write(b, 0, b.length));
        }

        return baos.toByteArray();
    }

    public int getMqttConfigAddress() { return (int)mqttConfigAddress; }

    /**
     * Builds the MQTT image: two zero bytes, then the device count as two big-endian bytes, then
     * for each device four bytes ending in its id number, followed by its config bytes.
     */
    public byte[] buildMqttConfig() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Vector<AdcMQTTDevice> modules = getProject().getPlcConfig().getMQTTDevices();

        baos.write(new byte[] {0, 0}, 0, 2);
        int size = modules.size();
        baos.writeBytes(new byte[] {(byte)(size >> 8 & 255), (byte)(size & 255)});
        int devices = 0;
        for (AdcMQTTDevice d: modules)
        {
            baos.writeBytes(new byte[]{0, 0, 0, (byte)d.getIdNumber()});
            baos.write(d.getConfigData().getBytes(), 0, d.getConfigData().getBytes().length);
            // Adds each config's length minus 16. When these sum to 0, for example with one device
            // whose config is 16 bytes, the method returns an empty array instead of the image.
            devices += d.getConfigData().getBytes().length - 16;
        }

        if (devices == 0)
            return new ByteArrayOutputStream().toByteArray();
        return baos.toByteArray();
    }

    @Override
    public Class<AdcTag> getTagClass() { return AdcTag.class; }

    /**
     * Prints the blocks under each type code. Because the status codes share sets, those blocks
     * appear twice, once under each code.
     */
    public void printTagLayout() {
        for (Integer integer : tagsByType.keySet()) {
            System.out.println("------ Tag Type " + integer + " ------");
            for (TagBlock tagBlock : tagsByType.get(integer)) {
                BlockKey key = tagBlock.getKey();
                System.out.println(key.getRow() + "," + key.getColumn() + "," + key.getSlot() + ": " + tagBlock.getCount() + "," + tagBlock.getTotalBytes() + "," + tagBlock.getAddressValue());
            }
            System.out.println("Tag Start Address: " + getTagStartAddress(integer));
            System.out.println("Tag Count: " + getTagCount(integer));
        }
    }

    @Override
    public void dump() {
        System.out.println("========== IO Tags ==========");

        // After the base map's dump, lists every high-speed block in TagBlock order with its
        // address, location and the module's class name after its first underscore (the whole name
        // if there is none).
        super.dump();

        TreeMap<TagBlock, AdcHsConfigInterfaceModule> ttocMap = new TreeMap<>();
        for (AdcHsConfigInterfaceModule module : hsModuleTags.keySet())
        {
            for (TagBlock tagBlock : hsModuleTags.get(module))
                ttocMap.put(tagBlock, module);
        }

        for (TagBlock tagBlock : ttocMap.keySet()) {

            AdcHsConfigInterfaceModule module = ttocMap.get(tagBlock);

            BlockKey key = tagBlock.getKey();
            String addr = key.getRow() + "-" + key.getColumn() + "-" + key.getSlot() + "-" + key.getType();
            String moduleName = module.getClass().getName();

            System.out.println("0x" + CommandSequence.formatWord(tagBlock.getAddressValue()) + "\t" + addr + "(" + moduleName.substring(moduleName.indexOf('_') + 1) + ")");

            BlockKey.MemoryType memoryType = key.getType();
            // High-speed blocks are only AI or AO, so the mode status line follows each input
            // block.
            if (memoryType == BlockKey.MemoryType.DI || memoryType == BlockKey.MemoryType.AI) {
                int[] addresses = getHsModuleAddresses(module);
                for (int i = 0; i < addresses.length; i++)
                    System.out.println("Mode status " + (i + 1) + ": 0x" + CommandSequence.formatWord(addresses[i]));
            }
        }
    }
}
