/*
 * Opens the compare window with the project as it now stands in the workspace on the left and the
 * chosen commit of its history on the right, marked as historical.
 */
package unnamed;

/** This action is used to compare the project in the workspace to the currently selected version.
 */
public class CompareWorkspaceToVersionAction extends CompareActionBase
{
	private CommitInfo version;
	
	public CompareWorkspaceToVersionAction (CommitInfo version, boolean enabled)
	{
		super ("Compare Workspace Project to This Version", enabled);
		
		this.version = version;
	}

	@Override
	public ComparePanel.ProjectSourceType getLeftProjectType()	{		return ComparePanel.ProjectSourceType.THIS_PROJ_WORKSPACE;	}
	@Override
	public ComparePanel.ProjectSourceType getRightProjectType()	{		return ComparePanel.ProjectSourceType.THIS_PROJ_HIST;	}
	/**
	 * The workspace side has no commit, so the left version is null.
	 */
	@Override
	public CommitInfo getLeftVersion()	{		return null;	}
	@Override
	public CommitInfo getRightVersion()	{		return version;	}
	@Override
	public boolean isRightHistorical()	{		return true;	}
}
