/*
 * Loads and saves data files through Castor mapping files by plugging a mapping-driven backend
 * into the XmlStore base. One shared instance is reused: forResource and getDefault each switch
 * its backend before returning it, so the backend in use is set by the most recent call. Each
 * XmlContext turns one mapping into an unmarshaller and a marshaller built on first use. Every
 * mapped field handler is wrapped in a SchemaCheckingHandler. When an element name has no mapping,
 * the FallbackResolver stores that name as the context header, and the wrapper reads it back to
 * log the error and hands null to the real handler.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.VersionId;
import com.renlalio.data.XmlStore;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.castor.xml.AbstractInternalContext;
import org.exolab.castor.mapping.AbstractFieldHandler;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.loader.FieldDescriptorImpl;
import org.exolab.castor.xml.Introspector;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorResolverImpl;
import org.exolab.castor.xml.util.resolvers.CastorXMLStrategy;
import org.xml.sax.InputSource;

import unnamed.AdcVersions;
import unnamed.ErrorLogger;
import unnamed.Resources;

/**
 * A subclass of XmlStore that is used to handle data files that make use of Castor mapping files.
 */
public class XmlMappingManager extends XmlStore
{
	private static XmlMappingManager instance = new XmlMappingManager();

	public static XmlMappingManager forResource(String resourceName)
	{
		instance.selectBackend(resourceName);
		return instance;
	}

	public static XmlMappingManager getDefault()
	{
		instance.selectBackend(null);
		return instance;
	}

	private HashMap<String, Backend> contexts = new HashMap<String, Backend>();

	/**
	 * The model packages as one colon-separated list; each package names its classes in jaxb.index.
	 */
	public static final String MODEL_PACKAGES = "com.renlalio.common.model.tag:com.renlalio.common.model.plc:com.renlalio.common.model.plc.gs4:" +
				"com.renlalio.common.model.plc.gs20:com.renlalio.common.model.plc.gs30:com.renlalio.common.model.plc.hsio:com.renlalio.common.model.plc.p1:com.renlalio.common.model.plc.p2:" +
				"com.renlalio.common.model.plc.px:com.renlalio.common.model.plc.amc:com.renlalio.common.model.plc.hmi:com.renlalio.common.model.rll:com.renlalio.common.model.instruction:" +
				"com.renlalio.common.model.logger:com.renlalio.common.model.security:com.renlalio.common.model.ftp:" +
				"com.renlalio.common.model.project:com.renlalio.common.model:com.renlalio.common.model.monitor:" +
				"com.renlalio.common.model.structures:com.renlalio.common.model.hmi:com.renlalio.common.model.alarms:" +
				"com.renlalio.common.model.udi";

	private XmlMappingManager()
	{
		// The model packages are handed to the XmlStore constructor as one colon-separated list.
		super(MODEL_PACKAGES);
	}

	/**
	 * A Castor context is used only for a non-null resource name when the target version is
	 * unknown or older than AdcVersions.fwVersion3002; otherwise the backend is set to null.
	 * Contexts are cached by full resource path, so each mapping is loaded once. If construction
	 * throws, the error is logged, nothing is cached, and the backend becomes null.
	 */
	private void selectBackend(String resourceName)
	{
		VersionId ver = AdcSystem.getTargetVersion();
		Backend b = null;
		if (resourceName != null && (ver == null || ver.compareTo(AdcVersions.fwVersion3002) < 0))
		{
			String resource = AdcSystem.getResourcePath() + resourceName;
			if (!contexts.containsKey(resource))
			{
				try
				{
					contexts.put(resource, new XmlContext(resource));
				}
				catch (Exception e)
				{
					ErrorLogger.log(e);
				}
			}
			b = contexts.get(resource);
		}
		setBackend(b);
	}
	
	// loads a list of the given element type into the list created by the generator
	public <T, C extends List<T>> C loadList(String resourceName, Supplier<C> generator, Class<T> clazz)
	{
		return loadList(resourceName, generator, clazz, ContainerAdapter::new);
	}
	


	protected class XmlContext extends AbstractInternalContext implements Backend, ObjectWriter
	{
		private Unmarshaller unmarshaller;
		private Marshaller marshaller;
		private String resourceName;

		public XmlContext(String resourceName) throws Exception
		{
			Mapping mapping = new Mapping();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(Resources.openResource(resourceName))))
			{
				mapping.loadMapping(new InputSource(reader));
				setResolverStrategy(new CastorXMLStrategy());
				Introspector introspector = new Introspector();
				introspector.setInternalContext(this);
				setIntrospector(introspector);
				FallbackResolver resolver = new FallbackResolver();
				resolver.setInternalContext(this);
				resolver.addClass(InvalidElement.class);
				setXMLClassDescriptorResolver(resolver);
				addMapping(mapping);
				// The loop reads descriptors from the resolver's mapping loader, so it must run
				// after addMapping.
				for (ClassDescriptor cd : resolver.getMappingLoader().getDescriptors())
				{
					for (FieldDescriptor fd : cd.getFields())
					{
						FieldHandler fh = fd.getHandler();
						// Only an AbstractFieldHandler on a FieldDescriptorImpl can be wrapped;
						// other fields keep their original handler and get no schema check.
						if (fd instanceof FieldDescriptorImpl && fh instanceof AbstractFieldHandler)
						{
							FieldDescriptorImpl impl = (FieldDescriptorImpl)fd;
							impl.setHandler(new SchemaCheckingHandler((AbstractFieldHandler) fh));
						}
					}
				}
				unmarshaller = new Unmarshaller(this);
				// Reading is lenient: there is no validation, unknown attributes and elements are
				// skipped, and whitespace in text is kept.
				unmarshaller.setValidation(false);
				unmarshaller.setIgnoreExtraAttributes(true);
				unmarshaller.setIgnoreExtraElements(true);
				unmarshaller.setWhitespacePreserve(true);
			}
			catch (IOException e)
			{
				ErrorLogger.log(ErrorLogger.ERROR, "Cannot load " + resourceName);
				ErrorLogger.log(e);
				throw e;
			}
		}

		@Override
		@SneakyThrows
		public Object read(InputStream stream)
		{
			// Clears any root class left by readList, so the root element's class is found from
			// its name through the mapping.
			unmarshaller.setClass(null);
			return unmarshaller.unmarshal(new InputSource(stream));
		}

		@Override
		@SneakyThrows
		public <T, C extends List<T>> C readList(InputStream stream, Supplier<C> generator, Class<T> clazz, Supplier<? extends XmlAdapter<Object, Object>> adapter)
		{
			C list = generator.get();
			// The root element is unmarshalled as the generator's list class, and each item is
			// then cast to clazz, so an item of another type throws ClassCastException.
			unmarshaller.setClass(list.getClass());
			List<?> source = (List<?>) unmarshaller.unmarshal(new InputSource(stream));
			source.forEach(element -> {list.add(clazz.cast(element));});
			return list;
		}

		@Override
		public void write(Object object, OutputStream stream)
		{
			try
			{
				// The marshaller is created on the first write and reused for later writes.
				if (marshaller == null)
				{
					marshaller = new Marshaller(this);
					marshaller.setValidation(false);
				}
				try (OutputStreamWriter writer = new OutputStreamWriter(stream, "ISO-8859-1"))
				{
					marshaller.setWriter(writer);
					marshaller.setEncoding("ISO-8859-1");
					marshaller.marshal(object);
				}
				catch (Exception e)
				{
					// discard the marshaller after a failure
					marshaller = null;
					throw e;
				}
			}
			catch (Throwable t)
			{
				// rethrow always throws, so nothing is returned here, and checked exceptions leave
				// write unwrapped despite its signature.
				throw rethrow(t);
			}
		}

		/**
		 * The header holds the name of the latest element with no mapping; FallbackResolver sets
		 * it, SchemaCheckingHandler reads it for its log message, and each new unknown element
		 * overwrites it.
		 */
		@Override
		public void setHeader(String resourceName)
		{
			this.resourceName = resourceName;			
		}

		@Override
		public String getHeader()
		{
			return resourceName;
		}

		// rethrows any throwable unchanged without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
		{
			throw (T) thrown;
		}
	}

	/**
	 * When an element name has no mapping, the resolver falls back to the InvalidElement
	 * descriptor, so unmarshalling goes on with a placeholder instead of failing; the name is
	 * saved on the current backend first.
	 */
	class FallbackResolver extends XMLClassDescriptorResolverImpl
	{

		@Override
		public XMLClassDescriptor resolveByXMLName(String elementName, String uri, ClassLoader loader)
		{
			XMLClassDescriptor result = super.resolveByXMLName(elementName, uri, loader);
			if (result == null)
			{
				getBackend().setHeader(elementName);
				try
				{
					result = (XMLClassDescriptor) super.resolve(InvalidElement.class);
				}
				catch (Exception e)
				{
					// leave the result unresolved
				}
			}
			return result;
		}
	}

	/**
	 * Forwards every call to the wrapped handler; only setValue differs, replacing an
	 * InvalidElement with null after logging the element name the resolver stored.
	 */
	class SchemaCheckingHandler extends AbstractFieldHandler
	{
		private AbstractFieldHandler delegate;

		SchemaCheckingHandler(AbstractFieldHandler delegate)
		{
			this.delegate = delegate;
		}

		@Override
		public Object getValue(Object object)
		{
			return delegate.getValue(object);
		}

		@Override
		public Object newInstance(Object parent)
		{
			return delegate.newInstance(parent);
		}

		@Override
		public Object newInstance(Object parent, Object[] args)
		{
			return delegate.newInstance(parent, args);
		}

		@Override
		public void resetValue(Object object)
		{
			delegate.resetValue(object);
		}

		@Override
		public void setValue(Object object, Object value)
		{
			if (value instanceof InvalidElement)
			{
				ErrorLogger.log(ErrorLogger.ERROR, "XML schema missing for element " + getBackend().getHeader());
				value = null;
			}
			delegate.setValue(object, value);
		}

	}


	/**
	 * Castor needs a public no-argument constructor to create this for any unmapped element; each
	 * creation prints a line to standard output.
	 */
	public static class InvalidElement
	{
		public InvalidElement()
		{
			System.out.println("Creating invalid element");
		}
	}
}
