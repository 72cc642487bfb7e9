// Stand-in for Compose UI's opt-in marker of its experimental API (see README).
package androidx.compose.ui

@RequiresOptIn
annotation class ExperimentalComposeUiApi
