/*
 * Something that holds a value as the text the user typed, before it is parsed; a data value
 * built from it keeps the text and starts marked bad.
 */
package com.renlalio.apps.ui;

public interface RawSource {

    /**
     * @return the text as typed
     */
    String getRawText();
}
