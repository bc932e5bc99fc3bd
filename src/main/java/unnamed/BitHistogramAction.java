/*
 * Single shared action that opens the bit histogram window. Its name, short name and tooltip all
 * come from the same BIT_HISTOGRAM resource label.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action that shows the bit histogram window.
 */
public class BitHistogramAction extends StatefulAction {
    private static BitHistogramAction instance = null;

    /**
     * Created lazily on first use; synchronized so concurrent callers share one instance.
     */
    public static synchronized BitHistogramAction getInstance() {
        if (instance == null) {
            instance = new BitHistogramAction();
        }
        return instance;
    }

    protected BitHistogramAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcPlcTools", "BIT_HISTOGRAM"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/bit_histogram2.png")));
        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcPlcTools", "BIT_HISTOGRAM"));
        putValue(SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcPlcTools", "BIT_HISTOGRAM"));
    }

    @Override
    public void performAction(ActionEvent e) {
        // getInstance also refreshes the window's data before it is shown.
        BitHistogramWindow.getInstance().showFrame();
    }
}
