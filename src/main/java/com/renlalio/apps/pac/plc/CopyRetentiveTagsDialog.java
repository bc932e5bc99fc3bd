/*
 * Shows the retentive tags read from the CPU before a transfer and records the user's choice for
 * the caller. The parent class is given the StatusListener from getResponseHandler() and calls
 * handleStatus(). This class opens the window only when tags were found and the user has not
 * already cancelled after a read error. The outcome is left in validTags, which is null when
 * current values are not to be copied, and in isCancelled().
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import unnamed.HelpLauncher;
import unnamed.StatusEvent;
import unnamed.StatusListener;

/**
 * Dialog that shows the retentive tags read from the CPU. It allows
 * to choose action to be taken about current retentive tag values:
 * copy or discard, or to cancel the transfer.
 */
public class CopyRetentiveTagsDialog extends CompareRetentiveTagsDialog
{
    private JButton copyButton;
    private JButton continueButton;
    private JButton cancelButton;
    
    private boolean cancelled = false;
    
    /**
     * Supplied by the caller and handed to the parent class only through getResponseHandler().
     */
    private StatusListener tagProvider;

    /**
     * Creates the dialog for the given project.
     */
    public CopyRetentiveTagsDialog(Window owner, AdcProject project, 
            StatusListener tagProvider)
    {
        super(owner, project);
        this.tagProvider = tagProvider;

        HelpLauncher.bindHelp(getRootPane(), helpButton, "COPY_RETENTIVE_TAGS");
    }

    @Override
    protected void initialize()
    {
        setTitle("Copy Current Retentive Tag Values");

        // The HTML labels split the long captions over several lines on the buttons.
        copyButton = new JButton("<html>Copy current<br>values and<br>continue</html>");
        copyButton.addActionListener(this);
        addButton(copyButton);
        
        continueButton = new JButton("<html>Continue without<br>copying current<br>values</html>");
        continueButton.addActionListener(this);
        addButton(continueButton);

        cancelButton = new JButton("Cancel transfer");
        cancelButton.addActionListener(this);
        addButton(cancelButton);
        setCancelButton(cancelButton);
        
        Box columnPanel = new Box(BoxLayout.Y_AXIS);

        String message = "<html>Valid and/or omitted tags are found. "
                + "Current values of the valid tags from CPU will<br>"
                + "be copied to the initial values of the project tags "
                + "before the project is transferred.<br>"
                + "Please review the tag lists and choose desired action.</html>";
        columnPanel.add(new JLabel(message));
        columnPanel.add(Box.createVerticalStrut(10));
        JComponent tagsPanel = createContentPanel();
        tagsPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        columnPanel.add(tagsPanel);
        getContentPane().add(columnPanel, BorderLayout.CENTER);
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        Object origin = evt.getSource();
        // Copy keeps validTags as read, so the caller can copy them. Continue clears validTags,
        // and Cancel clears them and also sets cancelled. Any other source is passed to the
        // parent's handler.
        if (origin == copyButton)
        {
            dispose();
        }
        else if (origin == continueButton)
        {
            validTags = null;
            dispose();
        }
        else if (origin == cancelButton)
        {
            validTags = null;
            cancelled = true;
            dispose();
        }
        else
        {
            super.actionPerformed(evt);
        }
    }
    
    public boolean isCancelled()
    {
        return cancelled;
    }

    @Override
    protected StatusListener getResponseHandler()
    {
        return tagProvider;
    }

    @Override
    protected void showReadError(int error, Window owner)
    {
        // Answering No or closing the prompt sets cancelled; only Yes lets the transfer go on
        // without retentive values. The prompt is parented to getOwner(), not to the owner
        // argument.
        if (JOptionPane.showConfirmDialog(getOwner(), 
                "Cannot retrieve retentive tags from CPU.\n"
                + "Do you want to continue without keeping the current retentive "
                + "tag values?", "No Retentive Tags", JOptionPane.YES_NO_OPTION) 
                != JOptionPane.YES_OPTION)
        {
            cancelled = true;
        }
    }

    @Override
    public void handleStatus(Object source, StatusEvent event)
    {
        // The parent processes the status first; retentiveFound and validTags are read only after
        // that call.
        super.handleStatus(source, event);
        
        if (!cancelled && retentiveFound)
        {
            // With no valid tags, the Copy button is disabled and its text colour is darkened from
            // the background, leaving only Continue and Cancel.
            if (validTags == null || validTags.isEmpty())
            {
                copyButton.setEnabled(false);
                copyButton.setForeground(getBackground().darker());
            }
    
            // If cancelled is set or no retentive tags were found, the dialog is never shown, and
            // the caller sees cancelled and validTags as they stand.
            setVisible(true);
        }
    }
}
