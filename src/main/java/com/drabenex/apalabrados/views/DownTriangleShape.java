/*
 * Draws a downward-pointing triangle across the shape's bounds, with its base along the top and
 * its apex at the bottom centre, optionally outlining the two slanted sides with a 1 dp stroke.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.RectShape;

import com.drabenex.utils.Utils;

public class DownTriangleShape extends RectShape{

	private boolean bottomBorder;

	private Context mContext;

    public DownTriangleShape(Context context) {
    	super();
    	mContext = context;
    }
	
	@Override
    public void draw(Canvas canvas, Paint paint) {
		// Uses the bounds set on the shape, so the triangle's size follows the owning drawable.
		draw(canvas, paint, rect().width(), rect().height());
    }

    
   
	public void draw(Canvas canvas, Paint paint, float width, float height){
        // Truncated to a whole pixel so the fill's apex and both border lines share one x.
        final float centerX = (int)(width / 2);
        
        final Path path = new Path();
        
        path.moveTo(0, 0);
        path.lineTo(centerX, height);
        path.lineTo(width, 0);
        path.lineTo(0,0);
        path.close();

        canvas.drawPath(path, paint);

        if(bottomBorder) {
        	Paint pBrd = new Paint();
        	pBrd.setColor(0xb2000000);
        	pBrd.setStyle(Paint.Style.STROKE);
        	pBrd.setStrokeWidth(Utils.dipsToPixels(mContext, 1));
        	pBrd.setAntiAlias(true);

        	canvas.drawLine(centerX, height, 0, 0, pBrd);
        	canvas.drawLine(centerX, height, width, 0, pBrd);
        }
	}

}
