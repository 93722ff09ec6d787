/*
 * Static fields shared by every user of the class: two boolean flags and one mutable item list.
 */
package app.editor;

import java.util.ArrayList;

public abstract class SharedState {
    public static boolean gridLayout = false;
    public static final ArrayList pendingItems = new ArrayList<>();
    public static boolean selecting = false;
}
