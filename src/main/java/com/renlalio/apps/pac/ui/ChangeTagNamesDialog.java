/*
 * Lets the user choose a replacement for a reserved token inside a list of tag names, preview the
 * renamed names, and see where the selected tag is used. The constructor wires a set of tag
 * searches into the usage panel before init builds the table, whose rows stay in the same order as
 * tags, so row i always describes tag i. Preview and Change validate the replacement and then
 * refresh or blank the New Tagname column. Renaming itself happens through applyTagChanges, which
 * rebuilds names and references from the field text, or applyNewTagNames, which copies the
 * previewed column.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.search.ConfigurationSearch;
import com.renlalio.apps.search.ProjectItemSearch;
import com.renlalio.apps.search.ProjectTagSearch;
import com.renlalio.apps.search.ProvisionSearch;
import com.renlalio.apps.search.SearchPanel;
import com.renlalio.apps.search.SettingsSearch;
import com.renlalio.apps.search.TagPropertySearch;
import com.renlalio.apps.search.TagReference;
import com.renlalio.apps.search.TagReferenceSearch;
import com.renlalio.apps.search.TagSearch;
import com.renlalio.apps.search.TaskSearch;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.RoundedEtchedBorder;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import unnamed.ResourceLoader;
import unnamed.TagUtil;
import unnamed.FirmwareFeatures;
import unnamed.LegacyHmiApp;
import unnamed.TagNameCharacters;

public class ChangeTagNamesDialog extends BaseDialog implements ActionListener {
  private JButton previewButton, cancelButton, changeButton, helpButton;
  private SearchPanel tagUsagePanel = new SearchPanel(false);

  // Data model and fields
  private String token;
  private JTextField replacementField;
  private Vector<Vector<String>> rows;
  private DefaultTableModel tableModel;
  private List<AdcTag> tags;
  private TagReferenceSearch tagSearch;

  /**
   * @param parent
   *          Component whose root window owns the dialog.
   * @param tags Tags whose names contain the token
   * @param token Reserved token that has to be replaced
   */
    public ChangeTagNamesDialog(Component parent, AdcProject project, List<AdcTag> tags, String token) {
    super((Window) SwingUtilities.getRoot(parent));
    setModal(true);
    setTitle("Change Tag Names");

      // Tag Usage panel shows results from a search for a selected tagname
    List<TagSearch> tagSearches = new ArrayList<TagSearch>();
    tagSearches.add(new TaskSearch(project));
    tagSearches.add(new ProjectTagSearch(project, false));
    tagSearches.add(new TagPropertySearch(project));
    // Provision usages are searched only when that firmware feature is enabled.
    if (FirmwareFeatures.Feature.PROVISION.isEnabled()) {
      tagSearches.add(new ProvisionSearch(project));
    }
    tagSearches.add(new ProjectItemSearch(project));
    tagSearches.add(new ConfigurationSearch(project));
    tagSearches.add(new SettingsSearch(project));

    // The reference search is kept in a field as well as added to the panel, because
    // applyTagChanges reuses it to find each renamed tag's references.
    tagSearch = new TagReferenceSearch(project);
    tagSearches.add(tagSearch);

    tagUsagePanel.setSearches(tagSearches);

    this.token = token;
    this.tags = tags;

    // init reads token and tags, so both must be assigned before it runs.
    init();
    pack();
  }

  private void init() {
    // Instructions
    JLabel label = new JLabel("The token '" + token
        + "' is reserved for program use and existing tag names that contain the token must be changed.");
    label.setBorder(BorderFactory.createEmptyBorder(2, 2, 8, 2));
    getContentPane().add(label, BorderLayout.NORTH);

    // Tag data
    Vector<String> tableColumnNames = new Vector<String>(Arrays.asList("Tagname", "Datatype", "New Tagname"));
    rows = new Vector<Vector<String>>();
    JPanel tagView = new JPanel();

    // Replacement text fields, preview button
    int fieldLength = token.length() + 1;
    tagView.add(new JLabel("Replace"));
    JTextField tokenField = new JTextField(token, fieldLength);
    tokenField.setEditable(false);
    tagView.add(tokenField);
    tagView.add(new JLabel("with"));
    // The document filters what may be typed, and the field starts with "-", which also fills the
    // initial New Tagname column.
    replacementField = new JTextField(new ReplacementTokenField(), "-", fieldLength);
    tagView.add(replacementField);
    previewButton = new JButton("Preview");
    previewButton.addActionListener(ChangeTagNamesDialog.this);
    tagView.add(previewButton);

    for (AdcTag tag : tags) {
      Vector<String> r = new Vector<String>();
      String tagname = tag.getTagName();
      r.add(tagname);
      r.add(AdcTag.getDisplayDataType(tag.getDataType()));
      // Escaping the token's first character makes the pattern match it literally, and the
      // replacement's backslashes are doubled because replaceAll treats them as escapes; with
      // token | and replacement -, A|B becomes A-B.
      r.add(tagname.replaceAll("\\" + token, escapeBackslashes(replacementField)));
      rows.add(r);
    }

    // Table view
    tableModel = new DefaultTableModel(rows, tableColumnNames) {
      @Override
      public boolean isCellEditable(int aRow, int aColumn) {
        // Cells are read-only, so the New Tagname column changes only through the buttons.
        return false;
      }
    };
    JTable table = new JTable(tableModel) {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        // Acts only on the final selection event and skips an empty table; a cleared selection
        // (index -1) passes null, so the usage panel is just emptied.
        if (!e.getValueIsAdjusting() && !rows.isEmpty()) {
          int index = getSelectedRow();
          String tagname = (index < 0) ? null : rows.get(index).get(0);
          searchTagUsage(tagname);
        }
      }
    };
    // Relies on the default renderer being a JLabel, as DefaultTableCellRenderer is, to give the
    // cells the dialog's background.
    JLabel tableRenderer = (JLabel) table.getDefaultRenderer(Object.class);
    tableRenderer.setBackground(getBackground());
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(400, 300));
    // Selecting the first row fires valueChanged, so the first tag's usage is searched as soon as
    // the table exists.
    table.getSelectionModel().setSelectionInterval(0, 0);

    JPanel replacementSection = new JPanel(new BorderLayout());
    replacementSection.setBorder(new TitledBorder(new RoundedEtchedBorder()));
    replacementSection.add(tagView, BorderLayout.NORTH);
    replacementSection.add(scrollPane, BorderLayout.CENTER);

    tagUsagePanel.setPreferredSize(new Dimension(300, 340));

    JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, replacementSection, tagUsagePanel);
    main.setBorder(new TitledBorder(new EtchedBorder(), "Tag Usage"));
    getContentPane().add(main, BorderLayout.CENTER);

    // Buttons
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);

    changeButton = new JButton("<html><center>Change<br>Tagnames</center></html>");
    changeButton.addActionListener(this);

    helpButton = new JButton("Help");
    LegacyHmiApp.installHelp(getRootPane(), helpButton, "PROJECT_PROPS");

    addButton(helpButton);
    addButton(changeButton);
    addButton(cancelButton);
    setCancelButton(cancelButton);
  }

  /**
   * Linear scan of TagNameCharacters.FORBIDDEN; a null character is never forbidden.
   */
  private boolean isForbiddenChar(Character aCharacter) {
    boolean output = false;
    if (aCharacter != null) {
      for (Character c : TagNameCharacters.FORBIDDEN) {
        if (aCharacter.equals(c)) {
          output = true;
          break;
        }
      }
    }
    return output;
  }

  // Rejects control characters and forbidden characters, reporting the first offending one
  private boolean validateCharacters(String aString) {
    boolean result = true;
    Character invalidCharacter = null;
    for (char c : aString.toCharArray()) {
      // Each character is recorded before it is tested, so after the break this holds the first
      // offender; an empty string passes without a message.
      invalidCharacter = c;
      if (Character.isISOControl(c) || isForbiddenChar(c)) {
        result = false;
        break;
      }
    }

    if (!result) {
      String title = ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "IMPORT_CONVERT_CHAR_ERROR_TITLE");
      String message = ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "IMPORT_CONVERT_CHAR_ERROR",
          String.valueOf(invalidCharacter), TagNameCharacters.getForbiddenText());
      Dialogs.showErrorIn(this, message, title);
    }

    return result;
  }

  private boolean validateReplacement(String aTokenText) {
    boolean result = false;
    // A replacement must have exactly the token's length, differ from the token, and then pass the
    // character checks; each failure shows its own error dialog and returns false.
    if ((aTokenText.length() != token.length()) || (aTokenText.isEmpty())) {
      JOptionPane.showMessageDialog(this, "Missing replacement token.", "Error", JOptionPane.ERROR_MESSAGE);
    } else if (aTokenText.equals(token)) {
      JOptionPane.showMessageDialog(this, "Replacement token cannot be the same as the current token.", "Error",
          JOptionPane.ERROR_MESSAGE);
    } else {
      result = validateCharacters(aTokenText);
    }
    return result;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == previewButton) {
      // A valid replacement recomputes column 2 from column 0 of every row; an invalid one blanks
      // the column so no stale preview stays visible.
      if (validateReplacement(replacementField.getText())) {
        // Update new tagnames
        for (Vector<String> row : rows) {
          row.set(2, row.get(0).replaceAll("\\" + token, escapeBackslashes(replacementField)));
        }
        tableModel.fireTableDataChanged();
      } else {
        // Clear new tagnames for invalid replacement
        for (Vector<String> row : rows) {
          row.set(2, "");
        }
        tableModel.fireTableDataChanged();
      }
    } else if (source == changeButton) {
      if (validateReplacement(replacementField.getText())) {
        // Refresh new tagnames from the accepted replacement
        for (Vector<String> row : rows) {
          row.set(2, row.get(0).replaceAll("\\" + token, escapeBackslashes(replacementField)));
        }
        tableModel.fireTableDataChanged();
        // The confirmed flag is what sets this close apart from Cancel, which disposes without
        // setting it.
        setAccepted(true);
        dispose();
      } else {
        // On a failed check the dialog stays open and the previews are blanked, as Preview does.
        for (Vector<String> row : rows) {
          row.set(2, "");
        }
        tableModel.fireTableDataChanged();
      }
    } else if (source == cancelButton) {
      dispose();
    }
  }

  private void searchTagUsage(final String tagname) {
    // Runs under a progress dialog, and old results are cleared first, so a null name leaves the
    // panel empty.
    ProgressDialog.runWithProgress(ChangeTagNamesDialog.this, "Searching...", false, new Runnable() {
      @Override
      public void run() {
        tagUsagePanel.clearResults();
        if (tagname != null) {
          Vector results = new Vector<>();
          for (TagSearch search : tagUsagePanel.getSearches()) {
            // Every search also looks in comments, and the results of all searches are merged into
            // one list.
            search.setSearchComments(true);
            results.addAll(search.findByName(tagname));
          }
          tagUsagePanel.setResults(results);
        }
      }
    });
  }

  public void applyTagChanges(TagSettings aTagSettings) {
    int rowCount = tags.size();
    for (int i = 0; i < rowCount; i++) {
      String oldTagname = tags.get(i).getTagName();
      // Recomputes the name from the current field text, not from the preview column.
      String newTagname = oldTagname.replaceAll("\\" + token, escapeBackslashes(replacementField));

      // Check for result validity, i.e. someone else has the same name
      if (TagUtil.resolveTag(newTagname, false)[0] != null) {
        aTagSettings.setTagName(newTagname);
        aTagSettings.setEnabled(false);
        break;
      } else {
        // Rename the tag and update its references
        AdcTag tag = tags.get(i);
        // The tag is renamed before its references are updated, and the references are found by
        // the old name because that is what they still hold.
        tag.setTagName(newTagname);
        for (TagReference entry : tagSearch.findByName(oldTagname)) {
          entry.updateTag(tag);
        }
      }
    }
  }

  public void applyNewTagNames() {
    int rowCount = tags.size();
    for (int i = 0; i < rowCount; i++) {
      // Copies the previewed column, so each name is the one shown after the last Preview or
      // Change, or blank if that check failed; nothing here checks for existing names or updates
      // references.
      tags.get(i).basicSetTagName(rows.get(i).get(2));
    }
  }

  /**
   * Double up any backslashes in the field's text.
   */
  private String escapeBackslashes(JTextField f) {
    StringBuilder sb = new StringBuilder(f.getText());
    int index = 0;
    // Each match gets one backslash inserted before it, and the index then moves two places past
    // the pair so the doubled backslash is not found again; a\b becomes a\\b.
    while ((index = sb.indexOf("\\", index)) >= 0) {
      sb = sb.insert(index, "\\");
      index += 2;
    }
    return sb.toString();
  }

  private class ReplacementTokenField extends LimitedDocument {
    @Override
    protected boolean accepts(String str) {
      // Refuses any insert longer than one character or starting with a comma, the first open or
      // close project delimiter, a parenthesis or a double quote, in addition to the checks
      // LimitedDocument makes.
      return super.accepts(str) && !str.matches("[," + AdcProject.OPEN_DELIMITERS[0] + AdcProject.CLOSE_DELIMITERS[0] + "()\"].*")
          && str.length() <= 1;
    }
  }
}
