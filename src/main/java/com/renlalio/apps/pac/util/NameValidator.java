/*
 * Checks the names users give to tasks, task folders, UDI instances, profiles and definitions: a
 * name holds only letters, digits, spaces, hyphens and underscores, and at most 32 characters.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

public class NameValidator {

    public static final int MAX_LENGTH = 32;

    private NameValidator() {
    }

    public static boolean hasValidCharacters(String name) {
        return name != null && name.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_');
    }

    public static boolean hasValidLength(String name) {
        return name != null && name.length() <= MAX_LENGTH;
    }

    /** A valid name is not blank, and has valid characters and length. */
    public static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty() && hasValidCharacters(name) && hasValidLength(name);
    }

    public static boolean isValidTaskName(String name) {
        return isValidName(name);
    }

    public static boolean isValidFolderName(String name) {
        return isValidName(name);
    }

    /** Whether a task of the open project has the name, in any letter case. */
    public static boolean nameExists(String name) {
        AdcProject project = ProjectContext.getProject();
        if (project == null || name == null)
            return false;
        for (AdcTask task : project.getAllTasksOrdered()) {
            if (name.equalsIgnoreCase(task.getTaskName()))
                return true;
        }
        return false;
    }
}
