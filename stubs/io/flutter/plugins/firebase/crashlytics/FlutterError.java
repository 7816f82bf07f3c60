// Stand-in for the crash reporting plug-in's error raised from app code.
package io.flutter.plugins.firebase.crashlytics;

public class FlutterError extends Exception {

    public FlutterError(String message) {
        super(message);
    }
}
