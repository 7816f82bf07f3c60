// Stand-in for the work library's execution listener.
package work;

import app.camera.CaptureState;

public interface Delegate {
    void onExecuted(CaptureState state, boolean needsReschedule);
}
