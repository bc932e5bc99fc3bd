/*
 * Shared base for commands that are bound to a Request and a CommandHandler, run as a Runnable,
 * and report their outcome to the request's ReplyHandler. bind must come before run, because
 * subclasses read connection.getData() and call processor; detach clears both fields. process adds
 * scan-route wrapping and envelope unwrapping around a send. copy produces a shallow clone.
 */
package unnamed;

import com.renlalio.comm.data.Destination;

/**
 * The BaseCommand class provides the mechanism for all commands
 * to utilize the same logic in order to send a message and get a reply.
 * 
 *
 */
public abstract class BaseCommand implements Runnable, Cloneable  {
  /**
   * Identifies if the command is to be run in sychronous or asynchronous mode.
   */
  private boolean synchronous = false;
  /**
   * Package-private so that subclasses can read them directly; both are null until bind and again
   * after detach.
   */
  Request connection = null;  // what to process
  CommandHandler processor = null;
  
  
  /**
   * Constructor for BaseCommand.
   *
   */
  BaseCommand() {
  }

  /**
   * Constructor for BaseCommand.
   *
   * @param sync Is synchronous mode (true) or asynchronous mode (false).
   */
  BaseCommand(boolean sync) {
    this.synchronous = sync;
  }

  /**
   * Binds a request for processing.  This method must be called prior to
   * issuing the run method.
   *
   * @param request The request to bind to this routine.
   * @param proc The processor for processing the request.
   */
  public void bind(Request request, CommandHandler proc) {
    this.connection = request;
    this.processor = proc;
  }
  
  /**
   * Gets the synchronous mode.
   *
   * @return True if synchronous, false if asynchronous.
   */
  public boolean isSynchronous() { 
    return synchronous;
  }
  
  /**
   * Gets the route from the data container held by the request.
   *
   * @param data The data container from the request.
   * @return The int array route.
   */
  int[] routeOf(Destination data) {
    int[] route = null;
    // A null destination gives a null route.
    if (data != null) {
      route = data.getRoute();
    }
    return route;
  }
  
  /**
   * Detaches the backend processing resources from this object.
   */
  public void detach() {
    connection = null;
    processor = null;
  }

  /**
   * Gets the listener who asked for the command and notifies them.
   *
   * @param reply The reply to broadcast.
   */
  void reply(Reply reply) {
    ReplyHandler listener = null;
    // Does nothing when unbound or when the request has no handler; otherwise the request's source
    // is passed along with the reply.
    if (connection != null) {
      listener = connection.getReplyHandler();
    }
    if (listener != null) {
      listener.handleReply(connection.getSource(),reply);
    }
  }

  
  /**
   * Sends the message and returns the response, unwrapping an enveloped
   * response when it carries a payload.
   *
   * @param msg The message to send.
   * @param rt The route type; scan routes wrap the message first.
   * @return The response, or null if there is no processor.
   */
  Message process(Message msg, DeviceInfo.RouteType rt) {
    Message message = msg;
      
    // Scan routes wrap the message in a ScanEnvelope; other route types send it unchanged.
    if (rt == DeviceInfo.RouteType.scan) {
      message = new ScanEnvelope(msg);
    }
    
    Message response = null;
    if (processor != null) {
      response = processor.send(message);
    }
    // An EnvelopeResponse with a payload is replaced by the message parsed from that payload.
    // Without a payload, the envelope itself is returned. A null processor gives null.
    if (response instanceof EnvelopeResponse) {
      EnvelopeResponse pfe = (EnvelopeResponse)response;
      byte[] param = pfe.getPayload();
      if (param != null) {
        response = Message.parse(param);
      }
    }
    return response;
  }
    
  /**
   * Create a copy of the object.
   *
   * @return Object
   */
  public BaseCommand copy() {
    BaseCommand unit = null;
    try {
      // Object.clone copies fields shallowly, so the copy shares this request and processor until
      // it is bound again. Because the class is Cloneable, the catch turns any failure into an
      // InternalError.
      unit = (BaseCommand)super.clone();
    } catch (Exception e) {
      throw new InternalError();
    }

    return unit;
  }
  
  /**
   * Create a copy of the object
   * 
   * @return Object 
   */
  @Override
  public Object clone() {
    // Delegates to copy so that both entry points give the same result.
    return copy();
  }
}
