/*
 * Describes a device by the bus it sits on and the route used to reach it.
 */
package unnamed;

public interface DeviceInfo {

	public static enum BusType {system, gs}
	public static enum RouteType {cpu, scan}

	BusType getBusType();
	RouteType getRoute();
}
