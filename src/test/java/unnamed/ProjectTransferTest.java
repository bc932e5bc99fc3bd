/*
 * Transfer the open project to the CPU, through the steps of the transfer dialog's CPU
 * task (module checks, then ProjectStore.ModuleRefreshTask: compile, build and send the files).
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.ftp.TransferOptions;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.plcsim.PlcStandIn;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ProjectTransferTest {

    /** Transfers the open project as PlcTransferDialog's CPU step does; the final status. */
    static int transfer(AdcProject project, List<Integer> statuses) throws Exception {
        TransferOptions options = new TransferOptions();
        options.setProject(project);
        options.setLink(DeviceRegistry.getConnectedLink());
        CompletableFuture<Integer> done = new CompletableFuture<>();
        ProjectStore.ModuleRefreshTask task = new ProjectStore.ModuleRefreshTask(options, true) {
            @Override
            public void handleStatus(Object source, StatusEvent status) {
                statuses.add(status.getStatus());
                if (status.getStatus() != 13 && (status.getStatus() < 850 || status.getStatus() > 854)) {
                    done.complete(status.getStatus());
                }
            }
        };
        options.attach(task);
        DeviceRegistry.ensureDevices();
        assertTrue(ProjectManager.checkEthernetAddresses(options));
        assertTrue(ProjectManager.validateModules(options), statuses.toString());
        new Thread(task::checkAndStart).start();
        int status = done.get(30, TimeUnit.SECONDS);
        ProjectFixtures.awaitSaveJob();
        return status;
    }

    @Test
    void transfersTheProject() throws Exception {
        AdcProject project = PlcStandIn.openNewProject();
        try (PlcStandIn standIn = new PlcStandIn()) {
            List<Integer> statuses = new CopyOnWriteArrayList<>();
            assertEquals(0, transfer(project, statuses), statuses.toString());
            assertNotNull(standIn.cpu().getFile(ProjectArchive.FILE_NAME));
        }
    }

    /** An upload stopped before its first chunk ends with the abort status, 903. */
    @Test
    void stoppedUploadEndsWithTheAbortStatus() throws Exception {
        PlcStandIn.openNewProject();
        try (PlcStandIn standIn = new PlcStandIn()) {
            java.io.File file = java.io.File.createTempFile("chunk", ".bin");
            file.deleteOnExit();
            java.nio.file.Files.write(file.toPath(), new byte[] { 1, 2, 3 });
            FileTransferTask upload = new FileTransferTask(standIn.link);
            upload.requestStop();
            assertEquals(903, upload.upload("chunk.bin", file));
        }
    }
}
