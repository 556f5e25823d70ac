/*
 * Adds a Server header naming this server to responses that lack one. An existing Server header is
 * never replaced, and with a null name (the no-argument constructor) nothing is added.
 */
package lorrolio;

import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class ServerResponseInterceptor implements cz.msebera.android.httpclient.HttpResponseInterceptor {

    private final String serverName;

    public ServerResponseInterceptor(final String serverName) {
        super();
        this.serverName = serverName;
    }

    public ServerResponseInterceptor() {
        this(null);
    }

    @Override
    public void process(
            final cz.msebera.android.httpclient.HttpResponse response,
            final HttpContext context) throws HttpException, IOException {
        Args.notNull(response, "HTTP response");
        if (!response.containsHeader("Server")) {
            if (this.serverName != null) {
                // addHeader suffices because containsHeader has just shown no Server header
                // exists.
                response.addHeader("Server", this.serverName);
            }
        }
    }

}
