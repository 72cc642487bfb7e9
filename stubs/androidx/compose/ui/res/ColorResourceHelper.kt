// Stand-in for Compose UI's ColorResourceHelper, which compiled colorResource calls reach (see
// README): the resource's colour in the context's theme.
package androidx.compose.ui.res

import android.content.Context
import androidx.compose.ui.graphics.Color

object ColorResourceHelper {
    fun getColor(context: Context, id: Int): Color = Color(context.resources.getColor(id, context.theme))
}
