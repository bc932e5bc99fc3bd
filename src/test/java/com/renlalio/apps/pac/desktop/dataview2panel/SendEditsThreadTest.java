/*
 * Data View sends an edited tag value to the CPU (Send Edits) and watches it come back
 * through the tag monitoring the data view's tables use; the row of a new tag takes a typed edit
 * value, and a Boolean row ignores text that is no boolean.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.desktop.dataview2panel.table.ArrayTagField;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.plcsim.PlcStandIn;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import unnamed.TagDatabase;
import unnamed.TagSubscriber;
import unnamed.TagUtil;

class SendEditsThreadTest {

    @Test
    void sendsAnEditAndWatchesTheValue() throws Exception {
        ProjectContext.assignProject(NewProjectAction.createProject("View", null));
        AdcTag speed = new AdcTag("Speed", TagDataType.S32.getTypeNumber(), "0", 0, false, 0);
        TagDatabase.getInstance().addTag(speed);
        try (PlcStandIn standIn = new PlcStandIn()) {
            HashMap<AdcAbstractTag, AdcDataType> edits = new HashMap<>();
            edits.put(speed, TagUtil.createDataTypeDefault(speed.getDataType(), "42"));
            new SendEditsThread(edits).run();

            CompletableFuture<String> watched = new CompletableFuture<>();
            MonitorTagListener watcher = new MonitorTagListener() {
                @Override
                public void notifyTags(Object source, AdcTagList tags) {
                    if (speed.getCurnValue() != null && "42".equals(speed.getCurnValue().toString().trim())) {
                        watched.complete("42");
                    }
                }

                @Override
                public void notifyValue(int status, Object value) {
                }
            };
            new TagSubscriber().subscribe(DeviceRegistry.getProjectLink(), new AdcTagList(List.of(speed)), watcher);
            assertEquals("42", watched.get(10, TimeUnit.SECONDS));
            new TagSubscriber().unsubscribe(null, watcher);
        }
    }

    @Test
    void rowOfANewTagTakesATypedEditValue() {
        ProjectContext.assignProject(NewProjectAction.createProject("View", null));
        AdcTag level = new AdcTag("Level", TagDataType.S32.getTypeNumber(), null, 0, false, 0);
        TagDatabase.getInstance().addTag(level);
        DataViewRow row = new DataViewRow();
        row.setProjTag(level);
        ArrayTagField model = new ArrayTagField();
        model.insertRow(row, 0);
        assertTrue(model.isCellEditable(0, ArrayTagField.EDIT_COLUMN));
        model.setValueAt("42", 0, ArrayTagField.EDIT_COLUMN);
        assertEquals("42", level.getEditValue().toString().trim());

        AdcTag run = new AdcTag("Run", TagDataType.C.getTypeNumber(), null, 0, false, 0);
        DataViewRow boolRow = new DataViewRow();
        boolRow.setProjTag(run);
        model.insertRow(boolRow, 1);
        model.setValueAt("1", 1, ArrayTagField.EDIT_COLUMN);
        model.setValueAt("banana", 1, ArrayTagField.EDIT_COLUMN);
        assertEquals(1, run.getEditValue().intValue(), "a Boolean row ignores text that is no boolean");
    }

    @Test
    void bitOfABcdWordSetsItsDigits() {
        // 10 is held as the digits 0x10: bit 5 is on, and setting bit 1 gives 0x11, that is 11
        AdcTag count = new AdcTag("Count", TagDataType.BCD16.getTypeNumber(), "10", 0, false, 0);
        assertEquals(1, new AdcBitOfWordTag(count, 5).getInitValue().intValue());
        new AdcBitOfWordTag(count, 1).setInitValue(new AdcBoolean(true));
        assertEquals(11, count.getInitValue().intValue());
    }
}
