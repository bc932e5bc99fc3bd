/*
 * The paths of the projects opened last, newest first, kept in the application settings under
 * RECENT_PROJECT_0, RECENT_PROJECT_1 and so on. The list holds at most the number of entries the
 * options dialog sets.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.util.AppSettings;

import java.util.ArrayList;

public class RecentProjects extends ArrayList<String> {

    private static final String KEY = "RECENT_PROJECT_";

    /** Reads the stored list. */
    public static RecentProjects getList() {
        RecentProjects list = new RecentProjects();
        int max = AppSettings.getRecentProjectCount();
        for (int i = 0; i < max; i++) {
            String path = AppSettings.getString(KEY + i, null);
            if (path != null && !path.isEmpty() && !list.contains(path))
                list.add(path);
        }
        return list;
    }

    /** Puts the path first in the stored list, dropping the oldest entries beyond the limit. */
    public static void addProject(String path) {
        RecentProjects list = getList();
        list.remove(path);
        list.add(0, path);
        int max = AppSettings.getRecentProjectCount();
        for (int i = 0; i < Math.max(max, list.size()); i++)
            AppSettings.putString(KEY + i, i < max && i < list.size() ? list.get(i) : "");
    }
}
