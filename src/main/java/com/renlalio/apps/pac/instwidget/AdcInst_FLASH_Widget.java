/*
 * Draws the FLASH instruction as a grid block and, when the renderer is draggable, adds a "Flash
 * Rate" parameter under the base block. All three measure methods start from the superclass result
 * and add the parameter only in draggable mode. Otherwise the result is exactly the superclass
 * value.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.common.model.instruction.AdcInst_FLASH;

import java.awt.Dimension;
import java.awt.Graphics;

import unnamed.ResourceLoader;

public class AdcInst_FLASH_Widget extends InstructionBlock 
{
    public AdcInst_FLASH_Widget()
    {
        super(ResourceLoader.getString("apps/uilabels/AdcInstructionLabel", "FLASH"));
    }

    @Override
    public int measureHeight(Graphics g, GridRenderer gr) 
    {
        // The block is at least the base height; in draggable mode it is at least the parameter
        // height plus one row spacing at the current scale.
        int baseHeight = super.measureHeight(g, gr);
        int least_h = 0;
        
        if(gr.isDraggable()) 
        {
            AdcInst_FLASH inst = (AdcInst_FLASH) getInstruction();
            least_h = parameterHeight(g, gr.getBaseStyle(), gr, "Flash Rate", inst.getFlashRate()) + getRowSpacing(gr.getScale());
        }
        
        return Math.max(baseHeight, least_h);
    }
    
    @Override
    public int measureHeightAt(Graphics g, GridRenderer gr, int ypos) 
    {
        int baseHeight = super.measureHeightAt(g, gr, ypos);
        int flashRateHeight = 0;

        if(gr.isDraggable()) 
        {
            AdcInst_FLASH inst = (AdcInst_FLASH) getInstruction();	
            flashRateHeight = parameterHeightAt(g, gr.getBaseStyle(), gr.getScale(), "Flash Rate", inst.getFlashRate(), ypos);
        }

        // Unlike measureHeight, this adds the parameter height to the base height instead of
        // taking the larger one.
        return baseHeight + flashRateHeight;
    }
    
    @Override
    public Dimension measureSize(Graphics g, GridRenderer gr, Dimension maxSize) 
    {
        Dimension baseSize = super.measureSize(g, gr, maxSize);
        int width = baseSize.width;	
        int height = 0;

        if(gr.isDraggable())
        {	
            AdcInst_FLASH inst = (AdcInst_FLASH) getInstruction();
            Dimension flash_size;
            
            int max_w = maxSize.width;
            // Moves the origin below the base block so the parameter is laid out under it; the
            // translate back below restores the original origin for later drawing.
            g.translate(0, baseSize.height);

            flash_size = paintParameter(
                    g, gr, "Flash Rate", gr.getSelectionColor(), inst.getFlashRate(), 
                    gr.getHighlightColor(), max_w, gr.getDisplayStyle().labelWidth
            );
            
            g.translate(0, -baseSize.height);
            // The width is the wider of the two parts and the heights add up. For example, a base
            // of 120x40 and a parameter of 150x20 give 150x60.
            width = Math.max(baseSize.width, flash_size.width);
            height += flash_size.height;
        }

        return new Dimension(width, baseSize.height + height);
    }
}
