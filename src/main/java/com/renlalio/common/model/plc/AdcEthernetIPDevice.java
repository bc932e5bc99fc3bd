/*
 * Models an EtherNet/IP external device and the pool of message ids that its messages draw from.
 * The device holds a name and an id number, which getName and setName simply alias, and it reports
 * itself as its only identifiable part under the fixed type name "E/IP". The nested
 * EIPDeviceMessageId enum keeps an in-use flag on each constant. Enum constants are single
 * instances, so these flags are shared by every device in the process. Callers take ids with
 * getNextAvailableId, release one with resetInUse, and clear the whole pool with resetAll before
 * allocating again.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ModelKey;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

public abstract class AdcEthernetIPDevice extends AdcExternalDeviceModule implements Copyable.Identifiable, Copyable.ChannelDictionary, ModelKey {
    private final String typeName = "E/IP";
    private String deviceName = null;
    /**
     * Stays -1 until setIdNumber is called, and toString prints it as is.
     */
    private int idNumber = -1;

    /**
     * MSG1 to MSG8 are the eight ids that can be allocated; FULL carries -1 and serves both as the
     * "no id" result and as the pool-full marker.
     */
    public enum EIPDeviceMessageId {
        FULL(-1),
        MSG1(1),
        MSG2(2),
        MSG3(3),
        MSG4(4),
        MSG5(5),
        MSG6(6),
        MSG7(7),
        MSG8(8);

        private final int m_nId;
        /**
         * Mutable state on an enum constant, so it persists across calls and is visible to every
         * caller.
         */
        private boolean m_bInUse;

        private EIPDeviceMessageId(int nId) {
            m_nId = nId;
            m_bInUse = false;
        }

        public int getIntValue() {
            return m_nId;
        }

        public boolean isValid() {
            return m_nId != FULL.getIntValue() ? true : false;
        }

        public boolean isInUse() {
            return m_bInUse;
        }

        public void setInUse() {
            m_bInUse = true;
        }

        public void resetInUse() {
            m_bInUse = false;
        }

        /**
         * Reflects only FULL's flag, which getNextAvailableId sets; releasing a single MSG entry
         * does not clear it, and only resetAll or the next allocation that finds a free slot does.
         */
        public static boolean isFull() {
            return FULL.m_bInUse;
        }

        public static void resetAll() {
            for (EIPDeviceMessageId eID : EIPDeviceMessageId.values()) {
                eID.resetInUse();
            }
        }

        /**
         * Numbers outside 1..8, including -1 and 0, fall through the switch and return FULL.
         */
        public static EIPDeviceMessageId getDeviceMessage(int msgNumber) {
            EIPDeviceMessageId swa = FULL;
            switch (msgNumber) {
                case 1:
                    swa = MSG1;
                    break;
                case 2:
                    swa = MSG2;
                    break;
                case 3:
                    swa = MSG3;
                    break;
                case 4:
                    swa = MSG4;
                    break;
                case 5:
                    swa = MSG5;
                    break;
                case 6:
                    swa = MSG6;
                    break;
                case 7:
                    swa = MSG7;
                    break;
                case 8:
                    swa = MSG8;
                    break;
            }
            return swa;
        }

        public static int getNextAvailableId() {
            // Scans MSG1 to MSG8 in order and picks the lowest free one; for example, with MSG1
            // and MSG2 taken it yields 3, and with all eight taken it yields -1.
            int nID = (MSG1.isInUse() == false ? MSG1.getIntValue() : (MSG2.isInUse() == false ? MSG2.getIntValue() :
                    (MSG3.isInUse() == false ? MSG3.getIntValue() : (MSG4.isInUse() == false ? MSG4.getIntValue() :
                            (MSG5.isInUse() == false ? MSG5.getIntValue() : (MSG6.isInUse() == false ? MSG6.getIntValue() :
                                    (MSG7.isInUse() == false ? MSG7.getIntValue() : (MSG8.isInUse() == false ? MSG8.getIntValue() :
                                            FULL.getIntValue()))))))));

            if (nID != FULL.getIntValue()) {
                EIPDeviceMessageId _msg = getDeviceMessage(nID);
                _msg.setInUse();
                // Taking MSG8 leaves no slot free, so FULL is raised at once; taking a lower slot
                // clears FULL, because an earlier release may have freed room.
                if (nID == MSG8.getIntValue()) {
                    FULL.setInUse();
                } else {
                    FULL.resetInUse();
                }
            } else {
                FULL.setInUse();
            }

            return nID;
        }
    }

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

    /**
     * These counts return 0 at this level; deviceType is the only method a subclass must supply.
     */
    public int getNumberOfIOMulticastConnections() {
        return 0;
    }

    public abstract int deviceType();

    public int getNumberOfDefinedIOMessages() {
        return 0;
    }

    public int getNumberOfDefinedExpMessages() {
        return 0;
    }

    public int getNumberOfDefinedMessages() {
        return 0;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void setIdNumber(int idNumber) {
        this.idNumber = idNumber;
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
        // Returns a fixed-size list whose single element is this device.
        return Arrays.asList(new Copyable.Identifiable[]{this});
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nDeviceName=");
        // A null or empty name prints as "<No Name Set>", and no separator is written before
        // "Device ID=".
        buffer.append((deviceName != null && !deviceName.isEmpty() ? deviceName : "<No Name Set>"));
        buffer.append("Device ID=");
        buffer.append(idNumber);
        return buffer.toString();
    }
}
