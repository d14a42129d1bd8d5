/*
 * Lets a caller drop a filter's cached mask without releasing the rest of it.
 */
package jacob.camera.filters.edit.channelblend;

public interface BlendFilter {
    public void releaseMask();
}
