// Stand-in for the scanner plug-in's NoCameraException.
package scanner;

public class NoCameraException extends Exception {
}
