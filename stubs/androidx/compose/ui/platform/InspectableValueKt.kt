// Stand-in for the compiled form's facade of Compose UI's InspectableValue.kt (see README): no
// inspector reads modifiers here.
package androidx.compose.ui.platform

object InspectableValueKt {
    /**
     * Null here; in Compose it is an empty lambda.
     */
    @JvmStatic
    val NoInspectorInfo: Any? = null
}
