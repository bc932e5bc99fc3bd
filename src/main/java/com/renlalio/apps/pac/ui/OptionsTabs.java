/*
 * The indexes of the tabs of the options dialog, in the order the dialog adds them, for actions
 * that open the dialog at one tab.
 */
package com.renlalio.apps.pac.ui;

public final class OptionsTabs {

    public static final int GENERAL = 0;
    public static final int PROJECT_SAVE = 1;
    public static final int PROJECT_TRANSFER = 2;
    public static final int LADDER = 3;
    public static final int DATA_VIEW = 4;
    public static final int CONNECTION = 5;
    public static final int TAG_DB = 6;
    public static final int VERSION_CONTROL = 7;

    private OptionsTabs() {
    }
}
