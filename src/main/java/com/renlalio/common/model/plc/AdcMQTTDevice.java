/*
 * Base for MQTT device models. It stores the device name and numeric id, reports the type name
 * "MQTT", and returns zero for the session counts that subclasses override. The nested
 * MQTTDeviceMessageId hands out the lowest free message id for one session type.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DeviceIdentity;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.IntStream;

// Base class for MQTT devices

public abstract class AdcMQTTDevice extends AdcExternalDeviceModule implements Copyable.Identifiable, Copyable.ChannelDictionary, DeviceIdentity{

	private final String typeName = "MQTT";
	private String deviceName = null;
	/**
	 * The id stays -1 until setIdNumber is called, and toString prints it as is.
	 */
	private int idNumber = -1;
	
	@Override
	@XmlElement
	public String getDeviceName() {
		return deviceName;
	}
	
	@Override
	@XmlElement
	public int getIdNumber() {
		return idNumber;
	}
	
	/** Stub to be overridden */
	public int getNumberOfIOMulticastConnections(){
		return 0;
	}
	
	/** Stub to be overridden */
	public int getNumberOfDefinedSubscribers(){
		return 0;
	}
	
	/** Stub to be overridden */
	public int getNumberOfDefinedPublishers(){
		return 0;
	}
	
	/** Stub to be overridden */
	public int getNumberOfDefinedMessages(){
		return 0;
	}
	
	@Override
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}	
	
	@Override
	public void setIdNumber(int id) {
		this.idNumber = id;
	}	


    public abstract int deviceType();
    
    
    public static class MQTTDeviceMessageId {
        private Map<Integer, Boolean> idUsage = new TreeMap<>();

        /**
         * Marks ids 1 to maxID as free, then marks the ids of sessions whose class is sessionType
         * or a subclass of it as used. A session id outside that range is added to the map as
         * used. Example: maxID 3 with ids 1 and 3 taken leaves only 2 free.
         */
        public MQTTDeviceMessageId(List<? extends AdcMQTTSession> sessions, Class<? extends AdcMQTTSession> sessionType, int maxID) {
            IntStream.range(1, maxID + 1).forEach(id -> idUsage.put(id, false));
            if (sessions != null) {
                sessions.stream()
                    .filter(session -> sessionType.isAssignableFrom(session.getClass()))
                    .forEach(session -> idUsage.put(session.getMessageId(), true));
            }
        }

        public int getNextAvailableId() {
            // The TreeMap keeps its keys in ascending order, so the lowest free id is chosen and
            // marked used. A result of 0 means no id is free, which is always the case when maxID
            // is 0.
            int id = idUsage.keySet().stream()
                .filter(key -> !idUsage.get(key))
                .findFirst()
                .orElse(0);
            if (id > 0)
                idUsage.put(id, true);
            return id;
        }

        public void free(int id) {
            // Freeing an id that was never in the range adds it to the map as free.
            idUsage.put(id, false);
        }
	}
        @Override
        public String getName() { 
            return getDeviceName(); 
        }
    
        @Override
        public void setName(String name) {
            setDeviceName(name);
        }
        
        @Override
        public List<Copyable.Identifiable> getIdentifiableParts() {
            // The device is its own and only identifiable part.
            return Arrays.asList(new Copyable.Identifiable[]{this});
    }
        
        @Override
        public String getTypeName() {
            return typeName;
        }
    
        @Override
        public String toString() {
            // Reads the private deviceName field directly rather than calling getDeviceName(). A
            // null or empty name prints "<No Name Set>", and "Device ID=" follows with no
            // separator.
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("\nDeviceName=");
            strBuffer.append((deviceName != null && !deviceName.isEmpty()) ? deviceName : "<No Name Set>");
            strBuffer.append("Device ID=");
            strBuffer.append(idNumber);
            return strBuffer.toString();
	}
    
}
