package com.tordanor.android.base_ui.compose.stb.google_tv


data class LastAddedMovies(
    override val name: String,
    override val id: String
) : HomeRowType() {
    /**
     * Order 1 is the lowest, so this row is the default whenever it is present.
     */
    override val order: Int
        get() = 1

    // The fixed order is part of the printed form and the hash
    override fun toString(): String = "LastAddedMovies(name=$name, order=$order, id=$id)"

    /**
     * With name hash h and id hash k this is 961h + 31 + k, wrapping on Int overflow.
     */
    override fun hashCode(): Int = (name.hashCode() * 31 + order) * 31 + id.hashCode()
}
