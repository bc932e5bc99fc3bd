/*
 * Shared action, with an icon and a tooltip, that opens the PID tuning frame through that frame's
 * lazily created instance.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PidTuningAction extends StatefulAction {

    private static PidTuningAction instance = null;
    private static AdcInstruction currentInstruction = null;

    public static synchronized PidTuningAction getInstance() {
        if( instance == null )
            instance = new PidTuningAction();
        return instance;
    }

    protected PidTuningAction() {
        super( "PID Tuning", new ImageIcon( ResourceLoader.loadImageResource("apps/images/pid_monitor.png")) );
        this.currentInstruction = currentInstruction;
        putValue("SHORTNAME", "PID Tuning");
        putValue(SHORT_DESCRIPTION, "PID Tuning");
    }

    @Override
    public void performAction(ActionEvent evt){
            // PidTuningFrame.getInstance creates the frame on first use, so firing this action is
            // enough to build and show it.
            PidTuningFrame.getInstance().showFrame();
    }

}
