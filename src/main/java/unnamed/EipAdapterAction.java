/*
 * Lazily creates one shared action for the EtherNet/IP adapter, labeled and iconed from resources.
 * Running it brings up the adapter frame through that frame's singleton accessor.
 */
package unnamed;

import com.renlalio.apps.ui.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class EipAdapterAction extends BaseAction
{
	/**
	 * Singleton instance
	 */
	private static EipAdapterAction instance = null;
	
	
	/**
	 * Synchronized so that concurrent first calls still produce a single action.
	 */
	public static synchronized EipAdapterAction getInstance()
	{
		if (instance == null)
			instance = new EipAdapterAction();
		return instance;
	}	
	
	
	protected EipAdapterAction()
	{
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "COMM_ADAPTER_EIP_MI"),
			  new ImageIcon(ResourceLoader.getImageResource("apps/images/comm_adapter_node.png")));
		 // The short name and tooltip reuse the menu label string.
		 putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "COMM_ADAPTER_EIP_MI"));
		 putValue("ShortDescription", ResourceLoader.getString("apps/uilabels/AdcActions", "COMM_ADAPTER_EIP_MI"));		     		 
	}


	@Override
	public void performAction(ActionEvent e) 
	{
		EipAdapterPanel.getInstance().showFrame();
	}
}
