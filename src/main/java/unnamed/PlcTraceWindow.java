/*
 * Dockable window that traces the communication with the controller: each request that UdpClient
 * sends, its reply or failure, and every record the program's logger ("unnamed", which ErrorLogger
 * writes to) receives while the window is built is appended with its time (and level), such as
 * failed requests, lost connections and transfer errors. Clear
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
        @Override
        public void publish(LogRecord record) {
            append(record.getMillis(), record.getLevel() + " " + (record.getMessage() != null ? record.getMessage() : "")
                + (record.getThrown() != null ? " " + record.getThrown() : ""));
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

    /** Appends a step of the exchange with the controller (request, reply or failure), once the window is built. */
    public static void trace(String text) {
        PlcTraceWindow window = instance;
        if (window != null) {
            window.append(System.currentTimeMillis(), text);
        }
    }

    private void append(long millis, String text) {
        String line = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(millis)) + " " + text.trim() + "\n";
        SwingUtilities.invokeLater(() -> traceArea.append(line));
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
