/*
 * Stand-in for the permission helper library, which no registry serves, under the names its
 * callers use: the permissions it can ask for.
 */
package d.a;

import android.Manifest;

public final class c_2 {
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
