/*
 * Abstract base for objects that post an argument array to a URL and get an array back. A static
 * factory picks the framework-based subclass when an HTTP framework object is given, and otherwise
 * uses the default one.
 */
package filenet.pe.peorb.client;

public abstract class BasePostURL {
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected static BasePostURL getPostURL(String url,Object httpFramework) {
		try {
			if (httpFramework != null) {
				return new PostURL(url,httpFramework);
			}
		} catch(Throwable e) {}
		// Reached when httpFramework is null, or when building PostURL throws anything,
		// class-loading errors included, which the empty catch discards.
		return new PostURLDefault(url);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected BasePostURL() {
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected static Object getHTTPFramework() throws Throwable {
		// Throws whatever the HttpClientWrapper constructor throws, including the shared setup
		// failure when the static HTTP client context could not be built.
		return new HttpClientWrapper();
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected abstract Object[] postObjects(String url,Object[] args,int offset,int argsToPost,int timeoutSeconds);
}
