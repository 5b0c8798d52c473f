/*
 * Holds three process-wide typefaces loaded once from asset fonts by initialize, plus a helper
 * that adds an outer glow to a bitmap. The getters return null until initialize has run.
 * initialize only loads a face that is still null, so repeated calls reuse the loaded faces. If
 * loading fails, sans-serif is used instead.
 */
package com.drabenex.apalabrados;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.drabenex.utils.Logger;

public final class Media {
	
	
	private static Typeface _defaultTypeface;

	private static Typeface _defaultBoldTypeface;
	private static Typeface _subtitleBoldTypeFace;

	/**
	 * Draws an outer blur of the source's alpha mask, in the given colour, onto the source itself.
	 * The source must therefore be mutable, and it is modified and returned rather than copied.
	 */
	public static Bitmap bloom(Bitmap source, float radius, int color) {
		Paint paint = new Paint();
		BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER);
        paint.setMaskFilter(filter);
        paint.setColor(color);
		Canvas canvas = new Canvas(source);
		canvas.drawBitmap(source.extractAlpha(), 0.0f, 0.0f, paint);
		return source;
	}

	public static Typeface getDefaultBoldTypeface() {
		return _defaultBoldTypeface;
	}

	public static Typeface getDefaultTypeface() {
		return _defaultTypeface;
	}

	public static Typeface getSubtitleBoldTypeface() {
		return _subtitleBoldTypeFace;
	}

	public static void initialize(Context context) {

		// Initialize font
		if (_defaultTypeface == null) {
			try {
				AssetManager assetManager = context.getAssets();
				_defaultTypeface = Typeface.createFromAsset(assetManager,
						"fonts/BrandonText-Regular.otf");
			} catch (Exception e) {
				_defaultTypeface = Typeface.SANS_SERIF;
				Logger.d(
						"MEDIA",
						"No se pudo cargar la fuente BrandonText-Regular.otf",
						e);
			}

		}
		if (_defaultBoldTypeface == null) {
			try {
				AssetManager assetManager = context.getAssets();
				_defaultBoldTypeface = Typeface.createFromAsset(assetManager,
						"fonts/BrandonText-Bold.otf");
			} catch (Exception e) {// Uso una fuente alternativa
				// Unlike the other two fallbacks, which use plain sans-serif, this one asks for
				// bold sans-serif.
				_defaultBoldTypeface = Typeface.create(Typeface.SANS_SERIF,
						Typeface.BOLD);
				Logger.d("MEDIA",
						"No se pudo cargar la fuente @string/alternativeFont",
						e);
			}

		}
		if (_subtitleBoldTypeFace == null) {
			try {
				AssetManager assetManager = context.getAssets();
				_subtitleBoldTypeFace = Typeface.createFromAsset(assetManager,
						"fonts/Amaranth-Bold.otf");
			} catch (Exception e) {// Uso una fuente alternativa
				_subtitleBoldTypeFace = Typeface.SANS_SERIF;
				Logger.d("MEDIA", "No se pudo cargar la fuente Amaranth-Bold.otf",
						e);
			}

		}

	}

}
