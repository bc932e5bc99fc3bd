/*
 * Writes the system report's description of the connections: the connected controller with its
 * Ethernet ports, the connection list saved for this user, and the network interfaces of this
 * computer.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.comm.data.NetInterface;
import com.renlalio.comm.data.NetInterfaceList;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.File;
import java.io.IOException;

public class ConnectionInfoWriter implements Runnable {

    private final String path;

    public ConnectionInfoWriter(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        StatusFileWriter.writeReport(path, out -> {
            AdcProjectLink link = DeviceRegistry.getProjectLink();
            out.println("Connected: " + (link == null ? "none" : link.getSummary()));
            if (link != null) {
                for (Integer port : link.getEthernetPortIds()) {
                    out.println("  Port " + port + ": " + link.getExtendedPortIpAddress(port) + " / "
                        + link.getExtendedPortSubnetMask(port) + " gateway " + link.getExtendedPortDefaultGateway(port));
                }
            }
            File file = ProjectLink.getDefaultLinkFile();
            out.println("Saved connections (" + file + "):");
            try {
                if (file.isFile()) {
                    ProjectLink.loadLinks(file).forEach(saved -> out.println("  " + saved.getLine()));
                }
            } catch (IOException ex) {
                out.println("  cannot read: " + ex.getMessage());
            }
            out.println("Network interfaces:");
            for (NetInterface iface : NetInterfaceList.getInterfaces()) {
                out.println("  " + iface);
            }
        });
    }
}
