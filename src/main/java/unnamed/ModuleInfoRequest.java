/*
 * Asks for the information records of one module: the module info id int at 0 (group in bits 8
 * to 15, base in bits 4 to 7, slot in bits 0 to 3).
 */
package unnamed;

public class ModuleInfoRequest extends Message implements Message.Request {

    public ModuleInfoRequest(int infoId) {
        super(MsgId.MODULE_INFO, 4);
        setIntAt(0, infoId);
        rewind();
    }

    public ModuleInfoRequest(byte[] payload) {
        super(MsgId.MODULE_INFO, payload);
    }

    public int getInfoId( ) {
        return getIntAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", infoId=0x" + Integer.toHexString(getInfoId());
    }
}
