/*
 * Maps integer module type codes onto module classes by instanceof tests, so callers can ask
 * whether a module object is of the kind a code names. Code 11 pairs with discrete inputs, 12 with
 * discrete outputs, 41 and 61 with analog inputs, and 42 and 62 with analog outputs.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcModule;

import java.util.Vector;

/**
  * A utility class to facilitate matching module types to classes for
  * the types listed below.  Module classes include:
  *
  * <ul>
  *  <li> AdcAnalogOutputModule </li>
  *  <li> AdcAnalogInputModule  </li>
  *  <li> AdcDiscreteOutputModule </li>
  *  <li> AdcDiscreteInputModule </li>
  * </ul>
  *
  */
public class ModuleMatcher {
    private static Vector<Object> cachedModules = null;
    private static Vector<Object> cachedChannels = null;

   /**
    * Tests to see if the given module type matches the
    * specified module.
    *
    * @param moduleType the module type
    * @param module the module instance
    * @return true if they match, false otherwise
    */
   public static boolean matchesModuleType(int moduleType, AdcModule module) {

      // A null module fails every instanceof test, so it gives false for any code, and codes not
      // listed fall through to false.
      if(moduleType == 11 && module instanceof AdcDiscreteInputModule) {
         return true;
      }
      else if(moduleType == 12 && module instanceof AdcDiscreteOutputModule) {
         return true;
      }
      else if((moduleType == 41 ||
               moduleType == 61) && module instanceof AdcAnalogInputModule) {
         return true;
      }
      else if((moduleType == 42 ||
               moduleType == 62) && module instanceof AdcAnalogOutputModule) {
         return true;
      }

      return false;
   }

} // ModuleMatcher
