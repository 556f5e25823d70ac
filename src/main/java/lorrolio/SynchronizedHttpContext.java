package lorrolio;

@Deprecated
public class SynchronizedHttpContext extends SyncContextBase {

    public SynchronizedHttpContext(final HttpContext context) {
        super(context);
    }

    public SynchronizedHttpContext() {
        super();
    }

    @Override
    public synchronized Object get(final String id) {
        return super.get(id);
    }

    @Override
    public synchronized void set(final String id, final Object obj) {
        super.set(id, obj);
    }

    @Override
    public synchronized Object remove(final String id) {
        return super.remove(id);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

}
