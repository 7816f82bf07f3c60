/*
 * Holds one public, mutable ResultSink reference, which starts out null.
 */
package app.camera;

import channel.ResultSink;

public class CameraController {
    public ResultSink pendingResult;
}
