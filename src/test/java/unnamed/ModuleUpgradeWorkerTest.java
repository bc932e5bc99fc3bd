/*
 * Update the CPU firmware as the firmware upgrade dialog's worker does: list the CPU,
 * load a firmware package, upgrade the selected module, reboot it and read the new version, and
 * reconnect as the reconnect box does, which reads the new firmware of the connected CPU.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.comm.data.FirmwareFile;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.VersionId;
import com.renlalio.plcsim.PlcStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ModuleUpgradeWorkerTest {

    /** A firmware package for the module, its image stamped with the version at offset 24. */
    private static File firmwarePackage(int moduleId, VersionId version) throws Exception {
        File dir = Files.createTempDirectory("fw").toFile();
        byte[] image = new byte[3000];
        System.arraycopy(version.getBytes(), 0, image, 24, 4);
        Files.write(new File(dir, "cpu.fw").toPath(), image);
        Files.writeString(new File(dir, "package.idx").toPath(), "1,CPU firmware\n" + Integer.toHexString(moduleId)
                + ",cpu.fw," + Integer.toHexString(version.getIntValue()) + "\n", StandardCharsets.UTF_8);
        File pkg = File.createTempFile("firmware", ".adfw");
        pkg.deleteOnExit();
        assertEquals(0, ZipUtils.zipDirectoryToFile(dir.getPath(), pkg.getPath(), ZipUtils.FileSignature.FIRMWARE));
        return pkg;
    }

    @Test
    void upgradesTheCpuFirmware() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try (PlcStandIn standIn = new PlcStandIn()) {
            JTable table = new JTable(new ModuleTableModel(new JTable()));
            ModuleTableModel model = (ModuleTableModel) table.getModel();
            ModuleUpgradeWorker worker = new ModuleUpgradeWorker(table, DeviceRegistry::getConnectedLink, null, false, executor);
            CompletableFuture<Boolean> done = new CompletableFuture<>();
            worker.setCallbacks(null, null, null, null, null, null, null, null, (m, w) -> done.complete(true),
                    (m, w) -> done.complete(false), (m, code) -> done.complete(false));
            worker.refreshModuleInfo();
            assertTrue(PlcStandIn.await(() -> model.getRowCount() == 1));
            VersionId newVersion = new VersionId(4, 5, 0, 0);
            worker.setFirmwareFile(new FirmwareFile(firmwarePackage(ModuleCatalog.getModuleId("P3-550"), newVersion), null));
            worker.setSelection(List.of(0));
            worker.startUpgrade();
            assertTrue(done.get(20, TimeUnit.SECONDS));
            assertTrue(PlcStandIn.await(() -> model.getResult(0) == ModuleInfo.Result.SUCCEEDED));
            // the dialog's bar ends at 100 % when the count holds both passes its total counts
            assertEquals(2 * worker.getFirmware().getModuleSize(ModuleCatalog.getModuleId("P3-550")), worker.getBytesWritten());

            CompletableFuture<List<Integer>> rebooted = new CompletableFuture<>();
            worker.setModules(rebooted::complete);
            assertTrue(rebooted.get(10, TimeUnit.SECONDS).isEmpty());
            assertEquals(newVersion, standIn.cpu().getFirmwareVersion());
            worker.retrieveAllVersions();
            assertTrue(PlcStandIn.await(() -> newVersion.equals(model.getValueAt(0, 4))));
            worker.destroy();

            // The reboot's close takes the program offline and drops the link, so that the reconnect
            // box's connect to the same link sends a connect and reads the new firmware.
            ClientContext.closeConnection(standIn.link);
            assertFalse(AppStatus.isOnline());
            PlcConnectDialog reconnect = new PlcConnectDialog(null);
            reconnect.setListener((owner, device, reason) -> DeviceRegistry.setProjectLink(null, (AdcProjectLink) device, false));
            assertTrue(reconnect.connect(standIn.link, true));
            assertTrue(PlcStandIn.await(AppStatus::isOnline));
            assertEquals(newVersion.getIntValue(), AdcVersions.getConnectedFirmwareVersion().getIntValue());
        } finally {
            executor.shutdown();
        }
    }
}
