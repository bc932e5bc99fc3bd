/*
 * A lazily created single action that opens the word histogram window. Its name, short name and
 * tooltip all come from the same label resource, and it carries the word histogram icon.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class WordHistogramAction extends StatefulAction
{
	// Singleton instance
	private static WordHistogramAction instance = null;
	public static synchronized WordHistogramAction getInstance ()
	{
		// Synchronized so that two threads cannot each create an instance; the first call builds
		// it and later calls reuse it.
		return (instance == null) ? instance = new WordHistogramAction () : instance;
	}
	
	protected WordHistogramAction ()
	{
		super (ResourceLoader.getText("apps/uilabels/AdcPlcTools", "WORD_HISTOGRAM"), 
			   new ImageIcon(ResourceLoader.loadImageResource("apps/images/word_histogram2.png")));
		
		putValue ("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcPlcTools", "WORD_HISTOGRAM"));
		putValue (Action.SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcPlcTools", "WORD_HISTOGRAM"));
	}
	
	@Override
	public void performAction (ActionEvent e)
	{
		// getInstance also refreshes the window before it is shown.
		WordHistogramWindow.getInstance().showFrame();
	}
}
