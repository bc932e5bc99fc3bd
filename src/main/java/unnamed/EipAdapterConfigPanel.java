/*
 * Edits the EtherNet/IP adapter settings of the current project's PLC configuration through an
 * embedded editor, with Monitor, Apply Changes and Help buttons below it. open builds the layout
 * from the project and loads the CPU module. close tears down buttons, listener, toolbar and
 * editor, and cleanUp additionally detaches the session and project-event listeners. Tag, session
 * and view events update the buttons, and they reload the editor when one of its operands' tags
 * changes.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoHistory;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class EipAdapterConfigPanel extends JPanel  implements ProjectEventListener, 
															  ViewListener, 
															  PropertyChangeListener,
															  EditContext
{
	/**
	 * These labels double as action commands, so the shared listener tells the buttons apart by
	 * them. The apply button shows different text from its command.
	 */
	private final String applyLabel = "Apply";
	private final String monitorLabel = "Monitor";
	private final String helpLabel = "Help";	
	
	private AdcProject project = null;
	private JPanel toolbar = null;
	private EthernetIpConfigPanel editor = null;
	
	private JButton applyButton = null; 
	private JButton monitorButton = null;
	
	/**
	 * Created once by createButtonPanel and shared by all three buttons; close clears it so the
	 * next layout builds a new one.
	 */
	ActionListener actionListener = null;
	
	public EipAdapterConfigPanel() 
	{	
		super();
		setLayout(new GridBagLayout());
		
		// Listens to tagname changes on every tag, plus tag database, session and project events.
		// cleanUp detaches only the session and project-event listeners, not these first two.
		AdcTag.classAddPropertyChangeListener("tagname", this);
		TagDatabase.getInstance().addListener(this);
		DeviceRegistry.addListener(this);
		ViewEventBus.register(ProjectScopeEvent.class, this);
	}
	
	
	private void initLayout()
	{
		toolbar = createButtonPanel();
		
		// Requires project to be set; open calls this only after getting a non-null project.
		editor = new EthernetIpConfigPanel( this, project.getPlcConfig());
		
        add(editor, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        add(toolbar, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

        setEipEnabled(true);
        setApplyEnabled(false);
	}
    
	
	@Override
	public Component getOwnerComponent() 
	{
		return this;
	}	
	
	
	
	private JPanel createButtonPanel()
	{				
		JButton button = null;

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		if (actionListener == null)
		{
			actionListener = new ActionListener()
			{		
				@Override
				public void actionPerformed(ActionEvent e)
				{	
					String cmd = e.getActionCommand();
					
					if (cmd.equals(applyLabel))
					{
						// The undo edit is opened before the checks, so every path ends in exactly
						// one cancel or commit. A save that throws cancels the edit instead of
						// committing it.
						UndoHistory.beginEdit("EIP Adatper Edit");
						
						if (!isEditable() || !verify())
							UndoHistory.cancelEdit();
						else
						{
							try 
							{
								saveState();
								UndoHistory.commitEdit();
							} 
							catch (Exception ex) 
							{
								UndoHistory.cancelEdit();
							}
						}
					}
					else if (cmd.equals(monitorLabel))
					{  
						DataViewPanel dataView = (DataViewPanel)DataViewPanel.getInstance();
						
						Vector<AdcAbstractTag> selectedTags = new Vector<>();
						// Skips null operands, operands without a tag and constant tags, so the
						// data view receives only non-constant tags.
						for (AdcDataOperand uptag : getOperands())
							if (uptag != null && uptag.getTag() != null)
								if (!(uptag.getTag() instanceof AdcConstTag))
									selectedTags.add(uptag.getTag());
						
						if (selectedTags.size() > 0)
						{
				    		// Pass the tags selected for monitoring to the data view
							dataView.showTagDialog(selectedTags, "EtherNet/IP Adapter");
						}
						else 
							Dialogs.showInfo("There are no tags to monitor.", "Monitor");
					}
					else if (cmd.equals(helpLabel))
					{
					}
				}
			};
		}
		
		monitorButton = new JButton(monitorLabel);
		monitorButton.setActionCommand(monitorLabel);
		monitorButton.addActionListener(actionListener);
		// Monitor starts enabled whenever data view changes are allowed; setEipEnabled later also
		// requires active blocks.
		monitorButton.setEnabled(ProjectContext.allowsDataViewChange());
		buttonPanel.add(monitorButton);
		
		
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 2));
		buttonPanel.add(panel);				
		
		applyButton = new JButton("Apply Changes");
		applyButton.setActionCommand(applyLabel);
		applyButton.addActionListener(actionListener);
		panel.add(applyButton);
		
		button = new JButton(helpLabel);
		button.setActionCommand(helpLabel);
		button.addActionListener(actionListener);
		ActionRegistry.registerHelp(this, button, "Ethernet_IP_Adapter_Config");
		panel.add(button);

		return buttonPanel;
	}	
	
	
	protected void saveState()
	{
		if (editor != null) 
			editor.saveState();
		setApplyEnabled(false);			
	}

	
	protected boolean verify()
	{
		boolean ok = true;
		if (editor != null)
			ok = editor.verify();
		return ok;
	}
	
	
	protected void open()
	{
		project = ProjectContext.getProject();
		if (project != null)
		{
			initLayout();
			setVisible(true);
			// The CPU module is applied after initLayout so that the editor exists to receive it.
			setCpuModule(project.getPlcConfig().getCpuModule());
			revalidate();
			repaint();
		}
	}

   
	void close()
	{
		// Listeners are detached before the references are dropped, and open rebuilds all of these
		// from scratch.
		if (applyButton != null) {
			applyButton.removeActionListener(actionListener);
			applyButton = null;
		}
		if (monitorButton != null) {
			monitorButton.removeActionListener(actionListener);
			monitorButton = null;
		}
		actionListener = null;
		
		if (toolbar != null) {
			toolbar.removeAll();
			toolbar = null;
		} 
		
		if (editor != null) {
			editor.removeAll();
			editor = null;
		}

		removeAll();
		setVisible(false);
	}

	
	protected void cleanUp()
	{
		DeviceRegistry.removeListener(this);
		ViewEventBus.unregisterFor(ProjectScopeEvent.class, this);
		close();
	}
    
	
	protected List<AdcDataOperand> getOperands()
	{
		// Returns a new empty list when there is no editor, so callers can iterate without a null
		// check.
		return editor != null ? editor.getOperands() : new ArrayList<AdcDataOperand>();
	}
	
	
	/**
	 * Editable only when an editor exists, the session is not in state 2, and the editor itself
	 * allows edits.
	 */
	private boolean isEditable()
	{
		// state 2 is debug mode
		return editor != null && DeviceRegistry.getState() != 2 && editor.isEditable();
	}
	
	
	private void setApplyEnabled( boolean state)
	{
		if (applyButton != null)
		{
			// The project's change permission is checked on every call, so a requested true can
			// still leave Apply disabled.
			applyButton.setEnabled(state && ProjectContext.allowsProjectChange());
		}		
	}

    
	@Override
	public void notifyChanged()
	{
		// Any change report enables Apply whenever editing is allowed, and it re-evaluates
		// Monitor.
		setApplyEnabled(isEditable());
		if ( editor != null)
			setEipEnabled(true);
	}


	@Override
	public void setEipEnabled( boolean state)
	{
		// Monitor needs the requested state, at least one active block in the editor, and data
		// view permission; otherwise it is disabled.
		if (monitorButton != null && editor != null)
			monitorButton.setEnabled(state && editor.hasActiveBlocks() && ProjectContext.allowsDataViewChange());
	}
	
	
	/**
	 * PropertyChangeListener interface
	 */	
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("tagname"))
		{
			onTagChanged((AdcTag)evt.getSource());
		}
		else if (evt.getPropertyName().equals("State") && applyButton != null) 
		{
			// A session State change re-evaluates Apply. The tooltip names debug mode first and
			// the security restriction second, and it clears when neither applies. For example,
			// state 2 gives "Disabled in debug mode" whatever the security setting.
			applyButton.setEnabled(isEditable() && ProjectContext.allowsProjectChange());
			applyButton.setToolTipText(DeviceRegistry.getState() != 2 ? 
									   (ProjectContext.allowsProjectChange() ? null : "Disabled due to project security") : 
									   "Disabled in debug mode");
		}
		
		if (monitorButton != null)
			setEipEnabled(editor.hasActiveBlocks());
	}	

	
	/**
	 * ProjectEventListener interface
	 */
	@Override
	public void onProjectLoaded( EditEvent evt)
	{
		// Loading and closing a project both go through the same tag check.
		onTagChanged(evt.getTag());
	}	
	@Override
	public void onProjectClosed( EditEvent evt)
	{
		onTagChanged(evt.getTag());
	}
	
	
	private void onTagChanged( AdcTag tag)
	{
		// Matches by identity: the editor reloads from the server only when one of its operands
		// refers to this exact tag object.
		if (editor != null && editor.getOperands().stream().anyMatch(
									o -> o != null && o.getTag() == tag))
		{
			editor.reloadFromServer();
		}
	}
	
	
	/**
	 * Set the group: the editor shows the server's data block of that number.
	 */
	void setGroup( int num)
	{
		editor.selectBlockTab(num);
	}
	
	
	void refreshCpuModule()
	{
		setCpuModule(project.getPlcConfig().getCpuModule());
	}
	
	
	void setCpuModule( AdcCpuModule module)
	{
		if (editor != null)
		{
			// A null module means reload the editor from the server and then use the project's
			// current CPU module.
			if (module == null)
			{
				editor.reloadFromServer();
				module = project.getPlcConfig().getCpuModule();
			}
			
			editor.onModuleChanged(module);
			// After the editor is updated, both buttons are disabled for a module without
			// EtherNet/IP support. Later change, State or project events can enable them again.
			if (!module.supportsEip())
			{
				applyButton.setEnabled(false);
				monitorButton.setEnabled(false);
			}
		}
	}
	
	
	@Override
	public void viewChanged(ViewEvent<?> evt) 
	{
		// A project event resets both buttons from the project's permissions alone, without the
		// editable or active-block checks.
		if (evt.getCurrent() == ProjectScopeEvent.ProjectScopeChange.PROJECT)
		{
			if (monitorButton != null)
				monitorButton.setEnabled(ProjectContext.allowsDataViewChange());
			if (applyButton != null)
				applyButton.setEnabled(ProjectContext.allowsProjectChange());
		}
	}
}
