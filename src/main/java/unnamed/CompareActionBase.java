/*
 * Shared base of the compare actions. Each subclass only reports a source type and a commit for
 * each side and whether the right side is historical. performAction passes those five values to
 * the panel of the single compare window. An action built disabled carries a fixed reason text for
 * the user.
 */
package unnamed;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;

/** This is the base class for all actions related to the compare project window.  They differ from each
 * other slightly, but the {@link #performAction(ActionEvent)} base implementation achieves the same thing
 * despite the differences.
 * 
 */
public abstract class CompareActionBase extends StatefulAction
{
	public CompareActionBase (String name, boolean enabled)
	{
		super (name);
		
		setEnabled (enabled);
		if (!enabled)
			setDisabledReason ("This project is not part of this commit");
	}

	/** Shows the compare project frame and configures its compare panel with this action's selection.
	 * 
	 * @param e
	 */
	@Override
	public void performAction (@SuppressWarnings("unused") ActionEvent e)
	{
		// The cast assumes getInstance returns a CompareProjectFrame.
		CompareProjectFrame frame = ((CompareProjectFrame) CompareProjectFrame.getInstance());
		
		// If the panel is not a ComparePanel, nothing is shown and the action does nothing.
		if (frame.getComparePanel() instanceof ComparePanel)
		{
			ComparePanel panel = (ComparePanel) frame.getComparePanel();
			frame.showFrame();
			
			// The getters are read only here, after any work a subclass did before calling super,
			// such as finding the previous commit.
			panel.setSelection(getLeftProjectType(), getLeftVersion(), getRightProjectType(), getRightVersion(),
					isRightHistorical());
		}
	}
	
	// All necessary information to configure the compare project panel
	public abstract ComparePanel.ProjectSourceType getLeftProjectType ();
	public abstract ComparePanel.ProjectSourceType getRightProjectType ();
	public abstract CommitInfo getLeftVersion ();
	public abstract CommitInfo getRightVersion ();
	public abstract boolean isRightHistorical ();
}
