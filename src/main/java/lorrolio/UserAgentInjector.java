/*
 * Fills in a User-Agent header when a request has none. It prefers the http.useragent value from
 * the request's params, falls back to the constructor default, and adds nothing if both are null.
 * A request that already has User-Agent is never changed.
 */
package lorrolio;

import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class UserAgentInjector implements cz.msebera.android.httpclient.HttpRequestInterceptor {

    private final String defaultUserAgent;

    public UserAgentInjector(final String defaultUserAgent) {
        super();
        this.defaultUserAgent = defaultUserAgent;
    }

    public UserAgentInjector() {
        this(null);
    }

    @Override
    public void process(
            final cz.msebera.android.httpclient.HttpRequest request,
            final HttpContext context) throws HttpException, IOException {
        Args.notNull(request, "HTTP request");

        if (!request.containsHeader("User-Agent")) {
            String userAgent = null;
            final cz.msebera.android.httpclient.params.HttpParams params = request.getParams();
                if (params != null) {
                // The cast assumes the parameter, if present, is a String, and any other type
                // throws ClassCastException.
                userAgent = (String) params.getParameter("http.useragent");
            }
            if (userAgent == null) {
                userAgent = this.defaultUserAgent;
            }
            if (userAgent != null) {
                request.addHeader("User-Agent", userAgent);
            }
        }
    }

}
