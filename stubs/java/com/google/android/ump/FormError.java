// Stand-in for UMP's FormError (Google's consent SDK), which can't be had here.
package com.google.android.ump;

public class FormError {
    private final String message;
    public FormError(int errorCode, String message) { this.message = message; }
    public String getMessage() { return message; }
}
