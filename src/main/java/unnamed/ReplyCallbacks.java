/*
 * The callbacks a request can carry as its data. IoConfigHandler is the Controller.Processor that
 * builds the I/O model once the I/O inventory task hands it the controller.
 */
package unnamed;

public interface ReplyCallbacks {

    interface IoConfigHandler extends Controller.Processor {
    }
}
