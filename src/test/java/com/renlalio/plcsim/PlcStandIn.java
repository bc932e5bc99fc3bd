/*
 * Test helper: the PLC stand-in on a free loopback port, reached the way the program reaches a CPU
 * once ConnectPlcAction's licence gate is passed (the connect dialog's connector, then the
 * action's listener registering the link). close disconnects as DisconnectPlcAction does.
 */
package com.renlalio.plcsim;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

public final class PlcStandIn implements AutoCloseable {

    public final PlcSimulator plc;
    public final AdcProjectLink link;

    /** What a test sets on the CPU before the program connects. */
    public interface Setup {
        void apply(PlcCpu cpu) throws IOException;
    }

    /** Starts the stand-in and connects to it. */
    public PlcStandIn() throws IOException {
        this(cpu -> { });
    }

    public PlcStandIn(Setup setup) throws IOException {
        this(new PlcSimulator(InetAddress.getLoopbackAddress(), 0), setup);
    }

    /** Starts the stand-in with the hardware and the project of a project file, and connects to it. */
    public PlcStandIn(File project) throws IOException {
        this(new PlcSimulator(InetAddress.getLoopbackAddress(), 0, null, project), cpu -> { });
    }

    private PlcStandIn(PlcSimulator simulator, Setup setup) throws IOException {
        plc = simulator.start();
        setup.apply(plc.getCpu());
        link = new AdcProjectLink("127.0.0.1");
        link.setLinkSource(1);
        link.setPortNumber(plc.getPort());
        PlcConnectDialog connector = new PlcConnectDialog(null);
        connector.setListener((owner, device, reason) -> {
            if (reason == 0) {
                DeviceRegistry.registerDevice(ProjectContext.getProject(), (AdcProjectLink) device);
            }
        });
        if (!connector.connect(link, true)) {
            plc.stop();
            throw new IOException("stand-in not reached");
        }
        settle();
    }

    public PlcCpu cpu() {
        return plc.getCpu();
    }

    /** Waits up to 5 s for the condition, letting the Swing thread's events run. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
        return condition.getAsBoolean();
    }

    /** Lets the events posted to the Swing thread run. */
    public static void settle() {
        try {
            SwingUtilities.invokeAndWait(() -> { });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new project with a P3-550 CPU, made the open project as File > New does. */
    public static AdcProject openNewProject() {
        AdcProject project = NewProjectAction.createProject("Plc", AdcModuleDefine.getModelDefList(
                com.renlalio.common.model.plc.AdcCpuModule.class).stream()
                .filter(d -> "P3-550".equals(d.getPartNumber())).findFirst().orElseThrow());
        ProjectContext.assignProject(project);
        return project;
    }

    @Override
    public void close() {
        new PlcConnectDialog(null).connect(null, true);
        settle();
        plc.stop();
    }
}
