// Stand-in for appcompat-v7's android.support.v7.widget.Toolbar: the platform's android.widget.Toolbar
// (a ViewGroup with its own menu, title and background), so AppCompatActivity can make it the action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
