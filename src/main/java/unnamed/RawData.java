/*
 * The raw I/O configuration of a route as the controller reports it: a header block and a body
 * block. Controller.RawDataView reads it.
 */
package unnamed;

public interface RawData {

    byte[] getHeader();

    byte[] getBody();
}
