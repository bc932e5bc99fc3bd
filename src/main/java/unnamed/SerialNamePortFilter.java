/*
 * Filters port keys down to serial ports with a given name. On a match it looks up the key's
 * module in the device registry by group, base and slot. getNames returns the configured name once
 * a match has stored a module, so it depends on matches having run first.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.util.Arrays;
import java.util.List;

/**
 * Selects ports matched by serial name
 */
public class SerialNamePortFilter extends NameFilter {

    private String portName = null;
    /**
     * Kept from the last match and not cleared by later non-matches. A registry lookup that
     * returns null leaves it null.
     */
    AdcCommunicationModule commModule = null;

    /**
     * Construct a filter that matches serial ports with the given name.
     */
    public SerialNamePortFilter(String name) {
        portName = name;
    }

    /** Returns true if object matches the filter. */
    @Override
    public boolean matches(Object object) {
        boolean match = false;
        if (object instanceof AdcPortKey) {
            AdcPortKey pkey = (AdcPortKey) object;
            AdcCommPort port = pkey.getPort();
            if (port instanceof AdcSerialPort) {
                AdcSerialPort serialPort = (AdcSerialPort) port;
                // Exact, case-sensitive comparison; a port whose name is null throws
                // NullPointerException here.
                if (serialPort.getName().equals(portName)) {
                    commModule = (AdcCommunicationModule)
                            DeviceRegistry.getInstance().getAdminModule(pkey.getGroup(), pkey.getBase(), pkey.getSlot());
                    match = true;
                }
            }
        }
        return match;
    }

    /** Returns names of objects. */
    @Override
    public List<String> getNames(Object object) {
        // Falls back to toString until a match has stored a non-null module.
        String name = commModule != null ? portName : object.toString();
        return Arrays.asList(name);
    }

} // SerialNamePortFilter
