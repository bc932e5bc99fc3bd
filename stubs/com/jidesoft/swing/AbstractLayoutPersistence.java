/*
 * Part of the stand-ins for JIDE's commercial layout classes, written from their callers in this
 * project (not from JIDE's code). Stores a layout, given as properties by the subclass, in a
 * file or under a name. Named layouts are files in the ".docking-layouts" folder of the user's
 * home, one per name and kind of layout.
 */
package com.jidesoft.swing;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public abstract class AbstractLayoutPersistence implements LayoutPersistence {
    private final String kind;
    private boolean xmlFormat;
    private boolean loading;

    /**
     * @param kind the file extension of the named layouts of this kind
     */
    protected AbstractLayoutPersistence(String kind) {
        this.kind = kind;
    }

    /** Writes the current layout into the properties. */
    public abstract void saveLayoutTo(Properties layout);

    /** Applies the layout held in the properties. */
    public abstract void loadLayoutFrom(Properties layout);

    @Override
    public void beginLoadLayoutData() {
        loading = true;
    }

    /** True from beginLoadLayoutData until the next load or reset. */
    protected boolean isLoadingLayoutData() {
        return loading;
    }

    protected void endLoadLayoutData() {
        loading = false;
    }

    @Override
    public void setXmlFormat(boolean xmlFormat) {
        this.xmlFormat = xmlFormat;
    }

    private File getNamedLayoutFile(String layoutName) {
        return new File(new File(System.getProperty("user.home"), ".docking-layouts"), layoutName + "." + kind);
    }

    @Override
    public boolean isLayoutAvailable(String layoutName) {
        return getNamedLayoutFile(layoutName).isFile();
    }

    @Override
    public void loadLayoutDataFrom(String layoutName) {
        if (isLayoutAvailable(layoutName)) {
            loadLayoutDataFromFile(getNamedLayoutFile(layoutName).getPath());
        } else {
            endLoadLayoutData();
        }
    }

    @Override
    public void saveLayoutDataAs(String layoutName) {
        File file = getNamedLayoutFile(layoutName);
        file.getParentFile().mkdirs();
        saveLayoutDataToFile(file.getPath());
    }

    /** Reads the file, in either format; an unreadable file gives the default layout. */
    @Override
    public void loadLayoutDataFromFile(String fileName) {
        Properties layout = new Properties();
        try (InputStream in = new BufferedInputStream(new FileInputStream(fileName))) {
            in.mark(16);
            byte[] start = in.readNBytes(5);
            in.reset();
            if ("<?xml".equals(new String(start, "ISO-8859-1"))) {
                layout.loadFromXML(in);
            } else {
                layout.load(in);
            }
        } catch (IOException e) {
            // The default arrangement takes the place of a layout that cannot be read.
            System.err.println("Cannot read layout " + fileName + ": " + e);
            layout.clear();
        }
        loadLayoutFrom(layout);
        endLoadLayoutData();
    }

    @Override
    public void saveLayoutDataToFile(String fileName) {
        Properties layout = new Properties();
        saveLayoutTo(layout);
        try (OutputStream out = new FileOutputStream(fileName)) {
            if (xmlFormat) {
                layout.storeToXML(out, "layout");
            } else {
                layout.store(out, "layout");
            }
        } catch (IOException e) {
            System.err.println("Cannot write layout " + fileName + ": " + e);
        }
    }
}
