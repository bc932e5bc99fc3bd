/*
 * Holds the fixed relative paths of the current and temporary project directories, both under a
 * project folder.
 */
package com.renlalio.common.model.system;

import java.io.Serializable;
import java.nio.file.Path;

public class ProjectLayout {
    public static class ProjectPaths implements Serializable {
        public static final Path CURRENT_PROJECT_PATH = Path.of("project", "current");
        public static final Path TEMP_PROJECT_PATH = Path.of("project", "temp");
    }
}
