/*
 * Opens the compare window with the chosen commit of this project's history on the left and the
 * same project's history as the right source. No right commit is given, and the right side is
 * reported as not historical, unlike the previous-version action.
 */
package unnamed;

/**
 * This action is used to compare the currently selected version of the project to another version of the
 * project that may exist in the history.
 */
public class CompareAnotherVersionAction extends CompareActionBase
{
	private CommitInfo version;
	
	public CompareAnotherVersionAction (CommitInfo version, boolean enabled)
	{
		super ("Compare This Version to Another Version", enabled);
		
		this.version = version;
	}

	@Override
	public ComparePanel.ProjectSourceType getLeftProjectType()	{		return ComparePanel.ProjectSourceType.THIS_PROJ_HIST;	}
	@Override
	public ComparePanel.ProjectSourceType getRightProjectType()	{		return ComparePanel.ProjectSourceType.THIS_PROJ_HIST;	}
	@Override
	public boolean isRightHistorical()	{		return false;	}
	@Override
	public CommitInfo getLeftVersion()	{		return version;	}
	/**
	 * Null here because no particular right commit is chosen by this action.
	 */
	@Override
	public CommitInfo getRightVersion()	{		return null;	}
}
