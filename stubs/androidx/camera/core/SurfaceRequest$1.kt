// Stand-in for the class the shrinker merged into CameraX's SurfaceRequest$1 (see README): a view
// model provider over a store, a factory and creation extras.
package androidx.camera.core

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

class `SurfaceRequest$1`(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) :
    ViewModelProvider(store, factory, extras)
