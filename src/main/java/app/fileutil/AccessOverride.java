/*
 * Single option flag that lets deletion clear read-only protection first.
 */
package app.fileutil;

public enum AccessOverride {
    OVERRIDE_READ_ONLY
}
