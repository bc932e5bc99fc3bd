package com.renlalio.core.xml;

import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.BasicTag;
import com.renlalio.common.model.tag.KeyTag;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import unnamed.ErrorLogger;

public class TagAdapter extends XmlAdapter<Object, Object> {

	/**
	 * General DataModel tag unmarshalling adapter. Unless the tag is preserving, it is replaced
	 * by the tag of the same name from the system tag map.
	 */
	@Override
	public Object unmarshal(Object v) {
		if(v instanceof KeyTag) {
			KeyTag t = (KeyTag)v;
			String tagName = t.getTagName();
			if(tagName == null || (tagName = tagName.trim()).isEmpty()) return null;
			/* Substitute the tag unless it preserves itself */
			if(!t.isPreserving()) {
				AdcAbstractTag subst = null;
				Map<String, AdcAbstractTag> fs = AdcSystem.getTagDictionary();
				if(fs != null) {
					subst = fs.get(tagName);
					if(subst != null) {
						v = subst;
					}
					else if(v instanceof XmlDataModel.TagStub) {
						ErrorLogger.log(Level.WARNING, "Unmarshal: cannot find tag '" + tagName + "'");
					}
				}
			}
		}
		return v;
	}

	/**
	 * General DataModel tag marshalling adapter. Key tags are written as tag stubs.
	 */
	@Override
	public Object marshal(Object v) {
		if(v != null && v.getClass() != BasicTag.class) {
			if(v instanceof KeyTag) {
				KeyTag t = (KeyTag)v;
				// deleted tags and tags without a data type are dropped
				return (!t.isDeleted() && t.getDataType() != 0) ? new XmlDataModel.TagStub(t) : null;
			}
		}
		else {
			return null;
		}
		return v;
	}
	
		
	/**
	 * The TagListAdapter applies the TagAdapter to every element of a list and
	 * keeps the type of the list that is processed.
	 */
	public static class TagListAdapter extends ContainerAdapter {
		
		private TagAdapter tagAdapter;
		
		public TagListAdapter() {
			tagAdapter = new TagAdapter();
		}

		@Override
		public Object unmarshal(Object v) {
			Object fromDeserialization = null;
			Collection<Object> fromDeserializationA = null;
			Collection<Object> nc = null;

			try {
				fromDeserialization = super.unmarshal(v);
				fromDeserializationA = (Collection<Object>) fromDeserialization;
				nc = (Collection<Object>) fromDeserializationA.getClass().getConstructor().newInstance();

				for (Object o : (List<Object>) fromDeserialization) {
					nc.add(tagAdapter.unmarshal(o));
				}
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}

			return nc;
		}

		@Override
		public Object marshal(Object v) {
			Object fromMarshalling = null;
			Collection<Object> fromMarshallingA = null;
			Collection<Object> nc = null;

			try {
				fromMarshalling = v;
				fromMarshallingA = (Collection<Object>) fromMarshalling;
				nc = (Collection<Object>) fromMarshallingA.getClass().getConstructor().newInstance();

				for (Object o : (List<Object>) fromMarshalling) {
					nc.add(tagAdapter.marshal(o));
				}
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
			return super.marshal(nc);
		}

		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
			throw (T) t;
		}
	}	
	
	public static class OperandAdapter extends XmlAdapter<AdcDataOperand, AdcDataOperand> {

		@Override
		public AdcDataOperand unmarshal(AdcDataOperand v) {
			return v;
		}

		@Override
		public AdcDataOperand marshal(AdcDataOperand v) {
			return v != null && !v.isDeleted() ? v : null;
		}
	}

}
