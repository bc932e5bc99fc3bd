/*
 * Compare Retentive Tags reads the project held by the CPU, as the dialog does when it
 * opens (the dialog cannot open headless), and finds the CPU's retentive tags in it.
 */
package com.renlalio.apps.pac.plc;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.comm.data.FileEntry;
import com.renlalio.common.model.ftp.FtpTransfer;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.plcsim.PlcStandIn;

import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ProjectFixtures;
import unnamed.ExportFormats;
import unnamed.ProjectOpener;
import unnamed.StatusEvent;
import unnamed.StatusListener;
import unnamed.TagDatabase;

class CompareRetentiveTagsDialogTest {

    @TempDir
    Path dir;

    @Test
    void readsTheRetentiveTagsOfTheCpu() throws Exception {
        AdcProject onCpu = NewProjectAction.createProject("Counter", null);
        ProjectContext.assignProject(onCpu);
        TagDatabase.getInstance().addTag(new AdcTag("Total", TagDataType.S32.getTypeNumber(), "0", 0, true, 0));
        onCpu.setPathName(dir.resolve("Counter.adpro").toString());
        assertTrue(onCpu.open());
        ProjectFixtures.saveProject(onCpu);
        try (PlcStandIn standIn = new PlcStandIn(cpu -> cpu.loadProject(new File(onCpu.getPathName())))) {
            StatusEvent done = readFromCpu();
            assertEquals(0, done.getStatus());
            FileEntry file = (FileEntry) ((Vector<?>) done.getPayload()).get(0);
            AdcTagList tags = new ExportFormats().readTags(file.getFileName());
            AdcTag total = (AdcTag) tags.getTags().stream().filter(t -> "Total".equals(t.getTagName())).findFirst().orElseThrow();
            assertTrue(total.isRetentiveMode());
        }
    }

    /** A CPU holding no project answers the read with 802 (no such file), which the transfer's copy dialog asks about. */
    @Test
    void emptyCpuHasNoRetentiveFile() throws Exception {
        ProjectContext.assignProject(NewProjectAction.createProject("Empty", null));
        try (PlcStandIn standIn = new PlcStandIn()) {
            assertEquals(802, readFromCpu().getStatus());
        }
    }

    /** Reads the CPU's project as the dialog does; the final status. */
    private StatusEvent readFromCpu() throws Exception {
        CompletableFuture<StatusEvent> read = new CompletableFuture<>();
        FtpTransfer transfer = new FtpTransfer();
        transfer.setHost(DeviceRegistry.getHostAddress());
        transfer.setStatusListener((StatusListener) (s, e) -> {
            if (e.getStatus() != 13) {
                read.complete(e);
            }
        });
        File folder = dir.resolve("cpu").toFile();
        folder.mkdirs();
        new ProjectOpener().open(transfer, folder);
        return read.get(10, TimeUnit.SECONDS);
    }
}
