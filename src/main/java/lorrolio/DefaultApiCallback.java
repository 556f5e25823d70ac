package lorrolio;

/**
 * Adds nothing to ApiResponseCallback; subclasses still implement handleResponse.
 */
public abstract class DefaultApiCallback extends ApiResponseCallback {
}
