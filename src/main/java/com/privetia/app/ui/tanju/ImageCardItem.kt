/*
 * Builds a movie card as a single ImageView showing the cover, cropped to the size given.
 */
package com.privetia.app.ui.tanju

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetia.app.R
import com.privetia.app.model.MovieBean
import com.sylatro.library.util.image.GlideUtil

/** A card showing the movie's cover at [width] x [height]. */
class ImageCardItem(
    private val activity: Activity,
    private val movie: MovieBean,
    private val width: Int,
    private val height: Int
) : BaseCardItem() {

    override fun getView(convertView: View?, parent: ViewGroup): View {
        // convertView is reused only if it is an ImageView; otherwise a new view is made.
        val image = (convertView as? ImageView) ?: ImageView(activity)
        // Layout params are set on every call, so a reused view takes this card's size.
        image.layoutParams = ViewGroup.LayoutParams(width, height)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // The cover is loaded on every call, so a reused view swaps to this movie's cover.
        GlideUtil.loadOval(activity, image, movie.cover, 12, R.drawable.ic_default_big)
        return image
    }
}
