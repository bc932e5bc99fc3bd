/*
 * Builds a panel for finding tag references in the current project and replacing them, with a
 * search and a replace TagNamePicker on the left and a SearchResultsPanel on the right. initialize
 * hands the results panel a fixed list of TagSearch searchers, binds Enter in the search field to
 * a search, and routes text changes from both pickers to onTextChanged, which picks the replace
 * mode, narrows the data types offered for replacement and resets searchDone. runSearch queries
 * every searcher on a background thread and publishes the combined results. updateButtons then
 * enables Replace only when the project allows changes, a search has finished, no debug session is
 * active, a replacement name exists and results are selected, and replaceTags wraps the work in
 * one UndoManager change.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.ui.FilteredDocument;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.search.AliasSearch;
import com.renlalio.apps.search.CommentSearch;
import com.renlalio.apps.search.GlobalSearch;
import com.renlalio.apps.search.IoSearch;
import com.renlalio.apps.search.MotionSearch;
import com.renlalio.apps.search.ProgramSearch;
import com.renlalio.apps.search.ProvisionSearch;
import com.renlalio.apps.search.SearchMatch;
import com.renlalio.apps.search.SearchResult;
import com.renlalio.apps.search.SearchResultsPanel;
import com.renlalio.apps.search.TagSearch;
import com.renlalio.apps.search.TaskSearch;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.KeyBindings;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * This panel provides an interface to the library search
 * and replace classes.
 */
public class SearchReplacePanel extends SearchPanelBase {

  private JTextComponent searchEditor = null;
  private JTextComponent replaceEditor = null;
  /**
   * Volatile because the event thread assigns it when a search starts and the search thread clears
   * it when it ends.
   */
  private volatile Thread searchThread = null;
  private FocusListener focusListener = null;
  /**
   * Holds -1 only until the no-argument constructor sets MODE_SINGLE; onTextChanged then switches
   * between MODE_SINGLE and MODE_STRUCTURE, and searchForTag passes it to the searchers.
   */
  private int replaceMode = -1;
  private HashMap<String, AdcAbstractTag> tagsByName = new HashMap<String, AdcAbstractTag>();
  /**
   * Set only in the constructor, so later edits to the search field do not change the tag whose
   * references MODE_SINGLE replaces.
   */
  private AdcAbstractTag originalTag = null;
  private JButton replaceButton;
  private JButton searchButton;
  private TagNamePicker replaceInput;
  private TagNamePicker searchInput;
  private SearchResultsPanel resultsPanel;

  /**
   * Builds the layout without a project.
   */
  public SearchReplacePanel() {
    // Must run first, because the lines below and initialize use the pickers, buttons and results
    // panel it creates.
    buildLayout();
    replaceMode = MODE_SINGLE;
    replaceInput.setName("Replace");
    ViewEventBus.register(ProjectScopeEvent.class, this);
  }

  /**
   * A search and replace pane that takes an actual project as an input.
   * It can also take an initial tag, which is usually null.
   *
   * @param p a project - can be null in which case it will be updated later.
   * @param openTag the initial search tag, may be null
   */
  public SearchReplacePanel(AdcProject p, AdcAbstractTag openTag) {
    // this() builds the layout, so initialize attaches its listeners to components that already
    // exist.
    this();
    initialize(p);
    if (p != null) {
      // do this the first time (can be updated later) - project specific
      DataTypeMap firstTagTypes = new DataTypeMap(DataType.ANY_IN);
      // The first suggestion list accepts any input type in scalar, array and structure forms;
      // onTextChanged later narrows only the types offered to the replace field.
      firstTagTypes.addScalarVariants();
      firstTagTypes.addArrayVariants();
      firstTagTypes.addStructureTypes(); // all structure types public or private
      searchInput.setDictionary(p.getTagnameDictionary(), firstTagTypes);
      searchInput.getTextField().updateSuggestions(true);
      if (!ProjectContext.allowsProjectChange()) {
        setEnabledWithTooltip(false, "Disabled due to project security", replaceButton);
      }
    } else {
      setEnabledWithTooltip(false, "No project open", searchInput, replaceInput);
    }

    // again a (possibly) blank tag
    setEnabledWithTooltip(false, "No search tag specified", searchButton, replaceButton);

    if (openTag != null) {
      searchInput.setNewValue(openTag);
    }
    // Stored even when null; searchForTag sets it to the searched tag.
    originalTag = openTag;
  }

  /**
   * Set up the internals
   */
  private void initialize(AdcProject p) {
    // all hardcoded for now

    ArrayList listeners = new ArrayList<>();
    // runSearch queries the searchers in this order and appends their matches in the same order;
    // ProvisionSearch joins only when that firmware feature is enabled.
    listeners.add(new TaskSearch(p));
    listeners.add(new ProgramSearch(p));
    listeners.add(new IoSearch(p));
    if (FirmwareFeatures.Feature.PROVISION.isEnabled()) {
      listeners.add(new ProvisionSearch(p));
    }
    listeners.add(new AliasSearch(p));
    listeners.add(new MotionSearch(p));
    listeners.add(new CommentSearch(p));
    listeners.add(new GlobalSearch(p));

    resultsPanel.setSearchers(listeners);

    focusListener = new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        // do nothing
      }

      // Only a permanent focus loss starts a quiet search; temporary losses, such as focus moving
      // to another window, are ignored.
      @Override
      public void focusLost(FocusEvent e) {
        // this will find all partial tag matches
        if (!e.isTemporary()) {
          searchForTag(false); // does not throw error
        }
      }
    };

    searchInput.addFocusListener(focusListener);

    // Tweak the combobox and inner text field components

    // getEditor returns a ComboBoxEditor which returns an internal editor component
    searchEditor = (JTextComponent) searchInput.getTextField().getEditor().getEditorComponent();
    if (searchEditor != null) {
      FilteredDocument doc = new FilteredDocument(true, true);
      // The editor gets a new document, so the text listener must be added to this one and not to
      // the editor's previous document.
      searchEditor.setDocument(doc);

      doc.addDocumentListener(new TextChangeListener(searchInput));

      // Enter starts the search
      KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      // ModeAction(1) runs searchForTag(true), so Enter shows an error dialog when the field does
      // not hold a valid operand.
      KeyBindings.bind(searchEditor, enter,
          new ModeAction(1));
      searchEditor.setFocusTraversalKeysEnabled(true);
    }

    replaceEditor = (JTextComponent) replaceInput.getTextField().getEditor().getEditorComponent();
    if (replaceEditor != null) {
      // just update the inputs
      replaceEditor.getDocument().addDocumentListener(new TextChangeListener(replaceInput));
    }

    //connect
    resultsPanel.addPropertyChangeListener(this);

    // Actions
    searchButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        searchForTag(true);
      }
    });

    replaceButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        replaceTags();
      }
    });
    tagsByName.clear();
  }

  /**
   * Sends the whole document text, not the edited fragment, to onTextChanged, along with the
   * picker it was built for so the handler can tell the two fields apart.
   */
  class TextChangeListener implements DocumentListener {

    // local to this listener
    private JComponent target;
    private Document doc;

    // just construct
    private TextChangeListener(JComponent tag) {
      target = tag;
    }

    // Cover all three!
    @Override
    public void insertUpdate(DocumentEvent e) {
      this.doc = e.getDocument();
      try {
        onTextChanged(doc.getText(0, doc.getLength()), target);
      } catch (BadLocationException ex) {
        ErrorLogger.log(ex);
      }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      // treat same as insertUpdate
      insertUpdate(e);
    }

    /**
     * Attribute changes also run the handler, so onTextChanged may be called again with unchanged
     * text and has to tolerate repeats.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
      // treat same as insertUpdate
      insertUpdate(e);
    }

  } // end inner class

  /**
   * Abstract Class implementation
   */
  @Override
  protected void searchNow() {
    searchForTag(false);
  }

  /**
   * Returns the last search mode
   *
   * @return Search Mode
   */
  private int getReplaceMode() {
    return replaceMode;
  }

  /**
   * Sets the search mode
   *
   * @param mode Search Mode
   */
  private void setReplaceMode(int mode) {
    replaceMode = mode;
  }

  /**
   * Try to clean up any resources before being thrown away.
   * Must call after finished with class
   */
  @Override
  public void dispose() {
    // Turns off the comment searching that runSearch switched on for each searcher.
    for (TagSearch t : resultsPanel.getSearchers()) {
      t.setSearchComments(false);
    }
    if (searchEditor != null) {
      // Both editors lose their Enter binding and are set to null, so searchFromEditor must not be
      // called after dispose.
      KeyBindings.removeKeyStroke(searchEditor, WHEN_FOCUSED,
          KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
      searchEditor = null;
    }
    if (replaceEditor != null) {
      KeyBindings.removeKeyStroke(replaceEditor, WHEN_FOCUSED,
          KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
      replaceEditor = null;
    }
    if (searchInput != null) {
      searchInput.getTextField().getTextEditor().removeFocusListener(focusListener);
      focusListener = null;
      searchInput.setNewValue(null);
    }

    if (resultsPanel != null) {
      resultsPanel.removePropertyChangeListener(this);
    }

    tagsByName.clear();

    ViewEventBus.unregisterFor(ProjectScopeEvent.class, this);

    ((DataViewPanel) DataViewPanel.getInstance()).resetTable();
  }

  /**
   * Update the replace button state based on project scope states
   * and the replacement tag name
   *
   * @param tagName the replacement tag name, or null to read it from the replace field
   */
  @Override
  protected void updateButtons(String tagName) {
    // A null name means the name is read from the replace picker: the operand's tag name when the
    // picker holds a resolved value, otherwise the raw selected text, which may itself be null.
    if (tagName == null) {
      tagName = "";
      AdcDataOperand ado = (AdcDataOperand) replaceInput.getValue();
      if (ado != null) {
        tagName = ado.getTagNameData();
      } else {
        // doesn't have to be valid at this juncture
        tagName = (String) replaceInput.getTextField().getSelectedItem();
      }
    }

    // Checks run in priority order and the first match sets the tooltip; for example, with project
    // security on and no search done, the user sees only the security reason.
    if (!ProjectContext.allowsProjectChange()) {
      setEnabledWithTooltip(false, "Disabled due to project security", replaceButton);
    } else if (!searchDone) {
      setEnabledWithTooltip(false, "New search needed", replaceButton);
    } else if (DeviceRegistry.getCommStatus() == 2) { // debugging
      setEnabledWithTooltip(false, "Change not allowed during debug", replaceButton);
    } else if (tagName == null || tagName.isEmpty()) {
      setEnabledWithTooltip(false, "No replacement tag specified", replaceButton);
    } else if (resultsPanel.getSelectedCount() == 0) {
      setEnabledWithTooltip(false, "No search results selected", replaceButton);
    } else {
      setEnabledWithTooltip(true, null, replaceButton);
    }
  }

  /**
   * This is where we handle text changed event
   *
   * @param value  the new text
   * @param target the input whose text changed
   */
  private void onTextChanged(String value, JComponent target) {
    // Identity comparison against the picker the TextChangeListener was built for.
    if (target == searchInput) {
      // wipe out the replacement
      replaceInput.setNewValue("");

      TagDictionary dict = ProjectContext.tagDictionary();

      DataTypeMap types = new DataTypeMap();
      if (value.isEmpty()) {
        setEnabledWithTooltip(false, "No search tag specified", searchButton);
      } else {
        AdcAbstractTag t = TagUtil.getTagObject(value);  // may be valid (exists) but not necessarily full name!
        // Matching dictionary names with parentheses and colons stripped and duplicates removed;
        // for example "Pos(1)" and "Pos(1):" both become "Pos1" and count once.
        List<String> structList = dict.getNameList(value).stream().map(e2 -> e2.replaceAll("[():]+", "")).distinct().collect(Collectors.toList());
        if (t != null) {
          // A tag that resolves sets the mode from its own structure flag.
          setReplaceMode(t.isStructure() ? MODE_STRUCTURE : MODE_SINGLE);
          int resultDT = t.getDataType();
          // A non-numeric tag allows only its exact type; a numeric tag allows the whole numeric
          // family of the same shape, so a 2-D numeric array allows any NUMBER_2D type and a
          // scalar any NUMBER_IN type.
          types = (!TagUtil.isNumericType(resultDT)) ? new DataTypeMap(Arrays.asList(resultDT)) :
              new DataTypeMap(TagUtil.isArray1DType(resultDT) ? DataType.NUMBER_1D :
                  TagUtil.isArray2DType(resultDT) ? DataType.NUMBER_2D : DataType.NUMBER_IN);
          if (t.isBasicStructure()) {
            types.addStructureTypes();
          }
          // Boolean replacements are allowed only for user types, and only when the project
          // enables bit-of-word access.
          if (ProjectContext.currentProject().isBitOfWordEnabled() &&
              TagUtil.isUserType(resultDT)) {
            types.setBooleanPresent(true);
          } else {
            types.setBooleanPresent(false);
          }
          types.setTypeName(t.getStructureTypeName());
          setEnabledWithTooltip(true, null, searchButton);
        } else if (structList.isEmpty()) {
          setEnabledWithTooltip(false, "Search tag does not exist", searchButton);
        } else {
          // No exact tag exists but dictionary names match, so the text is treated as a structure
          // prefix and any structure type is offered for replacement.
          setReplaceMode(MODE_STRUCTURE);
          setEnabledWithTooltip(true, null, searchButton);
          // any structure last
          types.addStructureTypes();
        }
      }
      // Any edit invalidates earlier results, so Replace stays disabled until a new search has
      // finished.
      searchDone = false;
      replaceInput.setDictionary(dict, types);
      // repopulate the suggestion list
      replaceInput.getTextField().updateSuggestions(true);
      updateButtons(replaceButton.getText());
    } else if (target == replaceInput) {
      updateButtons(value);
    }
  }

  /**
   * Triggers the search with the pattern value for the corresponding field
   *
   * @param showMsg flag to show message dialog in case of bad input
   */
  @Override
  protected void searchForTag(boolean showMsg) {
    // getValue yields null when the text does not resolve to an operand; the error dialog then
    // appears only when showMsg is set, so focus-loss and bus-triggered searches fail silently.
    AdcDataOperand ado = (AdcDataOperand) searchInput.getValue();
    if (ado != null) {
      // The searched tag is the one Replace Selected replaces (Edit > Find/Replace opens with none).
      originalTag = ado.getTag();
      runSearch(ado.getTagName(), getReplaceMode());
    } else {
      if (showMsg) {
        Dialogs.showErrorIn(AdcSwingUtil.windowOf(this),
            Resources.getText("apps/uilabels/AdcSearch", "NO_PATTERN_ERROR"),
            Resources.getText("apps/uilabels/AdcSearch", "ERROR"));
      }
    }
  }

  @Override
  protected void searchByName(String name) {
    // Unlike searchForTag, this searches the raw text and passes no replace mode to the searchers.
    runSearch(name, null);
  }

  @Override
  public void searchFromEditor() {
    searchByName(searchEditor.getText());
  }

  /**
   * Puts the text, or else the tag, into the search field and searches for the editor text.
   *
   * @param tag  the tag to search for
   * @param text the text to search for, may be null
   */
  public void openTag(AdcAbstractTag tag, String text) {
    if (searchInput != null) {
      // The explicit text takes precedence over the tag; searchFromEditor then searches whatever
      // the editor now holds.
      searchInput.setNewValue(text != null ? text : tag);
    }
    searchFromEditor();
  }

  /**
   * Searches for a pattern with all searchers in a background thread.
   *
   * @param pattern The string that has to be searched
   * @param mode    the replace mode, may be null
   */
  protected void runSearch(String pattern, Integer mode) {

    try {
      // The busy flag and the disabled Search button are set on the calling thread before the
      // worker starts, and the worker undoes both when it finishes.
      markBusy();
      setEnabledWithTooltip(false, "Search in progress", searchButton);

      // Cleared before the thread starts, so old results are not shown next to the new search.
      resultsPanel.clearResults();

      searchThread = new Thread("SearchTagThread") {
        @Override
        public void run() {
          Vector newVector = new Vector<>();

          // create initial vector
          for (TagSearch searcher : resultsPanel.getSearchers()) {
            // Every searcher has comment searching switched on, and its matches are appended, so
            // the list is the concatenation in searcher order.
            searcher.setSearchComments(true);
            newVector.addAll(searcher.findByNameAndType(pattern, mode));
          }

          resultsPanel.setResults(newVector);

          // Set only after the results are stored, so updateButtons cannot enable Replace for a
          // list that is still being built.
          searchDone = true;
          setEnabledWithTooltip(true, null, searchButton);

          String replaceTxt = (String) replaceInput.getTextField().getSelectedItem();
          if (replaceTxt != null) {
            // update replace button state
            SwingUtilities.invokeLater(() -> updateButtons(replaceTxt));
          }

          // notify wakes one thread waiting on this panel's monitor, if any, only after
          // searchThread is null and the busy flag is cleared.
          synchronized (SearchReplacePanel.this) {
            markIdle();
            SearchReplacePanel.this.searchThread = null;
            // Notify of terminating thread
            SearchReplacePanel.this.notify();
          }
        }
      };
      searchThread.start();

    } catch (Exception e) {
      Dialogs.showErrorIn(AdcSwingUtil.windowOf(this),
          Resources.getText("apps/uilabels/AdcSearch", "BAD_PATTERN_ERROR"),
          Resources.getText("apps/uilabels/AdcSearch", "ERROR"));
    }
  }

  /**
   * Handle view change events. Updates the buttons when the project scope changes.
   */
  @Override
  public void viewChanged(ViewEvent<?> e) {
    // Only a project-level scope change refreshes the buttons; other scope changes are ignored.
    if (e.getCurrent() == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
      updateButtons(null);
    }
  }

  /**
   * Used only in MODE_STRUCTURE, under the progress dialog; it replaces each selected match with
   * searchText followed by that match's field suffix.
   */
  private class ReplaceTask implements Runnable {

    private String searchText;
    private List<? extends SearchResult<?>> items;
    private boolean replaced = false;

    /**
     * Replace Task
     *
     * @param searchText Search text string
     * @param items      items
     */
    public ReplaceTask(String searchText, List<? extends SearchResult<?>> items) {
      this.searchText = searchText;
      this.items = items;
    }

    @Override
    public void run() {


for (SearchResult<?> sr : items) {
  boolean rchanged = false; // reset for each item
  ArrayList<SearchMatch> listn = (ArrayList<SearchMatch>) sr.getMatches();
  String info = null;
  for (SearchMatch n : listn) {
    if (!n.isSelected()) {
      continue;
    }

    // A replacement R and a match suffix S give the target name R followed by S; matches whose
    // source or target tag does not exist, or whose types differ, are skipped without a message.
    String newKey = searchText + n.getFieldSuffix();
    AdcAbstractTag sourceTag = TagUtil.getTagObject(n.getTagName());
    AdcAbstractTag targetTag = TagUtil.getTagObject(newKey);
    if (sourceTag == null || targetTag == null) {
      continue;
    }
    // skip incompatible tags
    if (!TagUtil.isSameType(sourceTag, targetTag)) {
      continue;
    }

    // The first validation error is shown and stops the task: the inner loop breaks, changes
    // already made to this result are still applied, and the outer loop then stops too.
    info = resultsPanel.validateReplacement(sourceTag, n.getNode(), targetTag, searchText);
    if (info != null) {
      JOptionPane.showMessageDialog(SearchReplacePanel.this, info, "Error", JOptionPane.ERROR_MESSAGE);
      break;
    }
    // rchanged records whether any selected match in this result was actually replaced.
    rchanged |= resultsPanel.replaceTag(sourceTag, n.getNode(), targetTag, searchText, sr, false);

  }
  replaced |= rchanged;
  if (rchanged) {
    // applyChanges runs once per result, after all of its matches, and only if one of them
    // changed.
    sr.applyChanges();
  }
  if (info != null) {
    break;
  }
        }
    }

    public boolean hasReplaced() {
      return replaced;
    }
  }

  /**
   * replace code
   */
  @Override
  protected void replaceTags() {
    Window window = SwingUtilities.getWindowAncestor(this);
    AdcDataOperand tag = (AdcDataOperand) replaceInput.getValue();
    // MODE_STRUCTURE reads the raw text instead of a resolved operand, so a missing operand blocks
    // only the other modes.
    if (tag == null && replaceMode != MODE_STRUCTURE) {
      JOptionPane.showMessageDialog(this, "No replacement tag specified", "Error", JOptionPane.ERROR_MESSAGE);
    } else {
      boolean changed = false; //the flag to denote if the datatree has really changed or not

      // Everything below forms one undo step, and each path ends in commitChange or cancelChange.
      UndoManager.beginGroup();

      if (replaceMode == MODE_SINGLE) { //if it is a Single mode, call the library API methods to replace a tag
        InstructionVerifier verifier = new InstructionVerifier(window, Arrays.asList(replaceInput), Arrays.asList(replaceInput));
        // The picker is verified before its value is cast and dereferenced, so the value is
        // expected to be non-null inside this branch.
        if (verifier.verifyFlag(false)) {
          AdcAbstractTag t = ((AdcDataOperand) replaceInput.getValue()).getTag();

          String info = resultsPanel.validateReplacementTag(t);
          if (info == null) {
            // All references to originalTag are replaced by t only when validation returns no
            // message.
            changed = resultsPanel.replaceAllReferences(originalTag, t);
          } else {
            JOptionPane.showMessageDialog(this, info, "Error", JOptionPane.ERROR_MESSAGE);
          }
        }
      }

      else if (replaceMode == MODE_STRUCTURE) {  // this is only for replacing a structure
        String exp = (String) replaceInput.getTextField().getSelectedItem();
        if (exp != null) {
          if (exp.isEmpty()) {
            // nothing to do
          } else {
            ReplaceTask replacer = new ReplaceTask(exp, resultsPanel.getSelectedResults());
            // modal progress dialog
            ProgressDialog.runWithProgress(AdcSwingUtil.getMainFrame(),
                "Replacing Selected Tags...", true, replacer);
            // Read after runWithProgress returns; the flag is true if any result was changed by
            // the task.
            changed |= replacer.hasReplaced();
          }
        }
      }

      // When nothing changed, including after a validation error or empty replacement text, the
      // undo step is cancelled and the same info message appears.
      if (changed) {
        UndoManager.endGroup();
      } else {
        UndoManager.cancelGroup();
        JOptionPane.showMessageDialog(this,
            "No replaceable tags are selected\nor the replacement tag is not valid.",
            "Info", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Adds buttons and components in the layout of this panel
   */
  private void buildLayout() {

    setBorder(new EmptyBorder(10, 10, 10, 10));
    setLayout(new GridBagLayout());

    JPanel innerPnl1 = new JPanel(new GridBagLayout());
    innerPnl1.setBorder(new CompoundBorder(
        new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, null),
        new EmptyBorder(5, 5, 5, 5)));

    JLabel lab1 = new JLabel(Resources.getText("apps/uilabels/AdcSearch", "SEARCH_FOR_TAG"));
    innerPnl1.add(lab1, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    searchInput = new TagNamePicker();
    // Internal padding of 55 makes the search picker wider than the replace picker, which has
    // none.
    innerPnl1.add(searchInput, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 55, 0));

    searchButton = new JButton(Resources.getText("apps/uilabels/AdcSearch", "SEARCH_NOW"));
    innerPnl1.add(searchButton, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    GridBagConstraints gbc0 = new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0);
    add(innerPnl1, gbc0);

    JPanel innerPnl2 = new JPanel(new GridBagLayout());
    innerPnl2.setBorder(new CompoundBorder(
        new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, null),
        new EmptyBorder(5, 5, 5, 5)));

    JLabel lab2 = new JLabel(Resources.getText("apps/uilabels/AdcSearch", "REPLACE_WITH"));
    innerPnl2.add(lab2, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    replaceInput = new TagNamePicker();
    innerPnl2.add(replaceInput, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

    replaceButton = new JButton(Resources.getText("apps/uilabels/AdcSearch", "REPLACE_SELECTED"));
    innerPnl2.add(replaceButton, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    JPanel top = new JPanel(new BorderLayout(0, 3));
    top.add(innerPnl1, BorderLayout.NORTH);
    top.add(innerPnl2, BorderLayout.SOUTH);

    // Add the above BorderLayout into the GridBagLayout
    GridBagConstraints gbc01 = new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0);
    add(top, gbc01);

    resultsPanel = new SearchResultsPanel();
    // Column 1 with weights 1.0 and BOTH fill, so the results panel takes all extra width and
    // height while the inputs in column 0 keep their preferred width.
    GridBagConstraints gbca = new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    add(resultsPanel, gbca);
  }

} // end SearchReplacePanel
