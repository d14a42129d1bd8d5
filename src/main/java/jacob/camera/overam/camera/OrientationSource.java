/*
 * Contract for anything holding a readable and replaceable int orientation.
 */
package jacob.camera.overam.camera;

public interface OrientationSource {
    int getOrientation();
    void setOrientation(int orientation);
}
