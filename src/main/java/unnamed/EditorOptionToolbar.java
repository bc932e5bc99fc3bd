/*
 * Builds the HTML editor's editing-options toolbar: undo/redo, on/off and lit/unlit toggles,
 * clipboard actions, drop-down menus for layering, alignment and grouping, and a zoom selector.
 * All of it is assembled once in the constructor through init(). The three menus refresh their
 * items each time they open, reading selection or layer state from the editor at that moment
 * rather than keeping it in sync continuously. The zoom selector stays in sync both ways: user
 * picks are pushed to HTMLEditorContent, and the frame's "editorZoom" property change pushes the
 * current scale index back into the combo.
 */
package unnamed;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.desktop.GrayToolbar;
import com.renlalio.apps.pac.desktop.htmleditor.EditorCanvasScrollPane;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.desktop.htmleditor.ZoomOption;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.util.AppSettings;
import com.jidesoft.swing.JideToggleButton;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This toolbar contains the editing options of the HTML editor.
 */
@SuppressWarnings("serial")
public class EditorOptionToolbar extends GrayToolbar
{
	/**
	 * Only the layering menu's listener reads this, to reach the active page when that menu opens;
	 * it must be set before init() runs, which the constructor ensures.
	 */
	private HTMLEditorContent editorContent = null;
	
	public EditorOptionToolbar(HTMLEditorContent editorContent)
	{
		super("HTML Editor Option Toolbar");
		this.editorContent = editorContent;
		// The field is assigned before init() because the menu listeners created there capture
		// this instance and read editorContent later.
		init();
	}

	private void init()
	{
		// The toolbar can be rearranged by the user, floated out of its frame, and is not
		// stretched to fill its container.
		setRearrangable(true);
		setBorderPainted(true);
		setStretch(false);
		setFloatable(true);
		
	  // Undo and redo are shared singleton actions, so these buttons follow whatever enabled state
	  // those actions already carry elsewhere in the application.
	  ActionToggleButton undo = new ActionToggleButton(UndoAction.getInstance());
  	undo.setToolTipText("Undo");
		
    add(undo);
    add(new ActionToggleButton(RedoAction.getInstance()));
    addSeparator();
		
    // On/off and lit/unlit state toggles
    JideToggleButton onOff = null;
    JideToggleButton litUnlit = null;
    
    onOff = new JideToggleButton(ToggleOnOffAction.getToggleOnOffAction());
    // Both toggles start from the values saved in AppSettings instead of a fixed default, so the
    // toolbar opens in the state the user last chose.
    onOff.setSelected(AppSettings.isHmiEditorToggleOn());
    onOff.setToolTipText("Toggle On/Off State");
    add(onOff);
    litUnlit = new JideToggleButton(ToggleLitAction.getToggleLitAction());
    litUnlit.setSelected(AppSettings.isHmiEditorToggleLit());
    litUnlit.setToolTipText("Toggle Lit/Unlit State");
    add(litUnlit);
    /*
     *  Copy / cut / paste / delete actions for Editor pages.
     */
		
    CopyAction copyAction = new CopyAction();
    // Each clipboard action gets its name and description before it is added, so the control the
    // toolbar creates from it shows that text.
    copyAction.setDescription("Copy");
    copyAction.setName("Copy");
    add(copyAction);
    CutAction cutAction = new CutAction();
    cutAction.setDescription("Cut");
    cutAction.setName("Cut");
    add(cutAction);
    PasteAction pasteAction = new PasteAction();
    pasteAction.setDescription("Paste");
    pasteAction.setName("Paste");
    add(pasteAction);
    DeleteAction deleteAction = new DeleteAction();
    deleteAction.setDescription("Delete");
    deleteAction.setName("Delete");
    add(deleteAction);

    addSeparator();

    /**
     * Layering menu items.
     */
    SendBackwardItem sendBackward = new SendBackwardItem(0);
    // The four layering items start with zero layer values; those are only placeholders, replaced
    // every time the menu opens.
    BringForwardItem bringForward = new BringForwardItem(0);
    SendToBackItem sendToBack = new SendToBackItem(0,0);
    BringToFrontItem bringToFront = new BringToFrontItem(0,0);
    JMenu layeringMenu = new JMenu("Layering...");
    layeringMenu.setToolTipText("Layer Objects");
    
 
    layeringMenu.addMenuListener(new MenuListener()
    {
      
			public void menuCanceled(MenuEvent e)
      {
      }
			
			public void menuDeselected(MenuEvent e)
      {
      }
			
			// computeLayerRange() must run first, because the four items then read
			// EditorCanvasScrollPane.selectedLayer and topLayer, which are static fields that call
			// fills in. The active page must be an EditorCanvasScrollPane, or the cast throws
			// ClassCastException.
			public void menuSelected(MenuEvent e)
      {
				((EditorCanvasScrollPane)editorContent.getActivePage()).computeLayerRange();
				// The backward and forward items take only the selected layer, while send-to-back
				// and bring-to-front also take the top layer, so they can see how far the
				// selection can move.
				sendBackward.setStatus(EditorCanvasScrollPane.selectedLayer);
				bringForward.setStatus(EditorCanvasScrollPane.selectedLayer);
				sendToBack.setLayerRange(EditorCanvasScrollPane.selectedLayer,EditorCanvasScrollPane.topLayer);
				bringToFront.setLayerRange(EditorCanvasScrollPane.selectedLayer,EditorCanvasScrollPane.topLayer);
      }
    });
    
    
    layeringMenu.add(sendBackward);
    layeringMenu.add(bringForward);
    layeringMenu.add(sendToBack);
    layeringMenu.add(bringToFront);
    
   
    add(layeringMenu);
    addSeparator();

    /**
     * Alignment menu items.
     */
    
    final AlignLeftAction alignLeft = new AlignLeftAction();
    final AlignRightAction alignRight = new AlignRightAction();
    final AlignTopAction alignTop = new AlignTopAction();
    final AlignBottomAction alignBottom = new AlignBottomAction();
    final AlignCenterAction alignCenter = new AlignCenterAction();
    final AlignMiddleAction alignMiddle = new AlignMiddleAction();
    final DistributeHorizontalAction distributeHoriz = new DistributeHorizontalAction();
    final DistributeVerticalAction distributeVerti = new DistributeVerticalAction();
    JMenu alignmentMenu = new JMenu("Alignment...");
    alignmentMenu.setToolTipText("Align Objects");
    
    alignmentMenu.addMenuListener(new MenuListener()
    {
      
			public void menuCanceled(MenuEvent e)
      {
      }
			
			public void menuDeselected(MenuEvent e)
      {
      }
			
			public void menuSelected(MenuEvent e)
      {
        // One check on the frame, whether several objects are selected, drives the enabled state
        // of left, top, bottom, middle and both distribute actions each time the menu opens.
        boolean enabled = HtmlEditorFrame.getEditorFrame().areMultipleSelected();
        alignLeft.setEnabled(enabled);
        alignTop.setEnabled(enabled);
        alignBottom.setEnabled(enabled);
        alignMiddle.setEnabled(enabled);
        distributeHoriz.setEnabled(enabled);
        distributeVerti.setEnabled(enabled);
      }
    });
    
    alignmentMenu.add(alignLeft);
    alignmentMenu.add(alignRight);
    alignmentMenu.add(alignTop);
    alignmentMenu.add(alignBottom);
    alignmentMenu.add(alignCenter);
    alignmentMenu.add(alignMiddle);
    alignmentMenu.add(distributeHoriz);
    alignmentMenu.add(distributeVerti);

    add(alignmentMenu);
    addSeparator();
    /**
     * group menu.
     */

    final GroupAction group = new GroupAction();
    final UngroupAction ungroup = new UngroupAction();
    JMenu groupingMenu = new JMenu("Grouping...");
    groupingMenu.setToolTipText("Group Objects");
    
    groupingMenu.addMenuListener(new MenuListener()
    {
      
			public void menuCanceled(MenuEvent e)
      {
      }
			
			public void menuDeselected(MenuEvent e)
      {
      }
			
			public void menuSelected(MenuEvent e)
      {
        boolean enabled = HtmlEditorFrame.getEditorFrame().areMultipleSelected();
        group.setEnabled(enabled);
        // Group and ungroup take opposite states. With several objects selected, group is enabled
        // and ungroup disabled; otherwise the reverse.
        ungroup.setEnabled(!enabled);
      }
    });
    

    groupingMenu.add(group);
    groupingMenu.add(ungroup);

    groupingMenu.add(new GroupOptionsAction());
    add(groupingMenu);

    addSeparator();

    /** 
     * zoom.
     */
    
    JLabel zoomlabel = new JLabel(" Zoom: ");
    zoomlabel.setToolTipText("Zoom Editor Pane");
    add(zoomlabel);

    // Labels and scales are mapped from the same ZoomOption.ZOOM_OPTIONS array in the same order,
    // so entry i of the combo's labels pairs with entry i of its values.
    final ValueComboBox zoomCombo = new ValueComboBox(
        Arrays.asList(ZoomOption.ZOOM_OPTIONS).stream().map(ZoomOption::getLabel).collect(Collectors.toList()), 
        Arrays.asList(ZoomOption.ZOOM_OPTIONS).stream().map(ZoomOption::getScale).collect(Collectors.toList()));
    
    // The combo starts on the third zoom option, and the tooltip shows that option's label.
    zoomCombo.setSelectedIndex(2);
    zoomCombo.setToolTipText("Zoom (" + zoomCombo.getSelectedItem().toString() + ")");
    
    zoomCombo.setValueChangeListener(new ValueChangeListener() {
    	
            @Override
            public void valueChanged(EditorField component, Object newValue) {
                // The combo index is passed straight to HTMLEditorContent. The tooltip and the
                // frame repaint are updated only when setZoomIndex reports success.
                if (HTMLEditorContent.setZoomIndex(zoomCombo.getSelectedIndex())) {
                    zoomCombo.setToolTipText("Zoom (" + zoomCombo.getSelectedItem().toString() + ")");
                    HtmlEditorFrame.getEditorFrame().repaint();
                }
            }
        });
    
    add(zoomCombo);

    // Zoom changes made elsewhere move the combo to HTMLEditorContent's current scale index,
    // keeping the combo and the editor on the same entry.
    HtmlEditorFrame.getEditorFrame().addPropertyChangeListener("editorZoom",
    		event -> zoomCombo.setSelectedIndex(HTMLEditorContent.getScaleIndex()));
    
    // The overflow menu is added last, after every item it may need to hold is on the toolbar.
    addOverflowMenu();
	}

}
