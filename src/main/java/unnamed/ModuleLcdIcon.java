/*
 * Image icon for a module that draws its first tag's text over the image as up to four LCD-style
 * lines and reacts to clicks in two rectangles. handleClick sends stop or run commands for a CPU
 * module hit in the primary rectangle and sets lcdActive from the secondary rectangle. paintIcon
 * reads that flag to choose between a black panel with 10-point text and the small 7-point layout.
 */
package unnamed;

import com.renlalio.apps.pac.plc.RunModeCommand;
import com.renlalio.apps.pac.plc.StopModeCommand;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ModuleLcdIcon extends ImageIcon {

	private Font labelFont=new Font("Tahoma", Font.BOLD, 7);
	private Vector<AdcTag> tags;
	private Rectangle primaryBounds;
	private Rectangle secondaryBounds;
	private boolean lcdActive;
	
	public ModuleLcdIcon(URL imageURL, Vector<AdcTag> tags, Rectangle primaryBounds, Rectangle secondaryBounds) {
		super(imageURL);
		this.tags = tags;
		this.primaryBounds = primaryBounds;
		this.secondaryBounds = secondaryBounds;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);
		if (!tags.isEmpty()) {
			// The first tag's current value must be an AdcString. A null value leaves all lines
			// empty, and nothing is drawn.
			AdcString lcd_str= (AdcString) tags.get(0).getCurnValue();
			String lcd_1= "";
			String lcd_2= "";
			String lcd_3= "";
			String lcd_4= "";
			int j= 0;
			int i=0;
			if(lcd_str!=null)
			{
				// split into at most four lines of ten characters
				while(j < lcd_str.length() && i < 4)
				{
					// Each pass takes the next ten characters and cuts the last slice at the
					// string's end. For example, 25 characters give lines of 10, 10 and 5 and
					// leave the fourth empty; anything past 40 characters is not shown.
					if(i == 0 )
					{
						lcd_1= lcd_str.substring(j, Math.min(lcd_str.length(),j+10 ));
						i++;
						j= j + 10;
						continue;
					}
					if(i == 1)
					{
						lcd_2= lcd_str.substring(j, Math.min(lcd_str.length(),j+10 ));
						i++;
						j= j + 10;
						continue;
					}
					if(i == 2)
					{
						lcd_3= lcd_str.substring(j, Math.min(lcd_str.length(),j+ 10));
						i++;
						j= j + 10;
						continue;
					}
					if(i == 3)
					{
						lcd_4= lcd_str.substring(j, Math.min(lcd_str.length(), j+ 10 ));
						i++;
						j= j + 10;
					}
				}
			}
			
			if(lcdActive)
			{
				
				g.drawRect(0, 7, 71, 50);
				g.setColor(java.awt.Color.black);
				g.fillRect(0, 7, 71, 50);
				g.setColor(Color.YELLOW);
				labelFont=new Font("GAS", Font.BOLD, 10);
				g.setFont(labelFont);
			if(lcd_str!=null)
			{
			g.drawString(lcd_1, 3, 20);
			g.drawString(lcd_2, 3, 30);
			g.drawString(lcd_3, 2, 40);
			g.drawString(lcd_4, 3, 50);
			}
			}
			else
			{
				g.setColor(Color.YELLOW);
				labelFont=new Font("Tahoma", Font.BOLD, 7);
				g.setFont(labelFont);
			if(lcd_str!=null)
			{
			g.drawString(lcd_1, 12, 24);
			g.drawString(lcd_2, 12, 33);
			g.drawString(lcd_3, 12, 41);
			g.drawString(lcd_4, 12, 49);
			}
			}
		}
	}
	
	public void handleClick(Point p, Point p2, Component comp, AdcModule module) {
		int mode = com.renlalio.apps.pac.util.DeviceRegistry.getConnectionMode();
		System.out.println("X coord" + p.x);
		System.out.println("y coord" + p.y);
		// Hits are strict, so points on a rectangle's edge do not count. In connection mode 3 the
		// primary region is ignored. Modes 0 and 2 start StopModeCommand on a new thread and mode
		// 1 starts RunModeCommand. Any other mode returns before the secondary check and leaves
		// lcdActive unchanged.
		if ( p.x > primaryBounds.x && p.x < primaryBounds.x+primaryBounds.width && p.y > primaryBounds.y && p.y < primaryBounds.y+primaryBounds.height && mode != 3 ) {
            if (module instanceof com.renlalio.common.model.plc.AdcCpuModule) {
                switch (mode) { // change action based on mode
                    case 0:
                    case 2:
                    	new Thread (new StopModeCommand()).start();
                        break;
                    case 1:
                    	new Thread (new RunModeCommand()).start();
                        break;
                    default:
                        return;
                }
            }
		}
		// Secondary section
		if ( p.x > secondaryBounds.x && p.x < secondaryBounds.x+secondaryBounds.width && p.y > secondaryBounds.y && p.y < secondaryBounds.y+secondaryBounds.height && 
				module instanceof AdcHubModule.LcdInterface && module instanceof com.renlalio.common.model.plc.AdcCpuModule) {
			// Only a hit inside the secondary rectangle, on a module that is both an
			// AdcHubModule.LcdInterface and an AdcCpuModule, turns the LCD view on. Every other
			// click that reaches this check turns it off.
			lcdActive = true;
		}
		else {
			lcdActive = false;
		}
	}
	
}
