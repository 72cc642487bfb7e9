// Stand-in for Compose foundation's opt-in marker of its experimental API (see README).
package androidx.compose.foundation

@RequiresOptIn
annotation class ExperimentalFoundationApi
