/*
 * Hosts the page editing canvas inside a scroll pane and turns mouse, wheel and key input on it
 * into selection, dragging, rotation, panning, zooming and context-menu actions on the content's
 * gadgets. Each repaint draws, in order, the scaled page background, a cached grid image, optional
 * rulers, every gadget with its boundary, selection handles and group outlines, the rubber-band
 * rectangle and finally any gadget shadow snapshot. Mouse handling is a press-drag-release
 * sequence kept in activeGadget, rotateStart, selectionStart, dragPoint and panStart: the press
 * picks the mode, drags update it and the release commits it. The static selectedLayer and
 * topLayer are filled by computeLayerRange just before the layering submenu is built from them.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.AlignBottomAction;
import unnamed.AlignCenterAction;
import unnamed.AlignLeftAction;
import unnamed.AlignMiddleAction;
import unnamed.AlignRightAction;
import unnamed.AlignTopAction;
import unnamed.BringForwardItem;
import unnamed.BringToFrontItem;
import unnamed.CanvasMenuAction;
import unnamed.CopyAction;
import unnamed.CutAction;
import unnamed.DeleteAction;
import unnamed.DistributeHorizontalAction;
import unnamed.DistributeVerticalAction;
import unnamed.DragSupport;
import unnamed.GadgetComponent;
import unnamed.GadgetMenuAction;
import unnamed.GroupAction;
import unnamed.GroupOptionsAction;
import unnamed.PageSettingsAction;
import unnamed.PasteAction;
import unnamed.Resources;
import unnamed.SendBackwardItem;
import unnamed.SendToBackItem;
import unnamed.UngroupAction;

public class EditorCanvasScrollPane extends JScrollPane {
	public static String popupLocationKey = "PopupLocation";

	/**
	 * Static, so one pair is shared by every instance; written by computeLayerRange and read when
	 * the Layering submenu items are constructed.
	 */
	public static int selectedLayer = 0;
	public static int topLayer = 0;

	private EditorCanvas canvas = null;

	/**
	 * Creates its own EditorCanvas, passing itself in, and installs it as the viewport view; the
	 * canvas field has no setter, so this canvas stays for the life of the pane.
	 */
	public EditorCanvasScrollPane(HTMLEditorContent htmlEditorContent, Editor editor) {
		this.canvas = new EditorCanvas(htmlEditorContent, editor, this);

		// setting the scrollpane view to our newly created canvas
		setViewportView(this.canvas);

		// increase the scrolling speed
		getVerticalScrollBar().setUnitIncrement(16);
		getHorizontalScrollBar().setUnitIncrement(16);
	}

	public void computeLayerRange() {
		this.canvas.computeLayerRange();
	}

	public EditorCanvas getCanvas() {
		return this.canvas;
	}

	/**
	 * Clearing both snapshot lists stops drawGadgetShadows from drawing, since it only draws while
	 * gadgetBounds is non-null; the active page is then refreshed through the frame singleton.
	 */
	public void resetCanvasState() {
		this.canvas.gadgetBounds = null;
		this.canvas.gadgetData = null;
		HtmlEditorFrame.getInstance().refreshActivePage();
	}

	public static class EditorCanvas extends JPanel implements KeyListener, MouseListener, MouseMotionListener,
			MouseWheelListener {
		/**
		 * Built once when the class loads, with (8,8) as the hotspot pixel that tracks the
		 * pointer. Shown by mouseMoved while the pointer is on the rotation handle of a single
		 * selected gadget.
		 */
		public static final Cursor rotateCursor = Toolkit.getDefaultToolkit().createCustomCursor(
				Resources.loadImageResource("apps/images/rotate_arrow.png"), new Point(8, 8), "rotate");

		/**
		 * One pixel wide with a single dash length of 5, so dashes and gaps are both 5 pixels;
		 * used for gadget boundary outlines.
		 */
		private Stroke dashedStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f,
				new float[] { 5.0f }, 0.0f);

		private HTMLEditorContent content;
		private Editor editor;
		private ArrowKeyMover arrowKeyMover;

		private BasicStroke selectionStroke = new BasicStroke(2);
		private GadgetComponent activeGadget;
		/**
		 * Rubber-band anchor in unscaled canvas coordinates; non-null only between a left press on
		 * empty canvas and the matching release.
		 */
		private Point selectionStart;
		/**
		 * Assigned in mouseReleased as the final corner of the rubber band spanning
		 * selectionStart to this point.
		 */
		private Point selectionEnd;
		/**
		 * Non-null marks a rotation in progress; set on a press over the rotation handle and
		 * cleared on the left release.
		 */
		private Point rotateStart;
		private Point dragPoint;
		/**
		 * Press point of a middle-button drag in the canvas's own pixel coordinates, not unscaled
		 * ones; null when not panning.
		 */
		private Point panStart;
		/**
		 * Last preview angle in whole degrees from a rotation drag; recorded as the new value in
		 * the undo edit on release.
		 */
		private int rotationAngle;

		/**
		 * Mode numbers compared against the selectedMode argument of drawMeasureLine: 0 and 2 pick
		 * one set of ruler offsets, any other value such as 3 picks the other.
		 */
		private int dotsGridMode = 0;
		private int linesGridMode = 2;
		private int rulerMode = 3;
		/**
		 * Overwritten on every drawMeasureLine call; they hold the baseline, tick start and label
		 * y positions in the ruler's rotated frame.
		 */
		private int rulerLabelBase = 0;
		private int tickStartOffset = -3;
		private int tickLabelOffset = -4;

		// Grid state cached from the last repaint; the grid image is rebuilt when any of it changes.
		private int gridColumns;
		private int gridRows;
		private int gridSpacing;
		private String gridStyle;
		private float gridOpacity;
		private Color gridColor;
		private double cachedScale;
		private BufferedImage gridImage;

		/**
		 * Parallel lists: entry i of gadgetData describes the rectangle at entry i of
		 * gadgetBounds. Set through setGadgetSnapshot and cleared on mouse release, mouse exit and
		 * resetCanvasState.
		 */
		private List<Rectangle> gadgetBounds;
		private List<GadgetData> gadgetData;

		/**
		 * Null layout keeps child gadgets where they place themselves; focusable is needed so
		 * keyPressed receives Delete, arrow and Ctrl shortcuts after mouseClicked requests focus.
		 * The scrollPane argument is not stored.
		 */
		private EditorCanvas(HTMLEditorContent htmlEditorContent, Editor editor, JScrollPane scrollPane) {
			// hold the references to the editor content and the editor
			this.content = htmlEditorContent;
			this.editor = editor;
			this.arrowKeyMover = new ArrowKeyMover(200, null);

			// canvas settings
			setOpaque(true);
			setFocusable(true);
			setBackground(Color.decode("#d6dbdf"));
			setLayout(null);

			// add transfer and listners
			DragSupport dragSupport = htmlEditorContent.getHTMLTransferHandler();
			// The canvas registers as a listener on the content's transfer handler and then
			// installs that same handler on itself.
			dragSupport.addTransferHandlerListener(this);

			setTransferHandler(dragSupport);
			addMouseListener(this);
			addMouseWheelListener(this);
			addMouseMotionListener(this);
			addKeyListener(this);
		}

		public Editor getEditor() {
			return this.editor;
		}

		/**
		 * getParent().getParent() is the container two levels up, the scroll pane when the canvas
		 * sits in its viewport. selectedLayer becomes activeGadget's z-order index there, which
		 * Container reports as -1 when activeGadget is null or not a direct child, and topLayer
		 * the highest index among its GadgetComponent children, or 0 when there are none.
		 */
		protected void computeLayerRange() {
			int size;

			selectedLayer = getParent().getParent().getComponentZOrder(activeGadget);
			topLayer = 0;

			Component[] components = getParent().getParent().getComponents();

			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof GadgetComponent) {
					size = getParent().getParent().getComponentZOrder(components[i]);

					if (size > topLayer) {
						topLayer = size;
					}
				}
			}
		}

		/**
		 * The page area is a fixed 1200 by 1000 unscaled, so at scale 1.5 the preferred size is
		 * 1800 by 1500; revalidate lets the scroll pane resize its scroll bars. Called from every
		 * paint and after each wheel zoom.
		 */
		public void updatePreferredSize() {
			double scale = HTMLEditorContent.getScale();
			int newWidth = (int) Math.round(1200.0 * scale);
			int newHeight = (int) Math.round(1000.0 * scale);
			setPreferredSize(new Dimension(newWidth, newHeight));
			revalidate();
		}

		/**
		 * Both lists are stored as given and must line up index by index; drawGadgetShadows reads
		 * gadgetData for every index of gadgetBounds.
		 */
		public void setGadgetSnapshot(List<Rectangle> gadgetBounds, List<GadgetData> gadgetData) {
			this.gadgetBounds = gadgetBounds;
			this.gadgetData = gadgetData;
			repaint();
		}

		/**
		 * Draws a ruler along the segment from (x1,y1) to (x2,y2) by rotating a copy of the
		 * graphics so the segment becomes the local x-axis, then placing ticks and labels along it
		 * from the panel offset.
		 */
		void drawMeasureLine(Graphics g, int x1, int y1, int x2, int y2, int selectedMode) {
			Graphics2D g2 = (Graphics2D) g.create();
			double scale = HTMLEditorContent.getScale();
			int gridSize = HTMLEditorContent.gridSize;
			int tickLen = 0;

			// 'Dots' ruler
			if (selectedMode == dotsGridMode || selectedMode == linesGridMode) {
				// Modes 0 and 2 put labels below the baseline at y 9 with short ticks above it;
				// other modes keep the baseline at 0 with labels above it at y -4.
				rulerLabelBase = -4;
				tickStartOffset = -1;
				tickLabelOffset = 9;
			} else {
				rulerLabelBase = 0;
				tickStartOffset = -3;
				tickLabelOffset = -4;
			}

			// The branches below always replace this value: the base spacing becomes 32 when the
			// grid size is 16 or less, otherwise the grid size itself. tickLen then doubles the
			// scale when zoomed out and halves it when zoomed in, so a base of 32 gives 32 pixels
			// at scales 0.5, 1 and 2, and 24 pixels at scale 1.5.
			int scaledGridSize = this.content.getScaledGridSize();
			// Tick spacing is at least 32
			if (gridSize <= 16)
				scaledGridSize = 32;
			else if (gridSize > 16)
				scaledGridSize = gridSize;

			// Fix tick distance when zoom is scaled
			if (scale < 1)
				tickLen = (int) (scaledGridSize * (scale * 2));
			else if (scale > 1)
				tickLen = (int) (scaledGridSize * (scale * .5));
			else
				tickLen = (int) (scaledGridSize * scale);

			// atan2 gives the segment's angle, so the vertical ruler from (1,1) to (2,height) is
			// turned almost 90 degrees and its ticks run down the left edge.
			double dx = x2 - x1;
			double dy = y2 - y1;
			double length = Math.sqrt(dx * dx + dy * dy);
			AffineTransform at = AffineTransform.getTranslateInstance(x1, y1);
			at.concatenate(AffineTransform.getRotateInstance(Math.atan2(dy, dx)));
			g2.transform(at);

			int count = 0;
			// Ruler base line.

			g2.drawLine(this.content.getPanelOffset(), rulerLabelBase, (int) length, rulerLabelBase);
			// Each label is the tick's on-screen distance divided by scale and rounded: with
			// tickLen 32 the labels read 0, 64, 128 at scale 0.5 and 0, 16, 32 at scale 2.
			for (double i = this.content.getPanelOffset(); i < length; i += tickLen) {
				// Now draw the tick lines
				g2.drawLine((int) i, tickStartOffset, (int) i, rulerLabelBase);
				// Now the string labels.
				g2.drawString("" + Math.round(count * tickLen / scale), (int) i, tickLabelOffset);
				count++;
			}
			g2.dispose();
		}

		/**
		 * True when any input that shapes the grid image differs from the values last cached by
		 * buildGridImage and paintComponent. The null check on the cached colour runs before
		 * equals is called on it; the incoming gridStyle must be non-null because equals is called
		 * on it.
		 */
		private boolean isGridStale(int gridColumns, int gridRows, int gridSpacing, String gridStyle,
				float gridOpacity, Color gridColor, double scale) {
			return gridColumns != this.gridColumns || 
						 gridRows	!= this.gridRows ||
						 gridSpacing != this.gridSpacing || 
						 !gridStyle.equals(this.gridStyle) || 
						 gridOpacity != this.gridOpacity ||
						 this.gridColor == null ||
						 !gridColor.equals(this.gridColor) ||
						 this.cachedScale != scale;
		}

		/**
		 * Draws only while a snapshot is set, in the grid point colour at the grid opacity
		 * percentage. Each rectangle is scaled and truncated, e.g. (10,20,30,40) at scale 1.5
		 * becomes (15,30,45,60), then filled rotated by the gadget's rotation about its centre
		 * (37,60).
		 */
		void drawGadgetShadows(Graphics2D g2, double drawPanelScale) {
			GadgetData gdat;

			Color clr;

			if (gadgetBounds != null) {
				clr = AppSettings.getGridPointColor();
				g2.setColor(new Color(clr.getRed() / 255f, clr.getGreen() / 255f, clr.getBlue() / 255f, AppSettings
						.getGridOpacity() / 100f));

				Rectangle gbc = null;
				Rectangle wgbc = null;
				Rectangle gbc2 = null;

				for (int i = 0; i < gadgetBounds.size(); i++) {
					gbc = gadgetBounds.get(i);
					gdat = gadgetData.get(i);
					gbc2 = new Rectangle((int) (gbc.x * drawPanelScale), (int) (gbc.y * drawPanelScale),
							(int) (gbc.width * drawPanelScale), (int) (gbc.height * drawPanelScale));

					// Set up the context.

					double angle = Math.toRadians(gdat.getGadgetRotation());
					// Rotating about the centre and then back by the same angle leaves the
					// transform unchanged for the next rectangle.
					g2.rotate(angle, (gbc2.x + gbc2.width / 2), (gbc2.y + gbc2.height / 2));

					g2.fillRect(gbc2.x, gbc2.y, gbc2.width, gbc2.height);

					// Undo the rotation
					g2.rotate(-angle, (gbc2.x + gbc2.width / 2), (gbc2.y + gbc2.height / 2));
				}
			}
		}

		@Override
		protected void paintComponent(Graphics g) {
			// The preferred size is refreshed before drawing so the scroll pane tracks the current
			// zoom.
			updatePreferredSize();
			double scale = HTMLEditorContent.getScale();
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;

			int OffSet = this.content.getPanelOffset();

			int gridSize = content.getScaledGridSize();

			// The page origin is the panel offset rounded down to a multiple of the scaled grid
			// size, e.g. offset 25 with grid size 10 gives 20, so the page lines up with grid
			// lines; x and y share the same offset.
			int ofx = gridSize * (Math.round(OffSet) / gridSize);
			int ofy = gridSize * (Math.round(OffSet) / gridSize);

			double panelSizeW = this.content.getPanelWidth() * scale;
			double panelSizeH = this.content.getPanelHeight() * scale;

			// Writes the drawn page location and scaled size back into the content, so readers of
			// panelLocation and panelSize see the values from the latest paint.
			this.content.panelLocation.setLocation(ofx, ofy);
			this.content.panelSize.setSize(panelSizeW, panelSizeH);

			g2.setPaint(Color.decode(this.editor.getBackGroundColorInHex()));
			g2.fill(new RoundRectangle2D.Double(ofx, ofy, panelSizeW, panelSizeH, 0, 0));

			// Draw Grid if it's enabled
			int gridColumns = getSize().width / gridSize + 1;
			// One extra column and row past the visible size covers the partial cell at the right
			// and bottom edges; e.g. width 1005 with grid size 10 gives 101 columns.
			int gridRows = getSize().height / gridSize + 1;
			int gridSpacing = HTMLEditorContent.gridPointSize;
			String gridStyle = AppSettings.getGridStyle();
			float gridOpacity = AppSettings.getGridOpacity() / 100f;
			Color gridColor = new Color((float) (this.content.gridColor.getRed()) / 255,
					(float) (this.content.gridColor.getGreen()) / 255, (float) (this.content.gridColor.getBlue()) / 255,
					gridOpacity);

			// The grid image is rebuilt only when missing or stale; cachedScale is stored here
			// rather than in buildGridImage, so both steps must run together for the staleness
			// check to stay accurate.
			if (AppSettings.isShowGrid()) {
				if (gridImage == null
						|| isGridStale(gridColumns, gridRows, gridSpacing, gridStyle, gridOpacity, gridColor, scale)) {
					buildGridImage(gridSize, gridColumns, gridRows, gridSpacing, gridStyle, gridOpacity);
					cachedScale = scale;
				}
				g2.drawImage(gridImage, 0, 0, this);
			}

			// Draw Ruler If It's Enabled
			if (AppSettings.isShowRuler() == true) {
				// The vertical ruler uses mode 3 and the horizontal ruler mode 0, selecting the
				// two offset sets in drawMeasureLine.
				g2.setColor(Color.BLACK);
				g2.setStroke(selectionStroke);

				// Draw the Vertical Ruler
				drawMeasureLine(g2, 1, 1, 2, getBounds().height, rulerMode);
				// Draw The Horizontal Ruler
				drawMeasureLine(g2, 2, 5, getBounds().width, 5, dotsGridMode);
			}

			List<GadgetComponent> gadgetList = this.content.getGadgetList();
			Map<GadgetComponent, Rectangle> singles = new HashMap<GadgetComponent, Rectangle>();
			Map<GadgetComponent, ArrayList> groups = new HashMap<GadgetComponent, ArrayList>();

			// workSet is the same list object getGadgetList returned, so the reverse changes that
			// list rather than a copy; gadgets render in the reversed order, later ones painting
			// over earlier ones.
			List<GadgetComponent> workSet = gadgetList;
			Collections.reverse(workSet);

			Rectangle tempRect;
			ArrayList groupRects = null;
			double selRotAngle = 0.0;
			boolean hideEditorIDs = this.content.showObjectIds();

			for (GadgetComponent gc : workSet) {
				// Calculate the bounding box.
				tempRect = gc.render(g, scale, hideEditorIDs);

				// The dashed outline is rotated about the centre of the rectangle render returned,
				// using the preview angle while the gadget is rotating so the outline follows the
				// drag.
				if (AppSettings.isShowBoundary()) {
					// Now calculate the rotation angle and situate graphics context.
					selRotAngle = Math.toRadians(gc.isRotating() ? gc.getPreviewRotation()
							: gc.getGadgetData().getGadgetRotation());
					g2.rotate(selRotAngle, (tempRect.x + tempRect.width / 2), (tempRect.y + tempRect.height / 2));

					g2.setColor(AppSettings.getBoundaryColor());
					g2.setStroke(dashedStroke);
					g2.drawRect(gc.getX(), gc.getY(), gc.getWidth() - 1, gc.getHeight() - 1);

					g2.rotate(-selRotAngle, (tempRect.x + tempRect.width / 2), (tempRect.y + tempRect.height / 2));
				}

				// Selections and group outlines are collected here and painted after all gadgets
				// so no later gadget covers them.
				if (gc.isSelected()) {
					singles.put(gc, tempRect);
					// Now grab the rectangles for any selected groups.

					if (gc.getGadgetData().hasGroupIdAssigned()) {
						groupRects = content.getActiveHMI().getWidgetsByGroupId(gc.getGadgetData().getGadgetGroupId());
						groups.put(gc, groupRects);
					}
				}

				// Clean up the graphics for the next render pass.
				g2.setStroke(new BasicStroke(1));
				g2.setColor(Color.BLACK);
			}

			// Handles appear only when exactly one gadget is selected and it is not locked; with
			// several selected, only the selection outlines are painted.
			boolean hideHandles = singles.size() != 1; // Hide handles if there is a multi-selection group.
			for (GadgetComponent gc : singles.keySet()) {
				gc.paintSelection(g2, singles.get(gc), scale, hideHandles ? false : (!gc.getGadgetData().isLocked()));
			}

			for (GadgetComponent gc : groups.keySet()) {
				gc.paintGroupBounds(g2, groups.get(gc), scale, HTMLEditorContent.groupHighlight);
			}

			// The rubber band is stored unscaled, so its corners are multiplied by scale to match
			// the drawn gadgets.
			if (this.selectionStart != null) {
				Rectangle selectionRect = new Rectangle(this.selectionStart);
				selectionRect.add(this.dragPoint);
				g2.setColor(AppSettings.getSelectionColor());
				g2.setStroke(new BasicStroke(2));

				// Scale the selection rectangle to the current zoom.
				g2.drawRect((int) (selectionRect.x * scale), (int) (selectionRect.y * scale),
						(int) (selectionRect.width * scale), (int) (selectionRect.height * scale));
			}

			// Draw gadget shadows
			drawGadgetShadows(g2, scale);
			// Applied after all drawing, so it only affects later use of this Graphics.
			g2.scale(scale, scale);
		}

		/**
		 * Renders the whole grid once into an ARGB image one cell larger than the column and row
		 * counts, and records its inputs so isGridStale can compare against them on the next
		 * paint.
		 */
		private void buildGridImage(int gridSize, int gridColumns, int gridRows, int gridSpacing, String gridStyle,
				float gridOpacity) {
			gridImage = new BufferedImage(gridSize * (gridColumns + 1), gridSize * (gridRows + 1),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = (Graphics2D) gridImage.getGraphics();
			Color gridColor;

			// Cache some values that affect the appearance of the grid.
			this.gridColumns = gridColumns;
			this.gridRows = gridRows;
			this.gridSpacing = gridSpacing;
			this.gridStyle = gridStyle;
			this.gridOpacity = gridOpacity;

			this.gridColor = gridColor = new Color((float) (this.content.gridColor.getRed()) / 255,
					(float) (this.content.gridColor.getGreen()) / 255, (float) (this.content.gridColor.getBlue()) / 255,
					gridOpacity);

			// Half the spacing, used to centre each dot on a grid intersection; e.g. spacing 3
			// gives 1, so the dot at column 2 with grid size 10 spans x 19 to 21.
			int dotSize = (int) Math.floor(gridSpacing / 2);

			g2.setColor(gridColor);
			if (gridStyle.equals("Dots")) {
				for (int x = 0; x < gridColumns; x++) {
					for (int y = 0; y < gridRows; y++) {
						// A spacing of 1 draws a single square pixel instead of an oval.
						if (gridSpacing == 1)
							g2.fillRect((x * gridSize - dotSize), (y * gridSize - dotSize), gridSpacing, gridSpacing);
						else
							g2.fillOval((x * gridSize - dotSize), (y * gridSize - dotSize), gridSpacing, gridSpacing);
					}
				}
			} else {
				// Dotted Lines uses a dash equal to the line width, so dashes and gaps are each
				// gridSpacing long; any other style that is not Dots draws solid lines of that
				// width.
				if (gridStyle.equals("Dotted Lines"))
					g2.setStroke(new BasicStroke(gridSpacing, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f,
							new float[] { gridSpacing }, 0.0f));
				else
					g2.setStroke(new BasicStroke(gridSpacing));

				// draw the grid lines
				for (int col = 0; col < gridRows; col++) {
					// Although named col, this loop runs over the row count and draws horizontal
					// lines across the component's current width.
					g2.drawLine(0, col * gridSize, getSize().width, col * gridSize);
				}

				// This loop runs over the column count and draws vertical lines down the
				// component's current height.
				for (int row = 0; row < gridColumns; row++) {
					g2.drawLine(row * gridSize, 0, row * gridSize, getSize().height);
				}
			}
			g2.dispose();
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			double scale = HTMLEditorContent.getScale();

			// When zoom is not 100 percent a scale transform is added after normal painting; it
			// applies only to drawing done with this Graphics afterwards.
			if (scale != 1.0) {
				Graphics2D g2 = (Graphics2D) g;
				AffineTransform transform = new AffineTransform();
				transform.scale(scale, scale);

				g2.transform(transform);
			}
		}

		// Convert screen space to canvas space, compensating for current scale, prior to executing processing.
		public Point toCanvasPoint(MouseEvent e) {
			Point p = e.getPoint();
			return GadgetComponent.toUnscaledPoint(p.x, p.y);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Any click first ends inspector editing and takes keyboard focus so key shortcuts
			// reach this canvas. The first gadget in list order whose isAt accepts the point wins.
			this.content.inspector.stopEditing();
			requestFocusInWindow();
			boolean flag = false;
			GadgetComponent selectGC = null;
			Point p = toCanvasPoint(e);

			for (GadgetComponent gc : this.content.getGadgetList()) {
				if (gc.isAt(p.x, p.y)) {
					flag = true;
					selectGC = gc;
					break;
				}
			}

			if (flag) {
				// Double clicks go only to the gadget. Ctrl or right click adds an unselected
				// gadget to the selection; Ctrl with the left button removes a selected one, while
				// a right click never deselects.
				if (e.getClickCount() > 1)
					selectGC.handleDoubleClick(e);
				else {
					if (e.isControlDown() || SwingUtilities.isRightMouseButton(e)) {
						if (!selectGC.isSelected()) {
							selectGC.select();
						} else if (!SwingUtilities.isRightMouseButton(e)) {
							selectGC.deselect();
						}
					} else {
						selectGC.select(); // Set selected flag to true
						this.content.deselectOtherGadgets(selectGC);
					}
				}

				if (selectGC != null)
					selectGC.repaint();
			} else if (!e.isControlDown()) {
				// Clicking empty canvas without Ctrl clears the gadget selection, the inspector
				// and the tree selection together; with Ctrl held nothing changes.
				this.content.deselectAllGadgets();
				this.content.inspector.clear();
				this.content.gadgetTree.clearSelection();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Decides which interaction the following drag and release perform: gadget press,
			// rotation, pan or rubber band.
			this.activeGadget = null;
			GadgetComponent select = null;
			Point p = toCanvasPoint(e);
			List<GadgetComponent> gcList = this.content.getGadgetList();
			List<GadgetComponent> selList = new ArrayList<GadgetComponent>();

			// Don't waste time looping through gadgets if it's definitely not
			// meant to happen...
			if (!isMiddleButton(e)) {
				for (GadgetComponent gc : gcList) {
					if (gc.isSelected() == true) {
						selList.add(gc);
					}
					// Among overlapping hits the gadget with the smallest getZOrder value is
					// chosen; on equal values the earlier one in the list is kept. activeGadget
					// ends as the last hit but is reassigned below.
					if (gc.isHit(p)) {
						activeGadget = gc;
						if (select == null) {
							select = gc;
						} else {
							if (gc.getGadgetData().getZOrder() < select.getGadgetData().getZOrder()) {
								select = gc;
							}
						}
					}
				}
			}

			// Only cool with beginning a rotation if exactly ONE item is selected already...
			if (selList.size() == 1 && selList.get(0).isRotatable() && selList.get(0).isOnRotationHandle(p.x, p.y)
					&& e.getButton() == MouseEvent.BUTTON1) {
				// Rotation needs exactly one selected, rotatable gadget, the left button and the
				// point on its rotation handle; the preview starts at the current rotation so the
				// first repaint shows no jump.
				activeGadget = selList.get(0);
				rotateStart = p;
				activeGadget.setRotating(true);
				activeGadget.setPreviewRotation(activeGadget.getGadgetData().getGadgetRotation());
				rotationAngle = activeGadget.getGadgetData().getGadgetRotation();
			} else {
				activeGadget = select;
				rotateStart = null;
			}

			// A hit cancels any rubber band and pauses resource updates until mouseReleased
			// resumes them, then forwards the press to the gadget. A gadget under the point takes
			// this branch even when a rotation was just started.
			if (select != null) {
				selectionStart = null;
				dragPoint = null;
				this.content.pauseResourceUpdates(true);
				select.handleMousePressed(e);
			} else if (rotateStart != null || !isLeftButton(e)) {
				// Rotation or a non-left button means no rubber band; only the middle button
				// starts a pan, recorded in raw component coordinates.
				selectionStart = null;
				dragPoint = null;

				// Support for Pan-and-Zoom...
				panStart = isMiddleButton(e) ? e.getPoint() : null;
			} else {
				// A left press on empty canvas anchors the rubber band at the unscaled point.
				selectionStart = p;
				dragPoint = p;
			}
			if (e.isPopupTrigger()) {
				mouseReleased(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Every release drops the shadow snapshot first.
			gadgetBounds = null;
			gadgetData = null;

			// Every gadget on the active page whose bounds intersect the band is selected; the
			// rest are deselected unless Ctrl is held, which adds to the existing selection.
			// activeGadget ends as the last intersecting gadget.
			if (selectionStart != null && isLeftButton(e)) {
				selectionEnd = toCanvasPoint(e);
				// Here we are checking to see what objects fall in the bounding box.
				Rectangle selectArea = new Rectangle(selectionStart);
				boolean flag = e.isControlDown();
				selectArea.add(selectionEnd);

				ArrayList<GadgetComponent> pageComponents = this.content
						.calculateGadgetsOnCanvas(this.content.getActivePage());
				for (GadgetComponent gadget : pageComponents) {

					if (selectArea.intersects(gadget.getBounds())) {
						activeGadget = gadget;
						gadget.select();
					} else if (!flag && gadget.isSelected()) {
						gadget.deselect();
					}
				}

				selectionStart = null;
				dragPoint = null;
				repaint();
			} else if (rotateStart != null && e.getButton() == MouseEvent.BUTTON1) {
				// Records an undo edit from the stored rotation to the last preview angle, then
				// returns early, skipping the resource resume, the pop-up menu and forwarding to
				// selected gadgets.
				Integer x = activeGadget.getGadgetData().getGadgetRotation();
				UndoManager.addEdit(activeGadget.new RotationEdit(x, rotationAngle));
				activeGadget.setRotating(false);
				rotateStart = null;
				return;
			}

			panStart = null;

			// Resumes the resource updates paused on a gadget press.
			this.content.pauseResourceUpdates(false);
			// Process the pop-up menu here using the native Java method of checking the event.
			if (e.isPopupTrigger()) {
				JPopupMenu popupMenu = new JPopupMenu();

				// Right-clicking an unselected gadget selects it, and without Ctrl makes it the
				// only selection, so the menu actions act on it.
				if (activeGadget != null && !activeGadget.isSelected()) {
					// This causes the widget under the mouse gesture to be selected.
					activeGadget.select();
					if (!e.isControlDown()) {
						// All other widgets must be de-selected if control is not down.
						this.content.deselectOtherGadgets(activeGadget);
					}
				}

				// Compute the layer range used by the 'Layering...' sub-menu before it is built.
				computeLayerRange();

				popupMenu.add(new CopyAction());
				popupMenu.add(new CutAction());
				// Paste receives the pointer position in the canvas's own pixel coordinates, not
				// the unscaled point.
				popupMenu.add(new PasteAction(e.getPoint()));
				popupMenu.addSeparator();
				popupMenu.add(new DeleteAction());
				popupMenu.addSeparator();
				popupMenu.add(new GadgetMenuAction());
				popupMenu.addSeparator();

				JMenu layerMenu = new JMenu("Layering...");
				layerMenu.add(new SendBackwardItem(selectedLayer));
				layerMenu.add(new BringForwardItem(selectedLayer));
				layerMenu.add(new SendToBackItem(selectedLayer, topLayer));
				layerMenu.add(new BringToFrontItem(selectedLayer, topLayer));
				popupMenu.add(layerMenu);
				popupMenu.addSeparator();

				JMenu alignMenu = new JMenu("Alignment...");
				alignMenu.add(new AlignLeftAction());
				alignMenu.add(new AlignRightAction());
				alignMenu.add(new AlignTopAction());
				alignMenu.add(new AlignBottomAction());
				alignMenu.add(new AlignCenterAction());
				alignMenu.add(new AlignMiddleAction());

				alignMenu.add(new DistributeHorizontalAction());
				alignMenu.add(new DistributeVerticalAction());
				popupMenu.add(alignMenu);

				popupMenu.addSeparator();

				JMenu groupMenu = new JMenu("Grouping...");
				groupMenu.add(new GroupAction());
				groupMenu.add(new UngroupAction());
				groupMenu.add(new GroupOptionsAction());
				popupMenu.add(groupMenu);

				popupMenu.addSeparator();
				popupMenu.add(new PageSettingsAction(this.content));

				popupMenu.addSeparator();

				popupMenu.add(new CanvasMenuAction());
				// A fresh menu with new action instances is built on every trigger and shown at
				// the pointer.
				popupMenu.show(this, e.getX(), e.getY());
			}

			// Every selected gadget receives the release, not only activeGadget.
			for (GadgetComponent selected : this.content.getSelectedGadgets()) {
				selected.handleMouseReleased(e);
			}
		}

		// Allow Pan-and-Zoom for the editor canvas via scaling.
		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			// Ctrl plus wheel zooms: wheel up (negative rotation) zooms in, wheel down zooms out,
			// and nothing changes if the zoom call reports failure. Without Ctrl the event is
			// passed to the container two levels up, the scroll pane, because a component with its
			// own wheel listener otherwise keeps wheel events from reaching its ancestors.
			double fOffX = 0;
			double fOffY = 0;
			double scale = HTMLEditorContent.getScale();
			// Use Zoom Percent direction to allow appropriate scaling bumpers to operate.
			if (e.isControlDown()) {
				boolean success = e.getWheelRotation() < 0 ? HTMLEditorContent.zoomIn() : HTMLEditorContent.zoomOut();
				if (success) {
					double tempScale = HTMLEditorContent.getScale();

					// zoomed is true for any scale other than the 100 percent level.
					if (tempScale != (ZoomLevel.PCT_100.getScale()))
						content.zoomed = true;
					else
						content.zoomed = false;

					// Resize the EditorCanvas
					updatePreferredSize();

					// Offset Editor Area
					if (tempScale > 1 && e.getWheelRotation() < 0) {
						// Zooming in above 1 scrolls by the pointer's offset within the view times
						// the scale change: pointer x 500 with view x 200 gives 300, and going
						// from 1.0 to 1.25 gives 75. Zooming in at or below 1 adds no scroll.
						JViewport vp = (JViewport) getParent();
						Point viewPos = vp.getViewPosition();

						// Based on mouse cursor
						fOffX = e.getX() - viewPos.x;
						fOffY = e.getY() - viewPos.y;

						int tox = (int) (fOffX * (tempScale - scale));
						int toy = (int) (fOffY * (tempScale - scale));
						vp.scrollRectToVisible(new Rectangle(tox, toy, vp.getWidth(), vp.getHeight()));
					} else if (e.getWheelRotation() > 0) {
						// Zooming out makes the scale change negative, so the same 300 offset from
						// 1.25 to 1.0 moves the view position back by 75 pixels on x.
						JViewport vp = (JViewport) getParent();
						Point viewPos = vp.getViewPosition();

						// Based on mouse cursor
						fOffX = e.getX() - viewPos.x;
						fOffY = e.getY() - viewPos.y;

						int tox = (int) (fOffX * (tempScale - scale));
						int toy = (int) (fOffY * (tempScale - scale));
						vp.setViewPosition(new Point((viewPos.x + tox), (viewPos.y + toy)));
					}
					// The scale has changed, so every gadget is told to re-cache its image before
					// the repaint.
					flagAllGadgetsForCacheImageRefresh();
					repaint();
				}
			} else
				getParent().getParent().dispatchEvent(e);
		}
		
		void flagAllGadgetsForCacheImageRefresh() {
			// Flag every gadget to re-cache its image on the next repaint.
			List<GadgetComponent> gcList = this.content.getGadgetList();
			for (GadgetComponent gc : gcList) {
				gc.flagForCacheImageRefresh();
			}
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			// The rotate cursor takes priority when exactly one unlocked, rotatable gadget is
			// selected and the pointer is on its handle; otherwise the gadget
			// getComponentAtPosition returns sets its own cursor through handleMouseMoved, or the
			// default cursor is restored over empty canvas.
			GadgetComponent object = null;
			Point p = toCanvasPoint(e);
			Vector<GadgetComponent> selList = this.content.getSelectedGadgets();

			if (selList != null && selList.size() == 1 && !selList.get(0).getGadgetData().isLocked()
					&& selList.get(0).isRotatable() && selList.get(0).isOnRotationHandle(p.x, p.y)) {
				setCursor(rotateCursor);
			} else {
				object = this.content.getComponentAtPosition(p.x, p.y);

				if (object != null) {
					object.handleMouseMoved(e);
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}

		public double computeRotationAngle(Point point1, Point point2) {
				// Measures the angle at point1 between a reference point 100 pixels above it and
				// point2 with the law of cosines; when point2 is left of point1 the reference goes
				// below and 180 is added, so results run from 0 to 360. Example: centre (0,0) and
				// drag (100,0) give sides 100, 100 and 141.4, a cosine of 0 and 90 degrees; drag
				// (-100,0) gives 270. If point2 equals point1, d2 is 0 and the result is NaN,
				// which an int cast turns into 0.
				boolean flag = point2.x < point1.x;
		
				// Additional point above the first point, which always becomes our
				// zero-angle vertex (0 degrees) if rotating to the right and 180 degrees to the left.
				Point point3 = new Point(point1.x, (point1.y - (flag ? -100 : 100)));
		
				double d1 = Math.sqrt(Math.pow(point1.x - point3.x, 2) + Math.pow(point1.y - point3.y, 2));
				double d2 = Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
				double d3 = Math.sqrt(Math.pow(point3.x - point2.x, 2) + Math.pow(point3.y - point2.y, 2));
		
				double d4 = Math.toDegrees(Math.acos((Math.pow(d1, 2) + Math.pow(d2, 2) - Math.pow(d3, 2))
						/ (2 * d1 * d2)));
				return d4 + (flag ? 180 : 0);
		}

		@Override
		public void mouseDragged(MouseEvent e) {

			// Gadgets with move and resize locked ignore the drag here, but the rubber band and
			// pan below still run.
			if (activeGadget != null && !activeGadget.getGadgetData().getLockMoveResize()) {
				if (rotateStart != null) {
					// The angle is measured from the gadget's bounds centre to the unscaled
					// pointer and only previewed; it is committed in mouseReleased.
					dragPoint = toCanvasPoint(e);
					Point center = new Point((int) activeGadget.getBounds().getCenterX(),
							(int) activeGadget.getBounds().getCenterY());
					rotationAngle = (int) computeRotationAngle(center, dragPoint);

					// rotationAngle / 15f is rounded to the nearest step: 44 gives 2.93, then 3
					// and 45, the nearest multiple of 15.
					if (e.isShiftDown()) {
						rotationAngle = 15 * Math.round(rotationAngle / 15f); // Constrain rotation to 15 degree increments.
					}

					activeGadget.setPreviewRotation(rotationAngle);
					repaint();
				} else {
					// Select the dragged gadget if it isn't selected already.
					if (!activeGadget.isSelected()) {
						activeGadget.select();
						if (!e.isControlDown()) {
							this.content.deselectOtherGadgets(activeGadget);
						}
						activeGadget.repaint();
					}
					// Without control held, only this gadget (and its group) stays selected.
					if (!e.isControlDown()) {
						// A grouped gadget pulls in its whole group after the other gadgets are
						// cleared.
						if (activeGadget.getGadgetData().hasGroupIdAssigned() == true) {
							// Select every widget in the active gadget's group, including the active one.
							this.content.deselectOtherGadgets(activeGadget);
							this.content.selectAllWidgetsInGroup(activeGadget.getGadgetData().getGadgetGroupId());
						} else {
							// De-select all other gadgets
							this.content.deselectOtherGadgets(activeGadget);
						}
					}
					// If the gadget is not dragging after handling the event, activeGadget is
					// cleared so later drag events skip this branch.
					activeGadget.handleMouseDragged(e);

					if (!activeGadget.isDragging()) {
						activeGadget = null;
					}
				}
			}

			if (selectionStart != null) {
				// Records the unscaled pointer in dragPoint and repaints.
				dragPoint = toCanvasPoint(e);
				repaint();
			} else if (panStart != null) {
					// The pan distance is measured from the fixed press point, not the previous
					// event; the visible rectangle is shifted by it and scrolled into view, moving
					// the view opposite to the pointer.
					int xDelta = panStart.x - e.getX();
					int yDelta = panStart.y - e.getY();

					Rectangle vp = getVisibleRect();
					vp.x += xDelta;
					vp.y += yDelta;
					scrollRectToVisible(vp);
			}
		}

		private boolean isLeftButton(MouseEvent e) {
			return e.getButton() == MouseEvent.BUTTON1;
		}

		private boolean isMiddleButton(MouseEvent e) {
			return e.getButton() == MouseEvent.BUTTON2;
		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Drop the gadget snapshot and refresh the page.
			gadgetBounds = null;
			gadgetData = null;
			HtmlEditorFrame.getInstance().refreshActivePage();
		}

		@Override
		public void keyTyped(KeyEvent e) {

		}

		@Override
		public void keyPressed(KeyEvent e) {
			// Delete removes the selection. Arrows with Ctrl move each selected gadget through
			// arrowKeyMover and consume the event; without Ctrl each gadget is handed to
			// content.handleKeyEvent. Ctrl plus C, V, X or A fires the matching content action
			// through notifyAction; other Ctrl keys do nothing.
			int code = e.getKeyCode();

			if (code == KeyEvent.VK_DELETE) {
				this.content.deleteSelectedWidgets();
			}
			// Ok to bypass most handling if no arrow keys came into play.
			else if (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN || code == KeyEvent.VK_LEFT
					|| code == KeyEvent.VK_RIGHT) {
				for (GadgetComponent gadgetComponent : content.getSelectedGadgets()) {
					if (e.isControlDown()) {
						arrowKeyMover.move(gadgetComponent, e.getKeyCode());
						e.consume();
					} else {
						this.content.handleKeyEvent(gadgetComponent, e);
					}
				}
			} else if (e.isControlDown()) {
				StatefulAction action = code == KeyEvent.VK_C ? content.copyAction
						: code == KeyEvent.VK_V ? content.pasteAction : code == KeyEvent.VK_X ? content.cutAction
								: code == KeyEvent.VK_A ? content.selectAllAction : null;

				if (action != null) {
					SwingUtilities.notifyAction(action, KeyStroke.getKeyStrokeForEvent(e), e, this, 0);
				}
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {

		}
	}
}
