/*
 * The API a web server rule serves on a WebSocket (UrlRule of type WEB_SOCKET_API). The rules only
 * carry it to the server that runs the socket, so it declares nothing of its own.
 */
package unnamed;

public interface SocketApi {
}
