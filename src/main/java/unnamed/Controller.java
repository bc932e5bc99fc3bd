/*
 * Read-only access to controller data: raw header and body bytes by route, per-base status and I/O
 * arrays, and per-item values. Results come back as small view classes that forward every getter
 * to an underlying data object. Processor is a callback that receives a controller together with a
 * reply.
 */
package unnamed;

public interface Controller {

	RawDataView getRawData(DeviceInfo.RouteType systemCpuOrScan);

	BaseView getBase(int baseIndex, int groupIndex, DeviceInfo.RouteType routeTypeexp);

	ItemView getItem(int slot, DeviceInfo.RouteType routeTypeexp, int index);

	void reset();

	interface Processor {
		void proc(Controller controller, Reply reply) throws InterruptedException;
	}

	/**
	 * Forwards directly to its RawData, so the returned arrays are whatever that object returns.
	 */
	class RawDataView {

		private RawData data;

		public RawDataView(RawData data) {
			this.data = data;
		}

		public byte[] getHeader() {
			return data.getHeader();
		}

		public byte[] getBody() {
			return data.getBody();
		}
	}

	/**
	 * Each getter delegates to the wrapped BaseData, so values reflect that object at call time.
	 */
	class BaseView {

		private BaseData source;

		public BaseView(BaseData source) {
			this.source = source;
		}

		public int getBaseNumber() {
			return source.getBaseNumber();
		}

		public int getBaseId() {
			return source.getBaseId();
		}

		public int getSlotCount() {
			return source.getSlotCount();
		}

		public int getStatus() {
			return source.getStatus();
		}

		public int[] getInputs() {
			return source.getInputs();
		}

		public int[] getOutputs() {
			return source.getOutputs();
		}

		public boolean isEnabledFlag() {
			return source.isEnabledFlag();
		}

		public boolean isBusy() {
			return source.isBusy();
		}

		public int[] getCounters() {
			return source.getCounters();
		}
	}

	/**
	 * Exposes both a value and a raw value from the wrapped ItemData, each as a short.
	 */
	class ItemView {

		private ItemData source;

		public ItemView(ItemData source) {
			this.source = source;
		}

		public short getValue() {
			return source.getValue();
		}

		public short getRawValue() {
			return source.getRawValue();
		}

		public boolean isActive() {
			return source.isActive();
		}

		public boolean isBusy() {
			return source.isBusy();
		}
	}
}
