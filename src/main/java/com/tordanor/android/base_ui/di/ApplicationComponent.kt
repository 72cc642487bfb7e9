/*
 * The injection component, which fills a StartActivity's dependencies.
 */
package com.tordanor.android.base_ui.di

import com.tordanor.android.StartActivity

interface ApplicationComponent {
    fun inject(activity: StartActivity)
}
