/*
 * The kinds of HMI gadgets. A Definition is stored by name in every gadget's data
 * (GadgetData.getDefinition) and names the category the gadget is listed under and the runtime
 * script module that draws it on the HMI. Pasting a gadget on a ladder rung picks the instruction
 * dialog by the category: switches and on/off indicators become bit instructions, values become
 * data instructions.
 */
package unnamed;

public class GadgetTypes {

    public enum Category {
        BUTTONS_SWITCHES("Buttons & Switches"),
        INDICATORS("Indicators"),
        DATA_ENTRY("Data Entry");

        private final String label;

        Category(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public enum Definition {
        INDICATORS_ASCII("ASCII Indicator", Category.INDICATORS, "tagcode/indicators/ascii/asciiIndicator.js"),
        INDICATORS_NUMERICAL("Numerical Indicator", Category.INDICATORS, "tagcode/indicators/numerical/numericalIndicator.js"),
        DATA_ENTRY_ASCII("ASCII Data Entry", Category.DATA_ENTRY, "tagcode/dataentry/ascii/dataEntry.js");

        private final String name;
        private final Category category;
        private final String scriptPath;

        Definition(String name, Category category, String scriptPath) {
            this.name = name;
            this.category = category;
            this.scriptPath = scriptPath;
        }

        /** The name stored in the gadget data. */
        public String getName() {
            return name;
        }

        public Category getCategory() {
            return category;
        }

        /** Path of the runtime script module, relative to the HMI root folder. */
        public String getScriptPath() {
            return scriptPath;
        }

        /** The definition of the given stored name, null for an unknown one. */
        public static Definition forName(String name) {
            for (Definition definition : values()) {
                if (definition.name.equals(name)) {
                    return definition;
                }
            }
            return null;
        }

        /** The category of the given stored definition name, null for an unknown one. */
        public static Category categoryOf(String name) {
            Definition definition = forName(name);
            return definition != null ? definition.category : null;
        }
    }
}
