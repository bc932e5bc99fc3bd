/*
 * Swaps the tag database view in and out as the project opens and closes, using the basic panel or
 * TagDatabasePanel2 according to a flag fixed at construction. It listens for project state events
 * on the view bus. OPENED rebuilds the view and validates the checker; CLOSED destroys the view,
 * closes the checker and leaves only a tooltip. destruct must be called when the host is
 * discarded, to tear down the view and unregister from the bus.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

//-------------------------------------------------------------------------

/**
 * A <code>JPanel</code> that hosts the tag database view
 * (<code>TagDatabasePanel</code>) and rebuilds it when a project
 * is opened or closed.
 */

public class TagDatabaseHost extends JPanel
                             implements Destructible, ViewListener {

//-------------------------------------------------------------------------

 // Fields
    private TagDatabasePanel currentView = null;
    private TagDatabaseChecker stateTracker = new TagDatabaseChecker();
    private boolean useBasicView = false;
    
//-------------------------------------------------------------------------
    
 // Instantiation

    public TagDatabaseHost() {
    	
    	// The no-argument form always selects the extended panel.
    	this(false);
    }
    
    public TagDatabaseHost(boolean useBasicView) {

        super(new BorderLayout());
        
        this.useBasicView = useBasicView;
        
        // The starting content follows the current project, because this host only hears state
        // events once it registers below.
        boolean opened = (ProjectContext.getProject() != null);
        
        if (opened)
            rebuildView();
        else
            showNoProject();
        
        ViewEventBus.register(ProjectStateEvent.class, this);
    }
    
//-------------------------------------------------------------------------

 // View Listening
    @Override
    public void viewChanged(ViewEvent<?> evt) {
        
    	Enum<?> val = evt.getCurrent();
    	
        // Events whose value did not change are ignored, so a repeated OPENED does not rebuild the
        // view.
        if (evt.hasChanged()) {
        	
	        if (val == ProjectStateEvent.ProjectState.OPENED)
	        	this.rebuildView();
	        else if (val == ProjectStateEvent.ProjectState.CLOSED)
	        	this.showNoProject();
        }
    }

//-------------------------------------------------------------------------

 // Runtime
    protected void setStatus(String status) {
        this.currentView.setStatus(status);
    }

    /** Selects the named tag in the view; with no project open there is none. */
    public void selectTag(String tagName) {
        if (currentView != null)
            currentView.selectTag(tagName);
    }
 
//-------------------------------------------------------------------------
       
 // Helpers
    
    private void rebuildView() {
    	
        // The old view is destructed before the new panel is made, so at most one view is live at
        // a time.
        if (currentView != null) {
        	
            currentView.destruct();
            currentView = null;
        }
        this.removeAll();
        
        if (this.useBasicView)
        	currentView = new TagDatabasePanel();
        else
        	currentView = new TagDatabasePanel2();
        
        this.add(currentView);
        this.setToolTipText(null);
        this.refreshLayout();
        stateTracker.validate(true);
    }
    
    private void showNoProject() {
    	
        if (currentView != null) {
         
        	currentView.destruct();
            currentView = null;
        }
        // The checker is closed even when no view existed, for example when the host starts
        // without a project.
        stateTracker.close();
        this.removeAll();
        this.setToolTipText("No project is open");
        this.refreshLayout();
    }
    
    private void refreshLayout() {
   
        this.revalidate();
        this.repaint();
    }

//-------------------------------------------------------------------------
  
 // Destruction
    
    @Override
    public void destruct() {

        showNoProject();

        ViewEventBus.unregisterFor(ProjectStateEvent.class, this);
        // Records that teardown ran; with assertions enabled, finalize fails for a host collected
        // without it.
        any = true;
    }

    private boolean any = false;

    @Override
    protected void finalize() throws Throwable {

        assert (any);
        super.finalize();
    }
    
//-------------------------------------------------------------------------

 // End class
}
