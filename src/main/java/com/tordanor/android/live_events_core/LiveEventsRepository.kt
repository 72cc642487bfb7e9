/*
 * Declares the live events repository type, with no members of its own.
 */
package com.tordanor.android.live_events_core

interface LiveEventsRepository
