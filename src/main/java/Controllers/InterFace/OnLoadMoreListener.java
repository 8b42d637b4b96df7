/*
 * Single-method callback with no arguments, for a load-more event.
 */
package Controllers.InterFace;

public interface OnLoadMoreListener {
    void onLoadMore();
}
