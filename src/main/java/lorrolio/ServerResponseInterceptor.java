package lorrolio;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.util.Args;

import java.io.IOException;

@NoObfuscateMarker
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
                response.a("Server", this.serverName);
            }
        }
    }

}
