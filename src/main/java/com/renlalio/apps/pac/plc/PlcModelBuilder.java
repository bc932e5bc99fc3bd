/*
 * Builds an AdcPlc from what a controller reports, reading one raw data block per available route.
 * Depending on the system kind's targets, it fills in base chassis, GS drives and a validated PX
 * system. Missing data on the CPU route sets reply code 1 and ends the scan; otherwise the model
 * becomes the reply data if the code is still 0. The PX steps report progress and results through
 * handleReply, which implementers supply. Drive and PX base reads retry after a delay while the
 * controller reports busy.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.BlockResourceUsageKeeper;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.px.PxChassis;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.system.SystemCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import unnamed.RequestThread;
import unnamed.Controller;
import unnamed.DeviceInfo;
import unnamed.GsDriveConfigReader;
import unnamed.Reply;
import unnamed.ReplyHandler;

public interface PlcModelBuilder extends ReplyHandler {
    /**
     * Retry limit and delay for PX base reads; the delay setting is multiplied by 1000 for
     * Thread.sleep.
     */
    static final int maxRetries = RequestThread.getDefaultRetries();
    static final int retryDelayMs = RequestThread.getDefaultDelay() * 1000;

    default void build(Controller controller, SystemCatalog.SystemKind systemKind, Reply reply) {
        var plc = new AdcPlc();

        // Routes depend on the project version; a route with no raw data is skipped, except the
        // CPU route.
        for (var route : systemKind.availableRoutes(DeviceRegistry.getProjectLink().getProjectVersion())) {
            var rd = controller.getRawData(route);
            if (rd != null) {
                if (systemKind.containsAnyTarget(SystemCatalog.SystemKind.DiffTarget.plc, SystemCatalog.SystemKind.DiffTarget.amc)
                    && route == DeviceInfo.RouteType.cpu) {
                    // read base chassis
                    addBaseGroups(plc, controller, rd.getHeader());
                }

                // Drives are read from the body on the scan route, or on every route when the
                // brand name equals "ADC".
                if (systemKind.containsAnyTarget(SystemCatalog.SystemKind.DiffTarget.gs)
                    && (route == DeviceInfo.RouteType.scan || (AdcSystem.getBrandName().compareTo("ADC") == 0))) {
                    // read gs drives
                    addGsDrives(plc, controller, rd.getBody(), route);
                }

                // The PX result is reported through handleReply and does not change the reply
                // code.
                if (systemKind.containsAnyTarget(SystemCatalog.SystemKind.DiffTarget.px)
                    && route == DeviceInfo.RouteType.scan) {
                    // validate the PX configuration
                    validateSystem(plc, controller, rd.getHeader(), route);
                }

            } else if (route == DeviceInfo.RouteType.cpu) {
                reply.setReplyCode(1);
                break;
            }
        }

        // The model is stored only if the code passed in by the caller is still 0.
        if (reply.getReplyCode() == 0) {
            reply.setReplyData(plc);
        }
    }

    /**
     * Each header byte is one group, index 0 being the local group. A positive value is the number
     * of bases, of which at most 5 are read. A remote group takes its type from the first chassis'
     * model definition, or is a plain AdcRemoteBaseGroup when there is none. Zero, and a negative
     * value for group 0, add nothing.
     */
    private void addBaseGroups(AdcPlc plc, Controller controller, byte[] basesFound) {
        for (int group = 0; group < basesFound.length; group++) {
            if ((group == 0 || basesFound[group] >= 0) && basesFound[group] > 0) {
                AdcBaseGroup baseGroup = (group == 0) ? plc.getLocalBaseGroup() : null;
                for (int baseNum = 1; baseNum <= basesFound[group] && baseNum <= 5; baseNum++) {
                    AdcBaseChassis baseChassis = createChassis(controller, group, baseNum);
                    // process base
                    if (baseGroup == null) {
                        var modelDef = (baseChassis == null) ? null : baseChassis.getModelDef();
                        baseGroup = (modelDef == null) ? new AdcRemoteBaseGroup(group)
                            : ((AdcModuleDefine.GroupedModelDef) modelDef).createGroup(group);
                        plc.addRemoteBaseGroup(baseGroup);
                    }
                    if (baseChassis != null) {
                        baseGroup.setBaseChassis(baseNum, baseChassis);
                    }
                }
            } else if (group != 0 && basesFound[group] < 0) {
                AdcBaseGroup baseGroup = new AdcRemoteBaseGroup(group);
                // The low seven bits are the duplicate count: a byte of -126 (0x82) gives 2.
                baseGroup.setNumDuplicates(basesFound[group] & 0x7f);
                plc.addRemoteBaseGroup(baseGroup);
            }
        }
    }

    /**
     * Returns null when the controller has no base for that group and number.
     */
    private AdcBaseChassis createChassis(Controller controller, int group, int baseNum) {
        var base = controller.getBase(group, baseNum, null);
        if (base == null) {
            return null;
        }

        AdcBaseChassis baseChassis;
        var symbol = AdcModuleDefine.createModelObject(base.getBaseId());
        // An id that yields no known chassis gets a generic one with -1 slots, which skips all
        // slot handling below.
        if (symbol instanceof AdcBaseChassis) {
            baseChassis = (AdcBaseChassis) symbol;
        } else {
            baseChassis = new AdcBaseChassis(true) {};
            baseChassis.init();
            baseChassis.setNumSlots(-1);
        }
        baseChassis.setOperPsId(base.getSlotCount());

        // set cpu module or just the module ids
        int numSlots = baseChassis.getNumSlots();
        if (numSlots >= 0) {
            int id = base.getStatus();
            // Slot 0 takes the base status value as its module id; the inputs fill slots from 1.
            baseChassis.setOperModuleId(0, id);

            int moduleNum = 1;
            int[] slotModules = base.getInputs();
            for (int i = 0; i < slotModules.length; ++i, ++moduleNum) {
                int slotId = slotModules[i];

                // With a known slot count, slots 1 to numSlots-1 are filled, so 4 slots fill
                // modules 1, 2 and 3; with a count of zero the inputs are read until the first
                // zero id.
                if (numSlots > 0) {
                    if (moduleNum >= numSlots) {
                        break;
                    }
                } else if (slotId == 0) {
                    break;
                }

                baseChassis.setOperModuleId(moduleNum, slotId);
            }

            // Only the first base of the local group turns its slot 0 id into a CPU module object,
            // when the id names one.
            if (group == 0 && base.getBaseNumber() == 1) {
                symbol = AdcModuleDefine.createModelObject(id);
                if (symbol instanceof AdcCpuModule) {
                    baseChassis.setOperModule(0, (AdcCpuModule) symbol);
                }
            }
        }

        return baseChassis;
    }

    /**
     * One byte per drive number, starting at 1. A negative byte adds its low seven bits to the
     * duplicate count, 1 means a drive answered, and any other value is ignored. A drive number
     * already in the model only has its duplicate count raised.
     */
    private void addGsDrives(AdcPlc plc, Controller controller, byte[] gsDrivesFound, DeviceInfo.RouteType route) {
        for (int i = 0; i < gsDrivesFound.length; ++i) {
            int driveNum = i + 1;
            var driveFound = plc.getEdrive(driveNum);

            // Builds the placeholder drives used for duplicates and failed reads, with an empty
            // type part number.
            Function<Integer, AdcGsDriveModule> driveCreator = (n) -> new AdcGsDriveModule(n) {
                @Override
                public String getDriveTypePN() {
                    return "";
                }
            };

            if (gsDrivesFound[i] < 0) {
                if (driveFound != null) {
                    driveFound.setNumDuplicates(driveFound.getNumDuplicates() + (gsDrivesFound[i] & 0x7f));
                } else {
                    var gsDrive = driveCreator.apply(driveNum);
                    gsDrive.setNumDuplicates(gsDrivesFound[i] & 0x7f);
                    plc.addEdrive(gsDrive);
                }
            } else if (gsDrivesFound[i] == 1) {
                if (driveFound == null) {
                    // Each try passes its count to getItem. While the item is busy, the loop
                    // sleeps a second and retries for tries 0 to 10, so at most 12 reads happen
                    // before the drive is recorded as invalid. An active item that yields no drive
                    // is also recorded as invalid unless it is busy.
                    for (int tries = 0; ; ++tries) {
                        var itemView = controller.getItem(driveNum, route, tries);
                        if (itemView.isActive()) {
                            var gsDrive = AdcModuleDefine.createGsDrive(itemView.getValue(), itemView.getRawValue(), driveNum);
                            if (gsDrive != null) {
                                // The address check runs before the drive is added, so a failed
                                // check leaves the drive in the model with module id 0 and its
                                // error messages.
                                validateDriveAddresses(gsDrive, route);
                                plc.addEdrive(gsDrive);
                                break;
                            }
                        }
                        if (itemView.isBusy() && tries <= 10 && !Thread.currentThread().isInterrupted()) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ignore) {
                                Thread.currentThread().interrupt();
                            }
                            continue;
                        }

                        var gsDrive = driveCreator.apply(driveNum);
                        gsDrive.addErrorMessage("Invalid GS Drive Found.");
                        plc.addEdrive(gsDrive);
                        break;
                    }
                } else {
                    driveFound.setNumDuplicates(driveFound.getNumDuplicates() + 1);
                }
            }
        }
    }

    /**
     * Reads the registers that the GS Drive requires to hold particular values and, for each register that does not
     * hold its required value, clears the module id and adds an error message to the drive.
     *
     * @param gsDrive The GS Drive we are validating.
     * @param route   The route used for reading the data.
     */
    private void validateDriveAddresses(AdcGsDriveModule gsDrive, DeviceInfo.RouteType route) {
        var addrs = gsDrive.getValidationAddrs();
        if (addrs != null) {
            int nodeNumber = gsDrive.getNodeNumber();
            var reader = new GsDriveConfigReader(DeviceRegistry.getProjectLink(), gsDrive.getDriveType(), nodeNumber, route);

            // One read per start address, sized by the number of required values listed for it.
            var readAddrs = reader.readRegisters(
                addrs.keySet().stream().collect(Collectors.toMap(v -> v, v -> addrs.get(v).size()))
            );

            for (int path : addrs.keySet()) {
                var values = addrs.get(path);
                int numValues = values.size();

                for (int i = 0; i < numValues; ++i) {
                    int addr = path + i;
                    Integer value = null;
                    if (readAddrs != null) {
                        value = readAddrs.get(addr);
                    }

                    Integer requiredValue = values.get(i);
                    // Values map to consecutive registers from the start address. A null required
                    // value is skipped, and a failed or missing read counts as a mismatch.
                    if (requiredValue != null && (value == null || !value.equals(requiredValue))) {
                        // invalid address/value
                        gsDrive.setModuleId(0);
                        // The high byte and the low byte minus 1 form the parameter name: address
                        // 0x0305 prints P03.04.
                        gsDrive.addErrorMessage(String.format("P%02d.%02d for %s must be set to the value of %d.",
                            (addr >> 8) & 0xff, (addr & 0xff) - 1, gsDrive.getPartNumber(), requiredValue));
                    }
                }
            }
        }
    }

    /**
     * Reads the PX system, validates it and sets the PX system on the AdcPlc object.
     */
    private boolean validateSystem(AdcPlc plc, Controller controller, byte[] basesFound,
                                   DeviceInfo.RouteType route) {
        var link = DeviceRegistry.getProjectLink();
        try {
            var px = buildPxSystem(controller, basesFound, route);
            // An empty PX system counts as valid and leaves the plc's PX system unset.
            if (px.isEmpty()) {
                return true;
            }

            List<String> errors = new ArrayList<>();
            for (var g : px) {
                for (var c : g.getChassis()) {
                    try {
                        // Usage is reset before validating so earlier counts do not carry over.
                        // Only ResourceUsageException messages are kept, prefixed with the group
                        // number; other failures are ignored.
                        BlockResourceUsageKeeper.BlockResourceUsage usage =
                            (BlockResourceUsageKeeper.BlockResourceUsage) ((PxChassis) c).getResourceUsage();
                        usage.reset();
                        ((PxChassis) c).validateResourceUsage();
                    } catch (ResourceUsageKeeper.ResourceUsageException e) {
                        errors.add("Group " + g.getGroupNumber() + ": " + e.getMessage());
                    } catch (Exception ignore1) {
                    }
                }
            }

            if (errors.isEmpty()) {
                var reply = new Reply(771, px);
                handleReply(link, reply);
                // The system is read back from the reply after handleReply, so the plc gets
                // whatever reply data the handler leaves.
                plc.setPxSystem((PxSystem) reply.getReplyData());
                return true;
            } else {
                // All messages go out in one reply, joined by newlines, and the method returns
                // false.
                handleReply(link, new Reply(773, errors.stream().collect(Collectors.joining("\n"))));
            }
        } catch (PxSystem.InvalidModuleIdInSystemException e) {
            // Invalid module ids found while building are reported with the exception's message.
            handleReply(link, new Reply(770, e.getMessage()));
        }

        return false;
    }

    /**
     * Creates a {@link PxSystem system} from the PX modules found in the controller.
     *
     * @param controller The controller to get the PX modules from.
     * @param basesFound The number of bases found in the controller (only a value greater than 0 will be considered found)
     * @param route      The route to use for reading from the controller.
     * @return The built system.
     */
    private PxSystem buildPxSystem(Controller controller, byte[] basesFound, DeviceInfo.RouteType route)
            throws PxSystem.InvalidModuleIdInSystemException {
        // The controller is reset before the first read and again after each group.
        controller.reset();

        var link = DeviceRegistry.getProjectLink();
        var system = new PxSystem();
        var iModEx = system.new InvalidModuleIdInSystemException();

        // Group numbers start at 1 for array index 0: basesFound {0, 2} reads group 2 only.
        for (int groupNum = 1, i = 0; i < basesFound.length; ++i, ++groupNum) {
            if (basesFound[i] > 0) {
                // A notice naming the group is sent before each read.
                handleReply(link, new Reply(659, groupNum));

                for (int tries = 0; ; ++tries) {
                    var iv = controller.getBase(groupNum, 1, route);
                    if (iv == null || !iv.isEnabledFlag()) {
                        // Only a busy base is retried, up to maxRetries times with retryDelayMs
                        // between tries; a missing or disabled base that is not busy marks the
                        // group invalid.
                        if (iv != null && iv.isBusy() && tries < maxRetries && !Thread.currentThread().isInterrupted()) {
                            try {
                                Thread.sleep(retryDelayMs);
                            } catch (InterruptedException ignored) {
                                Thread.currentThread().interrupt();
                            }
                            continue;
                        }

                        iModEx.add(groupNum);
                    } else {
                        try {
                            system.add(new PxGroup(groupNum, iv.getCounters()));
                        } catch (StackableChassis.InvalidModuleIdInBaseException e) {
                            // Bad module ids are collected with the group's module-to-id map, and
                            // building continues with the next group.
                            iModEx.add(groupNum, e.getMooduleNum2IdMap());
                        }
                    }

                    controller.reset();
                    break;
                }
            }
        }

        // Every group is read before failing, so one exception lists all invalid groups.
        if (!iModEx.isEmpty()) {
            throw iModEx;
        }

        return system;
    }
}
