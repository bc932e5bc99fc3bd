/*
 * The document of a form line: it limits the text to a length and to valid names, as
 * LimitedDocument does. TEXT is the length of names in general and TASK_NAME that of task names.
 */
package com.renlalio.apps.formline;

import com.renlalio.apps.ui.LimitedDocument;

public class FormLineType extends LimitedDocument {
    public static final int TEXT = 32;
    public static final int TASK_NAME = 32;

    /**
     * @param maxLength the most characters the text may have
     */
    public FormLineType(int maxLength) {
        super(maxLength);
    }

    /**
     * @param uppercase true to turn typed letters into capitals
     */
    public FormLineType(boolean uppercase) {
        super(uppercase);
    }
}
