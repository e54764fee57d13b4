// Stand-in for the GlideRequest class that Glide's annotation processor would generate (Glide is
// not served here). into() loads local sources on the calling thread: drawables, bitmaps, resource
// ids, byte arrays, files and file/content/android.resource uris. An http(s) model is fetched
// (HttpURLConnection) and decoded on a worker thread, and its result is heard later on the main
// thread; a view's later request replaces an earlier one still loading. No caches. The placeholder
// shows first; the listener then hears of the result, and unless it handles it, the image or the
// error drawable is set.
package com.taltelin.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GlideRequest {
    private static final int TIMEOUT_MS = 15_000;
    private static final ExecutorService FETCHES = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-fetch");
        thread.setDaemon(true);
        return thread;
    });
    /** The latest request of each view, set and read on the main thread. */
    private static final Map<ImageView, GlideRequest> LATEST = new WeakHashMap<>();

    private final Context context;
    private final Object model;
    private Drawable placeholder;
    private int placeholderId;
    private Drawable error;
    private int errorId;
    private RequestListener<Drawable> listener;
    private DownsampleStrategy downsample;
    private ImageView.ScaleType scaleType;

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

    /** Forgets the view's request still loading, so its result is not set. */
    static void clear(View view) {
        // Only drops the pending result: the fetch still runs and the view keeps what it shows,
        // whereas Glide cancels the request and resets the view to its placeholder.
        LATEST.remove(view);
    }

    public Target<Drawable> into(ImageView view) {
        Target<Drawable> target = view::setImageDrawable;
        LATEST.put(view, this);
        // fitCenter() and optionalCenterInside() only set the ImageView's own scale type here,
        // whereas Glide applies them as transformations of the loaded bitmap and leaves the view's
        // scale type alone.
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        Drawable shownWhileLoading = resolve(placeholder, placeholderId);
        if (shownWhileLoading != null) {
            target.onResourceReady(shownWhileLoading);
        }
        Uri remote = remoteUri();
        if (remote != null) {
            // as in Glide, a network load ends later on the main thread, never inside into()
            int width = view.getWidth();
            int height = view.getHeight();
            Handler main = new Handler(Looper.getMainLooper());
            FETCHES.execute(() -> {
                Drawable resource = null;
                GlideException failure = null;
                try {
                    byte[] bytes = fetch(remote);
                    resource = bitmap(width, height, options -> BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
                } catch (GlideException e) {
                    failure = e;
                }
                Drawable loaded = resource;
                GlideException failed = failure;
                main.post(() -> {
                    if (LATEST.get(view) == this) {
                        finish(target, shownWhileLoading, loaded, failed, DataSource.REMOTE);
                    }
                });
            });
            return target;
        }
        try {
            finish(target, shownWhileLoading, decode(view), null, DataSource.LOCAL);
        } catch (GlideException e) {
            finish(target, shownWhileLoading, null, e, DataSource.LOCAL);
        }
        return target;
    }

    private void finish(Target<Drawable> target, Drawable shownWhileLoading, Drawable resource, GlideException e, DataSource source) {
        if (resource == null) {
            if (listener == null || !listener.onLoadFailed(e, model, target, true)) {
                Drawable errorDrawable = resolve(error, errorId);
                target.onResourceReady(errorDrawable != null ? errorDrawable : shownWhileLoading);
            }
        } else if (listener == null || !listener.onResourceReady(resource, model, target, source, true)) {
            target.onResourceReady(resource);
        }
    }

    /** The http(s) uri of the model, or null for a local one. */
    private Uri remoteUri() {
        Uri uri = model instanceof Uri ? (Uri) model
                : model instanceof String ? Uri.parse(((String) model).trim()) : null;
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? uri : null;
    }

    private static byte[] fetch(Uri uri) throws GlideException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    throw new GlideException("Status " + status + " for " + uri);
                }
                try (InputStream stream = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    return bytes.toByteArray();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            throw new GlideException("Could not fetch " + uri, e);
        }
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
        return bitmap(view.getWidth(), view.getHeight(), decoder);
    }

    private Drawable bitmap(int width, int height, Decoder decoder) throws GlideException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without a downsample() call the image is decoded at full size, and a view not yet laid
        // out (width or height 0) also gets a full-size decode, whereas Glide downsamples to the
        // target size by default and waits for the view to be measured.
        if (downsample != null && width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            decoder.decode(options);
            options.inSampleSize = downsample.sampleSize(
                    options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = decoder.decode(options);
        if (bitmap == null) {
            throw new GlideException("Could not decode " + model);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
