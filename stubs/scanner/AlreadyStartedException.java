// Stand-in for the scanner plug-in's AlreadyStartedException.
package scanner;

public class AlreadyStartedException extends Exception {
}
