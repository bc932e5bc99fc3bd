/*
 * Reads the user account block through the handler and passes the reply to the request's reply
 * handler, with the request source as the event. The task is single use, because run clears both
 * fields afterwards.
 */
package unnamed;

import com.renlalio.data.UserAccountList;
import com.renlalio.data.XmlStore;

public class UserAccountTask2 implements Runnable {
	private Request request = null;
	private CommandHandler handler = null;

	public UserAccountTask2(Request r, CommandHandler h) {
		request = r;
		handler = h;
	}

	@Override
	public void run() {
		doRequest();
		request = null;
		handler = null;
	}

	private void doRequest() {
		Reply reply = new Reply(1);
		{
			DataBlockRequest req = new DataBlockRequest((short) 4); // 4 = UserAccount
			Message msg = handler.transact(req);
			if (msg == null) {
				reply.setStatus(8); // 8 = No response
			} else {
				if (msg instanceof DataBlockResponse) {
					DataBlockResponse resp = (DataBlockResponse) msg;
					if (resp.getBlockType() == 4) { // 4 = UserAccount
						// Result 1 loads the bytes as XML into an account list, refreshes it and
						// clears its current user; if loading gives null, the status stays 1.
						if (resp.getResult() == 1) {
							UserAccountList accounts = null;
							byte[] data = resp.getData();
							UserAccountList temp = (UserAccountList) XmlStore.getInstance().loadBytes(data);
							if (temp != null) {
								temp.update();
								temp.setCurrentUser(null);
								accounts = temp;
								reply.setData(accounts);
								reply.setStatus(0);
							}
						} else {
							reply.setStatus(601);
						}
					}

				}
				// else 1 = wrong response type

			}
		}

		ReplyHandler replyHandler = request.getReplyHandler();
		if (replyHandler != null) {
			replyHandler.handleReply(request.getSource(), reply);
		}
	}
}
