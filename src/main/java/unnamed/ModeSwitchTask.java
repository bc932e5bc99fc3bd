/*
 * Asks the device to switch operating mode and answers the caller with a mapped result. It then
 * blocks briefly until the adapter's status monitor reports an event of the requested type. run
 * stores the request code in a field so the listener callback can compare events against it. The
 * reply is sent before the wait, so the caller's result never depends on the monitor confirming
 * the change.
 */
package unnamed;

import com.renlalio.comm.data.AdapterInfo;

import java.util.Vector;

public class ModeSwitchTask extends unnamed.BaseCommand implements MessageListener
{
    /**
     * The caller's request code, read by onReply to match event types, so it must be set before
     * the listener is registered.
     */
    private int nRequestType;

    @Override
    public void run()
    {
        Reply reply = new Reply();

        nRequestType = ((Integer)((Vector)connection.getData()).get(0)).intValue();

        ModeSwitchRequest request = null;
        // Codes 0x41, 0x42 and 0x45 select mode numbers 3, 1 and 4. Any other code is answered
        // with result 1, and nothing is sent.
        if (nRequestType == 0x41)
        {
            request = new ModeSwitchRequest( 3 );
        }
        else if (nRequestType == 0x42)
        {
            request = new ModeSwitchRequest( 1 );
        }
        else if (nRequestType == 0x45)
        {
            request = new ModeSwitchRequest( 4 );
        }
        else
        {
            reply.setResult( 1 );
            reply(reply);
            return;
        }

        Message response = processor.send( request );

        if (response != null)
        {
            if (response instanceof ModeSwitchResponse )
            {
                ModeSwitchResponse modeSwitchResponse = ( ModeSwitchResponse )response;
                int nResult = modeSwitchResponse.getModeResult();
                // Device results 2, 3 and 4 become 602, 603 and 604, 0 is success, and any other
                // value gives 1.
                if (nResult == 0)
                {
                    reply.setResult( 0 );
                }
                else if (nResult == 3)
                {
                    reply.setResult( 603 );
                }
                else if (nResult == 4)
                {
                    reply.setResult( 604 );
                }
                else if (nResult == 2)
                {
                    reply.setResult( 602 );
                }
                else
                {
                    reply.setResult( 1 );
                }
            }
            else
            {
                reply.setResult( 1 );
            }
        }
        else
        {
            reply.setResult( 1 );
        }

        reply(reply);

        awaitReply();
    }

    // waits up to 3 seconds for the monitor to report the requested mode
    private synchronized void awaitReply()
    {
        AdapterInfo adapterInfo = ClientContext.findAdapter( connection.getAdapterId() );
        StatusMonitor mon = adapterInfo != null ? adapterInfo.getMonitor() : null;

        // Without a known adapter or a monitor, the method returns at once.
        if (mon != null)
        {
            mon.addListener( this );
            // The method holds this object's lock, which wait requires. wait releases that lock,
            // so onReply can enter and call notify.
            mon.startPolling( 500 );
            try
            {
                // Returns on notify or after 3000 ms; an interrupt is swallowed and treated like a
                // timeout.
                wait( 3000 );
            }
            catch (Exception e)
            {
            }
            // Polling is stopped and the listener removed on every path, so later events do not
            // reach this finished task.
            mon.stopPolling();
            mon.removeListener( this );
        }
    }

    @Override
    public synchronized void onReply(Object obj, EventMessage msg)
    {
        // A null message also wakes the waiter, just as an event whose type equals the request
        // code does.
        if ((msg == null) || (msg.getType() == nRequestType))
            notify();
    }
}
