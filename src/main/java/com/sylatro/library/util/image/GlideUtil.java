/*
 * Builds and starts Glide image requests into an ImageView, mostly with a placeholder and error
 * drawable and an optional corner radius given in dp. Each public method is a self-contained
 * static call, and the shorter overloads fill in a 5 dp radius and forward. The advert and chat
 * loaders split on whether the URL ends with "gif": GIFs go through loadGifAdvert as GifDrawable
 * requests, other URLs are decoded as bitmaps. Request listeners resize the view's layout params
 * from the decoded image's proportions and return false, so Glide still sets the image or error
 * drawable itself.
 */
package com.sylatro.library.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sylatro.library.R;
import com.sylatro.library.base.BaseApp;
import com.sylatro.library.util.DpiHelper;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * @title: 图片核心工具
 */
public class GlideUtil {

    public static void loadOval(Context context, ImageView iv, String url) {
        // Supplies the default radius of 5 dp, which the four-argument overload converts to
        // pixels.
        loadOval(context, iv, url, 5);
    }

    /**
     * @param defaultOval 圆角的dp值
     */
    public static void loadOval(Context context, ImageView iv, String url, int defaultOval) {

        // TextUtils.isEmpty is true for null as well as "", so either returns before any request
        // starts and the view keeps whatever it already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();

        // optionalTransform applies the corner transform only to resource types Glide can
        // transform, instead of failing the load for other types.
        RequestOptions optionsWrapper = requestOptions
                .placeholder(R.drawable.ic_default_big)
                .error(R.drawable.ic_default_big)
                .optionalTransform(
                        new GlideRoundedCornersTransform(DpiHelper.dipToPx(defaultOval),
                                GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(url).apply(optionsWrapper).into(iv);
    }

    public static void loadOval(Context context, ImageView iv, int res) {
        loadOval(context, iv, res, 5);
    }

    public static void loadOval(Context context, ImageView iv, int res, int defaultOval) {

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();

        RequestOptions optionsWrapper = requestOptions
                .placeholder(R.drawable.ic_default_big)
                .error(R.drawable.ic_default_big)
                .optionalTransform(
                        new GlideRoundedCornersTransform(DpiHelper.dipToPx(defaultOval),
                                GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(res).apply(optionsWrapper).into(iv);
    }

    /**
     * Unlike the other URL overload, this one has no empty-URL check, and the caller's drawable
     * serves as both placeholder and error image.
     */
    public static void loadOval(Context context, ImageView iv, String url, int defaultOval, int defaultImg) {

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        RequestOptions optionsWrapper = requestOptions
                .placeholder(defaultImg)
                .error(defaultImg)
                .optionalTransform(
                        new GlideRoundedCornersTransform(DpiHelper.dipToPx(defaultOval),
                                GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(url).apply(optionsWrapper).into(iv);
    }

    public static void loadAvatarOval(Context context, ImageView iv, String url, int defaultOval) {
        // An empty URL first clears any pending request on the view, so a late result from an
        // earlier load cannot overwrite the default picture set next.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(iv);
            iv.setImageResource(R.drawable.profilepicture_new);
            return;
        }

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // A real URL shows a different drawable while loading or on failure than the one used for
        // an empty URL.
        RequestOptions optionsWrapper = requestOptions
                .placeholder(R.drawable.ic_mine_no_login)
                .error(R.drawable.ic_mine_no_login)
                .optionalTransform(
                        new GlideRoundedCornersTransform(DpiHelper.dipToPx(defaultOval),
                                GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(url).apply(optionsWrapper).into(iv);
    }


    public static void loadAdvertOval(final Context context, final ImageView iv, String url, int defaultOval) {

        // Defaults to resizing the view's height to the image's aspect ratio.
        loadAdvertOval(context, iv, url, defaultOval, true);

    }

    /**
     * @param mIvHeight 是否跟据图片的尺寸调整ImageView的高
     */
    public static void loadAdvertOval(final Context context, final ImageView iv, String url, int defaultOval, final boolean mIvHeight) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The suffix check is case-sensitive and covers the whole string, so "GIF" or a query
        // string after the extension sends the URL down the bitmap path.
        boolean isGif = url.endsWith("gif");

        RequestBuilder requestBuilder;
        RequestOptions optionsWrapper;
        // Both branches hand GIFs to loadGifAdvert with the same arguments; defaultOval only
        // decides whether bitmaps get RoundedCorners, with the radius converted from dp to px.
        if (defaultOval > 0) {
            if (isGif) {
                loadGifAdvert(context, iv, url, defaultOval, mIvHeight);
                return;
            } else {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UIUtil.dip2px(context, defaultOval)));
                optionsWrapper = requestOptions;
                requestBuilder = Glide.with(context).asBitmap().load(url).apply(optionsWrapper);
            }
        } else {
            if (isGif) {
                loadGifAdvert(context, iv, url, defaultOval, mIvHeight);
                return;
            } else {
                requestBuilder = Glide.with(context).asBitmap().load(url);
            }
        }

        // The listener only adjusts layout, and returning false from both callbacks lets Glide
        // apply the bitmap or the error state to the view as usual.
        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                if (mIvHeight) {
                    int marginLeftWithRight = 48;
                    // The height is scaled so the image spans the screen width minus 48 dp of side
                    // margins at its own aspect ratio; e.g. a 1080 px screen with 48 dp as 144 px
                    // gives 936, and a 600x300 bitmap gives 936*300/600 = 468.
                    int EdgeWidth = BaseApp.getScreenWidth() - UIUtil.dip2px(context, marginLeftWithRight);
                    ViewGroup.LayoutParams lp = iv.getLayoutParams();
                    lp.height = EdgeWidth * resource.getHeight() / resource.getWidth();
                }

                return false;
            }
        }).into(iv);
    }

    /**
     * A plain load with the default placeholder and error drawable, no transform and no empty-URL
     * check.
     */
    public static void loadUrl(Context context, ImageView iv, String url) {

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        RequestOptions optionsWrapper = requestOptions
                .placeholder(R.drawable.ic_default_big)
                .error(R.drawable.ic_default_big);
        Glide.with(context).load(url).apply(optionsWrapper).into(iv);

    }

    public static void loadRes(Context context, ImageView iv, int res) {
        RequestOptions requestOptions = new RequestOptions();
        // asGif makes Glide decode the resource as an animated GIF.
        Glide.with(context).asGif().load(res).apply(requestOptions).into(iv);
    }

    public static void loadGif(Context context, ImageView iv, int res, final int loopCount) {
        // Each load decodes again from the source bytes cached on disk rather than reusing a
        // decoded drawable from memory.
        RequestOptions requestOptions = new RequestOptions().fitCenter()//此属性用于保持该GIF的宽高比。
                .skipMemoryCache(true)//是否跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA)//设置缓存
                ;
        Glide.with(context).asGif().load(res).apply(requestOptions).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // A loopCount of zero or less leaves the drawable's own loop setting in place.
                if (loopCount > 0) {
                    // 设置播放次数
                    resource.setLoopCount(loopCount);
                }
                return false;
            }
        }).into(iv);
    }

    /**
     * Shared by loadAdvertOval and loadChatMsgImage; the two option sets are identical except for
     * the RoundedCorners transform added when defaultOval is positive.
     */
    public static void loadGifAdvert(final Context context, final ImageView iv, String url, int defaultOval, final boolean mIvHeight) {
        RequestOptions requestOptions;
        if (defaultOval > 0) {
            requestOptions = new RequestOptions().fitCenter()//此属性用于保持该GIF的宽高比。
                    .skipMemoryCache(true)//是否跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.DATA)//设置缓存
            ;
            requestOptions = requestOptions.transform(new RoundedCorners(UIUtil.dip2px(context, defaultOval)));
        } else {
            requestOptions = new RequestOptions().fitCenter()//此属性用于保持该GIF的宽高比。
                    .skipMemoryCache(true)//是否跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        Glide.with(context).asGif().load(url).apply(requestOptions).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                // Same height formula as the bitmap advert path, using the GIF's intrinsic size.
                if (mIvHeight) {
                    int marginLeftWithRight = 48;
                    int EdgeWidth = BaseApp.getScreenWidth() - UIUtil.dip2px(context, marginLeftWithRight);
                    ViewGroup.LayoutParams lp = iv.getLayoutParams();
                    lp.height = EdgeWidth * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                }

                return false;
            }
        }).into(iv);
    }

    /**
     * 提前加载到磁盘缓存
     */
    public static void loadUrlOnly(Context context, String url) {

        // preload fetches with no view target, and the RESOURCE strategy writes the decoded result
        // to disk without displaying it.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .preload();
    }

    public static void loadUrlCircle(Context context, ImageView iv, String url) {

        // An empty or null URL returns before any request, as in loadOval.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();

        // Passes a 360 dp radius through the same corner transform as loadOval, with the profile
        // picture as placeholder and error image.
        RequestOptions optionsWrapper = requestOptions
                .placeholder(R.drawable.profilepicture_new)
                .error(R.drawable.profilepicture_new)
                .optionalTransform(
                        new GlideRoundedCornersTransform(DpiHelper.dipToPx(360.0F),
                                GlideRoundedCornersTransform.CornerType.ALL));

        Glide.with(context).load(url).apply(optionsWrapper).into(iv);

    }

    public static void loadChatMsgImage(final Context context, final ImageView iv, final ViewGroup downloadStatus, String url, int defaultOval, final int mWidth, final int mHeight) {
        // The status overlay is shown before loading starts. For GIFs it is hidden right after the
        // request is started; for bitmaps it is hidden in the listener, on failure or on success.
        downloadStatus.setVisibility(View.VISIBLE);
        // There is no null check here, so url must be non-null.
        if (url.endsWith("gif")) {
            loadGifAdvert(context, iv, url, defaultOval, false);
            downloadStatus.setVisibility(View.GONE);
        } else {

            // The rounded corners are applied through bitmapTransform whatever the sign of
            // defaultOval.
            BaseRequestOptions<RequestOptions> requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UIUtil.dip2px(context, defaultOval)));
            RequestOptions optionsWrapper = requestOptions.placeholder(R.drawable.ic_default_big)
                    .error(R.drawable.ic_default_big);
            RequestBuilder requestBuilder = Glide.with(context)
                    .asBitmap().load(url).apply(optionsWrapper);


            requestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    downloadStatus.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                    // Landscape and square images are fitted to mWidth, portrait images to
                    // mHeight, keeping the aspect ratio, and the overlay gets the same size. E.g.
                    // mWidth 300 with 800x400 gives h 150 and w1 300; mHeight 300 with 400x800
                    // gives w1 150 and h 300.
                    if (resource.getWidth() >= resource.getHeight()) {
                        int h = mWidth * resource.getHeight() / resource.getWidth();
                        // The width is recomputed from the truncated h, so it can come out below
                        // mWidth: mWidth 301 with 800x400 gives h 150 and w1 300.
                        int w1 = h * resource.getWidth() / resource.getHeight();
                        iv.getLayoutParams().height = h;
                        iv.getLayoutParams().width = w1;
                        downloadStatus.getLayoutParams().height = h;
                        downloadStatus.getLayoutParams().width = w1;
                    } else {
                        int w1 = mHeight * resource.getWidth() / resource.getHeight();
                        int h = w1 * resource.getHeight() / resource.getWidth();
                        iv.getLayoutParams().height = h;
                        iv.getLayoutParams().width = w1;
                        downloadStatus.getLayoutParams().height = h;
                        downloadStatus.getLayoutParams().width = w1;
                    }
                    downloadStatus.setVisibility(View.GONE);
                    return false;
                }
            }).into(iv);
        }
    }

}
