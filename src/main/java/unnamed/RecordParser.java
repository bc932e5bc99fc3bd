/*
 * Walks a buffer of length-prefixed records and copies the fields it knows, as strings, into a
 * module info object. The first byte bounds the walk; each record then has a length byte, a type
 * byte and its payload, and parsing stops at an end record, an unknown type or once the offset
 * passes the first byte's value. The helpers return zeros or an empty array when the asked range
 * lies outside the buffer.
 */
package unnamed;

import com.renlalio.comm.data.ModuleInfoData;
import com.renlalio.data.IpUtils;

class RecordParser {
	
	public static void parseRecords(byte[] recordData, ModuleInfoData module) {
		int recordsSize = 0;
		int shift = 0;
		boolean bDone = false;
		int recordType = 0;
		int recordLen = 0;
		byte[] raw = null;
		String result = null;

		recordsSize = recordData[shift];
		++shift;
		while(!bDone) {
			recordLen = recordData[shift];
			++shift;
			recordType = recordData[shift];
		    ++shift;
		    // The length counts both header bytes, e.g. a length of 6 leaves 4 payload bytes.
		    recordLen = recordLen - 1 - 1;		/*length includes the two header bytes*/
		    switch(recordType) {
		    case 0x01:	/* Processor Name Record */
				raw = copyRange(recordData, shift, recordLen);
				break;
		    case 0x02:	/* Serial Number Record */
				raw = copyRange(recordData, shift, recordLen);
				result = new String(raw);
				module.setSerialNumber(result);
				break;
		    case 0x04:	/* Part Number Record */
				raw = copyRange(recordData, shift, recordLen);
				result = new String(raw);
				module.setPartNumber(result);
				break;
		    case 0x05:	/* Issue Number Record */
				raw = copyRange(recordData, shift, recordLen);
				// Four payload bytes become two two-character parts, e.g. "0312" gives "03/12".
				result = new String(raw, 0, 2) + "/" + new String(raw, 2, 2);
				module.setIssueNumber(result);
				break;
		    case 0x06:	/* Hardware Revision Record */
		    	module.setHardwareRevision(Byte.toString(byteAt(recordData, shift)));
				break;
		    case 0x07:	/* Protocol Revision Record */	
				short v1 = shortAt(recordData, shift);
				// High and low bytes print as decimals, e.g. 0x0102 gives "1-2".
				result = String.valueOf((v1 & 0xff00) >> 8) + "-" + String.valueOf(v1 & (short)0xff); 
				module.setProtocolRevision(result);
				break;
		    case 0x09:	/* Processor Issue Date Record */
				raw = copyRange(recordData, shift, recordLen);
				result = (new String(raw, 0,2) + "/" + new String(raw, 2,2) + "/" + new String(raw, 4,2));
				module.setIssueDate(result);
				break;
		    case 0x0a:
		    	raw = copyRange(recordData, shift, recordLen);
				break;
		    case 0x10:	/* FPGA Build Number*/   
				raw = copyRange(recordData, shift, recordLen);
		    	module.setFpgaBuild(IpUtils.joinBytes(raw, " ", 16));				
		    	break;
			case (byte)0xff:	/* End of records */
				raw = copyRange(recordData, shift, recordLen);
			// The end record falls through here, so both end the loop without moving the offset.
			default:	/* unknown record types stop parsing too */
				bDone = true;
				break;
		    } // switch
		    if(!bDone) {
		    	shift += recordLen;
		    	if(shift > recordsSize) {
				    bDone = true;
		    	}
		    }
		} // while
	}

	private static byte byteAt(byte[] data, int idx) {
		return ((data != null && data.length > idx)? data[idx]: (byte)0);
	}

	/**
	 * Any negative index, nonpositive length or range past the end yields an empty array.
	 */
	private static byte[] copyRange(byte[] data, int idx, int len) {
		if(idx < 0)
			return new byte[0];
		if(len > 0) {
			if(data != null && (data.length >= (idx + len))) {
				byte[] buf = new byte[len];
				for(int i=0; i < len; ++i) {
					buf[i] = data[idx + i];
				}
				return buf;
			}
		}
		return new byte[0];
	}
	
	private static short shortAt(byte[] data, int idx) {
		if(data != null && data.length >= idx + 2) {
			short v1 = data[idx];
			short v2 = data[idx + 1];
			// Reads two bytes big-endian, e.g. 0x01, 0xFF gives 511.
			return (short)(((v1 & 0xff) << 8) + (v2 & 0xff)); 
		}
		return (short)0;
	}	
}
