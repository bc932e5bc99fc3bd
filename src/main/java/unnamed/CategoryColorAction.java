/*
 * Popup action of an instruction category's pane in the instructions panel: the user picks a new
 * color for the category, which the ladder uses for its instructions while coloring is on. The
 * pane's swatch shows the new color, the colors are saved and the workspace repainted.
 */
package unnamed;

import com.jidesoft.pane.CollapsiblePane;
import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;

public class CategoryColorAction extends StatefulAction {

    private final CollapsiblePane pane;

    public CategoryColorAction(CollapsiblePane pane) {
        super("Change Color...");
        this.pane = pane;
        // As with resetting, colors can be changed only while coloring is on.
        setEnabled(InstructionsPanel.getInstance().isColoringEnabled());
    }

    @Override
    public void performAction(ActionEvent e) {
        InstructionCatalog.Category category = InstructionCatalog.Category.getCategory(pane.getName());
        if (category == null) {
            return;
        }
        Color color = JColorChooser.showDialog(pane, "Color of " + category.getName(), category.getColor());
        if (color != null) {
            category.setColor(color);
            pane.setIcon(new ColorSwatchIcon(color));
            InstructionsPanel.getInstance().saveColors();
            MainWindow.getInstance().getWorkspace().repaint();
        }
    }
}
