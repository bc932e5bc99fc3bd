/*
 * Change a CPU's port settings and name as the Change IP dialog applies them, see the new
 * address on rediscovery, and blink the CPU as the connections dialog's Start/Stop Blinking do.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.plc.PlcConnectTask;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.plcsim.PlcStandIn;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChangeIpTest {

    @Test
    void changesAddressAndNameAndBlinks() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            AdcProjectLink cpu = DeviceRegistry.getConnectedLink();
            int port = cpu.getOriginator();
            ProjectLink.EthernetPort old = cpu.getExtendedEthernetPorts().get(port);
            ProjectLink refCpu = cpu.clone();
            refCpu.getExtendedEthernetPorts().put(port, new ProjectLink.EthernetPort(old, "127.0.0.9", "255.0.0.0",
                    "127.0.0.1", "", "", false, false));
            assertEquals(0, DeviceScanner.getInstance().writeSecurityKey(cpu, "Line2"));
            assertEquals(0, DeviceScanner.getInstance().applyPortConfig(refCpu, cpu, port, 0));
            List<ProjectLink> found = DeviceScanner.getInstance().scanDevices(cpu, true, false, null);
            assertEquals(1, found.size());
            assertEquals("127.0.0.9", found.get(0).getIpAddress());
            assertEquals("Line2", found.get(0).getPlcName());
            assertEquals("Line2", standIn.cpu().getName());

            new PlcConnectTask(null, cpu, true).run();
            assertTrue(standIn.cpu().isLedBlinking());
            new PlcConnectTask(null, cpu, false).run();
            assertFalse(standIn.cpu().isLedBlinking());
        }
    }
}
