/*
 * Base view model that also observes a lifecycle owner. It forwards the owner's create and stop
 * events to overridable hooks and cancels its coroutine scope when the owner is destroyed for
 * good. Subclasses override onCreateLogic, onStop and setStubStrategy, while pause and resume are
 * sealed as no-ops. On clearing, setStubStrategy runs before child coroutines are cancelled.
 */
package com.tordanor.android.base_ui.mobile.base_controls

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

abstract class MobileBaseViewModel : ViewModel(), DefaultLifecycleObserver {

    var isAlreadyCreateLogicDone: Boolean = false

    final override fun onCreate(owner: LifecycleOwner) {
        onCreateLogic()
    }

    open fun onCreateLogic() {

    }

    open fun setStubStrategy() {

    }

    open fun onStop() {

    }

    override fun onStart(owner: LifecycleOwner) {
    }

    final override fun onPause(owner: LifecycleOwner) {
    }

    final override fun onResume(owner: LifecycleOwner) {
    }

    final override fun onStop(owner: LifecycleOwner) {
        this.onStop()
    }

    final override fun onDestroy(owner: LifecycleOwner) {
        // Detaching first means no further events reach this model from the destroyed owner.
        owner.lifecycle.removeObserver(this)
        // An activity destroyed for a configuration change keeps this model for the new one.
        try {
            if ((owner as? Activity)?.isChangingConfigurations != true) viewModelScope.cancel()
        } catch (ex: Exception) {
        }
    }

    final override fun onCleared() {
        this.setStubStrategy()
        viewModelScope.coroutineContext.cancelChildren()
    }
}
