/*
 * Defines a Problem Report action with a document-error icon and a shared instance from
 * getInstance; performing it shows the ProblemReportWindow instance.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ProblemReportAction extends StatefulAction
{
    private static ProblemReportAction INSTANCE = new ProblemReportAction();

    public static ProblemReportAction getInstance()
    {
        return INSTANCE;
    }
    
    public ProblemReportAction()
    {
        super("Problem Report",
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/document_error.png")));
        // The short name and the ShortDescription tooltip both use the same label as the action
        // name.
        putValue("SHORTNAME", "Problem Report");
        putValue("ShortDescription", "Problem Report");
    }
    
    @Override
    public void performAction(ActionEvent e)
    {
        ProblemReportWindow.getInstance().showReport();
    }
    
}
