/*
 * Gives a function block a reference to a removable file-system device. The reference is shared
 * rather than cloned on copy, and it is serialized through an adapter that writes only the
 * device's name.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.plc.FileSystemRemovable;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public abstract class FileDeviceInstruction extends AdcFunctionBlock {

	private FileSystemRemovable fileDevice = null;
	
	FileDeviceInstruction() {
		super();
	}

	FileDeviceInstruction(String name) {
		super(name);
	}

	@XmlElement
	@XmlJavaTypeAdapter(XmlFileDeviceAdapter.class)
	public FileSystemRemovable getFileDevice() {
		return fileDevice;
	}
	
	public void setFileDevice(FileSystemRemovable fileDevice) {
		this.fileDevice = fileDevice;
	}

	@Override
	public Object copy(Object dest) {
		if (dest instanceof FileDeviceInstruction) {
			FileDeviceInstruction fileInst = (FileDeviceInstruction) dest;
			fileInst.fileDevice = this.fileDevice;
		}
		return super.copy(dest);
	}
	
	public static class XmlFileDeviceAdapter extends XmlAdapter<FileSystemRemovable, FileSystemRemovable> {
		@Override
		public FileSystemRemovable unmarshal(FileSystemRemovable v) {
			return v;
		}

		@Override
		public FileSystemRemovable marshal(FileSystemRemovable v) {
			// Writes a new instance of the device's runtime class that carries only its device
			// name, so that class needs a public no-argument constructor; null is written as null.
			FileSystemRemovable writeTarget = null;
			if (v != null) {
				try {
					writeTarget = v.getClass().getConstructor().newInstance();
					writeTarget.setDeviceName(v.getDeviceName());
				} catch (Throwable e) {
					throw rethrow(e);
				}
			}
			return writeTarget;
		}
		
		/**
		 * The unchecked cast is erased, so the original throwable, even a checked reflection
		 * exception, propagates unchanged; the caller's throw only satisfies the compiler.
		 */
		private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		    throw (T) throwable; // rely on vacuous cast
		}
	}

}
