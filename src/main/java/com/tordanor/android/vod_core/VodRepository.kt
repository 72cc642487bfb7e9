/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.tordanor.android.vod_core

interface VodRepository
