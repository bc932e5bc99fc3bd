/*
 * Adapts GS-series drives to algorithm scripting as a Peripheral whose sub type is fixed at
 * construction from the drive type found in the system PLC configuration. Lookups by index or
 * unique ID go through the PLC's getEdrive. getAvailPeripherals builds the two parallel lists a
 * selection menu needs, either from devices declared in an algorithm definition or from the drives
 * actually configured on the PLC. Real drives are identified by node number, while definition
 * devices are returned as the Peripheral objects themselves.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.system.AdcSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * GSDrive class contains logic for algorithm scripting by using GSDrive
 */
public class GSDrive extends Peripheral {

    /**
     * Static because it is evaluated inside the super(...) argument list, before the instance
     * exists, and it reads the global system configuration rather than a PLC passed in. A
     * configured drive of type 5, for example, yields GS20Drive, while a missing drive or an
     * unrecognized type leaves the sub type null.
     */
    private static UDIDeviceInstruction.UDIDeviceSubTypes getGSDriveSubType(int index) {
        UDIDeviceInstruction.UDIDeviceSubTypes subType = null;
        AdcGsDriveModule drive = AdcSystem.TV().getPlcConfig().getEdrive(index);
        if (drive != null) {
            switch (drive.getDriveType()) {
                case 1:
                    subType = UDIDeviceInstruction.UDIDeviceSubTypes.GS1Drive;
                    break;
                case 2:
                    subType = UDIDeviceInstruction.UDIDeviceSubTypes.GS2Drive;
                    break;
                case 3:
                    subType = UDIDeviceInstruction.UDIDeviceSubTypes.GS3Drive;
                    break;
                case 4:
                    subType = UDIDeviceInstruction.UDIDeviceSubTypes.GS4Drive;
                    break;
                case 5:
                    subType = UDIDeviceInstruction.UDIDeviceSubTypes.GS20Drive;
                    break;
                case 6:
                    subType = UDIDeviceInstruction.UDIDeviceSubTypes.GS30Drive;
                    break;
                default:
                    subType = null;
                    break;
            }
        }
        return subType;
    }

    /** Default constructor */
    public GSDrive() {
        super(UDIDeviceInstruction.UDIDeviceTypes.GSDrive);
    }

    /**
     * Construct the GSDrive for the drive configured at the given index.
     * @param index device index
     */
    public GSDrive(int index) {
        // The sub type passed up is whatever the lookup returns, so it is null when no drive is
        // configured at that index, and the name starts empty.
        super(UDIDeviceInstruction.UDIDeviceTypes.GSDrive, getGSDriveSubType(index),"");
    }

    /**
     * @return the name of the peripheral, ready to be displayed
     */
    @Override
    public String getDeviceName(AdcPlc plc, Integer uniqueId) {
        // Stays empty when no ID is given or no drive matches it; otherwise the drive's node
        // number becomes the display name, so node 7 gives "7".
        String name = "";
        if (uniqueId != null) {
            AdcGsDriveModule drive = plc.getEdrive(uniqueId);
            if (drive != null) {
                name = String.valueOf(drive.getNodeNumber());
            }
        }
        return name;
    }

    @Override
    public boolean existsDevice(AdcPlc plc, Object val) {
        // val must be an Integer or null, because any other type throws ClassCastException on the
        // cast.
        return (plc.getEdrive((Integer)val) != null);
    }

    // Used to populate drop-down menu for a currently selection driver
    // Return a two column vector.  First column is list of possible drives.  Second is list of device IDs
    // If 'definition' is not null, then we will try to determine choices the user has entered
    @Override
    public List<List<?>> getAvailPeripherals(AdcPlc plc, UDIDefinition definition) {

        List<List<?>> groups = new ArrayList<List<?>>();
        List<String> choices = new ArrayList<String>();
        List<Object> ids = new ArrayList<Object>();
        // The default entry takes index 0 of both lists so labels and IDs stay aligned position
        // for position.
        choices.add(defaultChoiceLabel);
        ids.add(defaultChoiceValue);

        // A non-null definition switches the whole method to the definition's declared devices,
        // and the same flag later picks the cast used for each element.
        boolean useDef = (definition != null);

        // get drive devices from algorithm or from real hw
        List<?> driveDevices = useDef ? definition.getGSDriveDevices() : plc.getEdrives();

        // real drives are matched by their drive type
        int driveType = UDIDeviceInstruction.UDIDeviceSubTypes.GetGSDriveType(getSubType());


        // add all Drives from device
        for (Object driveDevice : driveDevices) {
            if (useDef) {
                // Definition entries are matched by sub type, so a GS2 drive offers only GS2
                // devices, and the Peripheral object itself becomes the ID.
                Peripheral drive = (Peripheral)driveDevice;
                // keep only devices of this sub type
                if (drive.getSubType() == getSubType()) {
                    choices.add(drive.getName());
                    ids.add(drive);
                }
            }
            else {
                AdcGsDriveModule realDrive = (AdcGsDriveModule)driveDevice;
                // Real drives are compared against the numeric drive type derived from this
                // object's sub type, the same numbering getGSDriveSubType maps from. The node
                // number serves as both label suffix and ID, so node 3 gives "Node: 3" and 3.
                if (realDrive.getDriveType() == driveType) {
                    choices.add("Node: " + realDrive.getNodeNumber());
                    ids.add(realDrive.getNodeNumber());
                }
            }
        }

        // Labels must go in first and IDs second to keep the two-column layout described above.
        groups.add(choices);
        groups.add(ids);

        // fall back to the superclass when no choices were collected
        return (choices.size() <= 1 || ids.size() <= 1) ? super.getAvailPeripherals(plc, definition) : groups;
    }
}
