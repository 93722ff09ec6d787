// Stand-in for the unidentified library type that Dispatcher.setWork stores under a lock.
package jobs;

public class WorkHandle {
}
