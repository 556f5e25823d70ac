package lorrolio;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Receives the result of an Rx chain, e.g. the sorted list of ads a batch loaded.
 */
public interface ResultConsumer<T> extends Consumer<T> {
}
