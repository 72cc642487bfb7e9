// Stand-in for MoEngage's in-app enums (see README; MoEngage is not served).
package com.moengage.inapp.internal.model.enums

enum class Orientation { VERTICAL, HORIZONTAL }

enum class ViewType { BUTTON, TEXT, FEEDBACK_TEXT, IMAGE, RATING, CLOSE_BUTTON, ANIMATION, CUSTOM_RATING }

enum class ViewVisibility { VISIBLE, HIDDEN }

enum class ViewAlignment { START, CENTER, END }
