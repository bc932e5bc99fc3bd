/*
 * Connect to and disconnect from a CPU through the connect dialog's connector, behind the
 * licence gate of ConnectPlcAction, against the PLC stand-in; the disconnect ends the Data View's
 * reading of the CPU; the connection list persists in user_ip.
 */
package com.renlalio.apps.pac.plc;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.desktop.dataview2panel.table.TagMonitor;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.plcsim.PlcSimulator;
import com.renlalio.plcsim.PlcStandIn;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.ProjectLink;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import unnamed.AppStatus;
import unnamed.ClientContext;
import unnamed.DeviceScanner;
import unnamed.ProjectFixtures;
import unnamed.TagDatabase;
import unnamed.TagSubscriber;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlcConnectDialogTest {

    private PlcSimulator plc;

    @BeforeEach
    void start() throws Exception {
        plc = new PlcSimulator(InetAddress.getLoopbackAddress(), 0).start();
    }

    @AfterEach
    void stop() {
        plc.stop();
    }

    @Test
    void connectsThenDisconnects() throws Exception {
        PlcStandIn.openNewProject();
        AdcTag motor = new AdcTag("Motor", TagDataType.S32.getTypeNumber(), "0", 0, false, 0);
        TagDatabase.getInstance().addTag(motor);
        AdcProjectLink link = new AdcProjectLink("127.0.0.1");
        link.setLinkSource(1);
        link.setPortNumber(plc.getPort());
        PlcConnectDialog connector = new PlcConnectDialog(null);
        // what ConnectPlcAction's listener does with an accepted connection
        connector.setListener((owner, device, reason) -> {
            if (reason == 0) {
                DeviceRegistry.registerDevice(null, (AdcProjectLink) device);
            }
        });
        assertTrue(connector.connect(link, true));
        assertEquals(link, DeviceRegistry.getCurrentLink());
        assertTrue(AppStatus.isOnline());
        // the Data View's tags are read until the disconnect
        long id = motor.getTagSystemId().getLongValue();
        plc.getCpu().setTagValue(id, 5);
        new TagSubscriber().registerTags(link, new AdcTagList(List.of(motor)), TagMonitor.getInstance());
        assertTrue(PlcStandIn.await(() -> motor.getCurnValue() != null && motor.getCurnValue().intValue() == 5));
        // DisconnectPlcAction
        assertTrue(new PlcConnectDialog(null).connect(null, true));
        assertNull(DeviceRegistry.getCurrentLink());
        assertFalse(AppStatus.isOnline());
        plc.getCpu().setTagValue(id, 6);
        Thread.sleep(2000);
        assertEquals(5, motor.getCurnValue().intValue());
        assertFalse(ClientContext.getLinks().contains(link));
    }

    /** A CPU that holds a new project of this version is compatible once connected, without a transfer. */
    @Test
    void takesTheVersionOfTheCpuProject(@TempDir Path dir) throws Exception {
        AdcProject project = PlcStandIn.openNewProject();
        project.setPathName(dir.resolve("Line.adpro").toString());
        project.setDataView2Data(new DataViewDataList());
        assertTrue(project.open());
        ProjectFixtures.saveProject(project);
        try (PlcStandIn standIn = new PlcStandIn(cpu -> cpu.loadProject(new File(project.getPathName())))) {
            assertTrue(DeviceRegistry.getConnectedLink().isCompilerCompatible());
        }
    }

    /** The connections dialog probes a typed link before it starts the timer that keeps the probe. */
    @Test
    void typedLinkIsProbedBeforeTheDialogTimerStarts() {
        AdcProjectLink link = new AdcProjectLink();
        link.setPortType(1);
        link.setLinkSource(1);
        link.setAccessIpAddress("127.0.0.1");
        link.setPortNumber(plc.getPort());
        link.setStatus(7);
        DeviceScanner.getInstance().scanDevicesWithTimer(link, new javax.swing.Timer(1000, null), true, false, null);
        assertEquals(0, link.getStatus());
        assertEquals("P3-550", link.getPartNumber());
    }

    @Test
    void silentCpuIsNotFound() throws Exception {
        // a discovered link: one try, one second
        System.setProperty("appconfig.tryCount", "1");
        System.setProperty("appconfig.ethernetTimeout", "1");
        try {
            AdcProjectLink link = new AdcProjectLink("127.0.0.1");
            link.setPortNumber(plc.getPort());
            plc.stop();
            PlcConnectDialog connector = new PlcConnectDialog(null);
            int[] reason = { -1 };
            connector.setListener((owner, device, code) -> reason[0] = code);
            assertFalse(connector.connect(link, true));
            assertEquals(600, reason[0]);
            assertNull(DeviceRegistry.getCurrentLink());
        } finally {
            System.clearProperty("appconfig.tryCount");
            System.clearProperty("appconfig.ethernetTimeout");
        }
    }

    @Test
    void userLinksPersistInUserIp() throws Exception {
        File file = new File(AppSettings.getAppDataDir(), "user_ip");
        byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        try {
            AdcProjectLink link = new AdcProjectLink("127.0.0.1");
            link.setLinkSource(1);
            link.setPortNumber(plc.getPort());
            CpuConnectionTableModel model = CpuConnectionTableModel.getInstance();
            model.addLinks(List.of(link));
            model.saveUserLinks();
            assertTrue(ProjectLink.loadLinks(file).stream().anyMatch(l -> l.getPortNumber() == plc.getPort()));
        } finally {
            if (before != null) {
                Files.write(file.toPath(), before);
            } else {
                file.delete();
            }
        }
    }
}
