package com.tordanor.android.base_ui.compose.stb.google_tv


data class MoviesYouMayLike(
    override val name: String,
    override val id: String
) : HomeRowType() {
    /**
     * Order 2 makes this row the default only when LastAddedMovies is absent.
     */
    override val order: Int
        get() = 2

    // The fixed order is part of the printed form and the hash
    override fun toString(): String = "MoviesYouMayLike(name=$name, order=$order, id=$id)"

    /**
     * With name hash h and id hash k this is 961h + 62 + k, wrapping on Int overflow.
     */
    override fun hashCode(): Int = (name.hashCode() * 31 + order) * 31 + id.hashCode()
}
