/*
 * Hosts the data logger settings panel in a single dockable frame and keeps it in step with the
 * open project through ViewEventBus events that the constructor registers once. An opened
 * project loads the panel and puts it in the scroll pane's viewport, and a closed project clears
 * it and empties the viewport. Opening the frame reloads the panel from the project, and closing
 * it clears the data and releases the frame.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent.ConfigSection;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent.ProjectScopeChange;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class DataLoggerFrame extends com.renlalio.apps.pac.desktop.ProjectDockableFrame implements com.renlalio.apps.pac.view.ViewListener {

  private static com.renlalio.apps.pac.desktop.ProjectDockableFrame instance;

  private LoggerSettingsPanel loggerPanel;
  private JScrollPane scrollPane;

  /**
   * The instance is made lazily, but prepareFrame runs on every call, not only when the frame is
   * created.
   */
  public static synchronized com.renlalio.apps.pac.desktop.ProjectDockableFrame getInstance() {
    if (instance == null) {
      instance = new DataLoggerFrame();
    }
    instance.prepareFrame();
    return instance;
  }

  private DataLoggerFrame() {
	  super("Data Logger", "Data Logger", "DLog");

    setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/data_logger.png")));
    setPreferredSize(new Dimension(690, 570));
    setMinimumSize(new Dimension(200, 100));

    loggerPanel = new LoggerSettingsPanel();
    scrollPane = new JScrollPane();
    getContentPane().add(scrollPane);

    ViewEventBus.register(ProjectStateEvent.class, this);
    ViewEventBus.register(ModuleEvent.class, this);
    ViewEventBus.register(ConfigEvent.class, this);
    ViewEventBus.register(ProjectScopeEvent.class, this);
  }

  public static StatefulAction getTagStore() {
    return DataLoggerAction.getInstance();
  }

  public void setLogSize(int rowCount, int colCount) {
    loggerPanel.selectCell(rowCount, colCount);
  }

  public void refresh() {
    loggerPanel.resetFromProject();
  }

  @Override
  protected void onFrameOpened() {
    loggerPanel.resetFromProject();
    getContentPane().add(scrollPane);
  }

  @Override
  protected void onFrameClosed() {
    super.onFrameClosed();
    loggerPanel.clearData();
    releaseFrame();
  }

  @Override
  public void viewChanged(ViewEvent<?> event) {
    // Events are told apart by the identity of their current enum value. The data logger section
    // and project scope branches act even when the event reports no change, while opened and
    // closed states are handled only when hasChanged is true.
    Enum anEnum = event.getCurrent();
    if (anEnum == ConfigSection.DATA_LOGGER) {
      activateFrame();
    } else if (anEnum == ProjectScopeChange.PROJECT) {
      loggerPanel.updateApplyButtons();
    } else if (event.hasChanged()) {
      if (anEnum == ProjectState.OPENED) {
        loggerPanel.resetFromProject();
        scrollPane.setViewportView(loggerPanel);
      }

      else if (anEnum == ProjectState.CLOSED) {
        loggerPanel.clearData();
        scrollPane.setViewportView(null);
      }
    }
  }
}
