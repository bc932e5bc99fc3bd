/*
 * Turns one table column into clickable buttons by acting as both renderer and editor for it. The
 * renderer button is only painted into each cell. A click starts an edit that puts the separate
 * editor button into the cell, and pressing that button ends the edit and calls the supplied
 * Action with the row's model index as the action command. A mouse listener on the table ends any
 * open edit after a press and release on the table itself. A cell value shows as text, or as an
 * icon when it is an Icon.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class TableButtonEditor extends AbstractCellEditor
  implements ActionListener, MouseListener, TableCellEditor, TableCellRenderer
{
  private JTable table;
  private Action action;
  /**
   * Taken from the fresh editor button before the focus border is applied, and used for rendered
   * cells without focus.
   */
  private Border defaultBorder;
  private Border focusBorder;

  private JButton rendererButton;
  private JButton editorButton;
  /**
   * The value of the cell being edited, returned unchanged when editing stops.
   */
  private Object editorValue;
  /**
   * Set by a press on the table while this editor is editing, so that only such a press followed
   * by a release ends editing.
   */
  private boolean mousePressed;

  /**
   *  The Button component will be used as a renderer and editor.
   *  It will be added to the specified column of the table
   *  using the renderer/editor. The Action will be invoked when the user
   *  selects the button.
   *
   *  @param table the table containing the button renderer/editor
   *  @param action the Action to be invoked when the button is invoked
   *  @param buttonColumn the column of the table that shows the buttons
   */
  public TableButtonEditor(JTable table, Action action, int buttonColumn)
  {
    this.table = table;
    this.action = action;

    rendererButton = new JButton();
    editorButton = new JButton();
    editorButton.setFocusPainted( false );
    editorButton.addActionListener( this );
    defaultBorder = editorButton.getBorder();

    // The editor button always shows the focus border, since the edited cell holds focus.
    setFocusBorder( new LineBorder(Color.BLUE) );
    TableColumnModel columnModel = table.getColumnModel();
    // Replaces any renderer and editor already set on that column.
    columnModel.getColumn(buttonColumn).setCellRenderer( this );
    columnModel.getColumn(buttonColumn).setCellEditor( this );
    table.addMouseListener( this );
  }

  /**
   *  The border of the button when the cell has focus
   *
   *  @param focusBorder the focus border
   */
  public void setFocusBorder(Border focusBorder)
  {
      this.focusBorder = focusBorder;
      editorButton.setBorder( focusBorder );
  }

  /**
   *  This method is invoked by JTable for editing the value assigned to
   *  the cell. The button's text is set to the String value of the object.
   *
   *  @param table the JTable that is asking the editor to edit.
   *  @param value the value of the cell to be edited.
   *  @param isSelected true if the cell is to be rendered with highlighting.
   *  @param row the row of the cell being edited.
   *  @param column the column of the cell being edited.
   *  @return the component for editing.
   */
  @Override
  public Component getTableCellEditorComponent(
    JTable table, Object value,
    boolean isSelected, int row, int column )
  {
    // null shows a blank button, an Icon shows only the icon, and any other value shows its
    // toString text.
    boolean isIcon = value instanceof Icon;
  	if ( value == null )
  	{
  		editorButton.setText( "" );
  	  editorButton.setIcon(null);
  	}
  	else if (isIcon)
  	{
      editorButton.setText("");
      editorButton.setIcon( (Icon)value );
  	}
  	else
  	{
  		editorButton.setText( value.toString() );
  	  editorButton.setIcon(null);
  	}

    // Because getCellEditorValue returns this same value, finishing the edit stores what the cell
    // already held.
    this.editorValue = value;
    return editorButton;
  }

  /**
   *  This method is invoked by JTable for retrieving the value of the
   *  cell being edited.
   *
   *  @return the value passed to the editor
   */
  @Override
  public Object getCellEditorValue() {return editorValue;}

  /**
   *  This method is invoked by JTable for rendering the button.
   *
   *  @param table the JTable that is asking the renderer to draw
   *  @param value the value of the cell to be rendered.
   *  @param isSelected true if the cell is to be rendered with the
   *                    selection highlighted; otherwise false
   *  @param hasFocus if true, render cell appropriately.
   *  @param row the row index of the cell being drawn.
   *  @param column the column index of the cell being drawn.
   */
  @Override
  public Component getTableCellRendererComponent(
    JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Set the foreground and background as per selection
    if (isSelected)
    {
      rendererButton.setForeground(table.getSelectionForeground());
      rendererButton.setBackground(table.getSelectionBackground());
    }
    else
    {
      rendererButton.setForeground(table.getForeground());
      // Unselected buttons use the look-and-feel button colour rather than the table background.
      rendererButton.setBackground(UIManager.getColor("Button.background"));
    }

    // Set Focus Border
    if (hasFocus)
    {
      rendererButton.setBorder( focusBorder );
    }
    else
    {
      rendererButton.setBorder( defaultBorder );
    }

    boolean isIcon = value instanceof Icon;
    if ( value == null )
    {
      rendererButton.setText( "" );
      rendererButton.setIcon(null);
    }
    else if (isIcon)
    {
      rendererButton.setText("");
      rendererButton.setIcon( (Icon)value );
    }
    else
    {
      rendererButton.setText( value.toString() );
      rendererButton.setIcon(null);
    }

    return rendererButton;
  }

  //
  //  Implement ActionListener for the editor button
  //

  /**
   *	The button has been pressed. Stop editing and invoke the custom Action
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
  	// The editing row must be read before fireEditingStopped ends the edit. convertRowIndexToModel
  	// maps a sorted or filtered view row to its model row: if view row 0 shows model row 4, the
  	// Action receives "4".
  	int row = table.convertRowIndexToModel( table.getEditingRow() );
  	fireEditingStopped();

  	//  Invoke the Action

  	ActionEvent event = new ActionEvent(
  			table,
  			ActionEvent.ACTION_PERFORMED,
  			"" + row);
  	// The row travels as the action command string, so the Action must parse it to get the index.
  	action.actionPerformed(event);
  }

  //
  //  Implement MouseListener for the JTable so editing will be stopped
  //  if a row or column selection is also made.
  //
  /**
   *  A mouse listener so editing can be stopped.
   */
  @Override
  public void mouseClicked(MouseEvent e) {}
  @Override
  public void mouseEntered(MouseEvent e) {}
  @Override
  public void mouseExited(MouseEvent e) {}
  @Override
  public void mousePressed(MouseEvent e)
  {
  	mousePressed = table.isEditing() && table.getCellEditor() == this;
  }

  /**
   *  Stop editing when a row or column selection is made in the table
   *  so any existing editor will not be positioned.
   */
  @Override
  public void mouseReleased(MouseEvent e)
  {
  	if (mousePressed)
  	{
  		if (table.isEditing())
  		{
  			// Ending the edit on a click elsewhere keeps the editor button from lingering in its
  			// old cell.
  			table.getCellEditor().stopCellEditing();
  		}
  	}
  	// Reset on every release, so each release needs its own press.
  	mousePressed = false;
  }
}
