/*
 * Keeps an int orientation, initially 0; setOrientation overwrites it and getOrientation returns
 * it.
 */
package jacob.camera.overam.camera;

public class SimpleOrientation implements OrientationSource
{
    String name = null;
    int     orientation = 0;

    @Override public int  getOrientation   () { return orientation; }
    @Override public void setOrientation(int o){ orientation = o;   }
}
