/*
 * Reads a working-directory reply made of a name length at 4, an int status at 8 and name bytes
 * from 12. The name is copied to the stated length and cut at the first zero byte. A non-positive
 * length makes getDirName return null, which toString prints as "null".
 */
package unnamed;

public class SetWorkingDirectoryResponse extends Message implements Message.Response {

    public SetWorkingDirectoryResponse(byte[] payload) {
        super(FtpCommand.GET_SET_WORKING_DIRECTORY, payload);
    }

    public int getDirNameLength() {
        return getIntAt(4);
    }

    public int getStatus() {
        return getIntAt(8);
    }


    public String getDirName() {

        int len = getDirNameLength();

        if(len <= 0) {
            return null;
        }

        // For example, a length of 10 holding "C:/" followed by zeros yields "C:/".
        byte[] dirName = copyBytes(12, len);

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
        sb.append(", status=");
        sb.append(getStatus());
        sb.append(", dirName=");
        sb.append(getDirName());
        return sb.toString();
    }


}
