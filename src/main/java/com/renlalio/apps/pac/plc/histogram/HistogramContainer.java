/*
 * A Swing panel that holds the one histogram panel supplied by its owning window and keeps it in
 * step with project view events. It subscribes to project state, owner and scope events when it is
 * built. OPENED adds the window's histogram panel in the center and passes the panel's "title"
 * changes to the window, and CLOSED undoes this. While a panel is shown, owner events refresh it
 * and scope changes update its buttons or controls. The public helpers pass calls through to the
 * panel and do nothing, or return an empty list, when no panel is shown.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.desktop.TagHistogramFrame;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * Holds the histogram panel of a histogram window and follows project view
 * events.
 */
public class HistogramContainer extends JPanel implements ViewListener
{
	protected final String bundleName = "apps/uilabels/AdcHistogram";
	/**
	 * Supplies the histogram panel, listens to its "title" property and has its title reset on
	 * close.
	 */
	private TagHistogramFrame desktopWindow = null;
	/**
	 * Null whenever no panel is shown, so every method checks it first and calls made before
	 * OPENED or after CLOSED do nothing.
	 */
	private AbstractHistogramPanel histogramPanel = null;

	public HistogramContainer(TagHistogramFrame desktopWindow)
	{
		this.desktopWindow = desktopWindow;
		this.setLayout(new BorderLayout());
		ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
		ViewEventBus.register((Class) ViewEvents.OwnerEvent.class, this);
		ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);
	}

	/**
	 * @see com.renlalio.apps.pac.view.ViewListener#viewChanged(com.renlalio.apps.pac.view.ViewEvents.ViewEvent)
	 */
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> evt)
	{
		Enum<?> current = evt.getCurrent();
		if (evt instanceof ViewEvents.ProjectStateEvent)
		{
			// The cast relies on a project state event always carrying a ProjectState as its
			// current value.
			final ViewEvents.ProjectStateEvent.ProjectState state = (ViewEvents.ProjectStateEvent.ProjectState) current;
			switch (state)
			{
				case OPENED:
					openHistogram();
					break;

				case CLOSED:
					closeHistogram();
					break;

				case DOWNLOADED:
					if (histogramPanel != null)
					{
						// Applying the configuration after a download runs on its own thread, so
						// the event handler returns without waiting for it.
						final AbstractHistogramPanel panel = histogramPanel;
						Thread t = new Thread()
						{
							@Override
							public void run()
							{
								panel.applyConfigurationSilently();
							}
						};
						t.start();
					}
					break;
				default:
					break;
			}

		} else if (histogramPanel != null)
		{
			if (evt instanceof ViewEvents.OwnerEvent)
			{
				histogramPanel.refresh();
			} else if (current == ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT)
				histogramPanel.updateButtonStates();
			else if (current == ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU)
				histogramPanel.updateControlStates();
			else
				return;
			// Reached only after one of the three branches ran, since other scope values return
			// early and skip the relayout.
			this.revalidate();
			this.repaint();
		}
	}

	public void resetHistogram()
	{
		if (histogramPanel != null)
		{
			histogramPanel.commitFocusedEdits();
		}
	}

	public List<AdcAbstractTag> getTags()
	{
		return (histogramPanel != null) ? histogramPanel.getTags()
				: Collections.<AdcAbstractTag> emptyList();
	}

	public void setTagFilter(String filterString)
	{
		if (histogramPanel != null)
		{
			histogramPanel.openConfiguration(filterString);
			histogramPanel.updateTitle();
		}
	}

	public void openHistogram()
	{
		// The guard makes a repeated OPENED do nothing, so the panel is never added twice and the
		// title listener is never registered twice.
		if (histogramPanel == null)
		{
			histogramPanel = desktopWindow.getHistogramModel();
			// The window receives later title changes, and updateTitle then sends the current
			// title straight away.
			histogramPanel.addPropertyChangeListener("title", desktopWindow);
			histogramPanel.updateTitle();
			add(histogramPanel, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	public void closeHistogram()
	{
		if (histogramPanel != null)
		{
			// The panel no longer sends titles once its listener is removed, so the window falls
			// back to its bare prefix.
			desktopWindow.setTitle(desktopWindow.getTitlePrefix());
			histogramPanel.removePropertyChangeListener("title", desktopWindow);
			// Clears every child component, which in this container is only the histogram panel
			// added by openHistogram.
			removeAll();
			histogramPanel = null;
			revalidate();
			repaint();
		}
	}
}
