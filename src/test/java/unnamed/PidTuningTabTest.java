/*
 * The PID tuning panel shows the live values of a PID loop and writes a new gain to the
 * CPU with Apply; Start begins an auto-tune, whose status the panel then polls from the CPU.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcPID_Setup;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.plcsim.PlcStandIn;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class PidTuningTabTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = PidTuningTab.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static double read(AdcTag tag) throws InterruptedException {
        tag.clearCurnValue();
        new TagSubscriber().requestTags(DeviceRegistry.getProjectLink(), List.of(tag));
        PlcStandIn.await(() -> tag.getCurnValue() != null);
        return Double.parseDouble(String.valueOf(tag.getCurnValue()).trim());
    }

    /** Writes the process variable's value to the CPU, then opens the tuning panel on the PID and subscribes it. */
    private static PidTuningTab subscribedPanel(AdcInst_PID pid, AdcTag pv, String value) {
        pv.setEditValue(value);
        new TagSubscriber().sendTags(DeviceRegistry.getProjectLink(), new AdcTagList(List.of(pv)));
        PidTuningTab panel = new PidTuningTab(pid);
        panel.subscribeTags();
        return panel;
    }

    @Test
    void showsLiveValuesAndWritesAGain() throws Exception {
        PlcStandIn.openNewProject();
        AdcInst_PID pid = new AdcInst_PID();
        Map<String, AdcTag> tags = new HashMap<>();
        for (String operand : new String[] { "Setpoint", "ProcessVariable", "Output", "OutputMax", "OutputMin", "PVMax",
            "PVMin", "IntegralGain", "ProportionalGain", "DerivativeGain", "CycleTime", "UpperLimit", "LowerLimit" }) {
            AdcTag tag = new AdcTag("Pid_" + operand, TagDataType.F32.getTypeNumber(), "0", 0, false, 0);
            TagDatabase.getInstance().addTag(tag);
            tags.put(operand, tag);
            AdcPID_Setup.class.getMethod("set" + operand, AdcDataOperand.class).invoke(pid.getSetup(), new AdcDataOperand(tag));
        }
        for (String operand : new String[] { "AutoTuneCntrl", "AutoTuneStatus", "AutoTuneType", "LoopType", "PvDeadband",
            "PvInitBump" }) {
            AdcTag tag = new AdcTag("Pid_" + operand, TagDataType.S32.getTypeNumber(), "0", 0, false, 0);
            TagDatabase.getInstance().addTag(tag);
            AdcInst_PID.class.getMethod("set" + operand, AdcDataOperand.class).invoke(pid, new AdcDataOperand(tag));
        }
        try (PlcStandIn standIn = new PlcStandIn()) {
            PidTuningTab panel = subscribedPanel(pid, tags.get("ProcessVariable"), "12.5");
            JTextField pvField = (JTextField) field(panel, "pvCurrentField");
            assertTrue(PlcStandIn.await(() -> "12.5".equals(pvField.getText())), pvField.getText());

            ((JTextField) field(panel, "proportionalGainField")).setText("2.5");
            ((AbstractButton) field(panel, "propEnableBox")).setSelected(true);
            ((AbstractButton) field(panel, "applyButton")).doClick();
            assertTrue(PlcStandIn.await(() -> {
                try {
                    return read(tags.get("ProportionalGain")) == 2.5;
                } catch (InterruptedException e) {
                    return false;
                }
            }));
            // Start writes the auto-tune tags, then polls the status tag, which reads 1 (running).
            ((AbstractButton) field(panel, "startButton")).doClick();
            JLabel status = (JLabel) field(panel, "autoTuneStatusLabel");
            assertTrue(PlcStandIn.await(() -> "Running".equals(status.getText())), status.getText());
            panel.unsubscribeTags();
        }
    }

    /** A cascade loop whose bias term is on the major loop only; the minor loop shows its own live values. */
    @Test
    void cascadeLoopShowsMinorLoopValues() throws Exception {
        PlcStandIn.openNewProject();
        AdcInst_PID pid = new AdcInst_PID();
        Map<String, AdcTag> tags = new HashMap<>();
        for (String loop : new String[] { "Major_", "Minor_" }) {
            AdcPID_Setup setup = loop.equals("Major_") ? pid.getSetup() : pid.getSetupMinor();
            for (String operand : new String[] { "Setpoint", "ProcessVariable", "Output", "IntegralGain",
                "ProportionalGain", "DerivativeGain", "Bias" }) {
                AdcTag tag = new AdcTag(loop + operand, TagDataType.F32.getTypeNumber(), "0", 0, false, 0);
                TagDatabase.getInstance().addTag(tag);
                tags.put(loop + operand, tag);
                if (!operand.equals("Bias")) {
                    AdcPID_Setup.class.getMethod("set" + operand, AdcDataOperand.class).invoke(setup, new AdcDataOperand(tag));
                }
            }
        }
        pid.getAdvanced().setBiasTerm(new AdcDataOperand(tags.get("Major_Bias")));
        pid.getAdvanced().setCascadeModeOption(true);
        try (PlcStandIn standIn = new PlcStandIn()) {
            PidTuningTab panel = subscribedPanel(pid, tags.get("Minor_ProcessVariable"), "7.5");
            ((AbstractButton) field(panel, "minorLoopRadio")).doClick();
            JTextField pvField = (JTextField) field(panel, "pvCurrentField");
            assertTrue(PlcStandIn.await(() -> "7.5".equals(pvField.getText())), pvField.getText());
            panel.unsubscribeTags();
        }
    }
}
