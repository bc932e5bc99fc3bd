/*
 * Presents high-speed output modules to algorithm scripting, mirroring the input module logic with
 * the HSO sub type and the PLC's output module list. Default channels come from the axis tables.
 * Menu choices come from an algorithm definition or from installed modules, the latter keyed by
 * group, base and slot packed into one integer. The two known channel names are resolved locally
 * and other names are passed to HsPeripheral.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * HSOModule class contains logic for algorithm scripting by using HSO module.
 */
public class HSOModule extends HsPeripheral {

    /** Default constructor */
    public HSOModule() {
        super(UDIDeviceInstruction.UDIDeviceTypes.HSOModule);
    }

    /**
     * Construct the HSOModule with the given name.
     * @param name device name
     */
    public HSOModule(String name) {
        super(UDIDeviceInstruction.UDIDeviceTypes.HSOModule, UDIDeviceInstruction.UDIDeviceSubTypes.HSO, name);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<? super HsChannel> getDefaultChannels(String devName) {
        List<HsChannel> channels = new ArrayList<HsChannel>();
        // get list of channel names and IDs
        Vector<?> axes = UDIDeviceAxisTypes.GetAxes(UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(Integer.valueOf(getSubType())), "", true);
		int i = 0;
        // The vector's list at defaultSubTypeId holds channel IDs and the list at defaultTypeId
        // holds names at matching positions; i indexes both, so the name list must be at least as
        // long as the ID list.
        for (Integer chanId : (List<Integer>)axes.get(defaultSubTypeId))
        {
            HsChannel hsoChannel = new HsxChannel();
            hsoChannel.setId(chanId);
            // With devName "Out" and names "P" and "Q", the channels become "Out.P" with display
            // ID 1 and "Out.Q" with display ID 2.
            hsoChannel.setDisplayId(i+1);
            hsoChannel.setName(devName + "." + (((List<String>)axes.get(defaultTypeId))).get(i++));
            channels.add(hsoChannel);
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

        // When a definition is given, only its declared modules are listed; otherwise the modules
        // installed on the PLC are used.
        boolean useDef = (definition != null);

        // get HSO modules from algorithm or from real hw
		List<?> hsoDevices = useDef ? definition.getHSOModules() : plc.getHsoModules();

        // add all HSO Modules from device
        for (Object hsoDevice : hsoDevices) {
            String name = useDef ? ((Peripheral)hsoDevice).getName() : ((AdcHsOutputModule)hsoDevice).getName();
            if (useDef) {
                // Only definition modules with the same sub type as this object are offered, and
                // the Peripheral object itself is stored as the ID.
                Peripheral mod = (Peripheral)hsoDevice;
                // keep only devices of this sub type
                if (mod.getSubType() == getSubType()) {
                    choices.add(name);
                    ids.add(hsoDevice);
                }
            }
            else {
                // The returned array is read as group, base, slot.
                int[] loc = plc.getHsModuleLocation((AdcHsOutputModule)hsoDevice);
                // The ID is group shifted left 8 bits, OR base shifted 4, OR slot, so group 2,
                // base 0, slot 5 gives 512 + 0 + 5 = 517.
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
        // A null name throws NullPointerException on equals; chan1Name gives 1 and chan2Name gives
        // 2, and anything else goes to the parent.
        if (hsChannelName.equals(chan1Name)) return 1;
        if (hsChannelName.equals(chan2Name)) return 2;
        return super.getHsChannelId(hsChannelName);
    }

}
