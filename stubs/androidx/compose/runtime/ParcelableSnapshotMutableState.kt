// Stand-in for Compose's ParcelableSnapshotMutableState (see README), the class mutableStateOf
// makes on Android: here the stand-in's mutable state.
package androidx.compose.runtime

/**
 * Unlike Compose's class of this name, which implements Parcelable, this alias is not Parcelable.
 */
typealias ParcelableSnapshotMutableState<T> = MutableState<T>
