/*
 * Lets TextViews route touches to TouchableSpan links. ACTION_DOWN on a link selects its text, and
 * ACTION_UP fires the span's onTouch unless the host is in selection mode. Touches off any link
 * clear the selection and go to Touch, as do all other actions.
 */
package com.drabenex.chat.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {

	/**
	 * Queried on every ACTION_UP over a link, so it must not be null.
	 */
	public IFragmentToListItemCallbacks mFragmentCallbacks;

	public LinkTouchMovementMethod(IFragmentToListItemCallbacks fragmentCallbacks) {
		mFragmentCallbacks = fragmentCallbacks;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN)) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Maps view coordinates into text layout coordinates by subtracting padding and adding
			// scroll; a touch at x 50 with padding 10 and scroll 0 gives x 40.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// Looks up spans covering the touched character offset; when several overlap, only the
			// first is used.
			TouchableSpan[] link = buffer.getSpans(off, off,
					TouchableSpan.class);

			if (link.length != 0) {
				// In selection mode an ACTION_UP on a link fires nothing, yet still returns true
				// and consumes the event.
				if (action == MotionEvent.ACTION_UP && !mFragmentCallbacks.isSelectedModeEnabled()) {
					link[0].onTouch(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), event);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}
				// Marks the custom view so it knows this touch landed on a link.
				if (widget instanceof CustomLinkableFontTextView) {
					((CustomLinkableFontTextView) widget).linkHit = true;
				}
				return true;

			} else {
				// Touch still handles the event for scrolling, but false is returned whatever it
				// reports.
				Selection.removeSelection(buffer);
				Touch.onTouchEvent(widget, buffer, event);
				return false;
			}

		} else {
			return Touch.onTouchEvent(widget, buffer, event);
		}
	}
}
