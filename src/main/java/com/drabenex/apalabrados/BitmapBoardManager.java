/*
 * Renders the game board off-screen into a bitmap on one background thread and caches the pending
 * result under a key made of the current skin code plus the default locale's language.
 * generateBoardBitmap starts a render only when that key is empty and the estimated bitmap size
 * fits the cache. insertBoardBitmapInView then waits on the cached Future and puts its bitmap into
 * an ImageView, dropping the entry if anything throws so a later call starts over. init must have
 * run first, because it creates the cache.
 */
package com.drabenex.apalabrados;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.BoardLayout;
import com.drabenex.apalabrados.views.StarShape;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@EBean
public class BitmapBoardManager {
	protected Context context;
	@Bean
	protected SkinManager mSkinManager;
	LruCache<String, Future<Bitmap>> boardsCache;
	/**
	 * With one worker thread, board renders run one at a time in the order they are submitted.
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(1);

	public Future<Bitmap> asyncBitmapGeneration(final Context context) {
		return pool.submit(new Callable<Bitmap>() {
			@Override
			public Bitmap call() {
				// The view is built, measured and laid out on the worker thread, and the bitmap
				// takes its laid-out width and height.
				BoardLayout boardLayout = generateBoard(context);
				Bitmap boardBitmap = Bitmap.createBitmap(
						boardLayout.getWidth(), boardLayout.getHeight(),
						Bitmap.Config.ARGB_8888);

				// The drawing into the bitmap must come after layout, because an unlaid view has
				// zero width and height and Bitmap.createBitmap rejects zero sizes.
				boardLayout.draw(new Canvas(boardBitmap));
				return boardBitmap;
			}
		});
	}

	public BoardLayout generateBoard(Context context) {
		BoardLayout boardLayout = new BoardLayout(context, null);
		// A transparent background lets only the squares show in the bitmap.
		boardLayout.setBackgroundColor(0x00000000);
		boardLayout.setColumns(15);
		boardLayout.setRows(15);
		LayoutInflater.from(context).inflate(R.layout.boardlayout,
				boardLayout, true);
		boardLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Both specs are UNSPECIFIED, so the board side in pixels is only a hint and BoardLayout's
		// own measuring decides the final size.
		boardLayout.measure(
				MeasureSpec.makeMeasureSpec(getBoardSideinPixels(),
						MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getBoardSideinPixels(),
						MeasureSpec.UNSPECIFIED));
		boardLayout.layout(0, 0, boardLayout.getMeasuredWidth(),
				boardLayout.getMeasuredHeight());
		ShapeDrawable starShape = new ShapeDrawable(new StarShape(5));
		starShape.getPaint().setColor(Color.WHITE);
		starShape.getPaint().setStyle(Paint.Style.FILL);
		starShape.getPaint().setAntiAlias(true);

		// Stacks a white filled five-point star over the star square's own background. The star is
		// inset on all four sides by 6% of the square size, so a 50 px square gives round(3.0) = 3
		// px padding.
		View starSquare = boardLayout.findViewById(R.id.star_square);
		Drawable background = starSquare.getBackground();

		Drawable[] layers = new Drawable[2];
		layers[0] = background;
		layers[1] = starShape;
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		int padding = Math.round(boardLayout.getSquareSize() * 0.06f);
		layerDrawable.setLayerInset(1, padding, padding, padding, padding);
		layerDrawable.setId(0, 0);
		layerDrawable.setId(1, 1);
		CompatibilityHelper.setBackground(starSquare, layerDrawable);
		return boardLayout;
	}

	public void generateBoardBitmap(Context context) {
		Future<Bitmap> cachedBitmap = boardsCache.get(mSkinManager
				.getCurrentSkin().getSkinCode()
				+ Locale.getDefault().getLanguage());
		// The render is only scheduled when nothing is cached and the estimated size in KB does
		// not exceed the cache maximum. A board that is too large is never cached, so a later get
		// for this key returns null.
		if (cachedBitmap == null
				&& getBoardSize() <= boardsCache.maxSize())
			boardsCache.put(
					mSkinManager.getCurrentSkin().getSkinCode()
							+ Locale.getDefault().getLanguage(),
					asyncBitmapGeneration(context));
	}

	/**
	 * Multiplies the maxZoom float read from the FlexLayout style (default 1) by the shorter
	 * display side. For example, a 720x1280 display with maxZoom 2.0 gives 1440.
	 */
	public int getBoardSideinPixels() {
		TypedArray a = context.obtainStyledAttributes(R.style.FlexLayout,
				new int[] { R.attr.maxZoom });
		float ratio = a.getFloat(0, 1);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int zoomedSideSize = (int) (ratio * (wm.getDefaultDisplay().getWidth() < wm
				.getDefaultDisplay().getHeight() ? wm.getDefaultDisplay()
				.getWidth() : wm.getDefaultDisplay().getHeight()));
		return zoomedSideSize;
	}

	public int getBoardSize() {
		// Estimates the ARGB_8888 bitmap size in KB at four bytes per pixel, for example 1440 *
		// 1440 * 4 / 1024 = 8100.
		return getBoardSideinPixels() * getBoardSideinPixels() * 4 / 1024;
	}

	@AfterInject
	void init() {
		// Cache size in kilobytes: a tenth of the maximum heap
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024) / 10;
		boardsCache = new LruCache<String, Future<Bitmap>>(memClass) {
			@Override
			protected int sizeOf(String key, Future<Bitmap> value) {
				try {
					Bitmap bitmap = value.get();
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				} catch (ExecutionException | InterruptedException e) {
					Log.d("BitmapBoardManager", "ERROR EN sizeOf", e);
					return 0;
				}
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Future<Bitmap> oldValue, Future<Bitmap> newValue) {
				try {
					// Recycles the bitmap whenever an entry is evicted, replaced or removed,
					// waiting for the render if it is still running. A failed render is only
					// logged.
					oldValue.get().recycle();
				} catch (ExecutionException | InterruptedException e) {
					e.printStackTrace();
				}
				super.entryRemoved(evicted, key, oldValue, newValue);
			}
		};
	}

	public boolean insertBoardBitmapInView(Context context, ImageView imageView) {	
		try {
			generateBoardBitmap(context);
			// Blocks the calling thread until the render completes. If the board was too large to
			// cache, get returns null, and the resulting exception is caught below, so the method
			// returns false.
			imageView.setImageBitmap(boardsCache.get(
					mSkinManager.getCurrentSkin().getSkinCode()
							+ Locale.getDefault().getLanguage()).get());
			return true;
		} catch (Exception ex) {
			Log.d("BitmapBoardManager",
					"ERROR EN insertBoardBitmapInView", ex);
			boardsCache.remove(mSkinManager.getCurrentSkin().getSkinCode()
					+ Locale.getDefault().getLanguage());
		}
		return false;
	}	
}
