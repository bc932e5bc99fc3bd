/*
 * Compares the chosen commit of the open project with the commit just before it in that project's
 * history. performAction first looks up the earlier commit and stores it in a field. It hands over
 * to the base class's compare window only when such a commit exists; otherwise it shows a message
 * and stops. Because of this order, getRightVersion returns the stored commit while the base call
 * reads it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.util.AdcSwingUtil;

/** This action is used to compare the currently selected version with the previous version.
 */
public class ComparePreviousVersionAction extends CompareActionBase
{
	private GitRepo history;
	private CommitInfo version;
	private CommitInfo previousVersion; // may be null if no previous version is available
	
	public ComparePreviousVersionAction (GitRepo history, CommitInfo version, boolean enabled)
	{
		super ("Compare This Version to Previous Version", enabled);
		
		this.history = history;
		this.version = version;
	}

	private void findPreviousVersion ()
	{
		String relPath = history.toRelativePath (ProjectContext.getProject().getPathName ());
		// The entry after the match, at index i+1, is taken as the earlier commit. For example, if
		// version sits at index 2 of five commits, index 3 is used. If version is at index 4, the
		// last one, no earlier commit exists.
		List<CommitInfo> versions = history.getCommitsForPath (relPath);
		
		for (int i=0 ; i<versions.size() ; i++)
		{
			if (versions.get(i).equals(version))
			{
				if (i < (versions.size() - 1))
				{
					previousVersion = versions.get(i+1);
					return;
				}
				
				// The match is the last entry and has nothing after it, so the loop ends and the
				// field is cleared below.
				break;
			}
		}
		
		// Also reached when version is not in the list at all, so a result from an earlier call
		// never survives.
		previousVersion = null;
	}
	
	@Override
	public void performAction (ActionEvent e)
	{
		// This must run before the null check and before super.performAction, which reads
		// getRightVersion().
		findPreviousVersion ();
		
		if (previousVersion == null)
		{
			JOptionPane.showMessageDialog (AdcSwingUtil.mainFrame(), 
					"No earlier versions of the project exist prior to the selected commit.\n" +
					"Please try again with a different commit.", 
					"No Previous Project Commit", JOptionPane.INFORMATION_MESSAGE);
		}
		else
			super.performAction (e);
	}
	
	@Override
	public ComparePanel.ProjectSourceType getLeftProjectType()	{		return ComparePanel.ProjectSourceType.THIS_PROJ_HIST;	}
	@Override
	public ComparePanel.ProjectSourceType getRightProjectType()	{		return ComparePanel.ProjectSourceType.THIS_PROJ_HIST;	}
	@Override
	public CommitInfo getLeftVersion()	{		return version;	}
	@Override
	public CommitInfo getRightVersion()	{		return previousVersion;	}
	@Override
	public boolean isRightHistorical()	{		return true;	}
}
