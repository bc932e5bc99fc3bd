/*
 * Shows a module's picture in the data view as an icon label. A CPU module gets separate run and
 * stop images, both carrying the run switch and LCD screen bounds. onDataChanged swaps them by the
 * device's run/stop mode and repaints. When the module is an LCD-interface CPU, its mode switch
 * tag is collected so the icons and getTags can use it. handleMouse turns panel coordinates into
 * icon coordinates and passes CPU clicks to the icon.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.ControllableModule;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import javax.swing.JLabel;

// Shows a module's image in the data view; CPU modules get run and stop images
public class ModuleImagePanel extends ModulePanel 
{
    /**
     * One list instance, filled in the constructor and passed to every icon, so the icons and
     * getTags see the same tags.
     */
    private Vector<AdcTag> tags = new Vector<>();
    TagDictionary tagService = ProjectContext.tagDictionary();
    JLabel iconLabel;
    ModuleLcdIcon runIcon;
    ModuleLcdIcon stopIcon;
    
    public ModuleImagePanel(AdcModule module) 
    {
       if(module instanceof AdcHubModule.LcdInterface)
       {
         if(module instanceof AdcCpuModule)   
        {  
           // Added only when the dictionary finds the tag, so the list may stay empty.
           AdcTag modeSwitchTag = tagService.getTagBySysId("SSTR-000105");
           if (modeSwitchTag != null) 
           {
             tags.add(modeSwitchTag);
           }
        }
      }
     
      this.module = module;
      String iconPath = null;
      String runPath = null;
      String stopPath = null;
      URL runResource = null;
      URL stopResource = null;
      URL resourceUrl = null;
      setFocusable(false);
      // Images are looked up on the classpath by the module's part number. CPUs get "_run" and
      // "_stop" variants, other modules the plain name.
      if (module instanceof AdcCpuModule) 
      {
            runPath = "/apps/images/dataview/IOView/" + module.getPartNumber() + "_run.png";
            stopPath = "/apps/images/dataview/IOView/" + module.getPartNumber() + "_stop.png";
            runResource = this.getClass().getResource(runPath);
            stopResource = this.getClass().getResource(stopPath);
            Rectangle boundary1 = ((ControllableModule) module).getRunSwitchBounds();
            Rectangle boundary2 = ((ControllableModule) module).getLcdScreenBounds();
            runIcon = new ModuleLcdIcon(runResource, tags, boundary1, boundary2);
            stopIcon = new ModuleLcdIcon(stopResource, tags, boundary1, boundary2);
            int fpShiftSwitch = DeviceRegistry.getRunStopMode();
            // Mode 0 selects the run image, any other value the stop image; onDataChanged repeats
            // the same rule.
            iconLabel = new JLabel(fpShiftSwitch == 0 ? runIcon : stopIcon);
            add(iconLabel);
       } 
       else if (module == null)
       {
            // An empty slot 0 shows an empty label.
            iconLabel = new JLabel();
            add(iconLabel);
       }
       else 
       {
            iconPath = "/apps/images/dataview/IOView/" + module.getPartNumber() + ".png";
            resourceUrl = this.getClass().getResource(iconPath);
            iconLabel = new JLabel(new ModuleLcdIcon(resourceUrl, tags, null, null));
            add(iconLabel);
       }
    }
    
    @Override
    public Vector<AdcTag> getTags() 
    {
        return tags;
    }
    
    @Override
    public void onDataChanged() 
    {
        int fpShiftSwitch = DeviceRegistry.getRunStopMode();
        if (module instanceof AdcCpuModule) 
        {
            iconLabel.setIcon(fpShiftSwitch == 0 ? runIcon : stopIcon);
        }
        iconLabel.repaint();
    }
    
    /**
     * The click is handled only when it lands inside the label. Example: label at (10,20) and
     * click at (15,30) gives icon point (5,10). Note that p itself is shifted in place.
     */
    public void handleMouse(Point p, Point l, Component c) 
    {
        Rectangle prect = iconLabel.getBounds();
        if (prect.contains(p)) 
        {
            p.setLocation(p.x - prect.getX(), p.y - prect.getY());
            
            if (module instanceof AdcCpuModule) 
            {
                ((ModuleLcdIcon) iconLabel.getIcon()).handleClick(p, l, c, module);
            }
        }
    }
    
}
