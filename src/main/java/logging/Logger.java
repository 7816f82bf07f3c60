package logging;

import app.recharge.parse.AppLog;

/**
 * The parsers' logger: every line goes through AppLog.
 */
public class Logger {

    public void verbose(String tag, String message) {
        AppLog.debug(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        AppLog.errorWithThrowable(tag, message, throwable);
    }
}
