package com.tordanor.android.base_core.utils

/**
 * A copy of the list with item at index.
 */
fun <T> List<T>.updateItem(index: Int, item: T): List<T> = toMutableList().also { it[index] = item }
