/*
 * Marks a data value held in a data view's edit list that is not an edit to send, such as a
 * placeholder for a value the user has not changed; sending skips it.
 */
package com.renlalio.apps.ui;

public interface NonEditValue {
}
