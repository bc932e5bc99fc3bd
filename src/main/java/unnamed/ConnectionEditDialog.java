/*
 * Modal dialog to add a remote connection to the connection list, or edit one: the controller's
 * IPv4 address and UDP port. OK accepts a valid address and a port from 1 to 65535 that no other
 * listed link already has; getResult then gives the user-defined link, and null after Cancel.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;
import com.renlalio.data.IpUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ConnectionEditDialog extends JDialog {

    private final List<? extends ProjectLink> links;
    private final ProjectLink edited;
    private final JTextField addressField = new JTextField(15);
    private final JTextField portField = new JTextField(6);
    private ProjectLink result;

    /**
     * @param links the links of the list, checked for duplicates
     * @param row the index of the link to edit, or -1 to add one
     */
    public ConnectionEditDialog(Window owner, List<? extends ProjectLink> links, String title, int row) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.links = links;
        this.edited = row >= 0 && row < links.size() ? links.get(row) : null;
        addressField.setText(edited == null ? "" : edited.getAccessIpAddress());
        portField.setText(String.valueOf(edited == null ? ProjectLink.defaultPortNumber : edited.getPortNumber()));

        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("IP Address:"));
        fields.add(addressField);
        fields.add(new JLabel("Port Number:"));
        fields.add(portField);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> onOk());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(owner);
    }

    private void onOk() {
        String address = IpUtils.normalizeIpv4(addressField.getText().trim());
        int port;
        try {
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException ex) {
            port = 0;
        }
        if (address == null) {
            JOptionPane.showMessageDialog(this, "Enter a valid IP address.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (port < 1 || port > 65535) {
            JOptionPane.showMessageDialog(this, "Enter a port number from 1 to 65535.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        ProjectLink link = new ProjectLink();
        link.setLine(address + "," + port);
        for (ProjectLink other : links) {
            if (other != edited && other.getLinkSource() == 1 && address.equals(other.getAccessIpAddress())
                && port == other.getPortNumber()) {
                JOptionPane.showMessageDialog(this, "This connection is already in the list.", getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        result = link;
        dispose();
    }

    /**
     * @return the new or edited link, or null when the dialog was cancelled
     */
    public ProjectLink getResult() {
        return result;
    }
}
