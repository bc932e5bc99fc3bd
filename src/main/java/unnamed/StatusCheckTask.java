package unnamed;

//check device status
public class StatusCheckTask extends BaseCommand
{
    @Override
    public void run()
    {
        Reply reply = new Reply();

        Message msg = processor.send( new StatusCheckRequest() );

        if (msg!=null && msg instanceof StatusCheckResponse)
        {
            StatusCheckResponse response = (StatusCheckResponse)msg;
            byte status = response.getResultCode();
            if (status==0)
                reply.setResult(0);
            else if ( status == 1 )
                reply.setResult( 600 );
            else
                reply.setResult(1);
        }
        else
        {
            reply.setResult(1);
        }
        reply(reply);        
    }
}
