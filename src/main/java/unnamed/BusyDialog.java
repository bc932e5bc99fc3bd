/*
 * A base dialog that can block its own input while work runs. A transparent glass pane with a wait
 * cursor and empty mouse listeners takes the mouse events. A key dispatcher on the focus manager
 * consumes key events aimed at this dialog while that pane shows, so setBusy toggles both.
 * setupButtons wires Enter and Escape to OK and Cancel and sends the close button to Cancel only
 * when not busy.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

class BusyDialog extends JDialog {

    /**
     * Climbs from the active window through its owners, past any window with zero width or height;
     * returns null when none remains.
     */
    protected static Window findVisibleOwner() {
        Window current;
        Dimension d;
        for (current = FocusManager.getCurrentManager().getActiveWindow(); current != null && (d = current.getSize()) != null && (d.width == 0 || d.height == 0); current = current.getOwner()) {
        }
        return current;
    }

    private JPanel busyPanel = new JPanel();
    /**
     * Consumes the event and returns true, ending its dispatch, only when its component sits in
     * this dialog and the busy pane is visible.
     */
    private KeyEventDispatcher keyDispatcher = e -> Stream.of(e.getComponent())
        .filter(c -> c != null && this.busyPanel.isVisible() && SwingUtilities.getRoot(c) == BusyDialog.this)
        .peek(c -> e.consume())
        .count() > 0L;

    BusyDialog() {
        this(BusyDialog.findVisibleOwner());
    }

    BusyDialog(Window owner) {
        super(owner);
        ((JComponent)this.getContentPane()).setBorder(new EmptyBorder(12, 12, 11, 11));
        this.busyPanel.setOpaque(false);
        this.busyPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.getRootPane().setGlassPane(this.busyPanel);
        // An empty listener is enough to make the glass pane take mouse events instead of the
        // components beneath it.
        MouseAdapter mouseAdapter = new MouseAdapter(){};
        this.busyPanel.addMouseListener(mouseAdapter);
        this.busyPanel.addMouseMotionListener(mouseAdapter);
        // Registered on the global focus manager and removed in dispose, so a dialog keeps
        // filtering until it is disposed.
        FocusManager.getCurrentManager().addKeyEventDispatcher(this.keyDispatcher);
    }

    BusyDialog(Window owner, String title, Dialog.ModalityType modality) {
        this(owner);
        this.setTitle(title);
        this.setModalityType(modality);
    }

    @Override
    public void pack() {
        super.pack();
        // Centres on the owner after every pack, once the size is known.
        this.setLocationRelativeTo(this.getOwner());
    }

    @Override
    public void dispose() {
        FocusManager.getCurrentManager().removeKeyEventDispatcher(this.keyDispatcher);
        super.dispose();
    }

    protected void setBusy(boolean busy) {
        this.busyPanel.setVisible(busy);
    }

    void setupButtons(JButton btnOk, JButton btnCancel) {
        if (btnOk != null) {
            btnOk.setDefaultCapable(true);
            btnOk.setMnemonic(0);
            this.getRootPane().setDefaultButton(btnOk);
        }
        if (btnCancel != null) {
            btnCancel.setMnemonic(0);
            // Escape anywhere in the window clicks Cancel; while busy, the key dispatcher consumes
            // the key first.
            btnCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseWindow");
            btnCancel.getActionMap().put("CloseWindow", new AbstractAction(){

                @Override
                public void actionPerformed(ActionEvent ae) {
                    btnCancel.doClick();
                }
            });
            // Closing does nothing by itself; the listener below clicks Cancel only when the busy
            // pane is hidden.
            this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            this.addWindowListener(new WindowAdapter(){

                @Override
                public void windowClosing(WindowEvent we) {
                    if (!busyPanel.isVisible()) {
                        btnCancel.doClick();
                    }
                }
            });
        }
    }
}
