// Stand-in for the crash reporting SDK's on-demand session: its reporter and exception counts.
package crash;

import app.camera.RechargeHandler;

public class ReportSession {
    public final CrashReporter reporter;
    public final RechargeHandler rechargeHandler;

    public ReportSession(CrashReporter reporter, RechargeHandler rechargeHandler) {
        this.reporter = reporter;
        this.rechargeHandler = rechargeHandler;
    }
}
