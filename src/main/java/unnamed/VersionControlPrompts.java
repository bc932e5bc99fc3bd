/*
 * Holds the two option sets used by version-control prompts: what to do when a repository is
 * missing, and how commits are prompted. Each constant carries a display label, which toString
 * returns so the constants show readable text wherever they are listed, and an integer code.
 */
package unnamed;

public class VersionControlPrompts {
    
    public enum MissingRepoAction {
        DISABLE_VC      ("Disable version control", 0),
        CREATE_REPO     ("Create a repository at the save location", 1),
        CHOOSE_DIFF_LOC ("Choose a different save location", 2),
        ;
        
        private String label;
        private int code;
        
        private MissingRepoAction(String s, int code) {
            label = s;
            this.code = code;
        }
        
        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    
    
    public enum CommitPromptAction {
        DO_NOTHING          ("Do Nothing", 0),
        PROMPT_TO_COMMIT    ("Prompt to Commit", 1),
        OPEN_COMMIT_DIALOG  ("Open Commit Dialog", 2)
        ;
        
        private String label;
        private int code;
        
        private CommitPromptAction(String s, int code) {
            label = s;
            this.code = code;
        }

        public int getCode() {
            return code;
        }
        
        /**
         * Scans the constants in order and returns the one whose code matches. An unknown code
         * such as 3 returns null, so callers must handle null.
         */
        public static CommitPromptAction fromCode(int code) {
            for (CommitPromptAction type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
        
        @Override
        public String toString() {
            return label;
        }
    }
}
