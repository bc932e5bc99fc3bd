/*
 * Keeps one dockable Find / Replace frame for the whole application and decides what its scroll
 * pane shows. getInstance creates the frame lazily and calls ensureInstalled on every request. The
 * frame listens on the view event bus: project OPENED and CLOSED events set viewOpened, which
 * onFrameShown reads to decide whether to build the panel, and a BareEvent makes whatever
 * SearchReplacePanel is in the viewport search again. openTag and openTagWithText reuse or create
 * the single findPanel, put it in the viewport and show the frame, while clearPanel disposes the
 * panel, drops the reference and hides the frame.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.BareEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/**
 * Dockable frame hosting the find / replace panel.
 */
public class FindReplaceWindow extends ProjectDockableFrame implements ViewListener {

  /**
   * Assigned only in getInstance and never reset, so every caller shares this one frame.
   */
  private static ProjectDockableFrame instance = null;
  /**
   * True between a project OPENED and a CLOSED event; onFrameShown builds the panel only while it
   * is set, so a frame shown with no project stays empty.
   */
  private boolean viewOpened = false;
  private JScrollPane scrollPane = new JScrollPane();
  /**
   * Built lazily and reused by showPanel and showTag; clearPanel sets it back to null so the next
   * show constructs a fresh panel.
   */
  private SearchReplacePanel findPanel = null;
  private AdcAbstractTag searchTag = null;

  /**
   * Get the instance of this panel.
   *
   * @return the instance of {@code FindReplaceWindow}.
   */
  public static synchronized ProjectDockableFrame getInstance() {
    if (instance == null) {
      instance = new FindReplaceWindow();
    }
    instance.ensureInstalled();
    return instance;
  }

  /**
   * Private constructor for this singleton class.
   */
  private FindReplaceWindow() {
    super("Find / Replace", "Find / Replace", "Find");
    setFrameIcon(new ImageIcon(ResourceLoader.getImageResource("apps/images/search.png")));
    setPreferredSize(new Dimension(930, 560));
    setMinimumSize(new Dimension(200, 100));
    setFocusable(false);
    getContentPane().add(scrollPane);
    // Both registrations pass this frame, so viewChanged receives project state changes and bare
    // events for the life of the singleton.
    ViewEventBus.register(ProjectStateEvent.class, this);
    ViewEventBus.register(BareEvent.class, this);
  }

  @Override
  protected void onFrameAdded() {
    // do nothing
  }

  @Override
  protected void onFrameShown() {
    // if project open - show panel
    if (viewOpened) {
      showPanel();
    }
  }

  @Override
  protected void onFrameHidden() {
    // overridden to clear the panel by this class...
    clearPanel();
  }

  /**
   * Shows or clears the panel when the project is opened or closed.
   */
  @Override
  public void viewChanged(ViewEvent<?> e) {
    if (e instanceof ProjectStateEvent) {
      Enum<?> state = e.getCurrent();

      // Only a real state change acts; an event that repeats the current state leaves the panel
      // untouched.
      if (e.hasChanged()) {
        if (state == ProjectStateEvent.ProjectState.OPENED) {
          viewOpened = true;
          // When the frame is hidden, the panel is built later by onFrameShown, which reads
          // viewOpened.
          if (isShowing()) {
            // show panel now
            showPanel();
          }
        } else if (state == ProjectStateEvent.ProjectState.CLOSED) {
          viewOpened = false;
          clearPanel();
        }
      }
    } else if (e instanceof BareEvent) {
      Component c = scrollPane.getViewport().getView();
      // Reads the viewport rather than findPanel, so nothing happens while the view is empty after
      // clearPanel.
      if (c != null && c instanceof SearchReplacePanel) {
        ((SearchReplacePanel) c).searchNow();
      }
    }
  }

  /**
   * Shows the search results for the given tag.
   *
   * @param t tag to search for
   */
  public void openTag(AdcAbstractTag t) {
    openTagWithText(t, null);
  }

  public void openTagWithText(AdcAbstractTag t, String text) {
    showTag(t, text);
  }

  /**
   * Show the search UI on the panel
   */
  private void showPanel() {
    findPanel = (findPanel == null) ? new SearchReplacePanel(ProjectContext.getProject(), null) : findPanel;
    scrollPane.setViewportView(findPanel);
  }

  /**
   * Show the search results for a particular tag. This is for tag references
   *
   * @param t the tag to search for
   */
  private void showTag(AdcAbstractTag t, String label) {
    if (findPanel == null) {
      // A new panel is built for the project with the tag; either way openTag then puts the label
      // or the tag in and searches, so the same panel object is reused.
      findPanel = new SearchReplacePanel(ProjectContext.getProject(), t);
    }
    findPanel.openTag(t, label);
    scrollPane.setViewportView(findPanel);
    showFrame();
  }

  /**
   * Clear the panel - remove search panel layout and
   * set references to null to free up the memory
   */
  private void clearPanel() {
    // let the panel release its resources
    Component c = scrollPane.getViewport().getView();
    if (c != null && c instanceof SearchReplacePanel) {
      ((SearchReplacePanel) c).dispose();
    }
    // Dispose runs first, while the panel is still reachable through the viewport, and only then
    // is the view removed.
    scrollPane.setViewportView(null);
    findPanel = null;
    // Hiding happens here as well, so a CLOSED project event also hides the frame.
    hideFrame();
  }

}
