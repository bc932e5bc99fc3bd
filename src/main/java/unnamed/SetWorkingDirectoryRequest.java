/*
 * Builds or parses working-directory requests with the name length int at 4 and the name bytes
 * from 8; nothing here writes bytes 0 to 3. Both building constructors size the payload to 8 plus
 * the length. The length-only form writes only the length field and leaves the name area as
 * allocated.
 */
package unnamed;

public class SetWorkingDirectoryRequest extends Message implements Message.Request {


    /**
     * This constructor passes no cdi array, unlike the form that also writes the name.
     */
    public SetWorkingDirectoryRequest(int dirNameLen) {
        super(FtpCommand.GET_SET_WORKING_DIRECTORY, 8 + dirNameLen);
        this.writeLength(dirNameLen);
    }

    public SetWorkingDirectoryRequest(int[] cdi, int dirNameLen, String d) {
        super(cdi, FtpCommand.GET_SET_WORKING_DIRECTORY, 8 + dirNameLen);
        this.writeRequest(dirNameLen, d);
    }

    public SetWorkingDirectoryRequest(byte[] payload) {
        super(FtpCommand.GET_SET_WORKING_DIRECTORY, payload);
    }

    public int getDirNameLength() {
        return getIntAt(4);
    }

    public String getDirName() {

        int len = getDirNameLength();

        // A non-positive length gives null, which toString prints as "null".
        if(len <= 0) {
            return null;
        }

        // Exactly the declared length is copied, then cut at the first zero byte.
        byte[] dirName = copyBytes(8, len);

        int count = 0;

        // count bytes up to the first zero byte or the end of the buffer
        while(count < dirName.length && 0 != dirName[count]) {
            ++count;
        }

        return new String(dirName, 0, 0 + count);
    }


    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", dirNameLength=");
        sb.append(getDirNameLength());
        sb.append(", dirName=");
        sb.append(getDirName());
        return sb.toString();
    }


    private void writeLength(int len) {

        this.writeDirNameLength(len);
        rewind();
    }


    private void writeRequest(int len, String d) {

        this.writeDirNameLength(len);

        this.writeDirName(d);

        rewind();
    }

    private void writeDirNameLength(int len) {
        setIntAt(4, len);
    }


    private void writeDirName(String d) {
        // The name is encoded with the platform charset, so its byte count must not exceed the
        // length given to the constructor.
        setBytesAt(8, d.getBytes());
    }

}
