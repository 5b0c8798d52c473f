// Stand-in for recyclerview-v7's android.support.v7.widget.SimpleItemAnimator, the RecyclerView stand-in's item
// animator; the stand-in shows changes at once, so there is nothing to animate.
package android.support.v7.widget;

public class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    private boolean mSupportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        mSupportsChangeAnimations = supportsChangeAnimations;
    }
}
