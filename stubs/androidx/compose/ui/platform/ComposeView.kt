// Stand-in for Compose's ComposeView (see README): a plain View that holds the activity's
// Composition, disposed with the activity. dump() gives its tree as text.
package androidx.compose.ui.platform

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ComposeView(context: Context) : View(context) {
    private var composition: Composition? = null

    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) composition?.dispose()
        })
    }

    fun setContent(content: @Composable () -> Unit) {
        composition?.dispose()
        composition = Composition(context, content)
    }

    fun dump(): String = composition?.dump() ?: ""
}
