package com.tordanor.android.base_core

/** The position of the first item of [page] in a list of pages of [pageSize] items. */
fun getStartPagePositionSubStyled(page: Int, pageSize: Int): Int = page * pageSize
