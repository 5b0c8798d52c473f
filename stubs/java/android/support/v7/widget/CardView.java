// Stand-in for cardview-v7's android.support.v7.widget.CardView: a FrameLayout whose corner radius clips its
// content through the platform's outline.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    private float mRadius;

    /**
     * No card attributes such as cardCornerRadius are read and no card background is drawn, so the
     * radius stays 0 until setRadius.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
    }

    public void setRadius(float radius) {
        mRadius = radius;
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
}
