/*
 * A File menu entry for one recently opened project; choosing it opens that file. The menu reuses
 * its items, so the path can be replaced.
 */
package com.renlalio.apps.pac.action;

import java.io.File;

import javax.swing.JMenuItem;

public class RecentProjectMenuItem extends JMenuItem {

    private String filePath;

    public RecentProjectMenuItem(String filePath) {
        setFilePath(filePath);
        addActionListener(e -> OpenProjectAction.openProject(e, this.filePath));
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        setText(new File(filePath).getName());
        setToolTipText(filePath);
    }
}
