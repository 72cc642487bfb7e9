// Stand-in for Compose UI's measure policy (see README): nothing is measured, so a policy only names
// the kind of layout its node is.
package androidx.compose.ui.layout

/**
 * A class with a name, not Compose's interface with measure.
 */
class MeasurePolicy(val kind: String)
