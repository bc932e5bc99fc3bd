/*
 * Ethernet-port dictionary for a project, kept in one cached instance per project. The
 * port-dictionary base does the shared work. This class supplies each external module's Ethernet
 * ports through getCommPorts, and it can list the names of open ports in sorted order.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class EthernetPortDictionary extends AbstractPortDictionary {
    /**
     * Per-project cache; entries stay until removeInstance is called.
     */
    private static HashMap<AdcProject, EthernetPortDictionary> instances = new HashMap<>();

    public static EthernetPortDictionary getInstance(final AdcProject proj) {
        EthernetPortDictionary instance = instances.get(proj);
        if (instance == null) {
            instance = new EthernetPortDictionary(proj);
            instances.put(proj, instance);
        }
        return instance;
    }

    public static void removeInstance(final AdcProject proj) {
        // The next getInstance for this project builds a fresh dictionary.
        instances.remove(proj);
    }

    private EthernetPortDictionary(final AdcProject proj) {
        super(proj);
    }

    public List<String> getOpenEthernetPortNames() {
        // Every value's port is cast to AdcEthernetPort; only open ports are kept, and their names
        // are sorted with keyComparator.
        return getValueList(null).stream()
            .map(d -> (AdcEthernetPort) d.getPort()).filter(cp -> cp.isOpen()).map(cp -> cp.getName()).sorted(keyComparator).collect(Collectors.toList());
    }

    /**
     * The open Ethernet ports, through which remote devices such as peers are reached, in name
     * order; a port id of a remote device indexes this list.
     */
    public List<AdcEthernetPort> getRemotePorts() {
        return getValueList(null).stream()
            .map(d -> (AdcEthernetPort) d.getPort()).filter(cp -> cp.isOpen())
            .sorted((a, b) -> keyComparator.compare(a.getName(), b.getName())).collect(Collectors.toList());
    }

    @Override
    AdcCommPort[] getCommPorts(final AdcExternalCommModule module) {
        return module.getEthernetPorts();
    }
}
