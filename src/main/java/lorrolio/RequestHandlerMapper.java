/*
 * Maps an incoming request to a handler by matching its URI path against registered patterns.
 * Storage and matching are delegated to a UriPatternMatcher. Handlers are registered by pattern
 * beforehand and looked up once per request, using the request-line URI with the query or fragment
 * cut off.
 */
package lorrolio;

import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.protocol.HttpRequestHandler;
import cz.msebera.android.httpclient.protocol.HttpRequestHandlerMapper;
import cz.msebera.android.httpclient.protocol.UriPatternMatcher;

@Contract(threading = ThreadingBehavior.SAFE)
public class RequestHandlerMapper implements HttpRequestHandlerMapper {

    private final UriPatternMatcher<HttpRequestHandler> matcher;

    /**
     * Lets subclasses supply their own matcher, and a null matcher fails immediately.
     */
    protected RequestHandlerMapper(final UriPatternMatcher<HttpRequestHandler> matcher) {
        super();
        this.matcher = Args.notNull(matcher, "Pattern matcher");
    }

    public RequestHandlerMapper() {
        this(new UriPatternMatcher<HttpRequestHandler>());
    }

    public void register(final String pattern, final HttpRequestHandler handler) {
        Args.notNull(pattern, "Pattern");
        Args.notNull(handler, "Handler");
        this.matcher.register(pattern, handler);
    }

    public void unregister(final String pattern) {
        this.matcher.unregister(pattern);
    }

    /**
     * Cuts from the first ? onward, and only when no ? exists does it cut at #. For example,
     * /a/b?x=1#f gives /a/b, and /a#f gives /a.
     */
    protected String getRequestPath(final cz.msebera.android.httpclient.HttpRequest request) {
        String uri = request.getRequestLine().getUri();
        final int index = uri.indexOf("?");
        if (index != -1) {
            uri = uri.substring(0, index);
        } else {
            final int hashIndex = uri.indexOf("#");
            if (hashIndex != -1) {
                uri = uri.substring(0, hashIndex);
            }
        }
        return uri;
    }

    @Override
    public HttpRequestHandler lookup(final cz.msebera.android.httpclient.HttpRequest request) {
        Args.notNull(request, "HTTP request");
        // The matcher's result is returned as is, null included.
        return this.matcher.lookup(getRequestPath(request));
    }

}
