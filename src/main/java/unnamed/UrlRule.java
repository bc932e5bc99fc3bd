/*
 * Describes one URL rule: a file target, a WebSocket API, or a redirect or rewrite with a target
 * and fallback, depending on which constructor is used. The type field records the kind, and only
 * the fields that constructor sets are filled; params holds tokens from the URL when hasParams is
 * true.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Rule containing at least a URL.
 */
public class UrlRule {

	/** Constant with all possible types for rules. */
	public enum RuleType{

		/** The rule features an URL that refers to a file resource in the HMI. */
		FILE,
		/** The rule features an URL that refers to a standard API in the HMI Server. */
		STANDARD_API,
		/** The rule features an URL that will be used to open a WebSocket on the server. */
		WEB_SOCKET_API,
		/** The rule features an URL that should be redirected using static string matching: i.e. the URL to check should be equal to the rule URL */
		REDIRECT,
		/** The rule features an URL that should be redirected using regular expression: i.e. the URL to check should match the rule URL */
		REDIRECT_REGEX,
		/** The rule features an URL that should be rewritten using static string matching: i.e. the URL to check should be equal to the rule URL */
		REWRITE,
		/** The rule features an URL that should be rewritten using regular expression: i.e. the URL to check should match the rule URL */
		REWRITE_REGEX
	}

	/** The URL used to access the resource. */
	public String url;
	/** Type of rule.*/
	public RuleType type;
	/** Whether the rule features a target resource that is a file and also if that type is static (will not change during execution). */
	public boolean isStatic;
	/** The path if the rule features a target resource that is a static file.*/
	public String path;
	/** The rule representing the target resource obtained by this rule. */
	public UrlTarget target = null;
	/** The fall-back rule used when the target could not be contacted. */
	public UrlTarget fallback = null;
	/** The rule describing an API */
	public SocketApi socketApi = null;
	/** Whether the rule URL has additional parameters. */
	public boolean hasParams = false;
	/** Map into which is stored the additional parameters, if present. */
	private Map<Integer, String> params = new HashMap<Integer, String>();

	/**
	 * Creates a new Url rule that uses a file as its target, setting the type to FILE.
	 * @param url 		- the source URL.
	 * @param path 		- the path to the resource file.
	 * @param isStatic 	- flag that indicates if it refers to a static file.
	 * @param hasParams	- flag that tells if the Url features parameters.
	 * @param tokens	- map with all token values extracted from the target Url, if present.
	 */
	public UrlRule(String url, String path, boolean isStatic, boolean hasParams, Map<Integer, String> tokens)
	{
		this.path = path;
		this.url = url;
		this.isStatic = isStatic;
		this.type = RuleType.FILE;
		this.hasParams = hasParams;
		if(this.hasParams)
		{
			// With hasParams true the tokens map replaces the empty default, and is null if null
			// was passed; otherwise the empty map stays and tokens is ignored.
			this.params = tokens;
		}
	}

	/**
	 * Creates a new Url rule that represents an API that is used on a WebSocket, setting the type to WEB_SOCKET_API.
	 * @param url 		- the source URL.
	 * @param socketApi	- the API used on the socket.
	 */
	public UrlRule(String url, SocketApi socketApi)
	{
		this.url = url;
		this.socketApi = socketApi;
		// path, target and fallback stay null and hasParams stays false.
		this.type = RuleType.WEB_SOCKET_API;
	}

	/**
	 * Creates a new Url rule of the given type; nothing is set when the type is FILE.
	 * @param url 			- the source URL.
	 * @param type			- the type of rule to be created.
	 * @param target		- the target to where the source URL should be redirected or rewritten to (depending on the type of rule).
	 * @param fallback 		- the fallback rule to be used when the target is an URL may be unavailable.
	 */
	public UrlRule(String url, RuleType type, UrlTarget target, UrlTarget fallback)
	{
		// For FILE nothing is assigned, so url and type stay null; every other type sets all four
		// fields as given.
		if(type != RuleType.FILE) {
			this.url 		= url;
			this.type 		= type;
			this.target 	= target;
			this.fallback 	= fallback;
		}
	}

	/**
	 * @return Map with additional parameters found in this rule's URL.
	 */
	public Map<Integer, String> getParams() {
		// Returns the live map, not a copy; it is empty unless the FILE constructor got hasParams
		// true.
		return params;
	}
}
