/*
 * Stand-in for the scaling layout library, which no registry serves: the layout's state.
 */
package iammert.com.view.scalinglib;

public enum State {
    COLLAPSED, PROGRESSING, EXPANDED
}
