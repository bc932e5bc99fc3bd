/*
 * Maps a power status exchange to a reply status: 0 for result 0, 900 for any other result, 1 for
 * a wrong response type and 904 for no response.
 */
package unnamed;

public class PowerStatusTask extends BaseCommand {

	@Override
	public void run() {
		Reply reply = new Reply();
		Message msg = processor.transact(new PowerStatusRequest());
		if (msg != null) {
			if (msg instanceof PowerStatusResponse) {
				if (((PowerStatusResponse) msg).getResult() == 0) {
					reply.setStatus(0);
				} else {
					reply.setStatus(900);
				}
			} else {
				reply.setStatus(1);
			}
		} else {
			reply.setStatus(904);
		}

		reply(reply);
	}

}
