/*
 * Force a bit ON and remove the force again, as the ladder's Force On and Remove Force
 * actions do once a monitored contact is selected: the compiled project lists the forceable tag,
 * and the updater sends the force to the CPU.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.monitor.MonitorTagVectorListener;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.plcsim.PlcStandIn;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import unnamed.ExportFormats;
import unnamed.TagDatabase;
import unnamed.TagSubscriber;

class ForceTagUpdaterTest {

    /** What applyForce does; the status the updater reports. */
    private static int force(AdcTag tag, boolean forced, boolean value) throws Exception {
        HashMap<AdcAbstractTag, Boolean> forceMap = new HashMap<>();
        HashMap<AdcAbstractTag, AdcDataType> valueMap = new HashMap<>();
        forceMap.put(tag, forced);
        valueMap.put(tag, new AdcBoolean(value));
        tag.setEditValue(new AdcBoolean(value));
        CompletableFuture<Integer> status = new CompletableFuture<>();
        new ForceTagUpdater(valueMap, forceMap, (MonitorTagVectorListener) (s, code, tags) -> status.complete(code)).run();
        return status.get(10, TimeUnit.SECONDS);
    }

    private static String read(AdcTag tag) throws InterruptedException {
        tag.clearCurnValue();
        new TagSubscriber().requestTags(DeviceRegistry.getProjectLink(), List.of(tag));
        PlcStandIn.await(() -> tag.getCurnValue() != null);
        return String.valueOf(tag.getCurnValue()).trim();
    }

    @Test
    void forcesOnThenRemovesTheForce() throws Exception {
        // made forceable while no project is open, so that no data view adds it to a table
        ProjectContext.assignProject(null);
        AdcTag pump = new AdcTag("Pump", TagDataType.C.getTypeNumber(), null, 0, false, 0);
        pump.setForceable(true);
        AdcTag fan = new AdcTag("Fan", TagDataType.C.getTypeNumber(), null, 0, false, 0);
        fan.setForceable(true);
        AdcProject project = PlcStandIn.openNewProject();
        TagDatabase.getInstance().addTag(fan);
        TagDatabase.getInstance().addTag(pump);
        new ExportFormats().compile(project);
        assertEquals(2, project.getForceData().size());
        try (PlcStandIn standIn = new PlcStandIn()) {
            // a compile resets the force entries while the CPU still forces Fan
            assertEquals(0, force(fan, true, true));
            assertTrue(PlcStandIn.await(fan::isForced));
            new ExportFormats().compile(project);
            assertEquals(0, force(pump, true, true));
            assertEquals("true", read(pump));
            // what Remove Force asks before it is offered
            assertTrue(PlcStandIn.await(pump::isForced));
            assertEquals(0, force(pump, false, false));
            assertEquals("false", read(pump));
            assertTrue(PlcStandIn.await(() -> !pump.isForced()));
            assertTrue(fan.isForced());
        }
    }
}
