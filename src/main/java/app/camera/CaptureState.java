/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.camera;

public class CaptureState {
}
