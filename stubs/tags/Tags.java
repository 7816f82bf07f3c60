// Stand-in for the work library's log tag.
package tags;

public abstract class Tags {
    public static final String TAG = "ConstraintTrackingWorker";
}
