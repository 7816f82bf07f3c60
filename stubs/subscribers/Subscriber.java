// Stand-in for the component runtime's subscriber to one key.
package subscribers;

public abstract class Subscriber {
    public Object key;
    public Object current;

    public abstract void notifyChanged(Object key, Object value);
}
