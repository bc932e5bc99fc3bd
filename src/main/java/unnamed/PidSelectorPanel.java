/*
 * Builds the selector strip: a combo box of the open project's in-use PIDs plus a toggle button
 * for the PID tune action. The combo box holds either plain label strings or PidItem wrappers, and
 * getSelectedPid tells them apart by type. The tuning panel drives it by calling reloadPids and
 * clearPids on project and PID events.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.common.model.instruction.AdcInst_PID;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This is the combo box and button that will be used to select a PID to tune.
 */
@SuppressWarnings("serial")
public class PidSelectorPanel extends JPanel
{
    // The combo box for listing the PIDs that can be selected
    private JComboBox<Object> pidComboBox = new JComboBox<Object>();
    
    // The labels shown in the combo box besides the PIDs
    private final static String SELECT_PID_PROMPT;
    private final static String NO_PIDS_LABEL;
    
    static
    {
        SELECT_PID_PROMPT = "Select PID";
        NO_PIDS_LABEL = "No PIDs";
    }
    

    /**
     * Class representing a PID entry in the list.
     */
    private class PidItem
    {
        /**
         * Wraps the PID so the combo box shows its loop name through toString, while
         * getSelectedPid can still reach the PID itself.
         */
        private AdcInst_PID pid;

        /**
         * Construct an item representing a PID in the PID selector list
         * 
         * @param pid
         */
        private PidItem(AdcInst_PID pid)
        {
            this.pid = pid;
        }
        
        @Override
        public String toString()
        {
            return pid.getLoopName();
        }
    }
    
    
    /**
     * Construct the panel to be used to select the PID to tune.
     * 
     * The action button to be located to the right of the combo box
     */
    public PidSelectorPanel()
    {
        // A left-aligned flow layout with 2-pixel gaps places the combo box and the button side by
        // side.
        super(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.setBackground(new Color(235, 235, 235));
        this.add(pidComboBox);
        
        // add the pid tune action button
        ActionToggleButton btn = new ActionToggleButton(PidTuneAction.getInstance());
        // The text is cleared so the button carries the action without a text label.
        btn.setText(null);
        this.add(btn);
    }
    
    /**
     * Reset the PIDs in the combo box
     */
    protected void reloadPids()
    {
        // Always clears first; with no project open, the combo box is left empty.
        clearPids();
        
        if (ProjectContext.getProject() != null)
        {
            // get all pids, add the ones in use to the combo box
            List<AdcInst_PID> pids = ProjectContext.getProject().getAllTasksOrdered().stream()
                    .flatMap(t -> t.getPidInstructions().stream()).collect(Collectors.toList());
    
            // The emptiness check covers all PIDs, not only those in use, so the prompt can appear
            // with no PID entries after it when none is in use.
            if (!pids.isEmpty())
            {
                pidComboBox.addItem(SELECT_PID_PROMPT);
                pids.stream()
                        .filter(p -> p.isInUse())
                        .forEach(p -> pidComboBox.addItem(new PidItem(p)));
            }
            else
            {
                pidComboBox.addItem(NO_PIDS_LABEL);
            }
        }
    }

    /**
     * Clear the PIDs in the combo box
     */
    protected void clearPids()
    {
        pidComboBox.removeAllItems();
    }
  
    
    /**
     * Get the PID that is currently selected in the combo box, or {@code null} if there is no selected PID.
     * @return the selected PID
     */
    protected AdcInst_PID getSelectedPid()
    {
        Object selected = pidComboBox.getSelectedItem();
        // Strings such as the prompt or the No PIDs label fail the instanceof test and give null,
        // as does an empty combo box, whose selected item is null.
        return selected instanceof PidItem ? ((PidItem)selected).pid : null;
    }
}
