/*
 * The keystroke binding of KeyBindings under the name the table key bindings use.
 */
package com.renlalio.apps.ui;

public class KeyBinder extends KeyBindings {
}
