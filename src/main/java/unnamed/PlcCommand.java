/*
 * The controller command set under the name the device connector uses; its CommandType is the one
 * CommProtocol declares.
 */
package unnamed;

public interface PlcCommand extends CommProtocol {
}
