/*
 * The controller command set under the name some callers use; its CommandType is the one
 * CommProtocol declares.
 */
package unnamed;

public interface CommandProtocol extends CommProtocol {
}
