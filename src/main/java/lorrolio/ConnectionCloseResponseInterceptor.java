/*
 * Decides whether the connection closes after this response by setting the Connection header.
 * Listed error statuses force Close. Otherwise an existing Close is kept, and a body of unknown
 * length that cannot be delimited forces Close. Failing those, the request's own Connection value
 * is echoed, or Close is set for an HTTP/1.0 request without one. The class has no fields, so one
 * instance can serve any number of connections.
 */
package lorrolio;

import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.ProtocolVersion;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.HttpCoreContext;

import java.io.IOException;

@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class ConnectionCloseResponseInterceptor implements cz.msebera.android.httpclient.HttpResponseInterceptor {

    @Override
    public void process(
            final cz.msebera.android.httpclient.HttpResponse response,
            final HttpContext context) throws HttpException, IOException {
        Args.notNull(response, "HTTP response");
        final HttpCoreContext requestContext = HttpCoreContext.adapt(context);
        final int status = response.getStatusLine().getStatusCode();
        // These statuses always close and override any value set earlier. For example, a 503
        // carrying Connection: keep-alive leaves with Close.
        if (status == 400 || status == 408
                || status == 411 || status == 413
                || status == 414 || status == 501
                || status == 503) {
            response.setHeader("Connection", "Close");
        } else {
            final cz.msebera.android.httpclient.Header connection = response.getFirstHeader("Connection");
            // The response is already closing, so it is kept as is and the checks below are
            // skipped.
            if (connection != null && "Close".equalsIgnoreCase(connection.getValue())) {
                return;
            }
            final cz.msebera.android.httpclient.HttpEntity entity = response.getEntity();
            if (entity != null) {
                final ProtocolVersion ver = response.getStatusLine().getProtocolVersion();
                // A negative length means unknown, and such a body can only end by closing the
                // connection unless it is chunked, which HTTP/1.0 cannot do. For example, length
                // -1 and not chunked gives Close, while length -1, chunked, over HTTP/1.1 falls
                // through.
                if (entity.getContentLength() < 0
                    && (!entity.isChunked() || ver.lessEquals(HttpVersion.HTTP_1_0))) {
                    response.setHeader("Connection", "Close");
                    return;
                }
            }
            // The context may hold no request, in which case the header is left untouched.
            final cz.msebera.android.httpclient.HttpRequest request = requestContext.getRequest();
            if (request != null) {
                final cz.msebera.android.httpclient.Header requestConnection = request.getFirstHeader("Connection");
                if (requestConnection != null) {
                    // The client's value is copied verbatim. For example, keep-alive from an
                    // HTTP/1.0 client keeps the connection open.
                    response.setHeader("Connection", requestConnection.getValue());
                } else if (request.getProtocolVersion().lessEquals(HttpVersion.HTTP_1_0)) {
                    response.setHeader("Connection", "Close");
                }
            }
        }
    }
}
