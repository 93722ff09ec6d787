// Stand-in for firebase-datatransport's TransportRegistrar: its component factories, private lambdas in the real
// class, under the names R8 gave them (not a dependency here).
package com.google.firebase.datatransport;

import com.google.firebase.components.ComponentContainer;

public final class TransportRegistrar {
    public static Object a(ComponentContainer container) {
        return null;
    }

    public static Object b(ComponentContainer container) {
        return null;
    }

    public static Object c(ComponentContainer container) {
        return null;
    }
}
