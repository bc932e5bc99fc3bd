/*
 * Keeps one dockable window holding a new EventHistoryPanel built in createContent. On close it
 * calls any public no-argument teardown method found on the content pane's children before the
 * normal close.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class EventHistoryFrame extends ProjectDockableFrame {

    private static ProjectDockableFrame instance;

    public static synchronized ProjectDockableFrame getInstance() {
        if (instance == null) {
            instance = new EventHistoryFrame();
        }
        // Runs on every lookup, not only when the frame is first created.
        instance.ensureInitialized();
        return instance;
    }

    private EventHistoryFrame() {
        super("Event History", "Event History", "EvtH");

        Icon i = new ImageIcon(ResourceLoader.loadImageResource("apps/images/plc_event_history.png")); //$NON-NLS-1$
        setFrameIcon(i);
        setPreferredSize(new Dimension(640, 490));
        setMinimumSize(new Dimension(410, 130));
    }

    public static StatefulAction getAction() {
        return EventHistoryAction.getInstance();
    }

    @Override
    protected void createContent() {
        getContentPane().add(new EventHistoryPanel());
    }

    @Override
    protected void onClose() {
        // Call "teardown" on each child component that has one
        for (Component component : getContentPane().getComponents()) {
            try {
                // getMethod finds only public methods, declared or inherited; a missing method or
                // one that throws lands in the catch, and the loop moves on.
                Method teardown = component.getClass().getMethod("teardown");
                teardown.invoke(component);
            }
            catch (Exception ex) {
                // Ignore. Try the next one.
            }
        }
        super.onClose();
    }

}
