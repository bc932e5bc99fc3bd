/*
 * Job 30: read the hardware configuration from the CPU: the reader's discovery task steps through
 * the system, then the I/O configuration is read and built into a PLC model and compared with the
 * project's (as the reader's handleReply and its editor do before the editor's dialog shows the
 * differences).
 */
package com.renlalio.apps.pac.plc;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.undoedits.AddAmcModuleEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemCatalog;
import com.renlalio.plcsim.PlcStandIn;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import unnamed.Command;
import unnamed.Controller;
import unnamed.DisconnectRequest2;
import unnamed.Reply;
import unnamed.Request;

class PlcIoConfigReaderTest {

    @Test
    void readsTheCpuHardware() throws Exception {
        AdcProject project = PlcStandIn.openNewProject();
        AdcAmcModule amc = (AdcAmcModule) AdcModuleDefine.AmcModuleDef.AMC1.createModelObject();
        amc.setNodeNumber(1);
        assertTrue(new AddAmcModuleEdit(project.getPlcConfig(), amc).performEdit());
        try (PlcStandIn standIn = new PlcStandIn()) {
            Request request = new Request();
            request.setProjectLink(DeviceRegistry.getConnectedLink());
            CompletableFuture<AdcPlc> built = new CompletableFuture<>();
            PlcModelBuilder reader = new PlcModelBuilder() {
                @Override
                public void handleReply(Object source, Reply reply) {
                    int code = reply.getReplyCode();
                    if (code == 661) {
                        request.setCommand(Command.CommandType.RETRIEVE_IO_CONFIG);
                        request.setReplyHandler(this);
                        request.setData((Controller.Processor) (controller, result) ->
                                build(controller, SystemCatalog.SystemKind.ALL, result));
                        new DisconnectRequest2().execute(request);
                    } else if (code == 0 && request.getCommand() == Command.CommandType.RETRIEVE_IO_CONFIG) {
                        built.complete((AdcPlc) reply.getReplyData());
                    } else if (code != 0 && code != 13 && (code < 656 || code > 659)) {
                        built.completeExceptionally(new AssertionError("reply " + code + " " + reply.getReplyData()));
                    }
                }
            };
            new PlcIoConfigReader.SystemDiscoveryTask(SystemCatalog.SystemKind.ALL, request, reader).run();
            AdcPlc plc = built.get(10, TimeUnit.SECONDS);
            AdcBaseChassis base = plc.getLocalBaseGroup().getBaseChassis(1);
            assertEquals(AdcModuleDefine.getModelDef("P3-550").getId(), base.getOperModuleId(0));
            assertNotEquals(0, base.getOperModuleId(1));
            // the CPU matches; it holds an input and an output module the new project lacks, and not
            // the project's AMC module, which is listed once, by its node
            assertEquals(List.of("Group 0, Base 1, slot 1", "Group 0, Base 1, slot 2", "AMC node 1"),
                    SystemCatalog.SystemKind.ALL.computeDiffs(plc, project.getPlcConfig()).stream()
                            .map(d -> d.getLocation()).toList());
        }
    }
}
