/*
 * Footer for a QuickReturnListView that stretches to fill the list's unused space. onMeasure sums
 * the measured heights of the list's children and takes the list height left over as a gap above
 * the footer. The gap is raised to at least 20% of the list-base drawable's height, and the
 * footer's height becomes gap plus image height. onLayout then places the inflated container below
 * that gap.
 */
package com.drabenex.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabenex.R;

public class FooterView extends RelativeLayout {
   private RelativeLayout footerContainer;
   private int mHeight = 0;
   private int mImageHeight;

   public FooterView(Context context) {
      super(context);
      this.init(context);
   }

   public FooterView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public FooterView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init(context);
   }

   private void init(Context context) {
      View view = inflate(context, R.layout.custom_footer_view, this);
      this.footerContainer = (RelativeLayout)view.findViewById(R.id.footer_container);
   }

   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // The container's top is the gap computed in onMeasure, which stays 0 until a measure pass
      // runs with an adapter set.
      this.footerContainer.layout(left, this.mHeight, right, bottom);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // The cast assumes the parent is a QuickReturnListView; any other parent throws
      // ClassCastException.
      QuickReturnListView list = (QuickReturnListView)this.getParent();
      if(list != null && list.getAdapter() != null) {
         int childCount = list.getChildCount();
         int listMeasuredHeight = list.getMeasuredHeight();
         int totalChildHeight = 0;

         for(int i = 0; i < childCount; ++i) {
            View child = list.getChildAt(i);
            totalChildHeight += child.getMeasuredHeight();
         }

         // Example: a list of 800 px with children totalling 650 px and a 100 px image gives a gap
         // of 150 and a height of 250. If the children total 790, the gap of 10 is raised to 20
         // and the height is 120.
         this.mHeight = listMeasuredHeight - totalChildHeight;
         this.mImageHeight = this.getResources().getDrawable(R.drawable.list_base).getIntrinsicHeight();
         this.mHeight = Math.max((int)((float)this.mImageHeight * 0.2F), this.mHeight);
         this.setMeasuredDimension(widthMeasureSpec, this.mHeight + this.mImageHeight);
      }
   }
}
