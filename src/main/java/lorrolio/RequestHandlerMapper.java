package lorrolio;

import cz.msebera.android.httpclient.util.Args;

@ServiceComponentMarker
public class RequestHandlerMapper implements RequestMatcher {

    private final PatternMatcher<RequestHandler> matcher;

    protected RequestHandlerMapper(final PatternMatcher<RequestHandler> matcher) {
        super();
        this.matcher = Args.notNull(matcher, "Pattern matcher");
    }

    public RequestHandlerMapper() {
        this(new PatternMatcher<RequestHandler>());
    }

    public void register(final String pattern, final RequestHandler handler) {
        Args.notNull(pattern, "Pattern");
        Args.notNull(handler, "Handler");
        this.matcher.put(pattern, handler);
    }

    public void unregister(final String pattern) {
        this.matcher.remove(pattern);
    }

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
    public RequestHandler lookup(final cz.msebera.android.httpclient.HttpRequest request) {
        Args.notNull(request, "HTTP request");
        return this.matcher.match(getRequestPath(request));
    }

}
