/*
 * The answer to a Request: a result code, 0 for success, and an optional data object. The code is
 * read and written under several names (status, reply code, result code, error code, return code)
 * and the data under several others (data, reply data, response data, payload); each pair of names
 * reaches the same field.
 */
package unnamed;

public class Reply {

    /** The result code; 0 means success. */
    private int status;

    /** The data that goes with the result, or null. */
    private Object data;

    public Reply() {
        this(0, null);
    }

    public Reply(int status) {
        this(status, null);
    }

    public Reply(int status, Object data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReplyCode() {
        return status;
    }

    public void setReplyCode(int code) {
        this.status = code;
    }

    public int getResultCode() {
        return status;
    }

    public void setResult(int code) {
        this.status = code;
    }

    /** Stores a result object as the reply data; an int result sets the code instead. */
    public void setResult(Object result) {
        this.data = result;
    }

    public int getErrorCode() {
        return status;
    }

    public void setErrorCode(int code) {
        this.status = code;
    }

    public void setReturnCode(int code) {
        this.status = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getReplyData() {
        return data;
    }

    public void setReplyData(Object data) {
        this.data = data;
    }

    public void setResponseData(Object data) {
        this.data = data;
    }

    public Object getValue() {
        return data;
    }

    public Object getPayload() {
        return data;
    }

    /** Sets the code and the data in one step. */
    public void replyWith(int code, Object data) {
        this.status = code;
        this.data = data;
    }

    @Override
    public String toString() {
        return "Reply[status=" + status + ", data=" + data + "]";
    }
}
