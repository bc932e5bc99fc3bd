/*
 * Read the project from the PLC as the read-from-PLC dialog's step does: the CPU's project
 * file is read into a folder and opened as the current project.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.comm.data.ProjectEntry;
import com.renlalio.common.model.ftp.FtpConnection;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.plcsim.PlcStandIn;

import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectOpenerTest {

    @TempDir
    Path dir;

    @Test
    void readsTheCpuProject() throws Exception {
        AdcProject saved = PlcStandIn.openNewProject();
        saved.setPathName(dir.resolve("Conveyor.adpro").toString());
        saved.setDataView2Data(new DataViewDataList());
        assertTrue(saved.open());
        ProjectFixtures.saveProject(saved);
        saved.close();
        try (PlcStandIn standIn = new PlcStandIn()) {
            standIn.cpu().loadProject(new File(saved.getPathName()));
            CompletableFuture<StatusEvent> read = new CompletableFuture<>();
            boolean[] onEventThread = { true };
            FtpConnection ftp = new FtpConnection(DeviceRegistry.getConnectedLink(), (StatusListener) (s, e) -> {
                onEventThread[0] &= SwingUtilities.isEventDispatchThread();
                if (e.getStatus() != 13) {
                    read.complete(e);
                }
            });
            File folder = dir.resolve("read").toFile();
            folder.mkdirs();
            assertEquals(0, new ProjectOpener().loadFromFtp(ftp, folder));
            StatusEvent done = read.get(10, TimeUnit.SECONDS);
            assertEquals(0, done.getStatus());
            // the read-from-PLC dialog's handler opens the project and rebuilds the Data View there
            assertTrue(onEventThread[0]);
            ProjectEntry entry = (ProjectEntry) ((Vector<?>) done.getData()).get(0);
            AdcProject project = new ProjectOpener().openProjectFile(entry.getFileName());
            assertNotNull(project);
            assertEquals("Plc", project.getProjectName());
            assertEquals("P3-550", project.getPlcConfig().getCpuModule().getPartNumber());
        }
    }

    @Test
    void cpuWithoutProjectReportsTheFailure() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            CompletableFuture<StatusEvent> read = new CompletableFuture<>();
            FtpConnection ftp = new FtpConnection(DeviceRegistry.getConnectedLink(), (StatusListener) (s, e) -> read.complete(e));
            new ProjectOpener().loadFromFtp(ftp, dir.toFile());
            assertNotEquals(0, read.get(10, TimeUnit.SECONDS).getStatus());
            assertFalse(new File(dir.toFile(), ProjectArchive.FILE_NAME).length() > 0);
        }
    }
}
