// Stand-in for Jetpack Compose's runtime (see README): no compiler plugin runs, so a @Composable
// function is a plain function that runs while a Composition builds its tree of nodes.
package androidx.compose.runtime

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable
