/*
 * Draws a filled star with the given number of points, centred in the drawing area. Inner and
 * outer vertices alternate around the centre.
 */
package com.drabenex.apalabrados.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.RectShape;

public class StarShape extends RectShape {
	private int points;

	public StarShape(int points) {
		this.points = points;
	}

	public void draw(Canvas canvas, Paint paint) {
		draw(canvas, paint, rect().width(), rect().height());
	}

	public void draw(Canvas canvas, Paint paint, float width, float height) {

		final double degrees = 360d;
		// Angle between two neighbouring outer points in radians. With 5 points it is 72 degrees,
		// and each half step is 36 degrees.
		double increment = (degrees / points);
		increment = (increment * Math.PI) / 180D;

		int halfWidth = (int) (width / 2);
		int halfHeight = (int) (height / 2);

		int centerX = 0, centerY = 0;
		centerX = halfWidth;
		centerY = halfHeight;

		int radius;
		// The radius is the smaller half-dimension. For example, width 100 and height 80 gives a
		// radius of 40.
		if (halfWidth > halfHeight)
			radius = halfHeight;
		else
			radius = halfWidth;
		// Inner radius shrinks as the point count falls. With 5 points and radius 40 it is 2 * 40
		// / 5 = 16. With 3 points it is 0.
		int innerRadius = ((points - 3) * radius) / points;

		// Starts at 90 degrees, which points straight down on a canvas whose y axis grows
		// downward.
		double startAngle = (Math.PI / 2d);

		Path polygonPath = new Path();
		polygonPath.moveTo(0, 0);

		// Alternate inner and outer vertices, each half an increment apart
		double angle = startAngle;
		// Runs points + 1 times, so the last pair of vertices lands back on the starting angle and
		// closes the outline.
		for (short i = 0; i <= points; i++) {
			double sine = Math.sin(angle);
			double cosine = Math.cos(angle);
			double dx = (innerRadius * cosine);
			double dy = (innerRadius * sine);
			polygonPath.lineTo((float) dx, (float) dy);

			angle += increment / 2;
			sine = Math.sin(angle);
			cosine = Math.cos(angle);
			dx = (radius * cosine);
			dy = (radius * sine);
			polygonPath.lineTo((float) dx, (float) dy);
			angle += increment / 2;
		}
		polygonPath.close();

		// The vertices are computed around the origin and then moved to the centre of the area.
		polygonPath.offset(centerX, centerY);

		canvas.drawPath(polygonPath, paint);
	}
}
