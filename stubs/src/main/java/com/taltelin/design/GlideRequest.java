// Stand-in for the GlideRequest class that Glide's annotation processor would generate (Glide is
// not served here). into() loads local sources on the calling thread: drawables, bitmaps, resource
// ids, byte arrays, files and file/content/android.resource uris. It fetches nothing over the
// network (an http(s) model fails, heard later on the main thread) and keeps no caches. The placeholder shows first; the listener
// then hears of the result, and unless it handles it, the image or the error drawable is set.
package com.taltelin.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class GlideRequest {
    private final Context context;
    private final Object model;
    private Drawable placeholder;
    private int placeholderId;
    private Drawable error;
    private int errorId;
    private RequestListener<Drawable> listener;
    private DownsampleStrategy downsample;
    private ImageView.ScaleType scaleType;
    private boolean network;

    GlideRequest(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public GlideRequest placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public GlideRequest placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public GlideRequest error(Drawable drawable) {
        error = drawable;
        return this;
    }

    public GlideRequest error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public GlideRequest listener(RequestListener<Drawable> requestListener) {
        listener = requestListener;
        return this;
    }

    /** Nothing to skip: the stand-in keeps no memory cache. */
    public GlideRequest skipMemoryCache(boolean skip) {
        return this;
    }

    /** Nothing to choose: the stand-in keeps no disk cache. */
    public GlideRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public GlideRequest downsample(DownsampleStrategy strategy) {
        downsample = strategy;
        return this;
    }

    public GlideRequest fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public GlideRequest optionalCenterInside() {
        scaleType = ImageView.ScaleType.CENTER_INSIDE;
        return this;
    }

    public Target<Drawable> into(ImageView view) {
        Target<Drawable> target = view::setImageDrawable;
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        Drawable shownWhileLoading = resolve(placeholder, placeholderId);
        if (shownWhileLoading != null) {
            target.onResourceReady(shownWhileLoading);
        }
        Drawable resource;
        try {
            resource = decode(view);
        } catch (GlideException e) {
            Runnable fail = () -> {
                if (listener == null || !listener.onLoadFailed(e, model, target, true)) {
                    Drawable errorDrawable = resolve(error, errorId);
                    target.onResourceReady(errorDrawable != null ? errorDrawable : shownWhileLoading);
                }
            };
            // as in Glide, a network load ends later on the main thread, never inside into()
            if (network) {
                new Handler(Looper.getMainLooper()).post(fail);
            } else {
                fail.run();
            }
            return target;
        }
        if (listener == null
                || !listener.onResourceReady(resource, model, target, DataSource.LOCAL, true)) {
            target.onResourceReady(resource);
        }
        return target;
    }

    private Drawable resolve(Drawable drawable, int resourceId) {
        if (drawable != null || resourceId == 0) {
            return drawable;
        }
        return ContextCompat.getDrawable(context, resourceId);
    }

    private Drawable decode(ImageView view) throws GlideException {
        if (model == null) {
            throw new GlideException("Received null model");
        }
        if (model instanceof Drawable) {
            return (Drawable) model;
        }
        if (model instanceof Bitmap) {
            return new BitmapDrawable(context.getResources(), (Bitmap) model);
        }
        if (model instanceof Integer) {
            try {
                Drawable drawable = ContextCompat.getDrawable(context, (Integer) model);
                if (drawable != null) {
                    return drawable;
                }
            } catch (RuntimeException e) {
                throw new GlideException("No drawable resource " + model, e);
            }
            throw new GlideException("No drawable resource " + model);
        }
        if (model instanceof byte[]) {
            byte[] bytes = (byte[]) model;
            return bitmap(view, options -> BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
        }
        if (model instanceof File) {
            String path = ((File) model).getPath();
            return bitmap(view, options -> BitmapFactory.decodeFile(path, options));
        }
        Uri uri;
        if (model instanceof Uri) {
            uri = (Uri) model;
        } else if (model instanceof String) {
            String text = ((String) model).trim();
            if (text.isEmpty()) {
                throw new GlideException("Received empty model");
            }
            uri = text.startsWith("/") ? Uri.fromFile(new File(text)) : Uri.parse(text);
        } else {
            throw new GlideException("Unsupported model " + model.getClass().getName());
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            network = true;
            throw new GlideException("No network fetch in this stand-in: " + uri);
        }
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            return bitmap(view, options -> BitmapFactory.decodeFile(path, options));
        }
        return bitmap(view, options -> {
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                return stream == null ? null : BitmapFactory.decodeStream(stream, null, options);
            } catch (IOException | SecurityException e) {
                return null;
            }
        });
    }

    private interface Decoder {
        Bitmap decode(BitmapFactory.Options options);
    }

    /** Decodes the bounds first when AT_MOST downsampling asks for the view's size. */
    private Drawable bitmap(ImageView view, Decoder decoder) throws GlideException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (downsample != null && view.getWidth() > 0 && view.getHeight() > 0) {
            options.inJustDecodeBounds = true;
            decoder.decode(options);
            options.inSampleSize = downsample.sampleSize(
                    options.outWidth, options.outHeight, view.getWidth(), view.getHeight());
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = decoder.decode(options);
        if (bitmap == null) {
            throw new GlideException("Could not decode " + model);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
