/*
 * Action that opens the page settings dialog for the HTMLEditorContent given at construction,
 * building a fresh dialog each time it is performed.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class PageSettingsAction extends  com.renlalio.apps.ui.StatefulAction {
	
	private String pageTitle = null;
	private Integer pageIndex = 0;
	private PropertyChangeListener listener;
	private HTMLEditorContent editorContent = null;

	/**
   * @param editorContent
   */
	public PageSettingsAction(HTMLEditorContent editorContent) {
		super("Page Settings...",
				new ImageIcon(Resources.loadImageResource("apps/images/htmleditor/page_settings.png")));
		
		this.listener = listener;
		setPageTitle(pageTitle);
		setPageIndex(pageIndex);
		this.editorContent = editorContent;
	}

	
	/**
	 * 
	 * @param pageIndex
	 */
	private void setPageIndex(Integer pageIndex){
		this.pageIndex = pageIndex;
	}
	
	
	@Override
	public void performAction(ActionEvent ae) {
		// A new dialog is created on every invocation from the stored editor content. It is placed
		// relative to the main frame before being shown, so it opens over the application window.
		PageSettingsDialog dialog = new PageSettingsDialog(editorContent);
		dialog.setLocationRelativeTo(AdcSwingUtil.mainFrame());
		dialog.setVisible(true);
	}

	public void setPageTitle(String pageTitle)
	{
		this.pageTitle = pageTitle;
		
	}
	
	
}
