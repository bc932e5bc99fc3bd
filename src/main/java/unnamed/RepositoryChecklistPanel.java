/*
 * Shows a four-row status list for a proposed repository folder and decides whether that folder
 * can be used. validateLocation reads the path from the given text field and may rewrite that
 * field when a .git folder was picked. It then asks RepoRegistry to scan the directory tree and
 * sets the text and icon of each of the four labels the constructor built. Its boolean result
 * tells the caller whether to accept the location. The labels only change when validateLocation is
 * called.
 */
package unnamed;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RepositoryChecklistPanel extends JPanel {
    
    // Status icons
    private static final ImageIcon pendingIcon = 
            new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/bullet_pending.png"));
    private static final ImageIcon validIcon = 
            new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/bullet_valid.png"));
    private static final ImageIcon invalidIcon = 
            new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/bullet_invalid.png"));
    
    // Base repository messages
    private JLabel baseLabel;
    /**
     * Every label string is looked up once per panel from the AdcVersionControl label bundle.
     * pendingText is also the final base-row text when the field is empty, when the scan returns
     * null or finds repositories above or below, and when the scan marks the folder invalid.
     */
    private String pendingText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_PENDING");
    private String invalidExistingText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_INVALID_EXISTING");
    private String validExistingText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_VALID_EXISTING");
    private String validNewText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_VALID_NEW");
    
    // Root repository messages
    private JLabel rootLabel;
    private String rootValidText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_ROOT_VALID");
    private String rootInvalidText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_ROOT_INVALID");
    
    // Parent repository messages
    private JLabel parentLabel;
    private String parentValidText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_PARENT_VALID");
    private String parentInvalidText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_PARENT_INVALID");
    
    // Child repository messages
    private JLabel childLabel;
    private String childValidText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_CHILD_VALID");
    private String childInvalidText = Resources.getText("apps/uilabels/AdcVersionControl", "LOC_CHILD_INVALID");

    public RepositoryChecklistPanel() {
        // Zero rows and one column stack the four labels vertically, one per row, in the order
        // they are added below.
        super(new GridLayout(0, 1));
        
        this.setBorder(BorderFactory.createTitledBorder("Repository Checklist"));
        
        baseLabel = new JLabel();
        baseLabel.setName("baseLabel");
        
        rootLabel = new JLabel();
        rootLabel.setName("rootLabel");
        
        parentLabel = new JLabel();
        parentLabel.setName("parentLabel");
        
        childLabel = new JLabel();
        childLabel.setName("childLabel");
        
        this.add(baseLabel);
        this.add(rootLabel);
        this.add(parentLabel);
        this.add(childLabel);
    }

    /**
     * Starts from defaults of a pending base row and green root, parent and child rows, so an
     * empty field leaves the base pending and returns false. It returns true only for a registered
     * existing repository or a fresh folder that the scan does not flag.
     */
    public boolean validateLocation(JTextField locationField) {
        String location = locationField.getText();
        boolean valid = false;
        String base = pendingText;
        String root = rootValidText;
        String parent = parentValidText;
        String child = childValidText;
        ImageIcon baseIcon = pendingIcon;
        ImageIcon rootIcon = validIcon;
        ImageIcon parentIcon = validIcon;
        ImageIcon childIcon = validIcon;
        
        if (location.length() > 0) {
            File dir = new File(location);
            
            // A selected .git directory is replaced by its parent, and the text field is rewritten
            // too, so later reads of the field see the corrected path; for example
            // C:\work\proj\.git becomes C:\work\proj.
            if (dir.getName().equalsIgnoreCase(".git")) {
                JOptionPane.showMessageDialog(
                    this, 
                    "You selected a '.git' folder for the Repository Location, but the\n" +
                    "the system needs to refer to the parent folder instead.\n\n" +
                    "The system will automatically select the parent folder.", 
                    "Repository Location Changed", 
                    JOptionPane.INFORMATION_MESSAGE);
                
                dir = dir.getParentFile();
                locationField.setText(dir.getPath());
            }
            
            // The branches below are exclusive. A null scan only marks the root row invalid, and
            // parent or child problems are reported without judging the base folder itself.
            GitDirVisitor dirInfo = RepoRegistry.scanForGitDir(dir);
            
            if (dirInfo == null) {
                root = rootInvalidText;
                rootIcon = invalidIcon;
            }
            else if (dirInfo.hasGitAbove() || dirInfo.hasNestedGit()) {
                // Both checks run independently, so a folder with a repository above it and
                // another nested inside shows two red rows at once.
                if (dirInfo.hasGitAbove()) {
                    parent = parentInvalidText;
                    parentIcon = invalidIcon;
                }
                if (dirInfo.hasNestedGit()) {
                    child = childInvalidText;
                    childIcon = invalidIcon;
                }
            }
            else if (dirInfo.hasGitInRoot()) {
                // A .git folder directly in the chosen directory counts only if RepoRegistry also
                // recognises the path as a repository; otherwise the base row reports an invalid
                // existing repository.
                if (!RepoRegistry.isRepository(dir.getPath())) {
                    valid = false;
                    base = invalidExistingText;
                    baseIcon = invalidIcon;
                }
                else {
                    valid = true;
                    base = validExistingText;
                    baseIcon = validIcon;
                }
            }
            else if (!dirInfo.isInvalid()) {
                // Reached for a folder with no .git at, above or below it. If the scan marks it
                // invalid instead, nothing is set here, the base stays pending and false is
                // returned.
                valid = true;
                base = validNewText;
                baseIcon = validIcon;
            }
        }
        
        // All four labels are rewritten on every call, so results from an earlier path never
        // linger.
        baseLabel.setText(base);
        baseLabel.setIcon(baseIcon);
        
        rootLabel.setText(root);
        rootLabel.setIcon(rootIcon);
        
        parentLabel.setText(parent);
        parentLabel.setIcon(parentIcon);
        
        childLabel.setText(child);
        childLabel.setIcon(childIcon);
        
        return valid;
    }
    
}
