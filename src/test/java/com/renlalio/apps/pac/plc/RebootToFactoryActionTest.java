/*
 * Reboot the CPU (PLC > Reboot) and reset it to factory (PLC > Set Factory) with the
 * requests the two tasks send once the user confirms; a reset needs the switch at STOP.
 */
package com.renlalio.apps.pac.plc;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import unnamed.Command;
import unnamed.DeviceScanner;
import unnamed.DisconnectRequest2;
import com.renlalio.plcsim.PlcStandIn;
import unnamed.ProjectArchive;
import unnamed.Reply;
import unnamed.Request;

class RebootToFactoryActionTest {

    @Test
    void rebootsThenResetsToFactory() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            AdcProjectLink link = DeviceRegistry.getCurrentLink();
            CompletableFuture<Reply> reboot = new CompletableFuture<>();
            Vector<Object> parms = new Vector<>();
            parms.add(AdcModuleKey.getCpuModuleKey());
            new DisconnectRequest2().send(new Request(link, Command.CommandType.SET_MODULE, parms, (s, r) -> reboot.complete(r)));
            assertEquals(0, reboot.get(10, TimeUnit.SECONDS).getResultCode());

            File project = File.createTempFile("reset", ".adpro");
            project.deleteOnExit();
            Files.write(project.toPath(), new byte[] { 'P', 'K' });
            standIn.cpu().loadProject(project);
            // at RUN the task refuses to reset
            assertTrue(DeviceScanner.getInstance().checkStatusOk(link));
            standIn.cpu().setSwitchAtRun(false);
            assertFalse(DeviceScanner.getInstance().checkStatusOk(link));
            ResetToFactoryTask task = new ResetToFactoryTask(link);
            new DisconnectRequest2().send(new Request(link, Command.CommandType.RESET, null, task));
            assertTrue(PlcStandIn.await(() -> standIn.cpu().getFile(ProjectArchive.FILE_NAME) == null));
            assertTrue(PlcStandIn.await(() -> link.getProjectVersion() == 0));
        }
    }
}
