package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;

public class DataViewPanel extends ProjectDockableFrame {
    private static DataViewPanel instance;

    public static synchronized ProjectDockableFrame getInstance() {
        if (instance == null)
            instance = new DataViewPanel();
        instance.ensureInitialized();
        return instance;
    }

    private DataViewPanel() {
        super("Data View", "Data View", "DView");
    }
}
