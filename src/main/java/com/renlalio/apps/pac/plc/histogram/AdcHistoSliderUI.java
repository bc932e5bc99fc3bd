/*
 * Look of the crosshair slider under the word histogram chart: no track, only a small red marker
 * pointing up at the chart at the thumb position.
 */
package com.renlalio.apps.pac.plc.histogram;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class AdcHistoSliderUI extends BasicSliderUI {

	public AdcHistoSliderUI(JSlider slider) {
		super(slider);
	}

	public static ComponentUI createUI(JComponent c) {
		return new AdcHistoSliderUI((JSlider) c);
	}

	@Override
	public void paintThumb(Graphics g) {
		Rectangle r = thumbRect;
		int mid = r.x + r.width / 2;
		int[] xs = {mid, r.x, r.x + r.width};
		int[] ys = {r.y, r.y + r.height - 1, r.y + r.height - 1};
		g.setColor(Color.red);
		g.fillPolygon(xs, ys, 3);
	}

	@Override
	public void paintFocus(Graphics g) {
		// no focus ring: the marker is the only visible part
	}
}
