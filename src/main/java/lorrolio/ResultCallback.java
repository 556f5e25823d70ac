/*
 * Single-method callback that hands back one result of type T.
 */
package lorrolio;

public interface ResultCallback<T> {
    void onResult(T result);
}
