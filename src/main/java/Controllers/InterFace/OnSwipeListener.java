/*
 * Callback pair for swipe start and end; endSwipe carries an int position.
 */
package Controllers.InterFace;

public interface OnSwipeListener {

    void startSwipe();
    void endSwipe(int position);
}
