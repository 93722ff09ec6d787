// Stand-in for Firebase Crashlytics' DataCollectionArbiter, which can't be had here.
package crash;

public class DataCollection {
    public Object tokenSource;
}
