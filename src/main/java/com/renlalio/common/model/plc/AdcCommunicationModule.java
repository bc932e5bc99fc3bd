/*
 * Abstract base for communication interface modules that packs port data into binary blocks for
 * the controller. CommData and CommConfigData lay out one block per external port and pad to three
 * port slots, then write each port's security value into a tail area. ModuleConfigData and
 * LocalConfigData get their sizes in the constructor, and only when the connected firmware project
 * version is at least fwProjFifth; otherwise the size is 0 and getBytes returns an empty array.
 * Every inner block casts the outer module to AdcExternalCommModule, so these blocks need a module
 * of that type. LocalConfigData uses getPortIdBufferFullItemMap to link ports to their buffer-full
 * status items.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.data.ByteUtils;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdcVersions;
import unnamed.CompilationResult;
import unnamed.ConfigurableBlock;
import unnamed.ErrorLogger;

/**
 * Used for an Ethernet or Serial Interface Module.
 */

public abstract class AdcCommunicationModule extends AdcModule {
	public abstract Rectangle[][] getPortBounds();

	public abstract Color[][] getPortColors();

	@Override
	public void duplicate(AdcModule m) {
		// Copies the shared state first, then the subtype state, but only when both modules are
		// the same interface subtype.
		super.duplicate(m);
		if (this instanceof AdcSerialInterfaceModule && m instanceof AdcSerialInterfaceModule) {
			((AdcSerialInterfaceModule) this).duplicate((AdcSerialInterfaceModule) m);
		}
		if (this instanceof AdcEnetSerInterfaceModule && m instanceof AdcEnetSerInterfaceModule) {
			((AdcEnetSerInterfaceModule) this).duplicate((AdcEnetSerInterfaceModule) m);
		}
	}

	/**
	 * LocalConfigData.getBytes writes this value as a single byte, so only its low 8 bits are
	 * sent.
	 */
	public int getInterfaceVersion() {
		return 1;
	}

	@Override
	public Map<FunctionalModule.ModuleFunction, Integer> getLogicalSlots(int slot) {
		return Map.of(FunctionalModule.ModuleFunction.comm, slot);
	}

	/**
	 * Returns the first port with a matching id; returns null for a non-external module, a null
	 * port array or no match.
	 */
	public DataBlock getPortCommData(int portId) {
		if (this instanceof AdcExternalCommModule) {
			AdcCommPort[] ports = ((AdcExternalCommModule) this).getCommPorts();
			if (ports != null) {
				for (AdcCommPort p : ports) {
					if (p.getPortId() == portId) {
						return p.getCommData();
					}
				}
			}
		}
		return null;
	}

	@Override
	public DataBlock getLocalConfigData(CompilationResult compilationResult, CommConnection connection) {
		return (this instanceof AdcExternalCommModule) ? new LocalConfigData(compilationResult, connection) : null;
	}

	@Override
	public int getStatusDataSize(FunctionalModule.ModuleFunction f) {
		if (f == FunctionalModule.ModuleFunction.comm) {
			// Holds the highest status bit number found, or 0 when there are no items.
			int bitNumber = 0;
			List<AdcIoStatusItem> statusItems = getStatusItems();
			if (statusItems != null) {
				for (AdcIoStatusItem item : statusItems) {
					bitNumber = Math.max(bitNumber, item.getBitNumber());
				}
			}
			// Rounds up to a whole number of 32-bit words: a highest bit of 40 gives (40+31)/32 =
			// 2, so 64; 32 gives 32; no items give 0.
			return ((bitNumber + 31) / 32) * 32;
		}
		return 0;
	}

	@Override
	public List<AdcIoStatusItem> getCommonStatusItems() {
		return getStatusItems();
	}

	/**
	 * Maps each port id to the status item whose bit number is a buffer-full bit of the MST
	 * provider. The map is empty when the provider is not a CommBufferFullMst or there are no
	 * items. If two items map to the same port, the later item wins.
	 */
	public Map<Integer, AdcIoStatusItem> getPortIdBufferFullItemMap() {
		Map<Integer, AdcIoStatusItem> result = new HashMap<>();
		MstProvider mp = this.getMstProvider();
		List<AdcIoStatusItem> statusItems = getStatusItems();
		if ((mp instanceof CommBufferFullMst) && statusItems != null && !statusItems.isEmpty()) {
			Map<Integer, Integer> bitPortIdMap = ((CommBufferFullMst) mp).getBufferFullBitPortIdMap();
			for (AdcIoStatusItem item : statusItems) {
				Integer bn = item.getBitNumber();
				if (bitPortIdMap.containsKey(bn)) {
					result.put(bitPortIdMap.get(bn), item);
				}
			}
		}
		return result;
	}

	public AdcSerialPort createSerialPort(int portId, byte[] config) {
		return null;
	}

	public int getMaxConnections(AdcCommPort port) {
		// A serial port allows 1 connection and an Ethernet port 64; any other port type gets 0.
		return (port instanceof AdcSerialPort) ? 1 : (port instanceof AdcEthernetPort) ? 64 : 0;
	}

	@Override
	public Object getHelpTopic() {
		return (this instanceof AdcSerialInterfaceModule) ? "" : super.getHelpTopic();
	}

	/**
	 * Layout: external port blocks back to back, padding up to three port slots, then a tail of
	 * tailDataSize bytes. The tail holds the security values. The size is fixed in the
	 * constructor, so later port changes are not reflected.
	 */
	protected class CommData extends DataBlock {
		private ArrayList<AdcCommPort> ports = new ArrayList<AdcCommPort>();
		private ArrayList<DataBlock> portData = new ArrayList<DataBlock>();
		private int tailDataSize, securityWidth, size;

		protected CommData(int securityWidth) {
			// Passes -1 so the tail size is derived from the serial port count.
			this(-1, securityWidth);
		}

		protected CommData(int tailDataSize, int securityWidth) {
			// Throws ClassCastException if the outer module is not an AdcExternalCommModule.
			AdcExternalCommModule theModule = (AdcExternalCommModule) AdcCommunicationModule.this;
			AdcSerialPort[] serialPorts = theModule.getSerialPorts();
			if (tailDataSize < 0) {
				// Allows 32 bytes per serial port, so two serial ports give a 64-byte tail.
				tailDataSize = ((serialPorts != null) ? serialPorts.length * 32 : 0);
			}
			this.tailDataSize = tailDataSize;
			this.securityWidth = securityWidth;
			this.size = tailDataSize;
			AdcCommPort[] commPorts = theModule.getCommPorts();
			if (commPorts != null) {
				for (AdcCommPort p : commPorts) {
					// Only external ports get a block and a security entry.
					if (p.isExternal()) {
						DataBlock data = toPortData(p);
						size += data.getSize();
						ports.add(p);
						portData.add(data);
					}
				}
			}
			int n = ports.size();
			// Pads to three slots using the first block's size: one 20-byte port adds 40. Zero
			// ports, or three or more ports, add nothing.
			if (n > 0 && n < 3) {
				size += portData.get(0).getSize() * (3 - n);
			}
		}

		/**
		 * Hook that CommConfigData overrides to use config data instead of comm data.
		 */
		protected DataBlock toPortData(AdcCommPort p) {
			return p.getCommData();
		}

		public int getTailDataSize() {
			return tailDataSize;
		}

		@Override
		public int getSize() {
			return size;
		}

		@Override
		public byte[] getBytes() {
			byte[] data = allocateBytes();
			// off walks the port blocks from the start; datOff starts where the tail begins, after
			// the padding slots.
			int off = 0, datOff = size - tailDataSize;
			for (int i = 0, n = ports.size(); i < n; i++) {
				AdcCommPort port = ports.get(i);
				DataBlock portData = this.portData.get(i);
				int portDataSize = portData.getSize();
				System.arraycopy(portData.getBytes(), 0, data, off, portDataSize);
				int portSecurity = port.getPortSecurity();
				// Each port takes the next securityWidth bytes of the tail. With size 100, a
				// 64-byte tail and width 4, port 0 uses bytes 36..39 and port 1 uses bytes 40..43.
				datOff += securityWidth;
				off += portDataSize;
				// The array is little-endian, and the reversed write puts its lowest byte last, so
				// the value is stored big-endian. For width 2 and 0x1234, 0x12 goes to datOff-2
				// and 0x34 to datOff-1. The width must not exceed 4, the length of this array.
				byte[] securityBytes = { (byte) portSecurity, (byte) (portSecurity >> 8), (byte) (portSecurity >> 16),
						(byte) (portSecurity >> 24) };
				// security bytes are stored in reverse order, ending just before datOff
				for (int j = 0, k = datOff - 1; j < securityWidth; j++, k--) {
					ByteUtils.writeByte(securityBytes[j], data, k);
				}
			}
			return data;
		}
	}

	public class CommConfigData extends CommData {
		public CommConfigData(int tailDataSize, int securityWidth) {
			super(tailDataSize, securityWidth);
		}

		@Override
		protected DataBlock toPortData(AdcCommPort p) {
			return p.getConfigData();
		}

		@Override
		public byte[] getBytes() {
			byte[] data = super.getBytes();
			AdcVersionId cVid = getConfigVersion();
			if (cVid != null) {
				// The version bytes overwrite the start of the first port's config block.
				ByteUtils.copyBytes(cVid.getBytes(), data, 0);
			}
			return data;
		}
	}

	protected class ModuleConfigData extends DataBlock {
		private int size = 0;
		private List<DataBlock> portData;

		protected ModuleConfigData() {
			// On older firmware the size stays 0 and portData stays null; getBytes returns before
			// it reads portData.
			if (AdcVersions.getConnectedFwProjVersion().compareTo(AdcVersions.fwProjFifth) >= 0) {
				size = 8;
				portData = new ArrayList<DataBlock>();
				// Includes every port, not only external ones as CommData does.
				AdcCommPort[] ports = ((AdcExternalCommModule) AdcCommunicationModule.this).getCommPorts();
				if (ports != null) {
					for (AdcCommPort p : ports) {
						DataBlock data = p.getConfigData();
						size += data.getSize();
						portData.add(data);
					}
				}
			}
		}

		@Override
		public int getAddressSize() {
			return 0;
		}

		@Override
		public int getSize() {
			return size;
		}

		@Override
		public byte[] getBytes() {
			if (size == 0) {
				return new byte[0];
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				AdcVersionId vid = getConfigVersion();
				dos.writeBytes("");
				dos.writeShort(4);
				// Writes four zero bytes when there is no version, so the block length matches the
				// size worked out in the constructor.
				dos.write((vid != null) ? vid.getBytes() : new byte[] { 0, 0, 0, 0 });
				for (DataBlock pd : portData) {
					dos.write(pd.getBytes());
				}
				dos.writeBytes("");
			} catch (IOException ie) {
				// The error is only logged, and the bytes written so far are returned.
				ErrorLogger.log(ie);
			}
			return baos.toByteArray();
		}
	}

	protected class LocalConfigData extends DataBlock {
		private int size = 0;
		private ConfigurableBlock dataBlock;
		private List<DataBlock> portData;

		protected LocalConfigData(CompilationResult compilationResult, CommConnection connection) {
			if (AdcVersions.getConnectedFwProjVersion().compareTo(AdcVersions.fwProjFifth) >= 0) {
				size = 5;
				dataBlock = compilationResult.findConfigurableBlock(connection.getGroup(), connection.getBase(),
						connection.getSlot());
				if (dataBlock != null) {
					// The extra bytes cover the address and size entry written when a configurable
					// block matches the connection's group, base and slot.
					size += 10;
				}
				portData = new ArrayList<DataBlock>();
				AdcExternalCommModule module = (AdcExternalCommModule) AdcCommunicationModule.this;
				// The buffer-full item map is built once and shared with every port's local
				// config.
				Map<Integer, AdcIoStatusItem> portIdStId = getPortIdBufferFullItemMap();
				AdcCommPort[] ports = module.getCommPorts();
				if (ports != null) {
					for (AdcCommPort p : ports) {
						DataBlock data = p.getLocalConfigData(compilationResult, module, portIdStId);
						size += data.getSize();
						portData.add(data);
					}
				}
				if (size > 0) {
					size += 4;
				}
			}
		}

		@Override
		public int getAddressSize() {
			return 0;
		}

		@Override
		public int getSize() {
			return size;
		}

		@Override
		public byte[] getBytes() {
			if (size == 0) {
				return new byte[0];
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.writeBytes("");
				dos.writeShort(1);
				dos.write(getInterfaceVersion());
				if (dataBlock != null) {
					dos.writeBytes("");
					dos.writeShort(6);
					// DataOutputStream writes the address and size big-endian.
					dos.writeInt(dataBlock.getAddress());
					dos.writeShort(dataBlock.getSize());
				}
				for (DataBlock pd : portData) {
					dos.write(pd.getBytes());
				}
				if (dos.size() > 0) {
					dos.writeBytes("");
				}
			} catch (IOException ie) {
				ErrorLogger.log(ie);
			}
			return baos.toByteArray();
		}
	}
}
