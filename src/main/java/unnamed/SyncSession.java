/*
 * Runs at most one file-transfer session at a time over static state: one SessionState, one shared
 * FileTransfer and a DelayedCallback watchdog. Calls are expected in this order: startSession,
 * openTransfer with the returned session id, writeChunk or readChunk calls, closeTransfer, then
 * endSession. Most calls check the given ids against the stored state and return -1 on a mismatch.
 * Chunk calls ask the watchdog to restart, and if it runs out it calls endSession with the id it
 * was created with.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;

import java.io.File;

public class SyncSession
{
    public static int getSessionMode(int id)
    {
        int val = -1;
        if (session.sessionId == id)
            val = session.sessionMode;

        return val;
    }

    /**
     * Codes returned are 0 when the transfer reports status 0, 2 for any other transfer status, 3
     * when there is no transfer object, and 1 when id does not match the session.
     */
    public static short getSessionStatus(int id)
    {
        if (session.sessionId == id)
        {
            if (transfer != null)
            {
                if (transfer.getStatus() == 0)
                    // FILE TRANSFER STATUS READY
                    return 0;
                else
                    // FILE TRANSFER STATUS BUSY
                    return 2;
            }
            else
                // SESION STATUS INVALID TRANSFER
                return 3;
        }
        else
            //SESSION STATUS INVALID SESSION
            System.out.println("Do not have same session");
        return 1;
    }

    public static int getTransferState()
    {
        if (transfer != null)
        {
            return SyncSession.transfer.getState();
        }
        else
            return 0;
    }

    public static String getCompletedPath()
    {
        return completedPath;
    }

    public static int startSession(int type, int mode)
    {
        int val = -1;
        // A start while a session is open returns -1, so endSession must run first.
        if (SyncSession.session.sessionId == 0)
        {
            // The id is the current time in milliseconds cut to its low 32 bits, so it can be
            // negative.
            SyncSession.session.sessionId = (int)System.currentTimeMillis();
            SyncSession.session.sessionType = type;
            SyncSession.session.sessionMode = mode;
            // The watchdog carries this session's id, so if it fires after a newer session has
            // started, endSession's id check leaves that session alone.
            watchdog = new DelayedCallback(SyncSession::endSession, 5000, session.sessionId);
            watchdog.start();
            val = SyncSession.session.sessionId;
        }
        else
            System.out.println("Do not have same session");
        return val;
    }

    public static int openTransfer(int sessionId, String path, int fileSize)
    {
        int val = -1;
        // Only one transfer may be open: transferId must be back at 0 and the session id must
        // match.
        if(SyncSession.session.transferId  == 0 && sessionId == session.sessionId)
        {
            // Certificate transfers always use the fixed certificate file
            if(session.sessionType == 1 && session.sessionMode == 1)
            {
                String certFolder = "certificates";
                String cerFileName = "ProHMI.cer";
                path = certFolder + File.separator + cerFileName;
                File checkFile = FilePaths.fileAt(path);
                // A missing certificate is logged and regenerated through AppSettings before the
                // transfer opens the same fixed path.
                if(!checkFile.exists())
                {
                    ErrorLogger.log("File does not exist");
                    ErrorLogger.log(checkFile.getAbsolutePath());
                    AppSettings.getInstance().createCertificate();
                }
            }
            try
            {
                if(transfer != null)
                {
                    session.transferId = transfer.open(SyncSession.session.sessionMode, path, fileSize);
                } else
                {
                    transfer = new FileTransfer();
                    session.transferId = transfer.open(SyncSession.session.sessionMode, path, fileSize);
                }
            } catch (IllegalArgumentException e)
            {
                // open threw before its result was stored, so transferId stays 0 and -1 is
                // returned.
                ErrorLogger.log(e);
                return val;
            }
            val = SyncSession.session.transferId;
        }

        return val;
    }

    public static int writeChunk(int sessionId, int transferId, int fileSize, byte[] data)
    {
        int val = -1;
        if(sessionId == session.sessionId && transferId == session.transferId)
        {
            if (transfer != null)
            {
                // Each accepted chunk restarts the watchdog so the session stays alive while data
                // keeps arriving.
                watchdog.requestRestart();
                val = transfer.write(transferId, fileSize, data);
                // A write result of 1 marks the last chunk: the transfer is closed with result 0
                // and the caller sees 0; any other result is passed through.
                if(val == 1)
                {
                    closeTransfer(transferId, 0);
                    val = 0;
                }
            }
        } else
            System.out.println("Session or Transfer ID does not match!!!");


        return val;
    }

    public static int readChunk(int sessionId, int transferId, int fileSize, byte[] data)
    {
        int val = -1;
        // As in writeChunk, the ids must match an open session before transferId goes to
        // transfer.read.
        if(transfer != null && session.sessionId != 0
                && sessionId == session.sessionId && transferId == session.transferId)
        {
            watchdog.requestRestart();
            val =  transfer.read(transferId, fileSize, data);
        }

        return val;
    }

    public static int closeTransfer(int id, int result)
    {
        int val = -1;
        if(session.transferId == id)
        {
            if (SyncSession.transfer != null) {
                // The path is saved before close so getCompletedPath keeps reporting it until
                // endSession clears it.
                SyncSession.completedPath = SyncSession.transfer.getPath();
                SyncSession.transfer.close(result);
                session.transferId = 0;
                val = 0;
            }
        }

        return val;
    }

    // Ends the session; also run by the watchdog when it expires
    public static int endSession(int id)
    {
        int val = -1;

        // Returns the previous sessionType on success, or -1 when the id does not match or no
        // transfer object exists.
        if (SyncSession.session.sessionId == id
                && SyncSession.transfer != null)
        {
            int sessionType = SyncSession.session.sessionType;
            session.sessionId = 0;
            session.sessionType = 0;
            completedPath = null;
            // A transfer still open at the end, such as one cut off by the watchdog, is closed
            // with result 0.
            if (session.transferId != 0) {
                transfer.close(0);
                session.transferId = 0;
            }

            val = sessionType;
            if(watchdog != null)
                watchdog.stop();
        }

        return val;
    }


    private static SyncSession instance = null;

    private static String completedPath = null;

    private static SessionState session = new SessionState();
    private static FileTransfer transfer = new FileTransfer();

    private static DelayedCallback watchdog;
}
