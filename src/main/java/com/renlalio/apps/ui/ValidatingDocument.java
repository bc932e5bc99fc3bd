/*
 * A text document that checks its text: validateText checks the text it holds now, as it checks
 * every edit.
 */
package com.renlalio.apps.ui;

public interface ValidatingDocument {

    /**
     * Clears the text when it no longer passes the document's checks.
     *
     * @return true when the text passed
     */
    boolean validateText();
}
