/*
 * Dockable window with the application's diagnostics: the current log file (pac0.log in the log
 * folder), as ErrorLogger writes it, shown read-only. It reads the file whenever it is shown and
 * on Refresh, and scrolls to the newest entry. It starts hidden.
 */
package unnamed;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class DiagnosticsWindow extends DockableFrame {

    private static DiagnosticsWindow instance;

    public static synchronized DiagnosticsWindow getInstance() {
        if (instance == null) {
            instance = new DiagnosticsWindow();
        }
        return instance;
    }

    private final JTextArea logArea = new JTextArea();

    private DiagnosticsWindow() {
        super("Diagnostics");
        setTitle("Diagnostics");
        setInitMode(STATE_HIDDEN);
        setInitSide(DOCK_SIDE_SOUTH);
        setPreferredSize(new Dimension(700, 250));
        logArea.setEditable(false);
        logArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(e -> refresh());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(refresh);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(logArea), BorderLayout.CENTER);
        logArea.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                refresh();
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }
        });
    }

    /**
     * Reads the current log file again.
     */
    private void refresh() {
        File log = new File(ErrorLogger.getLogDir(), "pac0.log");
        String text;
        try {
            text = log.isFile() ? new String(Files.readAllBytes(log.toPath()), Charset.defaultCharset())
                    : "No log file in " + log.getParent();
        } catch (IOException ex) {
            text = "Cannot read " + log + ": " + ex.getMessage();
        }
        logArea.setText(text);
        logArea.setCaretPosition(text.length());
    }
}
