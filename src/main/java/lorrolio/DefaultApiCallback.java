package lorrolio;

/**
 * Adds nothing to ApiCallback2; subclasses still implement handleResponse.
 */
public abstract class DefaultApiCallback extends ApiCallback2 {
}
