/*
 * Run and stop the CPU (the commands RunProgramAction and StopProgramAction start after
 * the confirmation), and the mode changes the CPU refuses.
 */
package com.renlalio.apps.pac.plc;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.plcsim.PlcCpu;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.renlalio.plcsim.PlcStandIn;
import unnamed.Reply;

class RunModeCommandTest {

    private static int run() throws Exception {
        CompletableFuture<Reply> reply = new CompletableFuture<>();
        new RunModeCommand((s, r) -> reply.complete(r)).run();
        return reply.get(10, TimeUnit.SECONDS).getResultCode();
    }

    private static File project() throws Exception {
        File file = File.createTempFile("run", ".adpro");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[] { 'P', 'K' });
        return file;
    }

    @Test
    void runsAndStops() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            standIn.cpu().loadProject(project());
            assertEquals(0, run());
            assertEquals(PlcCpu.RUN, standIn.cpu().getMode());
            assertTrue(PlcStandIn.await(() -> DeviceRegistry.getState() == 0));
            new StopModeCommand().run();
            assertTrue(PlcStandIn.await(() -> standIn.cpu().getMode() == PlcCpu.STOP));
            assertTrue(PlcStandIn.await(() -> DeviceRegistry.getState() == 1));
        }
    }

    @Test
    void refusedModeChanges() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            assertEquals(602, run());
            standIn.cpu().loadProject(project());
            standIn.cpu().addError(true, "Watchdog");
            assertEquals(604, run());
            standIn.cpu().setSwitchAtRun(false);
            assertEquals(603, run());
            assertEquals(PlcCpu.STOP, standIn.cpu().getMode());
        }
    }
}
