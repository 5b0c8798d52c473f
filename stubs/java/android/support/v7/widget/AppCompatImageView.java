// Stand-in for appcompat-v7's android.support.v7.widget.AppCompatImageView: the platform's ImageView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain ImageView: no appcompat tinting, and only the two-argument constructor.
 */
public class AppCompatImageView extends ImageView {

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
