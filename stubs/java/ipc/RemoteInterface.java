package ipc;

/** Stand-in for the remote service's AIDL interface, which is not served: the binder classes only name it. */
public interface RemoteInterface {
}
