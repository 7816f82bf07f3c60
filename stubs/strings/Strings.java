// Stand-in for the crash reporting SDK's string helper.
package strings;

public abstract class Strings {

    public static String truncate(int maxLength, String value) {
        return value == null || value.length() <= maxLength ? value : value.substring(0, maxLength);
    }
}
