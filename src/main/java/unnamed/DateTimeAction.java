/*
 * Menu action that opens the CPU clock frame, kept as one lazily created shared instance; its
 * name, short name and tooltip all use the same DATE_TIME text, and its mnemonic is C.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class DateTimeAction extends StatefulAction {
    
    // singleton
    private static DateTimeAction instance = null;
    /**
     * Getter.
     * 
     * @return the instance of DateTimeAction
     */
    public static synchronized DateTimeAction getInstance () {
        // Synchronized so that concurrent first calls still create only one instance.
        return ( instance == null ) ? ( instance = new DateTimeAction () ) : instance;
    }
    
    /**
     * Creates a date time action to open the CPU clock frame.
     */
    protected DateTimeAction () {
        super(
        		ResourceLoader.getText(
            		"apps/uilabels/AdcPlcTools", "DATE_TIME") , 
            		new ImageIcon( ResourceLoader.getResource ( 
        				"apps/images/date_time2.png") ) );
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_C ));
        this.putValue("SHORTNAME", 
        		ResourceLoader.getText(
        			"apps/uilabels/AdcPlcTools", "DATE_TIME" ) );
        this.putValue(AbstractAction.SHORT_DESCRIPTION, 
        		ResourceLoader.getText(
        			"apps/uilabels/AdcPlcTools", "DATE_TIME" ) );
    }
    
    @Override
    public void performAction ( ActionEvent e ) {
        // getInstance also prepares the frame before it is shown.
        CpuClockDesktop.getInstance ().showFrame ();
    }
    
}
