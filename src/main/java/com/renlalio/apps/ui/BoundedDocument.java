/*
 * A text document that limits the length of its text.
 */
package com.renlalio.apps.ui;

public interface BoundedDocument {

    void setMaxLength(int length);
}
