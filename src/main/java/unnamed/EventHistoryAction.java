/*
 * Opens the event history window as one shared action whose name, short name and tooltip all come
 * from the EVENT_HISTORY text.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class EventHistoryAction extends StatefulAction {

    private static EventHistoryAction instance = null;

    /**
     * Lazy and synchronized, so concurrent first callers still get the same instance.
     */
    public synchronized static EventHistoryAction getInstance() {
        if (instance == null)
            instance = new EventHistoryAction();
        return instance;
    }

    protected EventHistoryAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcPlcTools",
                        "EVENT_HISTORY"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/plc_event_history.png")));
        
        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcPlcTools",
                "EVENT_HISTORY"));
        putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcPlcTools",
                "EVENT_HISTORY"));

    }

    @Override
    public void performAction(ActionEvent e) {
        // The frame lookup also initializes the frame before it is brought to the front.
        ProjectDockableFrame eh_frame = EventHistoryFrame.getInstance();

        eh_frame.bringToFront();
    }
}
