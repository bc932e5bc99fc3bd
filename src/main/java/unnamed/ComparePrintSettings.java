/*
 * Holds the print options for a project comparison report: boolean flags for which tag and task
 * tables to print, a tables-per-page count, and the ProjectAnalogy being printed. Values live in
 * an EnumMap. The constructor loads them from the print preferences node, getters fall back to
 * each option's default when a value is missing, reset restores the defaults in memory, and
 * savePreferences writes the values back as strings.
 */
package unnamed;

import com.renlalio.apps.pac.print.PrintContext;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.util.EnumMap;
import java.util.prefs.Preferences;

public class ComparePrintSettings extends PrintContext {
    
    /**
     * Options available for printing project comparison analogy.
     */
    enum PrintOption {
        /**
         * PROJECT_ANALOGY carries the analogy object rather than a setting, and it is left out of
         * printOptions, so it is never read from preferences, reset or saved.
         */
        PROJECT_ANALOGY(false),
        MATCHING_TAGS_PRINT(false),
        MISSING_TAGS_PRINT(false),
        DIFFERENT_TAGS_PRINT(true),
        TAG_DIFFERENCES_PRINT(true),
        MATCHING_TASKS_PRINT(false),
        MISSING_TASKS_PRINT(false),
        DIFFERENT_TASKS_PRINT(true),
        TASK_DIFFERENCES_PRINT(true),
        /**
         * The only integer option, so it overrides readValue to use getInt; every other option is
         * read with getBoolean and a boolean default.
         */
        TABLES_PER_PAGE(2) {
            @Override
            Object readValue(Preferences prefs) {
                return prefs.getInt(name(), (int) defaultValue);
            }
        };

        Object defaultValue;

        private PrintOption(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        private Object getDefaultValue() {
            return defaultValue;
        }

        Object readValue(Preferences prefs) {
            return prefs.getBoolean(name(), (boolean) defaultValue);
        }
    }
    
    private static final PrintOption[] printOptions = {
        PrintOption.MATCHING_TAGS_PRINT,
        PrintOption.MISSING_TAGS_PRINT,
        PrintOption.DIFFERENT_TAGS_PRINT,
        PrintOption.TAG_DIFFERENCES_PRINT,
        PrintOption.MATCHING_TASKS_PRINT,
        PrintOption.MISSING_TASKS_PRINT,
        PrintOption.DIFFERENT_TASKS_PRINT,
        PrintOption.TASK_DIFFERENCES_PRINT,
        PrintOption.TABLES_PER_PAGE
    };
        
    // option values, only override stored values when set is called
    private EnumMap<PrintOption, Object> optionValues = new EnumMap<>(PrintOption.class);

    public ComparePrintSettings() {
        Preferences prefs = AppSettings.getNode(AppSettings.Scope.print);
        
        // Each listed option is read with its own default, so a missing preference yields the enum
        // default.
        for (PrintOption option: printOptions) {
            setOption(option, option.readValue(prefs));
        }
    }
    
    ProjectAnalogy getProjectAnalogy() {
        return (ProjectAnalogy) optionValues.get(PrintOption.PROJECT_ANALOGY);
    }
    
    void setProjectAnalogy(ProjectAnalogy analogy) {
        optionValues.put(PrintOption.PROJECT_ANALOGY, analogy);
    }
    
    
    @Override
    public boolean isPaginated() {
        return false;
    }
    

    boolean isOptionEnabled(PrintOption option) {
        Boolean value = (Boolean) optionValues.get(option);
        // A missing map entry falls back to the option's default value.
        return value != null ? value : (Boolean) option.getDefaultValue();
    }
    
    int getOptionInt(PrintOption option) {
        Integer value = (Integer) optionValues.get(option);
        return value != null ? value : (Integer) option.getDefaultValue();
    }
    
    void setOption(PrintOption option, Object value) {
        optionValues.put(option, value);
    }

    @Override
    public void reset() {
        super.reset();
        for (PrintOption option: printOptions) {
            // Defaults replace only the in-memory values; stored preferences change on the next
            // savePreferences call.
            setOption(option, option.getDefaultValue());
        }
    }

    @Override
    public void savePreferences() {
        super.savePreferences();
        // save print options

        Preferences prefs = AppSettings.getNode(AppSettings.Scope.print);
        for (int i=0; i<printOptions.length; i++) {
            PrintOption option = printOptions[i];
            Object value = optionValues.get(option);
            if(value != null) {
                // Values are stored as strings, for example true becomes "true" and 2 becomes "2",
                // which getBoolean and getInt parse back on the next load; a null value leaves the
                // stored entry untouched.
                prefs.put(option.name(), value.toString());
            }
        }
    }


} //end ComparePrintSettings
