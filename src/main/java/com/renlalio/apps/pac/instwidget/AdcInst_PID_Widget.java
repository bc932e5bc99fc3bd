/*
 * Shows a PID loop: setpoint, process variable and output with their ranges and the three gains.
 * In slave (cascade) mode the minor loop's setpoint, process variable and output are shown too.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcPID_Setup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

@SuppressWarnings("serial")
public class AdcInst_PID_Widget extends InstructionWidget {

    private final StatusPanel loopPanel = new StatusPanel();
    private final StatusPanel gainPanel = new StatusPanel();
    private final StatusPanel minorPanel = new StatusPanel();
    private boolean slaveMode;

    public AdcInst_PID_Widget() {
        super("PID");
        setLayout(new GridBagLayout());
        loopPanel.setLabels(new String[] { "Setpoint", "Process Variable", "Output", "PV Min", "PV Max", "Output Min", "Output Max" });
        gainPanel.setLabels(new String[] { "Proportional Gain", "Integral Gain", "Derivative Gain", "Cycle Time" });
        minorPanel.setLabels(new String[] { "Minor Setpoint", "Minor Process Variable", "Minor Output" });
        add(loopPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(gainPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        add(minorPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        minorPanel.setVisible(false);
    }

    public void setSlaveMode(boolean slaveMode) {
        this.slaveMode = slaveMode;
        minorPanel.setVisible(slaveMode);
    }

    @Override
    protected void updateFromInstruction(boolean initial) {
        AdcInst_PID pid = (AdcInst_PID) instruction;
        AdcPID_Setup setup = pid.getSetup();
        if (setup != null) {
            loopPanel.setOperandValues(this, initial, setup.getSetpoint(), setup.getProcessVariable(), setup.getOutput(),
                    setup.getPVMin(), setup.getPVMax(), setup.getOutputMin(), setup.getOutputMax());
            gainPanel.setOperandValues(this, initial, setup.getProportionalGain(), setup.getIntegralGain(),
                    setup.getDerivativeGain(), setup.getCycleTime());
        }
        AdcPID_Setup minor = pid.getSetupMinor();
        if (slaveMode && minor != null) {
            minorPanel.setOperandValues(this, initial, minor.getSetpoint(), minor.getProcessVariable(), minor.getOutput());
        }
    }

    @Override
    public void release() {
        loopPanel.clearStatus();
        gainPanel.clearStatus();
        minorPanel.clearStatus();
    }
}
