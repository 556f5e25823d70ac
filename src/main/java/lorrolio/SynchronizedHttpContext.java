/*
 * An HttpContext whose get, set, remove and clear calls each lock on the instance, so threads
 * sharing one context do not interleave those operations. Each call locks alone, so a get followed
 * by a set is not atomic.
 */
package lorrolio;

import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

@Deprecated
public class SynchronizedHttpContext extends BasicHttpContext {

    public SynchronizedHttpContext(final HttpContext context) {
        super(context);
    }

    public SynchronizedHttpContext() {
        super();
    }

    @Override
    public synchronized Object getAttribute(final String id) {
        return super.getAttribute(id);
    }

    @Override
    public synchronized void setAttribute(final String id, final Object obj) {
        super.setAttribute(id, obj);
    }

    @Override
    public synchronized Object removeAttribute(final String id) {
        return super.removeAttribute(id);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

}
