/*
 * Defines the base for PLC configuration tabs: it holds the PLC being edited and declares the
 * cycle a dialog drives. verify checks the input, hasChanges reports pending edits, saveState
 * writes them to the model, refresh re-baselines the fields, and getOperands lists the data
 * operands the panel configures.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Base class for the PLC configuration panels.
 */
public abstract class PlcConfigPanel extends JPanel {
    /**
     * Null when the panel is built with the no-argument constructor.
     */
    protected AdcPlc plc = null;
    protected JButton actionButton = new JButton();

    public PlcConfigPanel() {
    }

    /**
     * Base constructor for building a configuration panel.
     *
     * @param plc           the PLC asset to configure
     */
    public PlcConfigPanel(AdcPlc plc) {
        this();
        this.plc = plc;
    }

    /**
     * Marks the current field values as the unchanged state.
     */
    protected abstract void refresh();

    /**
     * Saves any changes back to the model.
     */
    protected abstract void saveState();

    /**
     * Gets whether or not a change has occurred on this tab.
     */
    protected abstract boolean hasChanges();

    /**
     * Verifies the field values on this tab.
     */
    protected abstract boolean verify();

    /**
     * Gets the data operands configured in this panel.
     */
    protected abstract List<AdcDataOperand> getOperands();
}
