/*
 * Dockable window that traces the communication with the controller: every record the program's
 * logger ("unnamed", which ErrorLogger writes to) receives while the window is built is appended
 * with its time and level, such as failed requests, lost connections and transfer errors. Clear
 * empties the trace. getAction opens the window.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PlcTraceWindow extends ProjectDockableFrame {

    private static PlcTraceWindow instance;
    private static StatefulAction action;

    private final JTextArea traceArea = new JTextArea();
    private final Handler traceHandler = new Handler() {
        private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");

        @Override
        public void publish(LogRecord record) {
            String text = format.format(new Date(record.getMillis())) + " " + record.getLevel() + " "
                + (record.getMessage() != null ? record.getMessage() : "")
                + (record.getThrown() != null ? " " + record.getThrown() : "") + "\n";
            SwingUtilities.invokeLater(() -> traceArea.append(text));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    public static synchronized PlcTraceWindow getInstance() {
        if (instance == null) {
            instance = new PlcTraceWindow();
        }
        instance.ensureInitialized();
        return instance;
    }

    public static synchronized StatefulAction getAction() {
        if (action == null) {
            action = StatefulAction.create("PLC Trace", e -> getInstance().bringToFront(), true,
                "SHORTNAME", "PLC Trace");
        }
        return action;
    }

    private PlcTraceWindow() {
        super("PLC Trace", "PLC Trace", "Trace");
        setPreferredSize(new Dimension(640, 400));
    }

    @Override
    protected void createContent() {
        traceArea.setEditable(false);
        JButton clearButton = new JButton("Clear");
        clearButton.addActionListener(e -> traceArea.setText(""));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(clearButton);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(traceArea), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(panel);
        Logger.getLogger("unnamed").addHandler(traceHandler);
    }

    @Override
    protected void onClose() {
        Logger.getLogger("unnamed").removeHandler(traceHandler);
        super.onClose();
    }
}
