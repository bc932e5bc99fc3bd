/*
 * Keeps one port registry per project in a static map: forProject creates one lazily and keeps
 * returning it until releaseForProject drops it. The name lists come from the inherited dictionary
 * through protocol filters, and findModuleByName resolves a port name to its communication module
 * through DeviceRegistry.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.List;

/**
 * The port registry collects and provides lists of serial port names, one registry per project.
 */
public class CommPortRegistry extends AbstractPortDictionary {

   ////////////////////////////////////////////////////////////////////////

   static private HashMap<AdcProject, CommPortRegistry> tvInstances = new HashMap<AdcProject, CommPortRegistry>();


   final static public CommPortRegistry forProject( AdcProject project ) {
      CommPortRegistry registry = tvInstances.get( project );
      // The first request for a project creates and caches its registry; later calls return that
      // same instance.
      if (registry == null) {
         registry = new CommPortRegistry( project );
         tvInstances.put( project, registry );
      }
      return registry;
   }


   final static public void releaseForProject( AdcProject project ) {
      // After a release, the next forProject call builds a new registry.
      tvInstances.remove( project );
   }

   ////////////////////////////////////////////////////////////////////////


   private CommPortRegistry( AdcProject project ) {
      super( project );
   }


   public List<String> getInputPortNames() {
      return getNameList( new SerialProtocolPortFilter( 0, true ) );
   }


   public List<String> getOutputPortNames() {
      return getNameList( new SerialProtocolPortFilter( 1 ) );
   }


   public List<String> getSpecialPortNames() {
      return getNameList( new SerialProtocolPortFilter( 2 ) );
   }


   public AdcCommunicationModule findModuleByName( String serialName ) {
      AdcCommunicationModule module = null;
      List<?> list = getValueList( new SerialNamePortFilter( serialName ) );
      // Exactly one match is required; no match or several matches return null.
      if (list != null && list.size() == 1) {
         AdcPortKey source = (AdcPortKey)list.get( 0 );
         // The module is looked up by the port key's group, base and slot.
         module = (AdcCommunicationModule)DeviceRegistry.getInstance().getAdminModule( source.getGroup(),
            source.getBase(),
            source.getSlot() );
      }

      return module;
   }


   /**
    * Gives the inherited dictionary a module's serial ports.
    */
   @Override
   AdcCommPort[] getSerialPorts( AdcExternalCommModule module ) {
      return module.getSerialPorts();
   }
}
