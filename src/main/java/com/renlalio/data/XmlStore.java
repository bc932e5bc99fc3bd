/*
 * Reads and writes JAXB-bound objects of com.renlalio.data, plus any extra context a subclass names, as
 * XML files, byte arrays or streams, optionally deflate-compressed. Reading goes through a
 * replaceable Backend, while writing always goes through the ObjectWriter; both default to an
 * inner class using the shared marshaller and unmarshaller. Failures are logged and turned into
 * null or false, and lastError holds the last validation failure's cause when validation is on.
 */
package com.renlalio.data;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.ValidationEvent;
import jakarta.xml.bind.ValidationEventHandler;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import lombok.SneakyThrows;
import unnamed.ErrorLogger;

public class XmlStore {
    /**
     * Only read by the constructor; while false no event handler is installed and lastError stays
     * null.
     */
    private static boolean validationEnabled = false;
    private static XmlStore instance = null;
    public static XmlStore getInstance() {
        // Created lazily on first call with the com.renlalio.data context only.
        if (instance == null)
            instance = new XmlStore(null);
        return instance;
    }

    public interface ObjectWriter {
        void write(Object object, OutputStream outputStream);
    }

    public interface Backend {
        Object read(InputStream is);
        <T,C extends List<T>> C readList(InputStream is, Supplier<C> listFactory, Class<T> type, Supplier<? extends XmlAdapter<Object,Object>> adapterFactory);

        void setHeader(String header);
        String getHeader();
    }

    private DefaultBackend defaultBackend = new DefaultBackend();
    private Marshaller marshaller;
    private Unmarshaller unmarshaller;
    private Backend backend = defaultBackend;
    private ObjectWriter writer = defaultBackend;
    private Throwable lastError;
    private boolean quiet = true;

    protected XmlStore(String contextPrefix) {
        Marshaller m = null;
        Unmarshaller u = null;
        try {
            // JAXB context paths are colon-separated package lists, so prefix "x.y" gives
            // "x.y:com.renlalio.data".
            JAXBContext jc = JAXBContext.newInstance((contextPrefix == null || contextPrefix.isEmpty() ? "" : contextPrefix+":")+"com.renlalio.data");
            m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_ENCODING, IpUtils.utf8Name);
            u = jc.createUnmarshaller();
            if (validationEnabled) {
                ValidationEventHandler vh = new ValidationEventHandler() {
                    public boolean handleEvent(ValidationEvent event) {
                        Throwable le = event.getLinkedException();
                        // The linked exception is unwrapped when it is an
                        // InvocationTargetException, and returning false makes JAXB abort the
                        // current marshal or unmarshal.
                        lastError = le instanceof InvocationTargetException ? le.getCause() : le;
                        return false;
                    }
                };
                m.setEventHandler(vh);
                u.setEventHandler(vh);
            }
        } catch (JAXBException e) { ErrorLogger.log(e); }
        // If context creation failed, both stay null and later reads and writes throw inside the
        // backend, ending as null or false.
        marshaller = m;
        unmarshaller = u;
    }

    public Throwable getLastError() {
        return lastError;
    }

    public Object load(String filename) {
        return loadFile(filename, null);
    }

    public Object loadQuietly(String filename, boolean quiet) {
        // The flag stays set for every later load on this instance; it starts true, so errors are
        // silent until this passes false.
        this.quiet = quiet;
        return loadFile(filename, null);
    }

    public Object loadFile(String filename, byte[] header) {
        try {
            try (FileInputStream fi = new FileInputStream(filename)) {
                // With a header, that many bytes are read first; on a match the rest of the same
                // stream is inflated. An empty header, as saveFile writes for deflated files,
                // therefore reads the whole file inflated.
                if (header != null) {
                    byte[] part = new byte[header.length];
                    fi.read(part);
                    if (Arrays.equals(part, header))
                        return readStream(fi, true);
                }
                // No header or a mismatch reopens the file from the start and reads it as plain
                // XML.
                try (InputStream is = new BufferedInputStream(new FileInputStream(filename))) {
                    return readStream(is, false);
                }
            }
        } catch (Exception e) {
            if (!quiet)
                ErrorLogger.log(e);
            return null;
        }
    }

    public Object loadBytes(byte[] data) {
        if (data == null || data.length == 0)
            return null;
        // data without an XML declaration is taken as deflated
        byte[] xmlHeader = "<?xml ".getBytes();
        // copyOf pads with zeros, so data shorter than six bytes is never taken as XML; failures
        // here are never logged.
        byte[] test = Arrays.copyOf(data, xmlHeader.length);
        try {
            return readStream(new ByteArrayInputStream(data), !Arrays.equals(test, xmlHeader));
        } catch (Exception e) {
            return null;
        }
    }

    private Object readStream(InputStream is, boolean useInflater) throws IOException {
        // Closing the inflater also closes the wrapped stream.
        try (InputStream uz = useInflater ? new InflaterInputStream(is) : is) {
            return backend.read(uz);
        }
    }

    public boolean save(Object obj, String filename) {
        return saveFile(obj, filename, false);
    }

    public boolean saveFile(Object obj, String filename, boolean useDeflater) {
        // An empty header writes nothing before the compressed data, but being non-null it
        // switches writeFile to the deflater.
        return writeFile(obj, filename, useDeflater ? new byte[0] : null);
    }

    public boolean writeFile(Object obj, String filename, byte[] header) {
        try {
            try (OutputStream fd = new BufferedOutputStream(new FileOutputStream(filename))) {
                if (header != null)
                    fd.write(header);
                // return true runs before the streams close, so a failure while finishing or
                // flushing on close still reaches the catch and yields false.
                try (OutputStream dfo = header == null ? fd : new DeflaterOutputStream(fd)) {
                    writer.write(obj, dfo);
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public boolean write(Object obj, OutputStream os) {
        try {
            // Closing the buffer also closes the caller's stream.
            try (OutputStream dos = new BufferedOutputStream(os)) {
                writer.write(obj, dos);
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    protected <T,C extends List<T>> C loadList(String filename, Supplier<C> listFactory, Class<T> type, Supplier<? extends XmlAdapter<Object,Object>> adapterFactory) {
        try {
            try (InputStream fi = new BufferedInputStream(new FileInputStream(filename))) {
                return backend.readList(fi, listFactory, type, adapterFactory);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    protected void setBackend(Backend backend) {
        // null restores the default; the writer is never replaced, so saving always uses the
        // default marshaller.
        this.backend = backend == null ? defaultBackend : backend;
    }

    protected Backend getBackend() {
        return backend;
    }

    class DefaultBackend implements Backend,ObjectWriter {

        @SneakyThrows
        public Object read(InputStream is) {
            // Cleared first so lastError reflects only this call.
            lastError = null;
            return unmarshaller.unmarshal(is);
        }

        @SneakyThrows
        public <T,C extends List<T>> C readList(InputStream is, Supplier<C> listFactory, Class<T> type, Supplier<? extends XmlAdapter<Object,Object>> adapterFactory) {
            lastError = null;
            XmlAdapter<Object,Object> adapter = adapterFactory.get();
            C container = listFactory.get();
            // The adapter turns the unmarshalled root into a list, and each element goes through
            // type.cast, so a mismatch throws ClassCastException and loadList returns null.
            List<T> list = (List<T>)adapter.unmarshal(unmarshaller.unmarshal(is));
            list.forEach(element -> container.add(type.cast(element)));
            return container;
        }

        @Override
        @SneakyThrows
        public void write(Object object, OutputStream os) {
            lastError = null;
            marshaller.marshal(object, os);
        }

        @Override
        public void setHeader(String header) {
        }

        @Override
        public String getHeader() {
            return null;
        }
    }
}
