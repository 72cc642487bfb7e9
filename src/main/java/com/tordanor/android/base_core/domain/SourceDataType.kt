/*
 * Describes the kind of list a screen shows: a type with an id and a content type, from which its
 * card style is derived. Server channel categories have positive ids, the all category 0, and the
 * app's own rows negative ids. CustomSourceType and its subclasses carry the server's CustomData
 * for rows of the main screen. getParentType gives a collection's parent and any other type
 * itself, getSearchForType gives an empty SearchData for all but search rows, and the helpers
 * build the system rows.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_core.TvCategory

/**
 * What a list shows: all channels, a channel category, or a custom row of the main screen.
 */
abstract class SourceDataType {
    /**
     * Positive for server categories, 0 for the all category, negative for the app's own lists.
     */
    abstract val typeId: Int

    /** What the list's items are; a list that is not a custom row holds no one kind. */
    open val contentType: CustomContentType
        get() = CustomContentType.Unconfined

    /** How the list's cards look: titles stand as posters, a featured row's cards are large. */
    val style: RowStyle
        get() = RowStyle(
            if (contentType == CustomContentType.Vod || contentType == CustomContentType.TvShow) PosterOrientation.Vertical else PosterOrientation.Horizontal,
            if (contentType == CustomContentType.Banner) PosterSize.Large else PosterSize.Medium
        )

    /**
     * Both read style, which is rebuilt from contentType at each access: Vod gives Vertical and
     * Medium, Banner gives Horizontal and Large, and TvChannel gives Horizontal and Medium.
     */
    val posterSize: PosterSize
        get() = style.posterSize

    val posterOrientation: PosterOrientation
        get() = style.posterOrientation

    /** The key of the list's title among the app's strings; only the system's lists have one. */
    open val localizedTitleKey: String
        get() = ""

    /** A list the app itself names, such as a Google TV home-screen row. */
    class SystemType(override val typeId: Int, override val localizedTitleKey: String, override val contentType: CustomContentType) : SourceDataType()

    /** A line under the list's header; the server describes no list. */
    val description: String?
        get() = null

    /**
     * The all-channels list; its id is the all category's, 0.
     */
    object DefaultType : SourceDataType() {
        override val typeId: Int
            get() = SpecialCategoryHelper.allCategory.id
    }

    data class TvBaseCategoryType(override val typeId: Int, val name: String?) : SourceDataType() {
        /** The channel categories as a kind, as the card sizes name it. */
        companion object : SourceDataType() {
            /**
             * Lets the class name itself stand as a SourceDataType value, with the all category's
             * id and the Unconfined content type.
             */
            override val typeId: Int
                get() = SpecialCategoryHelper.allCategory.id
        }
    }

    /** The channels the user rented, a list apart from the server's categories (ids above 0) and the system rows. */
    object TvRentedType : SourceDataType() {
        /**
         * Negative, so it stays apart from the server categories and from the all category's 0.
         */
        override val typeId: Int
            get() = -4
    }

    /** A row whose content has not come yet: it shows skeleton cards. */
    object StubType : SourceDataType() {
        override val typeId: Int
            get() = -5
    }
}

/**
 * A row of the main screen, whose content comes from the source its content type names.
 */
open class CustomSourceType(
    override val typeId: Int,
    val name: String?,
    override val contentType: CustomContentType,
    val customData: CustomData
) : SourceDataType() {
    /** bundleItem: the bundle whose content the row shows, when it is one bundle's. */
    class CustomBundleType(customData: CustomData, val bundleItem: BaseNameEntity? = null) :
        CustomSourceType(customData.id, customData.name, CustomContentType.TvBundle, customData)

    /** A collection of a category, shown inside parent; its header is its default name. */
    class CustomSubCategoryType(customData: CustomData, val defaultName: String?, val parent: SourceDataType) :
        CustomSourceType(customData.id, defaultName, CustomContentType.Category, customData)

    /** The row type, its content only the items that search finds. */
    class CustomSearchType(type: CustomSourceType, val search: SearchData) :
        CustomSourceType(type.typeId, type.name, type.contentType, type.customData)
}

/**
 * Sets the card style through SourceDataType.style; only Vod, TvShow and Banner change it from the
 * horizontal, medium default.
 */
enum class CustomContentType {
    TvChannel, Vod, TvShow, TvBundle, VodBundle, TvShowBundle, Unconfined, Mixed, PartnerProduct, LiveEvent, Banner, Category
}

enum class PosterOrientation { Vertical, Horizontal }

enum class PosterSize { Medium, Large }

data class RowStyle(val posterOrientation: PosterOrientation, val posterSize: PosterSize)

/**
 * The category a type is shown in: a collection's parent, else the type itself.
 */
fun getParentType(type: SourceDataType): SourceDataType = (type as? CustomSourceType.CustomSubCategoryType)?.parent ?: type

/**
 * The server's description of a row: its id, and whether its content comes page by page.
 */
data class CustomData(val id: Int, val name: String?, val paged: Boolean, val bundleType: String? = null)

/**
 * Negative ids keep these rows apart from the server's; paged is true, so a row built on them gets
 * the see-all tile while more pages remain.
 */
val systemTypeTvBundles = CustomData(-1, "TV bundles", true, "tv")
val systemTypeTvShowBundles = CustomData(-2, "TV show bundles", true, "tvshow")
val systemTypeMoviesBundles = CustomData(-3, "Movie bundles", true, "movie")

/**
 * Each localized title key names a string of the app; the Vod and TvShow content types give these
 * rows vertical posters.
 */
val systemTypeMoviesLastAdded = SourceDataType.SystemType(-5, "moviesLastAdded", CustomContentType.Vod)
val systemTypeRecommendedMovies = SourceDataType.SystemType(-6, "recommendedMovies", CustomContentType.Vod)
val systemTypeTvShowRecentlyUpdated = SourceDataType.SystemType(-7, "tvShowRecentlyUpdated", CustomContentType.TvShow)

/** The rows the app publishes on the Google TV home screen. */
fun formAllTypesGoogleTv(): List<SourceDataType> = listOf(systemTypeMoviesLastAdded, systemTypeRecommendedMovies, systemTypeTvShowRecentlyUpdated)

/** The row of the TV bundles. */
fun generateTvBundleCustomType(): SourceDataType = CustomSourceType.CustomBundleType(systemTypeTvBundles)

object SpecialCategoryHelper {
    /**
     * Id 0 serves both as the all category and as the id of DefaultType and of
     * TvBaseCategoryType's companion.
     */
    val allCategory = TvCategory(0, "All")
}

/**
 * Only a server channel category maps to its own TvCategory, keeping its id and name; every other
 * type, DefaultType included, yields the shared all category.
 */
fun getCategoryFromTypeTv(type: SourceDataType): TvCategory = when (type) {
    is SourceDataType.TvBaseCategoryType -> TvCategory(type.typeId, type.name)
    else -> SpecialCategoryHelper.allCategory
}

/**
 * The search a row of the search carries; other types search nothing.
 */
fun getSearchForType(type: SourceDataType) = (type as? CustomSourceType.CustomSearchType)?.search ?: SearchData("")
