/*
 * A lazily created singleton holding components in a map keyed by parent, each parent mapping to
 * its own map of components. listByType filters the components under the main frame by class, and
 * a null type returns them all.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.AdcSwingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registry of components, grouped by their parent.
 */
public class ComponentRegistry {
    /**
     * Maps each parent to an inner HashMap whose values are the registered components.
     */
    private HashMap registry;
    private static ComponentRegistry instance;
    private String prefix = "";

    /**
     * Created on first use and shared afterwards.
     */
    public static ComponentRegistry getInstance() {
        if (instance == null) {
            instance = new ComponentRegistry();
        }
        return instance;
    }

    /**
     * Shortcut to list all of the components of a given type registered under the main frame.
     *
     * @param type      the classes to be returned, or null for everything applicable
     * @return          the matching list (empty if nothing is registered under the main frame or nothing matches)
     */
    public static List listByType(Class type) {
        return getInstance().collectByType(type, AdcSwingUtil.mainFrame());
    }

    protected ComponentRegistry() {
        registry = new HashMap();
    }

    private List collectByType(Class type, Object parent) {
        List out = new ArrayList();
        // components registered under the parent
        HashMap components = (HashMap)registry.get(parent);
        if (components != null) {
            for (Object obj : components.values()) {
                // isInstance also matches subclasses and implementations of the requested type.
                if (type == null || type.isInstance(obj)) {
                    out.add(obj);
                }
            }
        }

        return out;
    }
}
