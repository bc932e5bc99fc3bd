/*
 * Told when the user picks another entry of a form line list; value is the value paired with the
 * entry's name.
 */
package com.renlalio.apps.formline;

import java.util.EventListener;

public interface SelectionListener extends EventListener {

    void onSelectionChanged(SelectionEvent event, Object value);
}
