/*
 * Compares a configuration read from a controller (the query) with the project's (the reference),
 * as the system discovery targets ask: the CPU and the modules of every base group slot by slot,
 * the Protos X groups, or the GS drives or AMC modules by node. Each mismatch, missing or extra
 * item is one PlcDifference; the lists are empty when the two agree.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcBaseGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.function.IntFunction;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class PlcComparer {

    private static final String NONE = "none";

    private PlcComparer() {
    }

    /**
     * @param withCpu true for the CPU and the modules of every base group, false for the AMC modules by node
     */
    public static List<PlcDifference> compareController(AdcPlc query, AdcPlc reference, boolean withCpu) {
        if (!withCpu) {
            return compareNodes(query.getAmcModuleNodes(), reference.getAmcModuleNodes(), "AMC node ", "AMC module",
                query::getAmcModule, reference::getAmcModule);
        }
        List<PlcDifference> diffs = new ArrayList<>();
        compare(diffs, "CPU", "CPU", partOf(query.getOperCpuModule()), partOf(reference.getCpuModule()));
        compareGroups(diffs, controllerGroups(query), controllerGroups(reference), "Group ", true,
            reference.getLocalBaseGroup());
        return diffs;
    }

    /** The base groups besides the AMC modules' own, which the AMC target compares by node. */
    private static List<AdcBaseGroup> controllerGroups(AdcPlc plc) {
        return plc.getBaseGroups().stream().filter(g -> !(g instanceof AdcAmcBaseGroup)).toList();
    }

    public static List<PlcDifference> compareProtosX(AdcPlc query, AdcPlc reference) {
        List<PlcDifference> diffs = new ArrayList<>();
        List<AdcBaseGroup> queryGroups = query.getPxSystem() == null ? List.of() : query.getPxSystem();
        List<AdcBaseGroup> refGroups = reference.getPxSystem() == null ? List.of() : reference.getPxSystem();
        compareGroups(diffs, queryGroups, refGroups, "Protos X group ", false, null);
        return diffs;
    }

    public static List<PlcDifference> compareDrive(AdcPlc query, AdcPlc reference) {
        return compareNodes(query.getEdriveNodes(), reference.getEdriveNodes(), "GS drive node ", "Drive",
            query::getEdrive, reference::getEdrive);
    }

    /** The modules that the query and the reference hold at each node, found by node number. */
    private static List<PlcDifference> compareNodes(List<Integer> queryNodes, List<Integer> refNodes, String label,
            String item, IntFunction<AdcModule> found, IntFunction<AdcModule> expected) {
        List<PlcDifference> diffs = new ArrayList<>();
        TreeSet<Integer> nodes = new TreeSet<>(queryNodes);
        nodes.addAll(refNodes);
        for (int node : nodes) {
            compare(diffs, label + node, item, partOf(found.apply(node)), partOf(expected.apply(node)));
        }
        return diffs;
    }

    /**
     * @param operating whether the query's groups hold the modules the controller reports as
     *            operating (as PlcModelBuilder records them) rather than configured ones
     * @param cpuGroup the reference group whose first slot holds the CPU that the CPU row compares
     *            already, or null
     */
    private static void compareGroups(List<PlcDifference> diffs, List<AdcBaseGroup> queryGroups,
            List<AdcBaseGroup> refGroups, String label, boolean operating, AdcBaseGroup cpuGroup) {
        TreeSet<Integer> numbers = new TreeSet<>();
        queryGroups.forEach(g -> numbers.add(g.getGroupNumber()));
        refGroups.forEach(g -> numbers.add(g.getGroupNumber()));
        for (int number : numbers) {
            AdcBaseGroup found = find(queryGroups, number);
            AdcBaseGroup expected = find(refGroups, number);
            if (found == null || expected == null) {
                diffs.add(new PlcDifference(label + number, "Group", expected == null ? NONE : "present",
                    found == null ? NONE : "present"));
                continue;
            }
            int bases = Math.max(found.getNumChassis(), expected.getNumChassis());
            for (int base = 0; base < bases; base++) {
                String[] foundSlots = modulesOf(found, base, operating);
                String[] expectedSlots = modulesOf(expected, base, false);
                for (int slot = expected == cpuGroup && base == 0 ? 1 : 0;
                        slot < Math.max(foundSlots.length, expectedSlots.length); slot++) {
                    compare(diffs, label + number + ", Base " + (base + 1) + ", slot " + slot, "Module",
                        slot < foundSlots.length ? foundSlots[slot] : null,
                        slot < expectedSlots.length ? expectedSlots[slot] : null);
                }
            }
        }
    }

    private static AdcBaseGroup find(List<AdcBaseGroup> groups, int number) {
        return groups.stream().filter(g -> g.getGroupNumber() == number).findFirst().orElse(null);
    }

    /** The part number in each slot of the base, null where it is empty. */
    private static String[] modulesOf(AdcBaseGroup group, int base, boolean operating) {
        AdcBaseChassis chassis = base < group.getNumChassis() ? group.getChassis(base) : null;
        if (chassis == null) {
            return new String[0];
        }
        if (operating) {
            // base id and power supply id first, then the module id of each slot
            int[] ids = chassis.getOperModuleIds();
            return IntStream.range(2, ids.length).mapToObj(i -> AdcModuleDefine.getPartNumber(ids[i]))
                    .toArray(String[]::new);
        }
        return Stream.of(chassis.getAdminModules()).map(PlcComparer::partOf).toArray(String[]::new);
    }

    private static String partOf(AdcModule module) {
        return module == null ? null : module.getPartNumber();
    }

    private static void compare(List<PlcDifference> diffs, String location, String item, String found,
            String expected) {
        String foundPart = found == null ? NONE : found;
        String expectedPart = expected == null ? NONE : expected;
        if (!Objects.equals(foundPart, expectedPart)) {
            diffs.add(new PlcDifference(location, item, expectedPart, foundPart));
        }
    }
}
