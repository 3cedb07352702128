/*
 * Supplies the banner with one view per recommended movie. onCreateHolder inflates
 * item_recommend_carousel and CarouselHolder keeps its image and title views. onBindView loads the
 * cover, sets the movie name and wires a tap to Router.gotoMoviePage with the movie id.
 */
package com.privetia.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.HomeRecemdItemBean
import com.privetia.app.router.Router
import com.youth.banner.adapter.BannerAdapter

/** The home banner: one cover and title per recommended movie; a tap opens the movie. */
class RecommdCarouselAdapter(list: MutableList<HomeRecemdItemBean>) :
    BannerAdapter<HomeRecemdItemBean, RecommdCarouselAdapter.CarouselHolder>(list) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CarouselHolder =
        CarouselHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_carousel, parent, false))

    override fun onBindView(holder: CarouselHolder, item: HomeRecemdItemBean, position: Int, size: Int) {
        val context = holder.itemView.context
        // A null or blank cover falls back to the bundled drawable rather than loading an empty
        // URL.
        if (item.movie_cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, holder.image, R.drawable.ic_default_big, 8)
        } else {
            GlideUtil.loadOval(context, holder.image, item.movie_cover, 8)
        }
        holder.title.text = item.movie_name
        // The listener is set again on every bind, so a recycled banner page opens the movie it
        // now shows.
        holder.itemView.setOnClickListener {
            // The id is passed in a mutable map under the key "id".
            Router.gotoMoviePage(context, mutableMapOf("id" to item.id))
        }
    }

    /**
     * The views are looked up once per holder, so binds do not repeat findViewById.
     */
    class CarouselHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.carousel_img)
        val title: TextView = view.findViewById(R.id.carousel_title)
    }
}
