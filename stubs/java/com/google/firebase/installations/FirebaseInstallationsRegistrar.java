// Stand-in for firebase-installations' FirebaseInstallationsRegistrar: its component factory, a private lambda in
// the real class, under the name R8 gave it (not a dependency here).
package com.google.firebase.installations;

import com.google.firebase.components.ComponentContainer;

public final class FirebaseInstallationsRegistrar {
    public static Object a(ComponentContainer container) {
        return null;
    }
}
