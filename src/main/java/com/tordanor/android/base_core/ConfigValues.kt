package com.tordanor.android.base_core

object ConfigValues {
    const val EPG_PAGE_SIZE = 10
}
