/*
 * A shared action with a localized label and a clear-search icon that tells the single
 * TagCrossRefWindow to reset its filters. Any exception, including a failed cast of the window
 * instance, is reported through LegacyHandler and not propagated. The instance is created lazily
 * on the first getInstance call.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

/**
 * Clear any search parameters and returns the {@link TagCrossRefWindow} back to an
 * unsearched state 
 * 
 */
public class ClearSearchAction extends StatefulAction
{
	private static ClearSearchAction instance = null;

	protected synchronized static ClearSearchAction getInstance()
	{
		return instance == null ? (instance = new ClearSearchAction()) : instance;
	}

	private ClearSearchAction()
	{
		super(Resources.getText("apps/uilabels/TagCrossRef", "CLEAR_SEARCH_ACTION"), 
			new ImageIcon(Resources.loadImageResource("apps/images/cross_reference/clear_search.png")));
		setDescription(Resources.getText("apps/uilabels/TagCrossRef", "CLEAR_SEARCH_ACTION"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void performAction(ActionEvent evt)
	{
		try
		{
			TagCrossRefWindow tagCrossRefWindow = (TagCrossRefWindow)TagCrossRefWindow.getInstance();
			tagCrossRefWindow.resetFilters();
		}
		catch (Exception e)
		{
			LegacyHandler.report(e);
		}
	}
}
