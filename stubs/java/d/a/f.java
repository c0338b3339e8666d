/*
 * Stand-in for the permission helper library, which no registry serves, under the names its
 * callers use: hears whether all the asked permissions are granted.
 */
package d.a;

public interface f {
    void a(boolean isGranted);
}
