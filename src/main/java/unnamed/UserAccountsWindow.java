/*
 * Dockable frame, created once and shared, that hosts the user-accounts panel and keeps it in step
 * with the project. The panel exists only between createContent and disposeContent, so every
 * handler checks it for null. Project, scope, config and device-state events either show the
 * frame, refresh or reload the panel, or update its controls. Closing first settles any unsaved
 * changes and may warn when accounts exist while security is off.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.StatefulAction;

/**
 * Defines a panel which embeds the <code>UserAccountPanel</code>.
 */
public class UserAccountsWindow extends ProjectDockableFrame implements ViewListener
{
	private static ProjectDockableFrame instance;
		
	/**
	 * Return the singleton instance of the panel.
	 * @return	Pointer to the singleton panel.
	 */
	public synchronized static ProjectDockableFrame getInstance()
	{
		// Created on the first call; prepare runs on every call, including the first.
		if (instance == null)
		{
			instance = new UserAccountsWindow();
		}
		
		instance.prepare();
		
		return instance;
	}

	private UserAccountPanel	accountsPanel;
	private static boolean		securityWarningSuppressed	= false;

	/**
	 * Class constructor.
	 */
	private UserAccountsWindow()
	{
		super("User Accounts", "User Accounts", "Users");

		setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/security_users3.png")));
		setPreferredSize(new Dimension(515, 475));
		setMinimumSize(new Dimension(500, 275));
		
		// Listeners are registered in the constructor, so they outlive disposal of the panel; that
		// is why the handlers check accountsPanel.
		ViewEventBus.register(ProjectStateEvent.class, this);
		ViewEventBus.register(ProjectScopeEvent.class, this);
		ViewEventBus.register(ConfigEvent.class, this);
		DeviceRegistry.addStateListener(this);
	}
	
	public static StatefulAction getDefaultAction()
	{
		return(UserAccountsAction.getInstance());
	}

	@Override
	protected void disposeContent()
	{
		if (accountsPanel != null)
		{
			accountsPanel.destruct();
			// Nulled so that later events and the close action skip the destroyed panel.
			accountsPanel = null;
		}
		
		super.disposeContent();
	}
	

	@Override
	protected void createContent()
	{
		accountsPanel = new UserAccountPanel();
		getContentPane().add(accountsPanel);
	}
	
	@Override
  public void propertyChange(PropertyChangeEvent event)
  {
    // A device state change only updates control states, and only while a panel exists.
    if (event.getPropertyName().equals("State") && accountsPanel != null)
    {
      accountsPanel.updateControlStates();
    }
  }

	@Override
	public void viewChanged(ViewEvent<?> e)
	{
		Enum<?> state = e.getCurrent();
		
		// Tested before the panel check, so the frame can be shown even while its content is
		// absent.
		if (state == ConfigEvent.ConfigSection.USER_ACCOUNTS)
		{
			showFrame(); //show this frame when the user accounts view is requested
		}

		if (accountsPanel != null)
		{
			if (e	instanceof ProjectStateEvent)
			{
				// Opening or closing a project refreshes the panel; a security change reloads it
				// from the project instead.
				if (state == ProjectStateEvent.ProjectState.OPENED || state == ProjectStateEvent.ProjectState.CLOSED)
				{
					accountsPanel.refreshProject();
				}
				else if (state == ProjectStateEvent.ProjectState.SECURITY)
				{
					accountsPanel.reloadFromProject();
				}
			}
			else if (e instanceof ProjectScopeEvent && state != ProjectScopeEvent.ProjectScopeChange.CPU && state != ProjectScopeEvent.ProjectScopeChange.PROJECT)
			{
				// Any scope change other than CPU or the whole project reloads the panel.
				accountsPanel.reloadFromProject();
			}
		}
	}
	
	@Override
	public Action getCloseAction()
	{
		//override handling of the close event
		Action closeAction = super.getCloseAction();
		
		// The default close action is captured here and runs only after both checks below let it
		// through.
		return(new StatefulAction("Close")
		{
			@Override
			public void performAction(ActionEvent e)
			{
				if (accountsPanel != null && accountsPanel.isPending())
				{
					// A Yes/No/Cancel prompt: Cancel keeps the frame open, and Yes applies,
					// keeping the frame open if applying fails. No or closing the prompt drops the
					// pending changes. OK_OPTION has the same value as YES_OPTION.
					int	confirm = JOptionPane.showConfirmDialog(UserAccountsWindow.this, "You have unsaved changes. Do you wish to apply them now?");
					
					if (confirm == JOptionPane.CANCEL_OPTION)
					{
						return;
					}
					
					if (confirm == JOptionPane.OK_OPTION && !accountsPanel.apply())
					{
						return;
					}
					
					accountsPanel.setPendingState(false);
				}
				
				if (!securityWarningSuppressed && accountsPanel != null && accountsPanel.isSecurityOffWithAccounts())
				{
					JLabel msg1 = new JLabel("Users are defined but security is not enabled.");
					JLabel msg2 = new JLabel("Are you sure you want to continue without enabling security?");

					JCheckBox cb = new JCheckBox();
					
					cb.setText("Do not show again");
					cb.setSelected(false);

					JPanel panel = new JPanel();
					
					panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
					panel.add(msg1);
					panel.add(new JLabel(" "));
					panel.add(msg2);
					panel.add(new JLabel(" "));
					panel.add(cb);

					int	confirm = JOptionPane.showConfirmDialog(UserAccountsWindow.this, panel, "Security not enabled", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

					// The checkbox is stored whatever the answer, and because the field is static
					// the choice lasts for the rest of the run.
					securityWarningSuppressed = cb.isSelected();
					
					// Only an explicit No cancels; Yes or closing the prompt lets the frame close.
					if (confirm == JOptionPane.NO_OPTION)
					{
						return;
					}
				}
				
				closeAction.actionPerformed(e);
			}
		});
	}
}
