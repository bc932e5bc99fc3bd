/*
 * One difference between the project's configuration and what was read from the controller: where
 * it is (group, base and slot, or a drive node), what differs, and the project's and the
 * controller's value; an absent item has the value "none".
 */
package unnamed;

public class PlcDifference {

    private final String location;
    private final String item;
    private final String projectValue;
    private final String controllerValue;

    public PlcDifference(String location, String item, String projectValue, String controllerValue) {
        this.location = location;
        this.item = item;
        this.projectValue = projectValue;
        this.controllerValue = controllerValue;
    }

    public String getLocation() {
        return location;
    }

    public String getItem() {
        return item;
    }

    public String getProjectValue() {
        return projectValue;
    }

    public String getControllerValue() {
        return controllerValue;
    }

    @Override
    public String toString() {
        return location + ": " + item + " is " + projectValue + " in the project and " + controllerValue + " in the CPU";
    }
}
