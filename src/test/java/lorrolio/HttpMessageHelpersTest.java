/*
 * Checks the HTTP helper classes directly, without Robolectric. The response interceptors set the
 * Date, Server and Connection headers, and the injector sets User-Agent on a request. The
 * synchronized context stores and removes attributes, and the mapper resolves a wildcard pattern
 * to its handler.
 */
package lorrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.message.BasicHttpRequest;
import cz.msebera.android.httpclient.message.BasicHttpResponse;
import cz.msebera.android.httpclient.protocol.HttpCoreContext;
import cz.msebera.android.httpclient.protocol.HttpRequestHandler;

import org.junit.Test;

public class HttpMessageHelpersTest {

    private static HttpResponse response(int status) {
        // The reason phrase is empty because only the status code matters here.
        return new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
    }

    @Test
    public void interceptorsSetTheirHeaders() throws Exception {
        HttpResponse ok = response(200);
        // These interceptors are given a null context.
        new DateResponseInterceptor().process(ok, null);
        new ServerResponseInterceptor("sdk-server").process(ok, null);
        assertNotNull(ok.getFirstHeader("Date"));
        assertEquals("sdk-server", ok.getFirstHeader("Server").getValue());

        BasicHttpRequest request = new BasicHttpRequest("GET", "/");
        new UserAgentInjector("sdk-agent").process(request, null);
        assertEquals("sdk-agent", request.getFirstHeader("User-Agent").getValue());
    }

    @Test
    public void connectionCloseFollowsStatusAndRequest() throws Exception {
        HttpResponse bad = response(400);
        // A 400 response gets Connection: Close even with an empty context that holds no request.
        new ConnectionCloseResponseInterceptor().process(bad, new HttpCoreContext());
        assertEquals("Close", bad.getFirstHeader("Connection").getValue());

        // A 200 response to an HTTP/1.1 request that asks for keep-alive gets keep-alive back.
        HttpCoreContext context = HttpCoreContext.create();
        BasicHttpRequest request = new BasicHttpRequest("GET", "/", HttpVersion.HTTP_1_1);
        request.addHeader("Connection", "keep-alive");
        context.setAttribute(HttpCoreContext.HTTP_REQUEST, request);
        HttpResponse ok = response(200);
        new ConnectionCloseResponseInterceptor().process(ok, context);
        assertEquals("keep-alive", ok.getFirstHeader("Connection").getValue());
    }

    @Test
    public void contextAndMapperHoldWhatIsGiven() {
        SynchronizedHttpContext context = new SynchronizedHttpContext();
        context.setAttribute("k", "v");
        assertEquals("v", context.getAttribute("k"));
        context.removeAttribute("k");
        assertNull(context.getAttribute("k"));

        RequestHandlerMapper mapper = new RequestHandlerMapper();
        HttpRequestHandler handler = (req, resp, ctx) -> { };
        mapper.register("/sdk/*", handler);
        assertSame(handler, mapper.lookup(new BasicHttpRequest("GET", "/sdk/user?x=1")));
        mapper.unregister("/sdk/*");
        assertNull(mapper.lookup(new BasicHttpRequest("GET", "/sdk/user")));
    }
}
