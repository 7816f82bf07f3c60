// Stand-in for the crash reporting SDK's settings provider.
package work;

public class SettingsProvider {
}
