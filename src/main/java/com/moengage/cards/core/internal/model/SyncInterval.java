/*
 * Immutable value holding five long sync intervals, keyed by trigger: app open, app inbox,
 * pull-to-refresh, user activity and immediate. Equality and hashing both use all five fields, so
 * two instances with the same values are interchangeable.
 */
package com.moengage.cards.core.internal.model;

import androidx.compose.animation.core.Animation$_CC;

public final class SyncInterval {
    public final long appInbox;
    public final long appOpen;
    public final long immediate;
    public final long pullToRefresh;
    public final long userActivity;

    /**
     * The parameter order differs from the field declaration order, so callers must pass appOpen
     * first and immediate last.
     */
    public SyncInterval(long appOpen, long appInbox, long pullToRefresh, long userActivity, long immediate) {
        this.appOpen = appOpen;
        this.appInbox = appInbox;
        this.pullToRefresh = pullToRefresh;
        this.userActivity = userActivity;
        this.immediate = immediate;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SyncInterval(appOpen=");
        sb.append(this.appOpen);
        sb.append(", appInbox=");
        sb.append(this.appInbox);
        sb.append(", pullToRefresh=");
        sb.append(this.pullToRefresh);
        sb.append(", userActivity=");
        sb.append(this.userActivity);
        sb.append(", immediate=");
        return Animation$_CC.m(sb, this.immediate, ')');
    }

    public int hashCode() {
        long appOpen = this.appOpen;
        long appInbox = this.appInbox;
        long pullToRefresh = this.pullToRefresh;
        long userActivity = this.userActivity;
        long immediate = this.immediate;
        // Each long is folded to an int by XOR of its high and low 32 bits, then combined with
        // multiplier 31 in order; for example, appOpen 1 with the rest 0 gives 31^4 = 923521.
        return (((((((((int) (appOpen ^ (appOpen >>> 32))) * 31) + ((int) (appInbox ^ (appInbox >>> 32)))) * 31) + ((int) (pullToRefresh ^ (pullToRefresh >>> 32)))) * 31) + ((int) (userActivity ^ (userActivity >>> 32)))) * 31) + ((int) (immediate ^ (immediate >>> 32)));
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This rejects null and other types, and since the class is final no subclass can break
        // symmetry.
        if (!(obj instanceof SyncInterval)) {
            return false;
        }
        SyncInterval syncInterval = (SyncInterval) obj;
        // Any single differing interval makes the objects unequal, which matches hashCode and
        // keeps instances usable as map keys.
        if (this.appOpen != syncInterval.appOpen || this.appInbox != syncInterval.appInbox || this.pullToRefresh != syncInterval.pullToRefresh || this.userActivity != syncInterval.userActivity || this.immediate != syncInterval.immediate) {
            return false;
        }
        return true;
    }
}
