/*
 * One static field shared across screens; a reader sees whatever value was set last.
 */
package app.versions;

/** The releases list URL the server versions screen reads; the settings entry sets it before opening the screen. */
public final class UpdateUrl {
    public static String url = "";
}
