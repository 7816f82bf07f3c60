// Stand-in for the crash reporting SDK's on-demand session: its reporter and exception counts.
package crash;

import app.camera.ExceptionCounter;

public class ReportSession {
    public final CrashReporter reporter;
    public final ExceptionCounter exceptionCounter;

    public ReportSession(CrashReporter reporter, ExceptionCounter exceptionCounter) {
        this.reporter = reporter;
        this.exceptionCounter = exceptionCounter;
    }
}
