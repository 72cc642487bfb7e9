// Stand-in for Compose's AnimatedContentScopeImpl (see README), the scope AnimatedContent gives its
// content; nothing animates.
package androidx.compose.animation

class AnimatedContentScopeImpl : AnimatedContentScope
