/*
 * Hosts a ladder editor for one UDI definition. The constructor stores the definition and then
 * builds a LadderPanel and calls its setup. It stacks the editor's presenter above the editor in
 * an inner panel, which fills this panel except for a one-pixel top and left gap. destruct
 * releases the editor, so it must only be called after construction.
 */
package unnamed;

import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class UdiEditorPanel extends DestructiblePanel {
    private UDIDefinition definition;
    private LadderPanel editor;

    public UdiEditorPanel(UDIDefinition definition) {
        this.definition = definition;
        buildLayout();
        revalidate();
        repaint();
    }

    private void buildLayout() {
        JPanel panel1 = new JPanel();

        editor = new LadderPanel(definition, true);
        // setup runs before getPresenter is read; the cast assumes the presenter is a JComponent.
        editor.setup();

        JComponent pres = (JComponent) editor.getPresenter();
        pres.setAlignmentX(Component.LEFT_ALIGNMENT);

        GroupLayout layout = new GroupLayout(panel1);
        // Both children stretch to the full width; 553 is only the presenter's preferred width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pres, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
                .addComponent(editor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The presenter's minimum, preferred and maximum heights are all 30, so it never grows;
        // the editor below starts at 543 and takes any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(pres, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGap(1)
                        .addComponent(editor, GroupLayout.DEFAULT_SIZE, 543, Short.MAX_VALUE))
        );
        panel1.setLayout(layout);

        // The outer layout leaves a 1-pixel gap on the left and top and none on the right and
        // bottom, and lets the inner panel grow both ways.
        GroupLayout layout1 = new GroupLayout(this);
        layout1.setHorizontalGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout1.createSequentialGroup()
                        .addGap(1)
                        .addComponent(panel1, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)
                        .addGap(0)));
        layout1.setVerticalGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout1.createSequentialGroup()
                        .addGap(1)
                        .addComponent(panel1, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
                        .addGap(0)));
        setLayout(layout1);
    }

    protected LadderPanel getEditor() {
        return editor;
    }

    @Override
    public void destruct() {
        editor.release();
    }
}
