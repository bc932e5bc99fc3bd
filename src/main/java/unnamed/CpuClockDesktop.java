/*
 * Dockable frame holding one DateTimePanel, created once and prepared again on every getInstance
 * call. The panel is built in buildContent and disposed in releaseContent, so its listeners and
 * running clock last only as long as the content does.
 */
package unnamed;

import java.awt.Dimension;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

/**
 * Singleton dockable frame holding the date time panel of the CPU clock.
 */
public class CpuClockDesktop extends ProjectDockableFrame {

    // singleton
    private static ProjectDockableFrame instance;
    
    /**
     * Getter.
     * 
     * @return the instance of CpuClockDesktop
     */
    public static synchronized ProjectDockableFrame getInstance () {
        if ( instance == null ) {
            instance = new CpuClockDesktop ();
        }
        // prepare runs on every call, not only when the instance is first created.
        instance.prepare ();
        return instance;
    } 
    
    private CpuClockDesktop () {
        super ( 
            "CPU Clock", 
            "Set CPU Time/Date", 
            "Clock" );
        setInitMode ( 1 );
        setInitSide ( 2 );
        // Preferred and minimum size are the same, 375 by 275, so the frame starts at its minimum
        // size.
        setPreferredSize ( new Dimension ( 375, 275 ) );
        setMinimumSize ( new Dimension ( 375, 275 ) );
    }
    
    /**
     * Getter.
     * 
     * @return menu action that triggers the clock panel.
     */
    public static StatefulAction getMenuAction () {
        // The menu action is the shared DateTimeAction.
        return DateTimeAction.getInstance ();
    }
    
    /**
     * @see ProjectDockableFrame
     */
    @Override
    protected void buildContent () {
        clockPanel = new DateTimePanel ();
        this.getContentPane ().add ( clockPanel );
    }
    
    /**
     * @see ProjectDockableFrame
     */
    @Override
    protected void releaseContent () {
        // The panel is disposed after the superclass releases the content; the null check lets
        // release run again after the panel is gone.
        super.releaseContent ();
        if ( clockPanel != null ) {
            clockPanel.dispose ();
            clockPanel = null;
        }
    }
    
    private DateTimePanel clockPanel;
    
}
