/*
 * Three separate instances of one stateless ShimmerBounds subclass, which differ only by object
 * identity.
 */
package com.tordanor.android.base_ui.compose.common.shimmer;

public final class ShimmerBounds$View extends ShimmerBounds {
    public static final ShimmerBounds$View INSTANCE$1 = new ShimmerBounds$View();
    public static final ShimmerBounds$View INSTANCE = new ShimmerBounds$View();
    public static final ShimmerBounds$View INSTANCE$2 = new ShimmerBounds$View();
}
