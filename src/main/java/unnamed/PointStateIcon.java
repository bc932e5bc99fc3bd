/*
 * Paints a digital point's checkbox icon as one of five images plus the point number in small
 * black text. The image depends on the checkbox's highlight flag and its input/output flag, read
 * at paint time, so a repaint always reflects the latest state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class encapsulates an icon that represents the state of a single I/O point - On, Off, Selected.
 */
public class PointStateIcon implements javax.swing.Icon
{
  private ImageIcon inputOnIcon = new ImageIcon(ResourceLoader.load("apps/images/dataview/input_on.png"));
  private ImageIcon inputOffIcon = new ImageIcon(ResourceLoader.load("apps/images/dataview/input_off.png"));
  private ImageIcon outputOnIcon = new ImageIcon(ResourceLoader.load("apps/images/dataview/output_on.png"));
  private ImageIcon outputOffIcon = new ImageIcon(ResourceLoader.load("apps/images/dataview/output_off.png"));
  private ImageIcon discreteSelectedIcon = new ImageIcon(ResourceLoader.load("apps/images/dataview/discrete_selected.png"));
  /**
   * Size 9 keeps the number inside the image.
   */
  private Font labelFont = new Font("SansSerif", Font.PLAIN, 9);

  /**
   * Paints the selected, input on/off or output on/off image and the point number.
   * @param c
   *            - the Digital IO point
   * @param g
   *            - the Graphics object for this icon
   * @param x
   *            - the x-offset of the icon
   * @param y
   *            - the y-offset of the icon
   */
  @Override
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    Icon icon = null;
    DigitalPointCheckBox cb = (DigitalPointCheckBox) c;
    // Highlight takes precedence over the on/off state.
    if (cb.isHighlighted())
    {
      icon = discreteSelectedIcon;
    }
    else
    {
      if (cb.isDataTypeEnabled())
      {
        icon = cb.isSelected() ? inputOnIcon : inputOffIcon;
      }
      else
      {
        icon = cb.isSelected() ? outputOnIcon : outputOffIcon;
      }
    }
    String number = String.valueOf(cb.getPointNumber());
    g.translate(x, y);
    g.setFont(labelFont);
    g.setColor(Color.BLACK);
    icon.paintIcon(c, g, 0, 0);
    // One-digit numbers start at x 5 and longer ones at x 2 to stay roughly centred, on baseline
    // 11. Example: point 7 is drawn at (5,11), point 12 at (2,11).
    g.drawString(number, number.length() == 1 ? 5 : 2, 11);
  }

  @Override
  public int getIconWidth()
  {
    // Every state uses the input-on image's size, so all five images are laid out as that size.
    return inputOnIcon.getIconWidth();
  }

  @Override
  public int getIconHeight()
  {
    return inputOnIcon.getIconHeight();
  }
}
