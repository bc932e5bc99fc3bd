/*
 * Provides the single dockable frame titled Tag Database, with its icon and size limits, whose
 * content is a TagDatabaseHost. getInstance creates the frame lazily. createContent builds a new
 * host and cleanup destructs it, so each content cycle gets a fresh host.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

//-------------------------------------------------------------------------

public class TagDatabaseWindow extends ProjectDockableFrame {

//-------------------------------------------------------------------------

 // Singleton
    private static TagDatabaseWindow instance;
    
    /**
     * Synchronized so that concurrent first calls create only one frame; the private constructor
     * makes this the only way to obtain it.
     */
    public static synchronized TagDatabaseWindow getInstance() {
        if (instance == null)
            instance = new TagDatabaseWindow();
        
        return instance;
    } 
 
//-------------------------------------------------------------------------

 // Fields
    private TagDatabaseHost content = null;

//-------------------------------------------------------------------------

 // Instantiation
    private TagDatabaseWindow() {
    	
        super("Tag Database",
              "Tag Database", 
              "Tags");

        setFrameIcon(new ImageIcon(ResourceLoader.loadIcon(
                "apps/images/tag_database.png")));
        
        setPreferredSize(new Dimension(990, 540));
        setMinimumSize(new Dimension(200, 100));
    } 

//-------------------------------------------------------------------------

 // Menu Item
    public static StatefulAction getUiController() {
        // The menu action is TagDatabaseAction's own singleton, not something held by this frame.
        return TagDatabaseAction.getInstance();
    } 
    
//-------------------------------------------------------------------------

 // Runtime
    @Override
    protected void createContent() {
        
    	content = new TagDatabaseHost();
        getContentPane().add(content);
    } 
    
    @Override
    protected void cleanup() {
    	
        // The host is destructed and dropped before the base cleanup; the null check makes a
        // repeated cleanup, or one with no content, skip this step.
        if (content != null) {
        	
            content.destruct();
            content = null;
        }
        
        super.cleanup();
    } 
    
//------------------------------------------------------------------------- 
  
} // End class
