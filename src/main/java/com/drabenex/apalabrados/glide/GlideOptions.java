/*
 * Narrows every RequestOptions builder method so chained calls keep the GlideOptions type instead
 * of falling back to the base class. Each override delegates to the inherited method and casts its
 * result. The cast holds because the inherited builders return either this object or a copy made
 * through clone, and Object.clone keeps the runtime class. GlideRequests stores its options as
 * this type, so options built here pass through it without losing the subtype.
 */
package com.drabenex.apalabrados.glide;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose builder methods return {@link GlideOptions}.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class GlideOptions extends RequestOptions implements Cloneable {

    // Scales the target size by a fraction that the annotation limits to 0 through 1; for example,
    // 0.5 with a 200x100 target loads at 100x50.
    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions useAnimationPool(boolean value) {
        return (GlideOptions) super.useAnimationPool(value);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions error(@DrawableRes int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    // When skip is true this load bypasses the memory cache, while the disk cache still follows
    // diskCacheStrategy.
    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    // Width and height are in pixels and replace the size measured from the target, so
    // override(100, 100) asks for 100x100 whatever the view size.
    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    // The key becomes part of the cache key, so changing it makes earlier cached results miss.
    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions signature(@NonNull Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    // Gives a separate copy, so later changes to it leave this instance untouched.
    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @CheckResult
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    // Stores a typed value for a decoder or loader option, and setting the same option again
    // replaces the earlier value.
    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (GlideOptions) super.set(option, value);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    // The optional variants apply their transformation only to resource types that have one
    // registered and skip the others instead of failing.
    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions apply(@SuppressWarnings("ClassReferencesSubclass") @NonNull RequestOptions other) {
        // Copies the values that other has set onto this instance and keeps the values that other
        // leaves unset.
        return (GlideOptions) super.apply(other);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    public final GlideOptions lock() {
        // After locking, further builder calls throw unless auto clone is enabled, so shared
        // default options cannot be changed by a caller.
        return (GlideOptions) super.lock();
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    @NonNull
    public final GlideOptions autoClone() {
        // With auto clone on, each later builder call works on a fresh copy and returns it,
        // leaving this instance unchanged.
        return (GlideOptions) super.autoClone();
    }

}
