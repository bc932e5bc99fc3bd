/*
 * The message panel with a "don't show again" check box under the name the paste confirmation
 * uses; isDoNotAskAgain reads the check box.
 */
package com.renlalio.apps.ui;

public class ConfirmPanel extends DontShowAgainPanel {

    public ConfirmPanel(String message) {
        super("<html>" + message.replace("\n", "<br>") + "</html>");
    }

    public boolean isDoNotAskAgain() {
        return isDontShowAgain();
    }
}
