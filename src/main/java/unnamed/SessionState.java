/*
 * Plain holder for the single active session's ids and settings; a zero sessionId or transferId
 * means none is open.
 */
package unnamed;

public class SessionState
{
    public SessionState()
    {
        sessionId = 0;
        sessionType = 0;
        sessionMode = 0;
        transferId = 0;
        spareCounter = 0;
    }

    public int sessionId;
    public int sessionType;
    public int sessionMode;
    public int transferId;
    public int spareCounter;
}
