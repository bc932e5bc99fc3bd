/*
 * Message panel that pairs a label with a check box whose text comes from resources. Callers read
 * isDontShowAgain after the dialog closes and call reset before reusing the panel.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.Resources;

public class DontShowAgainPanel extends JPanel {

    JCheckBox dontShowAgain;

    public DontShowAgainPanel(String message){
        // 12 px gaps separate the message from the check box below it.
        super(new BorderLayout(12,12));
        add(new JLabel(message), BorderLayout.CENTER);
        dontShowAgain = new JCheckBox(Resources.getText("apps/uilabels/AdcAppsUi", "DONT_SHOW_MSG"));
        add(dontShowAgain, BorderLayout.SOUTH);
    }

    public boolean isDontShowAgain(){
        return dontShowAgain.isSelected();
    }

    public void reset(){
        dontShowAgain.setSelected(false);
    }
}
