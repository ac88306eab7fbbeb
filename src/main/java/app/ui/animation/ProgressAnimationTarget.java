/*
 * One abstract method, so a lambda can implement it.
 */
package app.ui.animation;

/**
 * Receives the animated width and height of the view with the given id.
 */
public interface ProgressAnimationTarget {
    void applyAnimatedValues(int viewId, Float width, Float height);
}
