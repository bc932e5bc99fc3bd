/*
 * The context a search looks in and its results are reported under, such as "Tags", a task or the
 * I/O configuration.
 */
package com.renlalio.apps.search;

public class DriveSelector {
    private final String name;

    public DriveSelector(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
