/*
 * Base of the project dictionaries that name communication ports. The constructor walks every
 * external communication module of the project's PLC and stores each named port it gets from
 * getCommPorts under that name, as an AdcPortKey that remembers the module's location. Ethernet
 * and serial dictionaries supply their module's ports through getCommPorts or getSerialPorts.
 * Renamed or moved ports keep their entries through the base class's updateCustomNames.
 */
package unnamed;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.project.AdcProject;

import java.util.function.Function;

public abstract class AbstractPortDictionary extends AbstractProjectDictionary<AdcPortKey> {

    AbstractPortDictionary(final AdcProject proj) {
        super(proj);
        if (proj != null && proj.getPlcConfig() != null) {
            // The walking connection changes as it goes, so each module keeps a copy of its place.
            proj.getPlcConfig().applyOnModules(AdcExternalCommModule.class, new CommConnection(),
                (conn, module) -> registerModule(new CommConnection(conn.getGroup(), conn.getBase(), conn.getSlot()), module));
        }
    }

    /**
     * Stores the module's named ports; ports without a name are left out.
     */
    public void registerModule(final CommConnection location, final AdcExternalCommModule module) {
        final AdcCommPort[] ports = getCommPorts(module);
        if (ports != null) {
            for (final AdcCommPort port : ports) {
                if (port != null && port.getName() != null && !port.getName().trim().isEmpty()) {
                    put(port.getName(), new AdcPortKey(location, module, port));
                }
            }
        }
    }

    /**
     * The module's ports this dictionary names; by default its serial ports.
     */
    AdcCommPort[] getCommPorts(final AdcExternalCommModule module) {
        return getSerialPorts(module);
    }

    AdcCommPort[] getSerialPorts(final AdcExternalCommModule module) {
        return new AdcCommPort[0];
    }

    @Override
    AdcPortKey createItem(final ChannelDictionary parent, final int[] path, final Identifiable item) {
        return (parent instanceof AdcExternalCommModule && item instanceof AdcCommPort)
            ? new AdcPortKey(new CommConnection(path), (AdcExternalCommModule) parent, (AdcCommPort) item) : null;
    }

    @Override
    Function<Object, Identifiable> findEntryMapper(final ChannelDictionary parent, final Identifiable item) {
        return o -> (o instanceof AdcPortKey && ((AdcPortKey) o).getPort() == item) ? item : null;
    }
}
