/*
 * A file chooser filter that shows folders and the files with given extensions; the first
 * extension is the default one that a typed name without it gets. Without arguments it is the
 * filter of comma separated value files.
 */
package com.renlalio.apps.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {
    private final String description;
    private final List<String> extensions;

    public ExtensionFileFilter() {
        this("CSV Files (*.csv)", "csv");
    }

    /**
     * @param extensions extensions without the dot, the default one first
     */
    public ExtensionFileFilter(String description, String... extensions) {
        this.description = description;
        this.extensions = Arrays.asList(extensions);
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && extensions.stream().anyMatch(ext -> ext.equalsIgnoreCase(name.substring(dot + 1)));
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * @return the default extension, without the dot
     */
    public String getDefaultExtension() {
        return extensions.get(0);
    }
}
