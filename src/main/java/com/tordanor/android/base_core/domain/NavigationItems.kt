/*
 * Names every navigation destination as an enum constant. It is Serializable, so a value can be
 * carried through Java serialization. Java serializes an enum constant by its name, so renaming a
 * constant breaks stored or in-flight values. Inserting or reordering constants shifts the ordinal
 * of those after it.
 */
package com.tordanor.android.base_core.domain

import java.io.Serializable

/**
 * Any code that stores or compares ordinal values depends on the declaration order below.
 */
enum class NavigationItems : Serializable {
    //auth
    CORE,
    LOGIN,
    LOGIN_BEGIN,
    LOGIN_CHANGE_PID,
    LOGIN_SELECT_CREDENTIAL,
    LOGIN_CHOOSE_PROFILE,
    LOGIN_CREATE_PROFILE,
    LOGIN_CHANGE_PIN,
    LOGIN_SECURITY_CODE,
    LOGIN_CHANGE_LANGUAGE,
    ERROR,
    MOVIE_LIST,
    HOME,
    CATCH_UP,
    EPG,
    LIBRARY,
    TV_LIST,
    TV_MAIN_SCREEN,
    TV_SEARCH,
    //settings
    SETTINGS,
    ACCOUNT_INFO,
    GLOBAL_SETTINGS,
    SETTINGS_PROFILE,
    SETTINGS_CREATE_PROFILE,
    SETTINGS_EDIT_PROFILE,
    SETTINGS_QR_SCANNER,
    GLOBAL_SETTINGS_LANGUAGE,
    GLOBAL_SETTINGS_MAIN_MENU_ORIENTATION,
    GLOBAL_SETTINGS_SUBTITLES,
    GLOBAL_SETTINGS_AUDIO,
    GLOBAL_SETTINGS_TIME_FORMAT,
    GLOBAL_SETTINGS_THEMES,
    GLOBAL_SETTINGS_NETWORK_DETAILS,
    SETTINGS_ACCOUNT_CHANGE_USER_NAME,
    SETTINGS_ACCOUNT_CHANGE_PASSWORD,
    SETTINGS_ACCOUNT_WEB_PAGE,
    DEVICE_INFO,
    SETTINGS_ABOUT,
    THEMES,
    NO_NAVIGATION,
    MOVIE_PREVIEW,
    MOVIE_PLAYER,
    TV_PLAYER,
    MOVIE_MAIN,
    MOVIE_SEARCH,
    MOVIE_CATEGORY_CONTENT,
    CATCH_UP_PLAYER,
    CATCH_UP_CONTENT,
    LIBRARY_PLAYER,
    TV_SHOW,
    TV_SHOW_PREVIEW,
    TV_SHOW_PLAYER,
    TV_SHOW_LIST,
    TV_SHOW_CATEGORY_CONTENT,
    TV_SHOW_SEARCH,

    APPS,

    VOD,
    MY_LIST_MAIN,

    LIVE_EVENTS_MAIN,
    LIVE_EVENTS_LIST,
    LIVE_EVENTS_PREVIEW,
    LIVE_EVENTS_PLAYER,
    LIVE_EVENTS_SEARCH,

    BUNDLE_LIST,
    SETTINGS_TOA,

    NOTIFICATION,

    //MOBILE
    MOBILE_PIP_FRAGMENT,

    //TV GLOBAL SEARCH
    GLOBAL_SEARCH,

    FAKE
}
