// Stand-in for an unidentified library's flag store, merged into DispatchRunnable by R8.
package common;

public interface FlagStore {
    void setFlag(String name, Boolean value);
}
