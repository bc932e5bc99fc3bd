/*
 * Presents high-speed input modules to algorithm scripting. It builds default channels from the
 * axis tables for the HSI sub type and offers menu choices either from an algorithm definition or
 * from the PLC's installed modules. Installed modules are identified by group, base and slot
 * packed into one integer, while definition modules are returned as Peripheral objects.
 * Channel-name lookups resolve the two known names locally and defer everything else to
 * HsPeripheral.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * HSIModule class contains logic for algorithm scripting by using HSI module.
 */
public class HSIModule extends HsPeripheral {

    /** Default constructor */
    public HSIModule() {
        super(UDIDeviceInstruction.UDIDeviceTypes.HSIModule);
    }

    /**
     * Construct the HSIModule with the given name.
     * @param name device name
     */
    public HSIModule(String name) {
        super(UDIDeviceInstruction.UDIDeviceTypes.HSIModule, UDIDeviceInstruction.UDIDeviceSubTypes.HSI, name);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<? super HsChannel> getDefaultChannels(String devName) {
        List<HsChannel> channels = new ArrayList<HsChannel>();
        // get list of channel names and IDs
        Vector<?> axes = UDIDeviceAxisTypes.GetAxes(UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(Integer.valueOf(getSubType())), "", true);
		int i = 0;
        // The axes vector holds parallel lists: the entry at defaultSubTypeId lists channel IDs
        // and the entry at defaultTypeId lists channel names. i walks both in step, so each ID
        // needs a name at the same position.
        for (Integer chanId : (List<Integer>)axes.get(defaultSubTypeId))
        {
            HsChannel hsiChannel = new HsxChannel();
            hsiChannel.setId(chanId);
            // Display IDs are one-based while i is zero-based; with devName "M" and a first name
            // "X", the first channel gets display ID 1 and the name "M.X".
            hsiChannel.setDisplayId(i+1);
            hsiChannel.setName(devName + "." + (((List<String>)axes.get(defaultTypeId))).get(i++));
            channels.add(hsiChannel);
        }
        return channels;
    }

    @Override
    public List<List<?>> getAvailPeripherals(AdcPlc plc, UDIDefinition definition) {
        List<List<?>> groups = new ArrayList<List<?>>();
        List<String> choices = new ArrayList<String>();
        List<Object> ids = new ArrayList<Object>();
        choices.add(defaultChoiceLabel);
        ids.add(defaultChoiceValue);

        boolean useDef = (definition != null);

        // get HSI modules from algorithm or from real hw
        List<?> hsiDevices = useDef ? definition.getHSIModules() : plc.getHsiModules();

        // add all HSI Modules from device
        for (Object hsiDevice : hsiDevices) {
            String name = useDef ? ((Peripheral)hsiDevice).getName() : ((AdcHsInputModule)hsiDevice).getName();
            if (useDef) {
                // Definition modules are kept only when their sub type matches this object's, with
                // the Peripheral itself used as the ID.
                Peripheral mod = (Peripheral)hsiDevice;
                // keep only devices of this sub type
                if (mod.getSubType() == getSubType()) {
                    choices.add(name);
                    ids.add(hsiDevice);
                }
            }
            else {
                // loc holds group, base and slot in that order.
                int[] loc = plc.getHsModuleLocation((AdcHsInputModule)hsiDevice);
                // The label spells out the location, and the ID packs group from bit 8 up, base
                // into bits 4 to 7 and slot into the low bits: group 1, base 2, slot 3 gives 256 +
                // 32 + 3 = 291.
                choices.add("Group: " + loc[0] + ", Base: " + loc[1] + ", Slot: " + loc[2]);
                //use bit fields (group,base,slot)
                ids.add(loc[0]<<8 | loc[1]<<4 | loc[2]);
            }
        }
        groups.add(choices);
        groups.add(ids);

        // fall back to the superclass when no choices were collected
        return (choices.size() <= 1 || ids.size() <= 1) ? super.getAvailPeripherals(plc, definition) : groups;
    }

    @Override
    public int getHsChannelId(String hsChannelName) {
        // hsChannelName must be non-null because equals is called on it; chan1Name and chan2Name
        // resolve to 1 and 2 before the parent's lookup is tried.
        if (hsChannelName.equals(chan1Name)) return 1;
        if (hsChannelName.equals(chan2Name)) return 2;
        return super.getHsChannelId(hsChannelName);
    }
}
