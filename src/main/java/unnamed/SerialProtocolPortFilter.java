/*
 * Filters port keys down to serial ports whose protocol equals a given value, or, with negate set,
 * differs from it. Matched objects are named by that port's name. matches stores the last serial
 * port it examined, and getNames reads that field. getNames must therefore follow matches on the
 * same object to name the right port.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.util.Arrays;
import java.util.List;

/**
 * Selects ports matching a particular protocol.
 *
 */
public class SerialProtocolPortFilter extends NameFilter {

    private int protocol = 0;
    private boolean negate = false;
    /**
     * Set on every serial-port check, match or not, and never cleared when a non-serial object is
     * tested.
     */
    AdcSerialPort serialPort = null;

    /**
     * Construct a filter that matches a protocol either by equality or negated.
     */
    public SerialProtocolPortFilter(int protocol, boolean negate) {
        this.protocol = protocol;
        this.negate = negate;
    }

    /** Construct a filter that matches a protocol. */
    public SerialProtocolPortFilter(int protocol) {
        this(protocol, false);
    }

    /** Returns true if object matches the filter. */
    @Override
    public boolean matches(Object object) {
        boolean match = false;
        if (object instanceof AdcPortKey) {
            AdcPortKey pkey = (AdcPortKey) object;
            AdcCommPort port = pkey.getPort();
            if (port instanceof AdcSerialPort) {
                serialPort = (AdcSerialPort) port;
                int protocol = serialPort.getProtocol();
                // Example: protocol 2 with negate true matches ports whose protocol is 0 or 3 but
                // not 2. Non-serial ports never match, negated or not.
                match = (negate == false && protocol == this.protocol) ||
                        (negate == true && protocol != this.protocol);
            }
        }
        return match;
    }

    /** Returns names of objects. */
    @Override
    public List<String> getNames(Object object) {
        // Before any serial port has been examined, this falls back to the object's toString.
        String name = serialPort != null ? serialPort.getName() : object.toString();
        return Arrays.asList(name);
    }

} // SerialProtocolPortFilter
