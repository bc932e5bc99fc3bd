/*
 * The message dialogs of Dialogs under the name some callers use.
 */
package com.renlalio.apps.ui;

public class MessageDialogs extends Dialogs {
}
