/*
 * Finds the user preference node of a package or dotted path name, the way
 * Preferences.userNodeForPackage does for a class: "com.renlalio.apps.util" is the node
 * /com/renlalio/apps/util under the user root. Windows, tables and toolbars keep their layout
 * there; AppSettings keeps its scopes there.
 */
package com.renlalio.apps.util;

import java.util.prefs.Preferences;

public final class NodeFactory {

    private NodeFactory() {
    }

    public static Preferences nodeForPackage(String packageName) {
        return Preferences.userRoot().node("/" + packageName.replace('.', '/'));
    }

    public static Preferences node(String path) {
        return nodeForPackage(path);
    }

    public static Preferences getNode(String path) {
        return nodeForPackage(path);
    }

    public static Preferences getPreferences(String path) {
        return nodeForPackage(path);
    }
}
