/*
 * Stand-in for the scaling layout library, which no registry serves, under the names its callers
 * use: the layout's state.
 */
package iammert.com.view.scalinglib;

public enum c_2 {
    COLLAPSED, PROGRESSING, EXPANDED
}
