/*
 * Reads a PLC's I/O configuration for one system kind while a modal progress dialog with a Stop
 * button is shown. run() shows the dialog on the Swing event thread, then runs SystemDiscoveryTask
 * on the calling thread; the task steps through the system's targets, starting discovery and
 * polling its status for each, and reports to this reader's handleReply. Once the targets are done
 * the task sends reply 661, which reuses the shared Request to retrieve the I/O configuration; the
 * success reply then opens PlcConfigEditor and stores the result in the project. Error and finish
 * paths call DeviceRegistry.finishRead and dispose the dialog.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemCatalog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import unnamed.Command;
import unnamed.Controller;
import unnamed.DeviceInfo;
import unnamed.DisconnectRequest2;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Request;
import unnamed.RequestThread;
import unnamed.AbstractRequest;
import unnamed.Resources;
import unnamed.CancellableReplyHandler;

public class PlcIoConfigReader implements PlcModelBuilder, ActionListener, Runnable, CancellableReplyHandler
{
    private AdcProjectLink projectLink;
    private SystemCatalog.SystemKind system;
    /**
     * Set by the Stop button and read by isCancelled and by the code 13 branch of handleReply.
     */
    private boolean cancelRequested;
    /**
     * Created in run and shared with the discovery task, which changes its command; handleReply
     * later reads and changes that same command.
     */
    private Request   request;
    private Window    owner;
    private BaseDialog  dialog;
    private JLabel      messageLabel;
    private JButton     stopButton;
    private SystemDiscoveryTask discoveryTask;


    public PlcIoConfigReader(Window owner, AdcProjectLink projectLink, SystemCatalog.SystemKind system)
    {
        this.owner = owner;
        this.projectLink = projectLink;
        this.system = system;

        // The window close button is disabled below, so the dialog goes away only when handleReply
        // disposes or hides it.
        dialog = new BaseDialog(this.owner, "Read " + system + " Configuration", true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setResizable(false);

        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        String msg = Resources.getText("apps/uilabels/AdcPlcConnect", "PLC_DISCOVER_MSG");
        messageLabel = new JLabel(msg);
        messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        contentPane.add(messageLabel);

        contentPane.add(Box.createVerticalStrut(5));

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        contentPane.add(progressBar);

        contentPane.add(Box.createVerticalStrut(10));

        stopButton = new JButton("Stop");
        stopButton.addActionListener(this);
        JPanel panel = new JPanel();
        panel.add(stopButton);
        contentPane.add(panel);

        dialog.pack();
    }


    /**
     * Shows the dialog asynchronously, then blocks in discoveryTask.run() until discovery ends, so
     * the replies it produces arrive while this method is still running.
     */
    public void run()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                messageLabel.setText("Reading " + system + " Configuration...");
                dialog.setVisible(true);
            }
        });

        DeviceRegistry.setStatus(1);

        request = new Request();
        request.setProjectLink(projectLink);
        discoveryTask = new SystemDiscoveryTask(system, request, this);
        discoveryTask.run();
    }


    /**
     * The button is disabled so a second click does nothing more; the flag is passed to the task
     * as well, which then forwards a stop reply instead of polling again.
     */
    public void actionPerformed(ActionEvent event)
    {
        cancelRequested = true;
        stopButton.setEnabled(false); // only support Stop button...
        discoveryTask.setStopRequested(true);
    }


    @Override
    public boolean isCancelled()
    {
        return cancelRequested;
    }


    /**
     * Progress codes only update the message label, while ending codes release the registry read
     * and close the dialog.
     */
    public void handleReply(Object source, Reply reply)
    {
        String[] msgs;

        switch (reply.getReplyCode())
        {
            // Sent by the task before each status poll retry; it closes the dialog only after Stop
            // was pressed.
            case 13:
                if (cancelRequested)
                {
                    DeviceRegistry.finishRead(null);
                    dialog.dispose();
                }
                break;

            case 0:
                // A code 0 reply also comes from the task's stop path, while the command is still
                // a discovery command; that reply closes the dialog unless it is already closed.
                if (request.getCommand() == Command.CommandType.RETRIEVE_IO_CONFIG)
                {
                    dialog.dispose();
                    AdcPlc builtPlc = (AdcPlc) reply.getReplyData();
                    PlcConfigEditor editor = new PlcConfigEditor(owner, DeviceRegistry.getSelectedDevice(),
                                                               builtPlc, system);
                    // A null result from the editor leaves the project's PLC configuration
                    // unchanged, and finishRead then receives null.
                    builtPlc = editor.edit();
                    if (builtPlc != null)
                        ProjectContext.getProject().setPlcConfig(builtPlc);

                    DeviceRegistry.finishRead(builtPlc);
                }
                else if (cancelRequested && dialog.isDisplayable())
                {
                    DeviceRegistry.finishRead(null);
                    dialog.dispose();
                }
                break;

            case 655:
                DeviceRegistry.finishRead(null);
                dialog.dispose();
                break;

            case 661:
                // Sent by the task once all targets are discovered; the command is switched here
                // so the later code 0 reply takes the editor path above.
                request.setCommand(Command.CommandType.RETRIEVE_IO_CONFIG);
                request.setReplyHandler(this);
                request.setData((Controller.Processor) (controller, result) ->
                         build(controller, system, result));
                new DisconnectRequest2().execute(request);
                break;

            case 656:
                messageLabel.setText("Retrieving CPU groups...");
                break;

            case 657:
                // The data is an int array holding the group at index 0 and the base at index 1.
                int   group = ((int[]) reply.getReplyData())[0];
                int gsBase = ((int[]) reply.getReplyData())[1];
                messageLabel.setText("Retrieving CPU group " + group + " base " + gsBase + "...");
                break;

            case 658:
                messageLabel.setText("Retrieving GS drive " + reply.getReplyData() + "...");
                break;

            case 659:
                Integer nextGroup = (Integer) reply.getReplyData();
                // A null group gives "Retrieving Protos X groups..."; group 4 gives "Retrieving
                // Protos X group 4...".
                String newText = "Retrieving Protos X group" +
                        ((nextGroup != null) ? " " + nextGroup : "s") + "...";
                messageLabel.setText(newText);
                break;

            case 660:
                msgs = (String[]) reply.getReplyData();
                DeviceRegistry.finishRead(null);
                dialog.dispose();
                // The data is a String array holding the message at index 0 and the dialog title
                // at index 1.
                JOptionPane.showMessageDialog(owner, msgs[0], msgs[1], JOptionPane.ERROR_MESSAGE);
                break;

            case 770:
            case 772:
            case 773:
                DeviceRegistry.finishRead(null);
                dialog.dispose();
                msgs = new String[]{
                        (String) reply.getReplyData(), "Protos X Validation Error" };
                JOptionPane.showMessageDialog(owner, msgs[0], msgs[1], JOptionPane.ERROR_MESSAGE);
                break;

            case 771:
                // The dialog is hidden, not disposed, because the read goes on after the choice;
                // the chosen system, or null if not accepted, is put back on the reply as its
                // response data.
                dialog.setVisible(false);
                ProtosXSystemDialog pxDialog = new ProtosXSystemDialog(reply.getReplyData());
                pxDialog.setVisible(true);
                reply.setResponseData(pxDialog.isAccepted() ? pxDialog.getPxSystem() : null);
                break;

            default:
                DeviceRegistry.finishRead(null);
                dialog.dispose();
                // A String in the reply data is shown as it is; otherwise the source is cast to
                // AdcProjectLink to name the PLC in the standard failure text.
                String msg = (reply.getReplyData() instanceof String) ?
                        (String) reply.getReplyData() :
                        Resources.getText("apps/uilabels/AdcPlcConnect", "FAILED_READ_IO_INVENTORY",
                                ((AdcProjectLink) source).getPlcName());
                String title = Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR");
                JOptionPane.showMessageDialog(owner, msg, title, JOptionPane.ERROR_MESSAGE);
                break;
        }
    }


    /**
     * Runs discovery for each target of a system kind as a request, polling status until done, and
     * passes results and errors on to the outer reply handler.
     */
    public static class SystemDiscoveryTask extends AbstractRequest
    {
        private Request request;
        private ReplyHandler replyHandler;
        private SystemCatalog.SystemKind system;
        /**
         * True while run must keep re-issuing the current command for this target; handleReply
         * clears it to move on.
         */
        private boolean waiting;
        /**
         * True when the last target finished in a way that lets the I/O read go ahead; checked
         * after the loop to send reply 661.
         */
        private boolean pending;
        private int pollIntervalSeconds = RequestThread.getDefaultDelay();
        private int maxRetries = RequestThread.getDefaultRetries();
        private int retryCount;
        private boolean stopRequested;


        public SystemDiscoveryTask(SystemCatalog.SystemKind system, Request request, ReplyHandler replyHandler)
        {
            this.system = system;
            this.request = request;
            this.replyHandler = replyHandler;
        }


        @Override
        public Request getRequest()
        {
            return request;
        }
        /**
         * Needs exactly one selected device, otherwise reply 906 is sent, which the reader handles
         * in its default branch.
         */
        public synchronized void run()
        {
            pending = true;
            if (DeviceRegistry.getSelectionCount() == 1)
            {
                request.setSystem(system);
                request.setReplyHandler(this);
                system.beginScan(((AdcProjectLink) request.getProjectLink()).getProjectVersion());
                while (system.moveNext())
                {
                    waiting = true;
                    pending = false;
                    request.setCommand(Command.CommandType.START_SYSTEM_DISCOVERY);
                    while (waiting)
                    {
                        // wait() releases the monitor so handleReply can run and then notify; an
                        // interrupt just goes back to re-check waiting, so the current command is
                        // issued again while waiting stays true.
                        super.run();
                        try
                        {
                            wait();
                        }
                        catch(InterruptedException ex)
                        {
                        }
                    }
                }

                if (pending)
                {
                    replyHandler.handleReply(request.getProjectLink(), new Reply(661));
                }
            }
            else
                replyHandler.handleReply(request.getProjectLink(), new Reply(906));
        }


        /**
         * Every branch ends in notify, which wakes run to re-check waiting.
         */
        public synchronized void handleReply(Object source, Reply reply)
        {
            int code = reply.getReplyCode();
            if (code == 660)
            {
                waiting = false;

                DeviceInfo.BusType bus = system.getBusType();
                // A 660 reply on a bus other than the system bus is not an error here: pending
                // stays true and the loop moves on to the next target.
                pending = (bus != DeviceInfo.BusType.system);
                if (!pending)
                    forwardReply(source, reply);
            }
            else if (stopRequested)
            {
                waiting = false;
                pending = false;
                forwardReply(source, new Reply(0, Boolean.valueOf(stopRequested)));
            }
            else if (request.getCommand() == Command.CommandType.START_SYSTEM_DISCOVERY)
            {
                // A successful start switches the same request to status polling with a fresh
                // retry count; a failed start is forwarded as is.
                waiting = (reply.getReplyCode() == 0);
                pending = waiting;
                if (pending)
                {
                    request.setCommand(Command.CommandType.GET_SYSTEM_DISCOVERY_STATUS);
                    retryCount = 0;
                }
                else
                    forwardReply(source, reply);
            }
            else if (code == 0)
            {
                // Status data equal to 0 marks this target as done; any other value means
                // discovery is still running.
                pending = reply.getReplyData().equals(0);
                waiting = false; // assume request complete
                if (!pending)
                {
                    if (retryCount < maxRetries)
                    {
                        waiting = true; // wait for next poll
                        try
                        {
                            // The sleep runs while the monitor is held, so run cannot issue the
                            // next poll before it ends; for example, a 2 second interval and 3
                            // retries allow three re-polls, and a fourth busy reply gives the
                            // timeout message.
                            Thread.sleep(pollIntervalSeconds * 1000);
                        }
                        catch(InterruptedException ex)
                        {
                        }
                        retryCount += 1;
                        // Lets the reader close its dialog if Stop was pressed during the sleep.
                        replyHandler.handleReply(source, new Reply(13));
                    }
                    else
                    {
                        SystemCatalog.SystemKind.DiffTarget target = system.currentTarget();
                        String msg = target + " discovery timed out. Please try again " + target.getSolution() + ".";
                        forwardReply(source, new Reply(1, msg));
                    }
                }
            }
            else
            {
                waiting = false; // assume request complete
                pending = false;
                forwardReply(source, reply);
            }
            notify();
        }


        private void setStopRequested(boolean stopRequested)
        {
            this.stopRequested = stopRequested;
        }


        /**
         * Draining moveNext after the reply ends run's outer loop, so no further target is tried
         * once a result or error has been passed on.
         */
        private void forwardReply(Object source, Reply reply)
        {
            replyHandler.handleReply(source, reply);
            while (system.moveNext()) {} // clean up
        }
    }
}
