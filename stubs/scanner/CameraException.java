// Stand-in for the scanner plug-in's CameraException.
package scanner;

public class CameraException extends Exception {
}
