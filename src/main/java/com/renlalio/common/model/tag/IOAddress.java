package com.renlalio.common.model.tag;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcModuleKey;

import java.util.AbstractMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class IOAddress implements Copyable,Comparable<IOAddress>
{
	
	/**
	 * Each constant pairs the text prefix written by getIOAddressString with a compiled pattern
	 * whose named groups are read by both the string constructor and isValidIOAddressString.
	 */
	public static enum AddressSpace {
		/**
		 * The negative lookahead rejects type prefixes that start with PX in either case, so
		 * Protos strings never match here and are left to the Protos pattern.
		 */
		Native("","^(?<fullprefix>(?<space>)(?![pP][xX])(?<typeprefix>(?>[a-zA-Z][a-zA-Z0-9]{0,7})))-(?<extaddress>(?<group>[\\d]{1,2})\\.(?<base>[\\d])\\.(?<slot>[\\d]{1,2})\\.(?<point>[\\d]{1,2}))"),
		/**
		 * Protos addresses need PX in either case, a two- to eight-character type prefix and a
		 * base of exactly 1, while group and slot allow up to three digits.
		 */
		Protos("PX","^(?<fullprefix>(?<space>[pP][xX])(?<typeprefix>[a-zA-Z][a-zA-Z0-9]{1,7}))-(?<extaddress>(?<group>[\\d]{1,3})\\.(?<base>1)\\.(?<slot>[\\d]{1,3})\\.(?<point>[\\d]{1,2}))$");
		private String prefix;
		private Pattern pattern;
		private AddressSpace(String prefix, String regex) {
			this.prefix = prefix;
			pattern = Pattern.compile(regex);
		}
		String getPrefix() {return prefix;}
		Matcher matcher(String ioAddr) {return pattern.matcher(ioAddr);}
	}
	
	public static final IOAddress EMPTY = new IOAddress();
	
	private AddressSpace space;
	private AdcTagDefine.TagDataType dataType;
	private AdcModuleKey moduleKey;
	private int point;
	
	public IOAddress(String ioAddress) {
		AbstractMap.SimpleEntry<AddressSpace,AbstractMap.SimpleEntry<AdcTagDefine.TagDataType,Matcher>> types = Stream.of(AddressSpace.values())
				.map(value -> new AbstractMap.SimpleEntry<>(value,value.matcher(ioAddress)))
				.filter(entry -> entry.getValue().matches())
			.map(e -> new AbstractMap.SimpleEntry<>(e.getKey(), new AbstractMap.SimpleEntry<>(AdcTagDefine.TagDataType.getEnum(e.getValue().group("typeprefix")),e.getValue())))
				.filter(e -> e.getValue().getKey() != null)
				.findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Invalid I/O address: " + ioAddress));
		space= types.getKey(); 
		dataType = types.getValue().getKey(); 
		Matcher match = types.getValue().getValue();
		moduleKey = new AdcModuleKey(Integer.valueOf(match.group("group")), Integer.valueOf(match.group("base")), Integer.valueOf(match.group("slot")));
		point = Integer.valueOf(match.group("point"));
	}
	
	public IOAddress(AddressSpace space, int dataType, AdcModuleKey moduleKey, int point) {
		this(space,AdcTagDefine.TagDataType.getEnum(dataType),moduleKey,point);
	}
	public IOAddress(AddressSpace space, AdcTagDefine.TagDataType dataType, AdcModuleKey moduleKey, int point) {
		this.space = space;
		this.dataType = dataType;
		this.moduleKey = moduleKey;
		this.point = point;		
	}
	
	private IOAddress() {}
	
	/**
	 * The string uses the module key's logical base, while getBase returns moduleKey.getBase(). A
	 * null space gives an empty string. Example: Protos, DI, group 3, base 1, slot 4, point 5
	 * gives PXDI-3.1.4.5.
	 */
	public String getIOAddressString() {
		return space != null ? space.getPrefix() + dataType.name() + "-" + moduleKey.getGroup() + "." + moduleKey.getLogicalBase() + "." + moduleKey.getSlot() + "." + point : ""; 
	}
	
	public AddressSpace getSpace() {
		return space;
	}

	public AdcModuleKey getModuleKey() {
		return moduleKey;
	}

	public int getGroup() {
		return moduleKey.getGroup();
	}

	public int getBase() {
		return moduleKey.getBase();
	}

	public int getSlot() {
		return moduleKey.getSlot();
	}

	public int getPoint() {
		return point;
	}

	public int getTypeNumber() {
		return dataType.getTypeNumber();
	}
	
	/**
	 * Protos I/O types map onto a system data type: DI and DO to C, AIS32 and AOS32 to S32, AIF32
	 * and AOF32 to F32, and anything else to UNKNOWN. Native addresses keep their own type number.
	 */
	public int getSysIdTypeNumber() {
		if (space == AddressSpace.Protos) {
			switch(dataType) {
				case DI: 
				case DO: return AdcTagDefine.TagDataType.C.getTypeNumber();
				case AIS32:
				case AOS32: return AdcTagDefine.TagDataType.S32.getTypeNumber();
				case AIF32:
				case AOF32: return AdcTagDefine.TagDataType.F32.getTypeNumber();
				default: return AdcTagDefine.TagDataType.UNKNOWN.getTypeNumber();
			}
		} else {
			return dataType.getTypeNumber();
		}
	}
	
	/**
	 * EMPTY is returned as is. Otherwise the object from clone gets its own copy of the module key
	 * with the given connection set on it, so this address keeps its location, and a
	 * CloneNotSupportedException is rethrown as InternalError.
	 */
	public IOAddress derive(CommConnection location) {
		if (this == EMPTY) return EMPTY;
		try {
			IOAddress newIOAddr = (IOAddress)clone();
			newIOAddr.moduleKey = moduleKey.clone();
			newIOAddr.moduleKey.setLocation(location);
			return newIOAddr;
		} catch(CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}
	
	public boolean isValid() {
		return isValidIOAddressString(getIOAddressString());
	}

	public static boolean isValidIOAddressString(String ioAddress) {		
		if (ioAddress != null && ioAddress.length() > 0) {
			for (AddressSpace space:AddressSpace.values()) {
				Matcher matcher = space.matcher(ioAddress);
				if (matcher.matches() && AdcTagDefine.TagDataType.isValidTypeString(matcher.group("typeprefix"))) return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return getIOAddressString();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof IOAddress) {
			IOAddress ioAddress = (IOAddress)o;
			return this.space == ioAddress.space &&
					this.dataType == ioAddress.dataType &&
					(this.moduleKey == ioAddress.moduleKey || (this.moduleKey != null && this.moduleKey.equals(ioAddress.moduleKey))) &&
					this.point == ioAddress.point;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Addresses with a null space, such as EMPTY, hash to 0.
		return this.space != null ? this.space.hashCode() + this.dataType.hashCode() + this.moduleKey.hashCode() + this.point : 0;
	}

	/**
	 * Orders by space (declaration order, so Native before Protos), then data type, module key and
	 * point, with a null field sorting first. comp is assigned only when both module keys are
	 * non-null and are distinct references.
	 */
	@Override
	public int compareTo(IOAddress o) {
		int comp = 0;
		if (this.space != o.space)
			return this.space == null ? -1 : (o.space == null ? 1 : this.space.compareTo(o.space));
		if (this.dataType != o.dataType)
			return this.dataType == null ? -1 : (o.dataType == null ? 1 : this.dataType.compareTo(o.dataType));
		if (this.moduleKey != o.moduleKey && (this.moduleKey == null || o.moduleKey == null || (comp = this.moduleKey.compareTo(o.moduleKey)) != 0))
			return this.moduleKey == null ? -1 : (o.moduleKey == null ? 1 : comp);
		return (this.point - o.point);
	}
}
