/*
 * Runs the Controller.Processor carried by the request, passing this task as its Controller. Each
 * getter first sends a progress reply (656, 657 or 658) and then makes one exchange on the given
 * route. reset then throws InterruptedException if the reply handler is cancelled, and run turns
 * that into status 655.
 */
package unnamed;

import lombok.SneakyThrows;

public class IoInventoryTask extends BaseCommand implements Controller {

	private Controller.Processor controllerProcessor;

	public IoInventoryTask() {
		super(true);
	}

	@Override
	public void bind(Request request, CommandHandler handler) {
		super.bind(request, handler);
		controllerProcessor = (Controller.Processor) request.getData();
	}

	@Override
	public void run() {
		Reply reply = new Reply();
		try {
			controllerProcessor.proc(this, reply);
		} catch (InterruptedException e) {
			reply.setStatus(655);
		}
		reply(reply);
	}

	@Override
	public Controller.RawDataView getRawData(DeviceInfo.RouteType routeType) {
		reply(new Reply(656));
		Message msg = process(new RawDataRequest(), routeType);
		reset();
		// A response of another type, or none, gives null.
		return (msg instanceof RawDataResponse) ? new Controller.RawDataView((RawDataResponse) msg) : null;
	}

	@Override
	public Controller.BaseView getBase(int gateway, int group, DeviceInfo.RouteType routeType) {
		reply(new Reply(657, new int[]{gateway, group}));
		Message msg = process(new BaseRequest((byte) gateway, (byte) group), routeType);
		reset();
		return (msg instanceof BaseResponse) ? new Controller.BaseView((BaseResponse) msg) : null;
	}

	@Override
	public Controller.ItemView getItem(int group, DeviceInfo.RouteType routeType, int index) {
		reply(new Reply(658, group));
		Message msg = process(new ItemRequest((byte) group, (byte) index), routeType);
		reset();
		return (msg instanceof ItemResponse) ? new Controller.ItemView((ItemResponse) msg) : null;
	}

	/**
	 * SneakyThrows lets the checked exception leave this method; cancellation is only seen after
	 * an exchange finishes.
	 */
	@Override
	@SneakyThrows
	public void reset() {
		ReplyHandler handler = connection.getReplyHandler();
		if (handler instanceof CancellableReplyHandler && ((CancellableReplyHandler) handler).isCancelled()) {
			throw new InterruptedException("Discovery interrupted");
		}
	}

	@Override
	public String toString() {
		return "I/O Inventory";
	}

}
