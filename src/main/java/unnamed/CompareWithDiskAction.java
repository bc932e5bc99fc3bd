/*
 * Opens the compare window with the chosen commit of this project's history on the left and
 * another project read from disk on the right. The disk side has no commit and is not historical.
 */
package unnamed;

/**
 * This action is used to compare the currently selected version of the project to a project on disk.
 */
public class CompareWithDiskAction extends CompareActionBase
{
	private CommitInfo version;
	
	public CompareWithDiskAction (CommitInfo version, boolean enabled)
	{
		super ("Compare This Version to a Project On Disk", enabled);
		
		this.version = version;
	}

	@Override
	public ComparePanel.ProjectSourceType getLeftProjectType()	{		return ComparePanel.ProjectSourceType.THIS_PROJ_HIST;	}
	@Override
	public ComparePanel.ProjectSourceType getRightProjectType()	{		return ComparePanel.ProjectSourceType.OTHER_PROJ_ON_DISK;	}
	@Override
	public boolean isRightHistorical()	{		return false;	}
	@Override
	public CommitInfo getLeftVersion()	{		return version;	}
	@Override
	public CommitInfo getRightVersion()	{		return null;	}
}
