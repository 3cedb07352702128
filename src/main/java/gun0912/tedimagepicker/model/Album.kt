package gun0912.tedimagepicker.model

import android.net.Uri

/** A media folder of the picker: its name, cover and items. */
data class Album(
    val name: String,
    val thumbnailUri: Uri,
    val mediaUris: List<Uri>
) {
    val mediaCount: Int get() = mediaUris.size
}
