/*
 * Sets up a comparison with this project's history at the given commit on the left and another
 * project's history, with no version chosen in advance, on the right. The fromFile value is passed
 * on to the base class.
 */
package unnamed;

import unnamed.ComparePanel.ProjectSourceType;

public class CompareHistoryAction extends CompareActionBase {
	
	private CommitInfo project;
	
	public CompareHistoryAction(CommitInfo project, boolean fromFile) {
		super("Compare This Version to Another Project's History", fromFile);
		
		this.project = project;
	}
	
	@Override
	public ProjectSourceType getLeftProjectType() { return ProjectSourceType.THIS_PROJ_HIST; }
	@Override
	public ProjectSourceType getRightProjectType() { return ProjectSourceType.OTHER_PROJ_HIST; }
	
	@Override
	public boolean isRightHistorical() { return false; }
	@Override
	public CommitInfo getLeftVersion() { return project; }
	@Override
	public CommitInfo getRightVersion() { return null; }
}
