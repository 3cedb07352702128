package gun0912.tedimagepicker.binding

import android.view.View
import androidx.databinding.BindingConversion

/** A Boolean bound to a visibility: true shows the view, false removes it (GONE). */
@BindingConversion
fun convertBooleanToVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
