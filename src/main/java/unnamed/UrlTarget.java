/*
 * The resource a redirect or rewrite rule sends a request on to, named by its URL.
 */
package unnamed;

public class UrlTarget {

	/** The URL the request is sent on to. */
	public final String url;

	public UrlTarget(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}
