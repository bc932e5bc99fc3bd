/*
 * Part of the stand-in for a controller (see PlcSimulator); it is no device. The hardware the
 * stand-in reports: its CPU model and the bases it has, each with the module id in every slot
 * (slot 0 of base 1 of group 0 holds the CPU), and the firmware version of every module. The
 * hardware comes from the configuration of a project file (its program.cfg), or is a small
 * default: the CPU on the first base of its family with an input and an output module beside it.
 * A project transferred to the stand-in does not change it, as it would not change a real rack.
 */
package com.renlalio.plcsim;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.data.VersionId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ProgramFileReader;
import unnamed.ZipUtils;

class PlcRack {

    /** One base: its group, its number in the group, its model id and the module id of each slot (0 when empty). */
    static final class Base {
        final int group;
        final int number;
        final int baseId;
        final int[] slots;

        Base(int group, int number, int baseId, int[] slots) {
            this.group = group;
            this.number = number;
            this.baseId = baseId;
            this.slots = slots;
        }
    }

    private final AdcModuleDefine.ModelDef cpu;
    private final List<Base> bases = new ArrayList<>();
    /** Firmware of the modules other than the CPU, by location (ModuleKey.getInfoId form). */
    private final Map<Integer, VersionId> versions = new HashMap<>();

    private PlcRack(AdcModuleDefine.ModelDef cpu) {
        this.cpu = cpu;
    }

    /**
     * The default hardware of a CPU model: the CPU in slot 0 of the first base model of its family,
     * the first input module of the family in slot 1 and its first output module in slot 2.
     */
    static PlcRack ofCpu(String partNumber) {
        AdcModuleDefine.ModelDef cpu = AdcModuleDefine.getModelDef(partNumber);
        if (cpu == null) {
            throw new IllegalArgumentException("Unknown CPU " + partNumber);
        }
        PlcRack rack = new PlcRack(cpu);
        List<AdcModuleDefine.ModelDef> family = AdcModuleDefine.getModelDefs().stream()
                .filter(d -> d.getDeclaringClass() == cpu.getDeclaringClass()).toList();
        AdcModuleDefine.ModelDef base = family.stream().filter(d -> d.isMutable()).findFirst().orElse(null);
        AdcModuleDefine.ModelDef input = family.stream().filter(d -> d.getPartNumber().contains("ND"))
                .findFirst().orElse(null);
        AdcModuleDefine.ModelDef output = family.stream().filter(d -> d.getPartNumber().contains("TD"))
                .findFirst().orElse(null);
        int[] slots = new int[Math.max(3, leadingNumber(base == null ? null : base.getDescription(), 3))];
        slots[0] = cpu.getId();
        slots[1] = input == null ? 0 : input.getId();
        slots[2] = output == null ? 0 : output.getId();
        rack.bases.add(new Base(0, 1, base == null ? 0 : base.getId(), slots));
        return rack;
    }

    /**
     * The hardware a project file configures, read from the program.cfg it holds.
     */
    static PlcRack fromProject(File projectFile) throws IOException {
        File cfg = File.createTempFile("plcsim", ".cfg");
        try {
            try (OutputStream out = new FileOutputStream(cfg)) {
                if (ZipUtils.extractEntry(projectFile.getPath(), ZipUtils.FileSignature.PROJECT, null, "program.cfg",
                        out) != 0) {
                    throw new IOException(projectFile + " holds no program.cfg");
                }
            }
            AdcPlc plc = new ProgramFileReader().readPlc(cfg.getPath());
            if (plc == null || plc.getCpuModule() == null) {
                throw new IOException("Cannot read the configuration of " + projectFile);
            }
            AdcModule cpu = plc.getCpuModule();
            AdcModuleDefine.ModelDef cpuDef = cpu.getModelDef() != null ? cpu.getModelDef()
                    : AdcModuleDefine.getModelDef(cpu.getModuleId());
            if (cpuDef == null) {
                throw new IOException("Unknown CPU in " + projectFile);
            }
            PlcRack rack = new PlcRack(cpuDef);
            for (AdcBaseGroup group : plc.getBaseGroups()) {
                for (AdcBaseChassis chassis : group.getChassis()) {
                    if (chassis == null) {
                        continue;
                    }
                    int[] slots = new int[chassis.getSlots().size()];
                    for (AdcSlot slot : chassis.getSlots()) {
                        AdcModule module = slot.getAdminModule();
                        if (module != null && slot.getSlotNumber() < slots.length) {
                            slots[slot.getSlotNumber()] = module.getModuleId();
                        }
                    }
                    rack.bases.add(new Base(group.getGroupNumber(), chassis.getBaseNumber(),
                            chassis.getModelDef() == null ? 0 : chassis.getModelDef().getId(), slots));
                }
            }
            return rack;
        } finally {
            cfg.delete();
        }
    }

    private static int leadingNumber(String text, int fallback) {
        Matcher m = text == null ? null : Pattern.compile("^(\\d+)").matcher(text);
        return m != null && m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }

    String getCpuPartNumber() {
        return cpu.getPartNumber();
    }

    int getCpuId() {
        return cpu.getId();
    }

    /** The number of Ethernet ports the catalogue gives the CPU ("2 Ethernet"), at least one. */
    int getEthernetPortCount() {
        Matcher m = Pattern.compile("(\\d+) Ethernet").matcher(cpu.getDescription());
        return m.find() ? Integer.parseInt(m.group(1)) : 1;
    }

    /** The number of bases in each group, indexed by group number. */
    byte[] getBaseCounts() {
        int groups = bases.stream().mapToInt(b -> b.group + 1).max().orElse(1);
        byte[] counts = new byte[groups];
        bases.forEach(b -> counts[b.group]++);
        return counts;
    }

    Base getBase(int group, int number) {
        return bases.stream().filter(b -> b.group == group && b.number == number).findFirst().orElse(null);
    }

    /** The module id at a location, 0 when there is none; base 0 stands for the CPU's base. */
    int getModuleId(int group, int base, int slot) {
        Base b = getBase(group, base == 0 && group == 0 ? 1 : base);
        return b == null || slot < 0 || slot >= b.slots.length ? 0 : b.slots[slot];
    }

    static int location(int group, int base, int slot) {
        return ((group & 0xFF) << 8) | ((base & 0xF) << 4) | (slot & 0xF);
    }

    /** The firmware of a module other than the CPU: what was last installed, else 1.0.0.0. */
    VersionId getModuleVersion(int location) {
        return versions.getOrDefault(location, new VersionId(1, 0, 0, 0));
    }

    void setModuleVersion(int location, VersionId version) {
        versions.put(location, version);
    }
}
