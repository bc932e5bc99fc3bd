/*
 * JAXB adapter that post-processes model objects on unmarshal and wraps collections via
 * ContainerAdapter on marshal. Unmarshal first turns a CollectionWrapper into a collection, then
 * calls update on a DataOperandHolder and passes it with the system tag dictionary to
 * TagUtil.updateOperands, or recurses into each collection element. The nested legacy variant
 * resets an internet service's address type before delegating.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Collection;

import unnamed.TagUtil;
import unnamed.BaseTagDictionary;

public class ModelAdapter extends XmlAdapter<Object, Object> {
	
	@Override
	public Object unmarshal(Object o) {
		BaseTagDictionary filesystem = AdcSystem.getTagDictionary();
		
		// process vectors
		if (o instanceof XmlDataModel.CollectionWrapper) {
			o = (Collection<?>) new ContainerAdapter().unmarshal(o);
		}
		
		if(o instanceof DataOperandHolder) {
			DataOperandHolder dom = (DataOperandHolder)o;
			dom.update();
			TagUtil.updateOperands(dom, filesystem);
		}
		
		else if (o instanceof Collection) {
			for(Object c : (Collection)o) {
				// The result is discarded, so elements are only changed in place; in the legacy
				// subclass this call dispatches to its override, so nested internet services are
				// reset too.
				unmarshal(c);
			}
		}
		
		return o;
	}

	@Override
	public Object marshal(Object o) {
		if (o instanceof Collection) {
			return new ContainerAdapter().marshal(o);
		}
		return o;
	}
	
	// resets the address type of internet services for versions up to 3.3
	public static class LegacyModelAdapter extends ModelAdapter {
		@Override
		public Object unmarshal(Object o) {
			if ( o instanceof InternetService) {
				// A comparison result of zero or less selects versions up to 3.3.
				if(AdcSystem.getVersion().compareToMinor(new AdcVersionId(3,3,0,0)) <= 0)
					((InternetService) o).setAddressType(0);
			}
				
			return super.unmarshal(o);
		}		
	}
}
