/*
 * Holds no members, and the private constructor blocks construction.
 */
package lorrolio;

public final class SdkUtils {

    private SdkUtils() {}

}
