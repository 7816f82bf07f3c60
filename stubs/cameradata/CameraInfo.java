// Stand-in for the scanner plug-in's description of a started camera.
package cameradata;

public class CameraInfo {
    public final long textureId;
    public final double width;
    public final double height;
    public final int torchState;
    public final int cameraCount;

    public CameraInfo(long textureId, double width, double height, int torchState, int cameraCount) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.torchState = torchState;
        this.cameraCount = cameraCount;
    }
}
