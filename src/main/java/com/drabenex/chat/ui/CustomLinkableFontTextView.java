/*
 * Text view that by default claims a touch only when a link was hit, so touches elsewhere fall
 * through to parent views.
 */
package com.drabenex.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.drabenex.tools.widget.CustomFontTextView;

public class CustomLinkableFontTextView extends CustomFontTextView {
   boolean doNotConsumeNonUrlClicks = true;
   public boolean linkHit;

   public CustomLinkableFontTextView(Context context) {
      super(context);
   }

   public CustomLinkableFontTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CustomLinkableFontTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public boolean onTouchEvent(MotionEvent event) {
      // Reset before each event so only a hit recorded while handling this event counts. Nothing
      // in this class sets it to true.
      this.linkHit = false;
      boolean res = super.onTouchEvent(event);
      // When doNotConsumeNonUrlClicks is true, the result is linkHit alone; otherwise the normal
      // result is returned.
      return this.doNotConsumeNonUrlClicks?this.linkHit:res;
   }
}
