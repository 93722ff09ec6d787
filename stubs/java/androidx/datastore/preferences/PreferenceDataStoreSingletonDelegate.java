// Stand-in for androidx.datastore's internal PreferenceDataStoreSingletonDelegate (datastore-preferences, not a
// dependency here): the store name DataStoreProvider kind 1 turns into a file.
package androidx.datastore.preferences;

public class PreferenceDataStoreSingletonDelegate {
    public final String name;

    public PreferenceDataStoreSingletonDelegate(String name) {
        this.name = name;
    }
}
