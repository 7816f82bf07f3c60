// Stand-in for the plug-in's holder of its current channel or completer.
package holders;

public class ChannelHolder {
    public Object channel;

    public ChannelHolder(Object channel) {
        this.channel = channel;
    }
}
