/*
 * Hosts the single EtherNet/IP adapter configuration editor in a desktop frame and relays
 * application view events to it. The constructor subscribes the frame to project lifecycle,
 * module, PLC config, module property and project events. buildContent creates and opens the
 * editor, and disposeContent cleans it up and clears the reference. An identified EtherNet/IP
 * server module brings the frame forward and selects its group, while every other event is
 * forwarded only while an editor exists.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.PropertyEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseAction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetPort;

import javax.swing.ImageIcon;

public class EipAdapterPanel extends ProjectDockableFrame implements ViewListener
{
	private static ProjectDockableFrame instance;
	public static synchronized ProjectDockableFrame getInstance()
	{
		if (instance == null)
			instance = new EipAdapterPanel();
		
		instance.ensureInitialized();

		return instance;
	}
	
	/**
	 * Static, and null whenever the content is not built; viewChanged checks it before forwarding
	 * most events.
	 */
	private static EipAdapterConfigPanel editor = null;
	
	/**
	 * Private ctor for singleton class.
	 */
	private EipAdapterPanel() 
	{
		super("EtherNet/IP Adapter", "EtherNet/IP Adapter", "E/IP Adapter");
		setFrameIcon(new ImageIcon(Resources.getImageResource("apps/images/comm_adapter_node.png")));

        ViewEventBus.register(ProjectStateEvent.class, this);
        ViewEventBus.register(ModuleEvent.class, this);
        ViewEventBus.register(PropertyEvent.class, this);    
        ViewEventBus.register(ProjectScopeEvent.class, this);
	}
	
	public static BaseAction getAction()
	{
		return EipAdapterAction.getInstance();
	}
    
    @Override
    protected void buildContent()
    {
        editor = new EipAdapterConfigPanel();
        editor.open();
        getContentPane().add(editor);
    }
    
    
    @Override
    protected void disposeContent()
    {        
        super.disposeContent();        
        if (editor!= null)
        {
        	editor.cleanUp();
        	getContentPane().remove(editor);
    		editor = null;
        }
    } 
    
    
    @Override 
    public void viewChanged(ViewEvent<?> evt) 
    {
    	Enum current = evt.getCurrent();

    	// Only module events carry a module and location; the IDENTIFIED and CPU_ADDED branches
    	// read them from this cast.
    	ModuleEvent moduleEvent = (evt instanceof ModuleEvent ? (ModuleEvent)evt : null);
		
    	if (current == ModuleEvent.ModuleChange.IDENTIFIED)
    	{    		
    		if (moduleEvent.getModule() instanceof AdcEthernetIPServer)
    		{
    			showFrame();
    			editor.setGroup(moduleEvent.getLocation().getGroup());
    		}
    	}
    	else
    	{
    		if (editor != null)
    		{
				// Each event type maps to one editor call. Opened and closed projects build or
				// tear down the editor's layout. An added CPU module is passed on. A PLC config
				// edit passes null, so the editor reloads from the server and takes the project's
				// CPU module. A mode or name change on an Ethernet port re-reads the CPU module
				// from the project. A project event re-evaluates the button states.
				if (current == ProjectStateEvent.ProjectState.OPENED) 
					editor.open();
				else if (current == ProjectStateEvent.ProjectState.CLOSED) 
					editor.close();
				else if (current == ModuleEvent.ModuleChange.CPU_ADDED)
					editor.setCpuModule((AdcCpuModule)moduleEvent.getModule());
				else if (current == PropertyEvent.PropertyKind.IO_CONFIG)
					editor.setCpuModule((AdcCpuModule)null);			
				else if ((current == PropertyEvent.PropertyKind.MODE || current == PropertyEvent.PropertyKind.NAME) && 
					     evt.getPayload() instanceof AdcEthernetPort)
				{
					editor.refreshCpuModule();
				}
				else if (current == ProjectScopeEvent.ProjectScopeChange.PROJECT)
					editor.notifyChanged();
    		}
    	}
    }

}
