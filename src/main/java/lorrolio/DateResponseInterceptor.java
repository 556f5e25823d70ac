package lorrolio;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.util.Args;

import java.io.IOException;

@ServiceComponentMarker
public class DateResponseInterceptor implements cz.msebera.android.httpclient.HttpResponseInterceptor {

    private final static DateGenerator dateGenerator = new DateGenerator();

    @Override
    public void process(
            final cz.msebera.android.httpclient.HttpResponse response,
            final HttpContext context) throws HttpException, IOException {
        Args.notNull(response, "HTTP response");
        final int status = response.getStatusLine().getStatusCode();
        if (status >= 200 && !response.containsHeader("Date")) {
            final String dateValue = dateGenerator.generate();
            response.b("Date", dateValue);
        }
    }

}
