/*
 * Read the hardware configuration from the CPU: the reader's discovery task steps through
 * the system, then the I/O configuration is read and built into a PLC model and compared with the
 * project's (as the reader's handleReply and its editor do before the editor's dialog shows the
 * differences).
 */
package com.renlalio.apps.pac.plc;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.undoedits.AddAmcModuleEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemCatalog;
import com.renlalio.plcsim.PlcStandIn;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Command;
import unnamed.Controller;
import unnamed.DeviceInfo;
import unnamed.DisconnectRequest2;
import unnamed.ProjectFixtures;
import unnamed.RawData;
import unnamed.Reply;
import unnamed.Request;

class PlcIoConfigReaderTest {

    @TempDir
    Path dir;

    /** A new project with AMC1 at node 1. */
    private static AdcProject openProjectWithAmc() {
        AdcProject project = PlcStandIn.openNewProject();
        AdcAmcModule amc = (AdcAmcModule) AdcModuleDefine.AmcModuleDef.AMC1.createModelObject();
        amc.setNodeNumber(1);
        assertTrue(new AddAmcModuleEdit(project.getPlcConfig(), amc).performEdit());
        return project;
    }

    /** Reads the configuration of the connected CPU as the reader does. */
    private static AdcPlc read() throws Exception {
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
        return built.get(10, TimeUnit.SECONDS);
    }

    @Test
    void readsTheCpuHardware() throws Exception {
        AdcProject project = openProjectWithAmc();
        try (PlcStandIn standIn = new PlcStandIn()) {
            AdcPlc plc = read();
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

    /** A CPU that has the project's AMC module, as its base, matches the project. */
    @Test
    void readsAnAmcModuleTheCpuHas() throws Exception {
        AdcProject project = openProjectWithAmc();
        project.setPathName(dir.resolve("Amc.adpro").toString());
        project.setDataView2Data(new DataViewDataList());
        assertTrue(project.open());
        ProjectFixtures.saveProject(project);
        try (PlcStandIn standIn = new PlcStandIn(new File(project.getPathName()))) {
            assertEquals(List.of(), SystemCatalog.SystemKind.ALL.computeDiffs(read(), project.getPlcConfig()));
        }
    }

    /** A remote group whose base the CPU does not return is built without that base. */
    @Test
    void buildsAGroupWhoseBaseIsMissing() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            Controller controller = new Controller() {
                public RawDataView getRawData(DeviceInfo.RouteType route) {
                    return new RawDataView(new RawData() {
                        public byte[] getHeader() {
                            return new byte[] {0, 1};
                        }

                        public byte[] getBody() {
                            return new byte[0];
                        }
                    });
                }

                public BaseView getBase(int group, int base, DeviceInfo.RouteType route) {
                    return null;
                }

                public ItemView getItem(int slot, DeviceInfo.RouteType route, int index) {
                    return null;
                }

                public void reset() {
                }
            };
            Reply reply = new Reply();
            ((PlcModelBuilder) (source, r) -> { }).build(controller, SystemCatalog.SystemKind.PLC, reply);
            assertEquals(0, ((AdcPlc) reply.getReplyData()).getBaseGroup(1).getNumChassis());
        }
    }
}
