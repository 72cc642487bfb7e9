/*
 * Validates attribute-filter conditions, evaluates boolean and datetime conditions against an
 * attribute value, and builds Android views for in-app widgets, all through one class whose two
 * untyped fields change meaning with the constructor used. With an AttributeFilter, isFiltersValid
 * checks the format of the filter's value first and its required fields second, throwing on the
 * first problem it finds. applyBoolOperation and applyDatetimeOperation compare a supplied
 * attribute with the filter's value or values. With a WidgetBuilderMeta, build turns an
 * InAppWidget into a Button, TextView, ImageView or a helper widget's view, then gives it an
 * offset id, focus navigation, focusability and click handling.
 */
package com.moengage.evaluator

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.moengage.inapp.internal.RequestService
import com.moengage.inapp.internal.getPrimaryContainerStyle
import com.moengage.inapp.internal.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.transformMargin
import com.moengage.inapp.internal.transformPadding

import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.datatype.MOEBool
import com.moengage.datatype.MOEDatetime
import com.moengage.datatype.extractType.DayOfWeekDataType
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.getUnspecifiedViewDimension
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.getBorder
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.engine.getFontColorStateList
import com.moengage.inapp.internal.engine.getScaledBitmap
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.viewAlignmentToGravity
import com.moengage.inapp.internal.engine.builder.widgets.CloseButtonWidget
import com.moengage.inapp.internal.engine.builder.widgets.ImageWidget
import com.moengage.inapp.internal.engine.builder.widgets.RatingWidget
import com.moengage.inapp.internal.engine.builder.widgets.TextWidget
import com.moengage.inapp.internal.exceptions.ImageNotFoundException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.enums.ViewVisibility
import com.moengage.inapp.internal.model.style.ButtonStyle
import com.moengage.inapp.internal.model.style.TextStyle
import com.moengage.operator.DatetimeOperation
import com.moengage.operator.DoubleOperation
import com.moengage.util.DateFormatUtil
import com.playgo.android.R

import java.io.IOException
import java.util.Date
import java.util.TimeZone

import org.json.JSONArray

/**
 * Holds either a filter plus its value, or a widget builder context plus a log prefix. Each method
 * casts attributeFilter to the type it expects, so a method that does not match the constructor
 * used fails at that cast.
 */
class ValidateFilter {
    /**
     * Either an AttributeFilter, used by the validation and evaluation methods, or a
     * WidgetBuilderMeta, used by build. It is public and mutable, so its role can change after
     * construction.
     */
    @JvmField
    var attributeFilter: Any? = null
    /**
     * Its meaning depends on the method. isFiltersValid reads it as the raw value to check,
     * applyDatetimeOperation casts it to TimeZone?, and build only interpolates it into log
     * messages as a prefix.
     */
    @JvmField
    var filterValue: Any? = null

    /**
     * Sets up the filter role. attributeFilter keeps its static type Any?, so every method
     * re-casts it.
     */
    constructor(attributeFilter: AttributeFilter, filterValue: Any?) : super() {
        this.attributeFilter = attributeFilter
        this.filterValue = filterValue
    }

    /**
     * Sets up the widget-building role. The fixed string stored in filterValue is only used as a
     * prefix in build's log lines.
     */
    constructor(widgetBuilderMeta: WidgetBuilderMeta) {
        attributeFilter = widgetBuilderMeta
        filterValue = "InApp_8.7.1_NudgeBuilder"
    }

    /**
     * Leaves both fields null, so they must be assigned before any method that casts them is
     * called.
     */
    constructor()

    @Throws(InvalidFilterException::class)
    fun isFiltersValid() {
        // A local copy lets the null checks below smart-cast it to non-null, which a mutable
        // property would not allow; isValidDate needs a non-null argument.
        val filterValue = filterValue
        // dataType may be null here. A null simply matches no branch, and it is reported later as
        // InvalidFilterException.
        val datatypeName = (attributeFilter as AttributeFilter).dataType
        // The datetime checks run only when there is a value to check. A null filterValue skips
        // straight to the structural checks.
        if ((datatypeName == "datetime") && filterValue != null) {
            val extractionType = (attributeFilter as AttributeFilter).extractType
            // An empty extraction type skips the part checks and leaves only the whole-date check
            // below. A non-empty one must be one of the five listed names; any other throws.
            if (extractionType.isNotEmpty()) {

                // Each branch validates value and, when present, value1, using the validator that
                // matches the extracted part and passing the operator along with the value.
                when (extractionType) {
                    "day_of_the_week" -> {
                        if (!DayOfWeekDataType.validateDayOfWeek(
                                (attributeFilter as AttributeFilter).value,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        } else if ((attributeFilter as AttributeFilter).value1 != null && !DayOfWeekDataType.validateDayOfWeek(
                                (attributeFilter as AttributeFilter).value1,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        }
                    }

                    "day_of_the_month" -> {
                        if (!DayOfWeekDataType.validateDayOfMonth(
                                (attributeFilter as AttributeFilter).value,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        } else if ((attributeFilter as AttributeFilter).value1 != null && !DayOfWeekDataType.validateDayOfMonth(
                                (attributeFilter as AttributeFilter).value1,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        }
                    }

                    "time_of_the_day" -> {
                        if (!DayOfWeekDataType.validateTimeOfDay(
                                (attributeFilter as AttributeFilter).value,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        } else if ((attributeFilter as AttributeFilter).value1 != null && !DayOfWeekDataType.validateTimeOfDay(
                                (attributeFilter as AttributeFilter).value1,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        }
                    }

                    "date_month_of_the_year" -> {
                        if (!DayOfWeekDataType.validateDayAndMonth(
                                (attributeFilter as AttributeFilter).value,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        } else if ((attributeFilter as AttributeFilter).value1 != null && !DayOfWeekDataType.validateDayAndMonth(
                                (attributeFilter as AttributeFilter).value1,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        }
                    }

                    "month_of_the_year" -> {
                        if (!DayOfWeekDataType.validateMonthOfYear(
                                (attributeFilter as AttributeFilter).value,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        } else if ((attributeFilter as AttributeFilter).value1 != null && !DayOfWeekDataType.validateMonthOfYear(
                                (attributeFilter as AttributeFilter).value1,
                                (attributeFilter as AttributeFilter).operator
                            )
                        ) {
                            throw InvalidFieldValueException("Given input is not valid")
                        }
                    }

                    else -> throw InvalidFieldValueException("Given input is not valid")
                }
            }
            // Even after the part checks pass, filterValue itself must still be a parseable date,
            // a number or a JSONArray, as isValidDate decides.
            if (!isValidDate(filterValue)) {
                throw InvalidFieldValueException("Given input is not valid")
            }
        } else if (((attributeFilter as AttributeFilter).dataType == "double") && filterValue != null) {
            // Only parseability matters; the parsed double is discarded. Any exception, not just
            // NumberFormatException, becomes InvalidFieldValueException.
            try {
                filterValue.toString().toDouble()
            } catch (e: Exception) {
                throw InvalidFieldValueException("Given input is not valid")
            }
        } else if (((attributeFilter as AttributeFilter).dataType == "array_double") || ((attributeFilter as AttributeFilter).dataType == "array_string")) {
            // A null value passes here. Only a non-null value that is not a JSONArray fails.
            if (filterValue != null && filterValue !is JSONArray) {
                throw InvalidFieldValueException("Given input is not valid")
            }
        }

        val operator = (attributeFilter as AttributeFilter).operator
        // These required fields are checked after the format checks. A filter missing its name but
        // carrying a bad double value therefore reports the field-value error instead.
        if (operator == null || (attributeFilter as AttributeFilter).dataType == null || (attributeFilter as AttributeFilter).name == null) {
            throw InvalidFilterException("Provided condition filters are not valid")
        }
        // This reads as (not exists and no value) or (between and no value1). Exists is the only
        // operator allowed without value, and between also needs value1. Example: operator
        // between, value 1 and value1 null fails the second half.
        if (operator != "exists" && (attributeFilter as AttributeFilter).value == null || (attributeFilter as AttributeFilter).operator == "between" && (attributeFilter as AttributeFilter).value1 == null
        ) {
            throw InvalidFilterException("Provided condition filters are not valid")
        }
        // Absolute datetime filters must carry date-shaped bounds. The when returns on success,
        // which is where the method ends anyway.
        if ((attributeFilter as AttributeFilter).dataType == "datetime" && (attributeFilter as AttributeFilter).valueType == "absolute") {
            when {
                !isValidDate((attributeFilter as AttributeFilter).value) -> {
                    throw InvalidFilterException("Provided condition filters are not valid")
                }
                ((attributeFilter as AttributeFilter).value1 != null) && !isValidDate((attributeFilter as AttributeFilter).value1) -> {
                    throw InvalidFilterException("Provided condition filters are not valid")
                }
                else -> {
                    return
                }
            }
        }
    }

    /**
     * Evaluates a boolean condition by wrapping both the attribute and the filter's value in
     * MOEBool. exists passes when the attribute casts to a non-null boolean, and is passes when
     * the two compare equal. Every other operator yields false rather than throwing.
     */
    fun applyBoolOperation(attribute: Any?): Boolean {
        val value = (attributeFilter as AttributeFilter).value
        val operation = (attributeFilter as AttributeFilter).operator
        val attributeBool = MOEBool(attribute)
        val valueBool = MOEBool(value)

        return when (operation) {
            "exists" -> attributeBool.cast() != null
            "is" -> {
                val result = attributeBool.compareTo(valueBool)
                result == 0
            }

            else -> false
        }
    }

    /**
     * Evaluates a datetime condition in the timezone held in filterValue, which must be a TimeZone
     * or null here. The attribute, value and value1 are each wrapped in MOEDatetime with the
     * filter's value type and operator. Relative windows are measured against the current time,
     * taken fresh from Date() on each call, and unknown operators yield false.
     */
    fun applyDatetimeOperation(attribute: Any?): Boolean {
        val valueType = (attributeFilter as AttributeFilter).valueType
        val value = (attributeFilter as AttributeFilter).value
        val value1 = (attributeFilter as AttributeFilter).value1
        val operation = (attributeFilter as AttributeFilter).operator
        // A non-TimeZone filterValue fails this cast before any operator is looked at.
        val timezone = filterValue as TimeZone?

        val datetimeOperation = DatetimeOperation(timezone)
        // Only the attribute wrapper gets the trailing true flag; value and value1 use the
        // constructor's default.
        val attributeMoeTime = MOEDatetime(attribute, valueType, operation, timezone, true)
        val valueMoeTime = MOEDatetime(value, valueType, operation, timezone)
        val value1MoeTime = MOEDatetime(value1, valueType, operation, timezone)

        return when (operation) {
            "inTheLast" -> {
                // The window runs from the filter value up to now, so now is passed as the upper
                // bound and value as the lower.
                val startDate = datetimeOperation.getISOStringFromDate(Date())
                val startDateMoeTime = MOEDatetime(
                    startDate,
                    "absolute",
                    "inTheLast",
                    timezone
                )
                DoubleOperation.between(attributeMoeTime, valueMoeTime, startDateMoeTime)
            }

            "inTheNext" -> {
                // The future bound is marked end of day before between reads it, so the flag must
                // be set before the comparison.
                valueMoeTime.isEndOfDay = true
                val endDate = datetimeOperation.getISOStringFromDate(Date())
                val endDateMoeTime = MOEDatetime(
                    endDate,
                    "absolute",
                    "inTheNext",
                    timezone
                )
                // The bounds are swapped relative to inTheLast: now is the lower bound and the
                // future value is the upper.
                DoubleOperation.between(attributeMoeTime, endDateMoeTime, valueMoeTime)
            }

            "exists" -> attributeMoeTime.cast() != null
            "before" -> {
                // Only before and the relative-window bounds set isEndOfDay. after compares
                // against value as constructed.
                valueMoeTime.isEndOfDay = true
                attributeMoeTime < valueMoeTime
            }

            "after" -> attributeMoeTime > valueMoeTime
            "between" -> {
                // For relative_past, value is the more recent bound, so it becomes the end-of-day
                // upper bound and value1 the lower. Otherwise value is the lower bound, and for
                // relative_future value1 is the upper bound moved to end of day.
                if (valueType == "relative_past") {
                    valueMoeTime.isEndOfDay = true
                    DoubleOperation.between(attributeMoeTime, value1MoeTime, valueMoeTime)
                } else {
                    if (valueType == "relative_future") {
                        value1MoeTime.isEndOfDay = true
                    }
                    DoubleOperation.between(attributeMoeTime, valueMoeTime, value1MoeTime)
                }
            }

            "on" -> datetimeOperation.on(attributeMoeTime, valueMoeTime)
            "today" -> datetimeOperation.on(attributeMoeTime, valueMoeTime)
            else -> false
        }
    }

    /**
     * Creates the view for one widget, using the WidgetBuilderMeta held in attributeFilter.
     * Buttons and text are built inline, close buttons load their image here, and image, animation
     * and rating views come from helper widget classes. Every view then gets an id offset by
     * 30000, optional focus navigation, focusability from its style, a click listener when actions
     * exist and, if focusable, a focus listener that only logs. toExclude is width already used by
     * other elements in the same row.
     */
    @Throws(
        InvalidFilterException::class,
        ImageNotFoundException::class,
        VideoNotFoundException::class,
        IOException::class
    )
    fun build(
        widget: InAppWidget,
        parentOrientation: Orientation,
        primaryContainer: RelativeLayout,
        toExclude: ViewDimension,
        inAppView: View,
        updateStartFocusView: (view: View) -> Unit,
    ): View {
        // Assigned in each branch of the when below; the compiler requires every path to set it
        // before use.
        var view: View

        // Fails with a cast exception if this instance was set up for filter validation rather
        // than widget building.
        val widgetBuilderMeta = attributeFilter as WidgetBuilderMeta
        widgetBuilderMeta.sdkInstance.logger.log { "$filterValue build() : Component start" }

        widgetBuilderMeta.sdkInstance.logger.log { "$filterValue build() : Widget Width excluding elements in row - $toExclude" }

        val viewType = widget.viewType
        val component = widget.component
        when (viewType) {
            ViewType.BUTTON -> {
                // TextWidget supplies only its stored builder meta and the focus callback; the
                // button itself is assembled here.
                val buttonWidget = TextWidget(widgetBuilderMeta, updateStartFocusView, 1)
                val accountMeta = buttonWidget.widgetBuilderMeta
                accountMeta.sdkInstance.logger.log { "create() : Will create button widget: $widget" }
                val button = Button(accountMeta.context)
                button.text = component.content
                button.isAllCaps = false
                val style = component.style as ButtonStyle
                accountMeta.sdkInstance.logger.log { "create() : Style: $style" }
                button.textSize = style.font.size.toFloat()
                button.setTextColor(getFontColorStateList(accountMeta.sdkInstance, style))
                // Looks the font up by name among the app's font resources. getIdentifier returns
                // 0 when nothing matches, so the default typeface is kept.
                val fontIdentifier = accountMeta.context.resources
                    .getIdentifier(style.font.name, "font", accountMeta.context.packageName)
                if (fontIdentifier > 0) {
                    button.typeface = ResourcesCompat.getFont(accountMeta.context, fontIdentifier)
                }
                // Starts from the style's percentage size resolved against the device dimensions.
                val campaignDimension = getViewDimensionsFromPercentage(
                    accountMeta.viewCreationMeta.deviceDimensions,
                    style
                )
                accountMeta.sdkInstance.logger.log { "create() : Campaign Dimension: $campaignDimension" }
                val padding = transformPadding(style.padding, accountMeta.viewCreationMeta.deviceDimensions)
                accountMeta.sdkInstance.logger.log { "create() : Padding: $padding" }
                button.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                // Measures the button after its text, font and padding are set, so the
                // minimum-height check below compares against its natural height.
                val unspecifiedDimension = getUnspecifiedViewDimension(button)
                accountMeta.sdkInstance.logger.log { "create() : Calculated Dimensions: $unspecifiedDimension" }
                val minimumHeight = CoreUtils.transformToPx(accountMeta.context, style.minHeight)
                accountMeta.sdkInstance.logger.log { "create() : Minimum height for widget: $minimumHeight" }
                // The style's minimum height wins only when it exceeds the natural height.
                // Example: natural 90px and minimum 120px give a height of 120px.
                if (minimumHeight > unspecifiedDimension.height) {
                    campaignDimension.height = minimumHeight
                }
                // For buttons, only non-intrusive templates subtract the width of other elements
                // in the row; text views always do.
                if (accountMeta.payload.templateType == "NON_INTRUSIVE") {
                    campaignDimension.width -= toExclude.width
                }
                accountMeta.sdkInstance.logger.log { "create() : Final Dimensions: $campaignDimension" }
                // When the primary container has a display size, the button fills its parent's
                // width and the computed width is ignored.
                val params = if (getPrimaryContainerStyle(accountMeta.payload).displaySize != null) {
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, campaignDimension.height)
                } else {
                    LinearLayout.LayoutParams(campaignDimension.width, campaignDimension.height)
                }
                setLayoutGravity(params, parentOrientation, style)
                val margin = transformMargin(accountMeta.viewCreationMeta.deviceDimensions, style.margin)
                params.setMargins(margin.left, margin.top, margin.right, margin.bottom)
                button.layoutParams = params

                // Background with a separate drawable for the focused state
                val sdkInstance = accountMeta.sdkInstance
                sdkInstance.logger.log { "create() : Will create button background" }
                // StateListDrawable uses the first state set that matches. The empty set added for
                // the default matches every state, so the focused drawable has to be added before
                // it.
                val stateListDrawable = StateListDrawable()
                val densityScale = accountMeta.densityScale
                val focusedStateStyle = style.focusedStateStyle
                if (focusedStateStyle != null) {
                    val focusedColor = focusedStateStyle.background?.color
                    val focusedBorder = focusedStateStyle.border
                    val focusedDrawable = GradientDrawable()
                    if (focusedColor != null) {
                        focusedDrawable.setColor(getColor(focusedColor))
                    }
                    if (focusedBorder != null) {
                        getBorder(focusedBorder, focusedDrawable, densityScale)
                    }
                    stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), focusedDrawable)
                }
                // The default border is applied only inside this block. A style with a border but
                // no background therefore gets no default drawable at all.
                val background = style.background
                if (background != null) {
                    val defaultDrawable = GradientDrawable()
                    val backgroundColor = background.color
                    if (backgroundColor != null) {
                        defaultDrawable.setColor(getColor(backgroundColor))
                    }
                    val border = style.border
                    if (border != null) {
                        getBorder(border, defaultDrawable, densityScale)
                    }
                    stateListDrawable.addState(IntArray(0), defaultDrawable)
                }
                sdkInstance.logger.log { "create() : Button background created" }
                applyBackgroundToView(button, stateListDrawable)
                val gravity = viewAlignmentToGravity(style.textAlignment)
                // A known alignment is combined with CENTER by bitwise OR; a null alignment falls
                // back to CENTER alone.
                button.gravity = if (gravity != null) gravity or Gravity.CENTER else Gravity.CENTER
                // Only buttons with a focused style are offered to the caller as the start focus
                // view.
                if (focusedStateStyle != null) {
                    buttonWidget.updateStartFocusView.invoke(button)
                }
                view = button
            }

            ViewType.FEEDBACK_TEXT,
            ViewType.TEXT,
            -> {
                // Follows the same pattern as the button: TextWidget supplies the meta and the
                // focus callback.
                val textWidget = TextWidget(widgetBuilderMeta, updateStartFocusView, 0)
                val accountMeta = textWidget.widgetBuilderMeta
                accountMeta.sdkInstance.logger.log { "create() : Will create text widget: $widget" }
                val textView = TextView(accountMeta.context)
                textView.text = component.content
                textView.isAllCaps = false
                val style = component.style as TextStyle
                textView.textSize = style.font.size.toFloat()
                textView.setTextColor(getFontColorStateList(accountMeta.sdkInstance, style))
                val fontIdentifier = accountMeta.context.resources
                    .getIdentifier(style.font.name, "font", accountMeta.context.packageName)
                if (fontIdentifier > 0) {
                    textView.typeface = ResourcesCompat.getFont(accountMeta.context, fontIdentifier)
                }
                val campaignDimension = getViewDimensionsFromPercentage(
                    accountMeta.viewCreationMeta.deviceDimensions,
                    style
                )
                // Unlike the button, text always subtracts the width used by other elements in the
                // row, whatever the template type.
                campaignDimension.width -= toExclude.width
                accountMeta.sdkInstance.logger.log { "create() : Campaign Dimension: $campaignDimension" }
                accountMeta.sdkInstance.logger.log { "create() : Dimension to exclude: $toExclude" }
                // Height always wraps the content, overriding the height from the style's
                // percentage size.
                campaignDimension.height = LinearLayout.LayoutParams.WRAP_CONTENT
                val padding = transformPadding(style.padding, accountMeta.viewCreationMeta.deviceDimensions)
                accountMeta.sdkInstance.logger.log { "create() : Padding: $padding" }
                textView.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                accountMeta.sdkInstance.logger.log { "create() : Final Dimensions: $campaignDimension" }
                val params = LinearLayout.LayoutParams(campaignDimension.width, campaignDimension.height)
                setLayoutGravity(params, parentOrientation, style)
                val margin = transformMargin(accountMeta.viewCreationMeta.deviceDimensions, style.margin)
                params.setMargins(margin.left, margin.top, margin.right, margin.bottom)
                textView.layoutParams = params
                // A GradientDrawable is applied even when the style has neither a background
                // colour nor a border.
                val drawable = GradientDrawable()
                val background = style.background
                if (background != null) {
                    val backgroundColor = background.color
                    if (backgroundColor != null) {
                        drawable.setColor(getColor(backgroundColor))
                    }
                }
                val border = style.border
                if (border != null) {
                    getBorder(border, drawable, accountMeta.densityScale)
                }
                applyBackgroundToView(textView, drawable)
                val gravity = viewAlignmentToGravity(style.textAlignment)
                // Without an alignment, text is centered except in non-intrusive templates. There,
                // plain text keeps the TextView default and only feedback text is centered.
                if (gravity != null) {
                    textView.gravity = gravity or Gravity.CENTER
                } else if (accountMeta.payload.templateType != "NON_INTRUSIVE" || viewType == ViewType.FEEDBACK_TEXT) {
                    textView.gravity = Gravity.CENTER
                }
                // INVISIBLE keeps the hidden text's layout space, unlike GONE.
                textView.visibility = if (style.visibility == ViewVisibility.HIDDEN) View.INVISIBLE else View.VISIBLE
                val maxLines = style.maxLines
                // -1 means no line limit. Any other value caps the line count and ends overflowing
                // text with an ellipsis.
                if (maxLines != -1) {
                    textView.maxLines = maxLines
                    textView.ellipsize = TextUtils.TruncateAt.END
                }
                if (style.focusedStateStyle != null) {
                    textWidget.updateStartFocusView.invoke(textView)
                }
                accountMeta.sdkInstance.logger.log { "create() : Text widget created: $widget" }
                view = textView
            }

            // Image and animation widgets share ImageWidget and differ only in its last
            // constructor argument.
            ViewType.IMAGE -> {
                view = ImageWidget(
                    widgetBuilderMeta,
                    primaryContainer,
                    0
                ).create(
                    widget,
                    parentOrientation,
                    toExclude
                )
            }

            // Both rating view types use RatingWidget, which receives the view type and the root
            // in-app view.
            ViewType.RATING -> {
                view = RatingWidget(
                    widgetBuilderMeta,
                    ViewType.RATING,
                    inAppView
                ).create(
                    widget,
                    parentOrientation,
                    toExclude
                )
            }

            ViewType.CLOSE_BUTTON -> {
                val closeButtonWidget = CloseButtonWidget(widgetBuilderMeta)
                val accountMeta = closeButtonWidget.widgetBuilderMeta
                accountMeta.sdkInstance.logger.log { "create() : Will create close button widget: $widget" }
                val content = component.content
                // When present, the content is passed as a URL to RequestService for this
                // campaign. With no content, or a null result, the bundled close icon is decoded
                // instead.
                var imageFromUrl: Bitmap? = if (content != null) {
                    RequestService(accountMeta.context, accountMeta.sdkInstance)
                        .getImageFromUrl(accountMeta.context, content, accountMeta.payload.campaignId)
                } else {
                    null
                }
                if (imageFromUrl == null) {
                    imageFromUrl = BitmapFactory.decodeResource(
                        accountMeta.context.resources,
                        R.drawable.moengage_inapp_close
                    )
                }
                val densityScale = accountMeta.densityScale
                // Sizes are in dp, multiplied by densityScale and truncated. At densityScale 2.0
                // the button is 84px square, the icon 48px and the padding 12px.
                val buttonSize = (42 * densityScale).toInt()
                val imageSize = (24 * densityScale).toInt()
                val imageView = ImageView(accountMeta.context)
                // Stays null only if both the URL image and the bundled drawable came back null,
                // which leaves the ImageView empty.
                var bitmap: Bitmap? = null
                if (imageFromUrl != null) {
                    accountMeta.sdkInstance.logger.log { "create() : Scaling close button image" }
                    bitmap = getScaledBitmap(imageFromUrl, ViewDimension(imageSize, imageSize))
                }
                imageView.setImageBitmap(bitmap)
                val params = RelativeLayout.LayoutParams(buttonSize, buttonSize)
                val padding = (6 * accountMeta.densityScale).toInt()
                imageView.setPadding(padding, padding, padding, padding)
                imageView.layoutParams = params
                imageView.isClickable = true
                accountMeta.sdkInstance.logger.log { "create() : Close button widget created: $widget" }
                view = imageView
            }

            ViewType.ANIMATION -> {
                view = ImageWidget(
                    widgetBuilderMeta,
                    primaryContainer,
                    1
                ).create(
                    widget,
                    parentOrientation,
                    toExclude
                )
            }

            ViewType.CUSTOM_RATING -> {
                view = RatingWidget(
                    widgetBuilderMeta,
                    ViewType.CUSTOM_RATING,
                    inAppView
                ).create(
                    widget,
                    parentOrientation,
                    toExclude
                )
            }
        }

        // Every widget view gets widget.id plus 30000; for example, widget id 5 becomes view id
        // 30005.
        @Suppress("MagicNumber")
        view.id = widget.id + 30000

        // Every widget view is made clickable, including those that get no click listener below.
        view.isClickable = true

        // Focus navigation targets use the same id offset as the widget views
        val sdkInstance = widgetBuilderMeta.sdkInstance
        val nextFocusNavigation = widget.nextFocusNavigation
        sdkInstance.logger.log { "setNextFocusNavigation() : $nextFocusNavigation" }
        if (nextFocusNavigation == null) {
            sdkInstance.logger.log { "setNextFocusNavigation() : next focus navigation not available" }
        } else {
            // Targets are widget ids shifted by the same 30000, so they resolve to views created
            // by this method; up 3 becomes 30003.
            view.nextFocusUpId = nextFocusNavigation.up + 30000
            view.nextFocusRightId = nextFocusNavigation.right + 30000
            view.nextFocusDownId = nextFocusNavigation.down + 30000
            view.nextFocusLeftId = nextFocusNavigation.left + 30000
            sdkInstance.logger.log { "setNextFocusNavigation() : next focus navigation set" }
        }

        // Focusability comes from the style. It must be set before the isFocusable check below,
        // which decides whether the focus listener is attached.
        component.style.isFocusable.run {
            view.isFocusable = this
            view.isFocusableInTouchMode = this
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$filterValue build() : Component End" }

        val payload = widgetBuilderMeta.payload
        sdkInstance.logger.log { "addAction() : Will try to add actions to the widget" }
        val actions = widget.actions
        if (actions == null) {
            sdkInstance.logger.log { "addAction() : No actions for the widget" }
        } else {
            // A new ActionHandler is created on each click with the in-app root view's context,
            // and it handles the whole action list with the campaign payload.
            view.setOnClickListener {
                ActionHandler(inAppView.context, sdkInstance).onActionPerformed(inAppView, actions, payload)
            }
        }
        if (view.isFocusable) {
            sdkInstance.logger.log { "$filterValue addActionToWidget() : Adding focus change listener" }
            // The focus listener only logs the widget id, the focus state and the root view id.
            view.setOnFocusChangeListener { _, hasFocus ->
                widgetBuilderMeta.sdkInstance.logger.log {
                    "$filterValue onFocusChange() : widget: ${widget.id}, hasFocus: $hasFocus, inAppView: ${inAppView.id}"
                }
            }
        }
        return view
    }

    companion object {
        /**
         * Treats a value as date-shaped when its string form parses through DateFormatUtil, when
         * it parses as a double (for example "12.5"), or when it is a JSONArray. "abc" fails all
         * three and returns false. Only NumberFormatException is swallowed from the double parse.
         */
        @JvmStatic
        fun isValidDate(element: Any): Boolean {
            // A non-null parse result returns true at once; the parsed date itself is not used.
            DateFormatUtil.parseDate(element.toString(), null)?.run {
                return true
            }
            try {
                element.toString().toDouble()
                return true
            } catch (_: NumberFormatException) {
            }
            return element is JSONArray
        }
    }

}
