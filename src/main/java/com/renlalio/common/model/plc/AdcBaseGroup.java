/*
 * A group of bases (chassis) administered by one head module: the local group (number 0) under the
 * CPU, or a remote group under its remote slave, motion or coupler module. Bases are kept in base
 * number order and numbered from 1, so adding, removing or moving a base renumbers those after it.
 * The head module sits in slot 0 of base 1. The group also counts its modules of each counted
 * module class (AdminSlotModule.countedModuleClasses), which the CPU and the hub limit.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.AdminSlotModule;
import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

@XmlSeeAlso({ AdcLocalBaseGroup.class, AdcRemoteBaseGroup.class, com.renlalio.common.model.plc.amc.AdcAmcBaseGroup.class,
        com.renlalio.common.model.plc.px.PxGroup.class })
public abstract class AdcBaseGroup implements Copyable {

    private int groupNumber;
    private String groupNameUserDef = "";
    private Vector<AdcBaseChassis> chassis = new Vector<>();
    private int numDuplicates = 0;
    private Map<Class<?>, Integer> moduleCounts = new HashMap<>();

    protected AdcBaseGroup() {
        for (Class<?> c : AdminSlotModule.countedModuleClasses) {
            moduleCounts.put(c, 0);
        }
    }

    protected AdcBaseGroup(int groupNumber) {
        this();
        this.groupNumber = groupNumber;
    }

    @XmlElement
    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    /**
     * The name the user gave the group, "" when none.
     */
    @XmlElement
    public String getGroupNameUserDef() {
        return groupNameUserDef;
    }

    public void setGroupNameUserDef(String groupNameUserDef) {
        this.groupNameUserDef = groupNameUserDef == null ? "" : groupNameUserDef;
    }

    /**
     * The label of the group in views, e.g. "Group 2" or "Group 2 (Conveyor)".
     */
    public String getLabelText() {
        String label = "Group " + groupNumber;
        return groupNameUserDef.isEmpty() ? label : label + " (" + groupNameUserDef + ")";
    }

    /**
     * How many devices answered at this group's address when the controller was read; more than
     * one means the address is used twice.
     */
    public int getNumDuplicates() {
        return numDuplicates;
    }

    public void setNumDuplicates(int numDuplicates) {
        this.numDuplicates = numDuplicates;
    }

    /**
     * The bases in base number order.
     */
    @XmlElement
    public Vector<AdcBaseChassis> getChassis() {
        return chassis;
    }

    public void setChassis(Vector<AdcBaseChassis> chassis) {
        this.chassis = chassis;
    }

    /**
     * The base at the index (0 for base 1), or null.
     */
    public AdcBaseChassis getChassis(int index) {
        return index >= 0 && index < chassis.size() ? chassis.get(index) : null;
    }

    /**
     * The base with the number, or null.
     */
    public AdcBaseChassis getBaseChassis(int baseNumber) {
        for (AdcBaseChassis c : chassis) {
            if (c.getBaseNumber() == baseNumber) {
                return c;
            }
        }
        return null;
    }

    public int getNumChassis() {
        return chassis.size();
    }

    /**
     * How many bases the head module allows in the group; a group without a hub has one base.
     */
    public int getMaxNumChassis() {
        AdcHubModule hub = getHubModule();
        return hub != null ? hub.getMaxNumBases() : 1;
    }

    private void renumber() {
        for (int i = 0; i < chassis.size(); i++) {
            chassis.get(i).setBaseNumber(i + 1);
        }
    }

    private int indexFor(int baseNumber) {
        return Math.max(0, Math.min(baseNumber - 1, chassis.size()));
    }

    /**
     * Inserts a base so that it gets the base number; the bases from that number on move up.
     */
    public void addBaseChassis(int baseNumber, AdcBaseChassis baseChassis) {
        chassis.add(indexFor(baseNumber), baseChassis);
        renumber();
    }

    /**
     * Puts a base at the base number, as addBaseChassis does.
     */
    public void setBaseChassis(int baseNumber, AdcBaseChassis baseChassis) {
        addBaseChassis(baseNumber, baseChassis);
    }

    /**
     * Removes the base with the number; the bases after it move down. Returns the base, or null.
     */
    public AdcBaseChassis removeBaseChassis(int baseNumber) {
        AdcBaseChassis removed = getBaseChassis(baseNumber);
        if (removed != null) {
            chassis.remove(removed);
            renumber();
        }
        return removed;
    }

    /**
     * Moves a base of this group to the place of another base (of this or another group).
     */
    public void moveBaseChassis(AdcBaseChassis from, AdcBaseGroup toGroup, AdcBaseChassis to) {
        int toIndex = toGroup.chassis.indexOf(to);
        chassis.remove(from);
        renumber();
        if (toIndex < 0 || toIndex > toGroup.chassis.size()) {
            toIndex = toGroup.chassis.size();
        }
        toGroup.chassis.add(toIndex, from);
        toGroup.renumber();
    }

    /**
     * Exchanges the places of a base of this group and a base of another (or this) group.
     */
    public void swapBaseChassis(AdcBaseChassis c1, AdcBaseGroup group2, AdcBaseChassis c2) {
        int i1 = chassis.indexOf(c1);
        int i2 = group2.chassis.indexOf(c2);
        if (i1 >= 0 && i2 >= 0) {
            chassis.set(i1, c2);
            group2.chassis.set(i2, c1);
            renumber();
            group2.renumber();
        }
    }

    /**
     * A new empty group of the same kind with the same number and name.
     */
    public AdcBaseGroup emptyCopy() {
        try {
            AdcBaseGroup copy = getClass().getDeclaredConstructor().newInstance();
            copy.setGroupNumber(groupNumber);
            copy.setGroupNameUserDef(groupNameUserDef);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public AdcModule getAdminModule(int baseNumber, int slot) {
        AdcBaseChassis c = getBaseChassis(baseNumber);
        return c != null ? c.getAdminModule(slot) : null;
    }

    public void setAdminModule(int baseNumber, int slot, AdcModule module) {
        AdcBaseChassis c = getBaseChassis(baseNumber);
        if (c != null) {
            c.setAdminModule(slot, module);
        }
    }

    public AdcModule getOperModule(int baseNumber, int slot) {
        AdcBaseChassis c = getBaseChassis(baseNumber);
        return c != null ? c.getOperModule(slot) : null;
    }

    public int getAdminModuleId(int baseNumber, int slot) {
        AdcBaseChassis c = getBaseChassis(baseNumber);
        return c != null ? c.getAdminModuleId(slot) : 0;
    }

    public int getOperModuleId(int baseNumber, int slot) {
        AdcBaseChassis c = getBaseChassis(baseNumber);
        return c != null ? c.getOperModuleId(slot) : 0;
    }

    /**
     * The module that heads the group, in slot 0 of base 1, or null.
     */
    public AdcModule getHeadModule() {
        return getAdminModule(CommConnection.DEFAULT_BASE, 0);
    }

    /**
     * The head module when it is a hub (a CPU or remote slave), else null.
     */
    public AdcHubModule getHubModule() {
        AdcModule head = getHeadModule();
        return head instanceof AdcHubModule ? (AdcHubModule) head : null;
    }

    /**
     * Whether the group belongs to the PLC system proper, rather than being a peripheral (such as a
     * motion module) that occupies a group of its own.
     */
    public boolean isControllerType() {
        return !(getHeadModule() instanceof AdcPeripheralSlaveModule);
    }

    /**
     * All modules of the group's bases, in base and slot order.
     */
    public List<AdcModule> getModules() {
        List<AdcModule> modules = new ArrayList<>();
        for (AdcBaseChassis c : chassis) {
            modules.addAll(c.getModules());
        }
        return modules;
    }

    public int getNumModules() {
        return getModules().size();
    }

    public <T> void applyOnModules(Class<T> moduleClass, Consumer<T> f) {
        for (AdcBaseChassis c : chassis) {
            c.applyOnModules(moduleClass, f);
        }
    }

    public <T> void applyOnModules(Class<T> moduleClass, CommConnection loc, BiConsumer<CommConnection, T> f) {
        for (AdcBaseChassis c : chassis) {
            loc.update(null, c.getBaseNumber(), null);
            c.applyOnModules(moduleClass, loc, f);
        }
    }

    /**
     * The number of the group's modules of a counted class.
     */
    public int getModuleCount(Class<?> moduleClass) {
        Integer count = moduleCounts.get(moduleClass);
        return count == null ? 0 : count;
    }

    private List<Class<?>> countedClassesOf(AdcModule module) {
        List<Class<?>> classes = new ArrayList<>();
        if (module != null) {
            for (Class<?> c : moduleCounts.keySet()) {
                if (c.isInstance(module)) {
                    classes.add(c);
                }
            }
        }
        return classes;
    }

    /**
     * Counts a module added to the group; returns the counted classes it belongs to.
     */
    public List<Class<?>> incModuleCount(AdcModule module) {
        List<Class<?>> classes = countedClassesOf(module);
        classes.forEach(c -> moduleCounts.put(c, moduleCounts.get(c) + 1));
        return classes;
    }

    /**
     * Uncounts a module removed from the group; returns the counted classes it belongs to.
     */
    public List<Class<?>> decModuleCount(AdcModule module) {
        List<Class<?>> classes = countedClassesOf(module);
        classes.forEach(c -> moduleCounts.put(c, moduleCounts.get(c) - 1));
        return classes;
    }

    /**
     * Counts the modules of a base that joined the group.
     */
    public void addModuleCounts(AdcBaseChassis baseChassis) {
        baseChassis.getModules().forEach(this::incModuleCount);
    }

    /**
     * Uncounts the modules of a base that left the group.
     */
    public void removeModuleCounts(AdcBaseChassis baseChassis) {
        baseChassis.getModules().forEach(this::decModuleCount);
    }

    /**
     * Recounts the modules of all bases of the group.
     */
    public void resetModuleCounts() {
        moduleCounts.replaceAll((c, n) -> 0);
        chassis.forEach(this::addModuleCounts);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "::groupNumber=" + groupNumber + ", chassis=" + chassis;
    }
}
