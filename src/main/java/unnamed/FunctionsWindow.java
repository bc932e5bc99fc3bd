/*
 * Singleton dockable frame that shows a fixed list of function names in a scroll pane; getInstance
 * creates it once and calls ensureInstalled on every request, and getAction returns the
 * FunctionsAction that opens it.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class FunctionsWindow extends ProjectDockableFrame {
  private static ProjectDockableFrame instance;

  public static synchronized ProjectDockableFrame getInstance() {
    if (instance == null) {
      instance = new FunctionsWindow();
    }
    instance.ensureInstalled();
    return instance;
  }

  private FunctionsWindow() {
    super("Functions", "Functions", "Func");
    setInitMode(4);
    setInitSide(4);
    setPreferredSize(new Dimension(175, 200));
    setMinimumSize(new Dimension(100, 100)); //set min width as a precaution
  }

  public static StatefulAction getAction() {
    return FunctionsAction.getInstance();
  }


  @Override
  protected void buildContent() {
    // The entries are fixed here and not read from the project, so adding a function means editing
    // this array.
    String[] instructions = new String[]{"( Work In Progress )",
        "Pallet Weight", "Flight Speed", "Send Status EMail", "Viscosity Compensation"};
    JList<String> list = new JList<String>(instructions);
    list.setToolTipText("tooltip for the instructions");
    JScrollPane scrollPane = new JideScrollPane(list);
    scrollPane.setFocusable(false);
    getContentPane().add(scrollPane);
  }

}
