/*
 * Adds a Date header with the current time to responses that do not already carry one.
 */
package lorrolio;

import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.HttpDateGenerator;

import java.io.IOException;

@Contract(threading = ThreadingBehavior.SAFE)
public class DateResponseInterceptor implements cz.msebera.android.httpclient.HttpResponseInterceptor {

    /**
     * Static, so every instance and thread uses this same generator.
     */
    private final static HttpDateGenerator dateGenerator = new HttpDateGenerator();

    @Override
    public void process(
            final cz.msebera.android.httpclient.HttpResponse response,
            final HttpContext context) throws HttpException, IOException {
        Args.notNull(response, "HTTP response");
        final int status = response.getStatusLine().getStatusCode();
        // The >= 200 test excludes 1xx responses. For example, 100 Continue gets no Date, while
        // 404 does.
        if (status >= 200 && !response.containsHeader("Date")) {
            final String dateValue = dateGenerator.getCurrentDate();
            response.setHeader("Date", dateValue);
        }
    }

}
