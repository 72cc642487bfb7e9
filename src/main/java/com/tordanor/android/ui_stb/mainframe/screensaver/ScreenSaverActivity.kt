/*
 * Shows a full-screen screen saver in which a logo drifts across a background, and closes the
 * activity on Back or on the first released key. onCreate inflates the layout and hosts
 * ScreenSaverView in its ComposeView, passing finish as the exit callback. Inside the composable,
 * random offsets held in remembered state drive two infinite Dp transitions. A 30-second effect
 * keyed on the X target picks a new random destination, which changes that key and so starts the
 * next wait.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.ui_stb.base.StbBaseActivity
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class ScreenSaverActivity : StbBaseActivity() {

    /**
     * Runs exitScreenSaver on Back and on any key release; the movement bounds come from the
     * current screen configuration, while the random targets live in remembered state.
     */
    @Composable
    fun ScreenSaverView(exitScreenSaver: () -> Unit) {
        val config = AppConfigProvider.getConfig()
        val appImageUrl = config.packageAppIconUrl
        // Remembered on first composition, so a theme change while this view is shown does not
        // swap the fallback logo.
        val appImageId = remember { config.getBackgroundAppLogoId(config.selectedAppTheme) }
        // Shows the local logo drawable and is passed as the placeholder of the remote image
        // below.
        val placeholder: @Composable () -> Unit = remember {
            @Composable {
                Image(painter = painterResource(id = appImageId), contentDescription = null)
            }
        }
        val configuration = LocalConfiguration.current
        val heightDp = configuration.screenHeightDp.toFloat()
        val heightImage = getAppDimens().value171dp
        val widthDp = configuration.screenWidthDp.toFloat()
        val widthImage = getAppDimens().value364dp
        // The room left on each axis is the screen size minus twice the logo box; for example, a
        // 540 dp tall screen with a 171 dp heightImage gives 540 - 342 = 198 dp, so Y targets fall
        // in 0..198 dp.
        val maxOffsetY: Float = (heightDp - heightImage.value * 2f)
        val maxOffsetX: Float = (widthDp - widthImage.value * 2f)
        val startOffsetX = remember { mutableStateOf((Random.nextFloat() * maxOffsetX).dp) }
        val startOffsetY = remember { mutableStateOf((Random.nextFloat() * maxOffsetY).dp) }

        // offSetX and offSetY are the transition targets and offSetXTo and offSetYTo the starting
        // points, which begin at 0 dp, so the first pass starts from the aligned position of the
        // box.
        val offSetX = remember { mutableStateOf(startOffsetX.value) }
        val offSetXTo = remember { mutableStateOf(0.dp) }

        val offSetY = remember { mutableStateOf(startOffsetY.value) }
        val offSetYTo = remember { mutableStateOf(0.dp) }

        // Picks a new random destination for the floating logo
        val changeDestination = remember {
            {
                // Each call draws a new random X start and X target in 0..maxOffsetX, but Y always
                // restarts from 0 dp toward a new random target in 0..maxOffsetY.
                offSetX.value = with(Random.nextFloat()) {
                    (this * maxOffsetX).dp
                }

                offSetXTo.value = with(Random.nextFloat()) {
                    (this * maxOffsetX).dp
                }

                offSetY.value = (Random.nextFloat() * maxOffsetY).dp
                offSetYTo.value = 0.dp

                startOffsetX.value = offSetX.value
                startOffsetY.value = offSetY.value
            }
        }

        // Both values run linearly from their start state to their target over 30000 ms after a
        // 500 ms delay, then jump back and repeat; the transition takes up new values when
        // changeDestination updates the state.
        val infiniteTransition = rememberInfiniteTransition(label = "infiniteTransition")
        val offsetXAnimation by infiniteTransition.animateValue(
            initialValue = offSetXTo.value,
            targetValue = offSetX.value,
            typeConverter = Dp.VectorConverter,
            animationSpec = infiniteRepeatable(
                animation = tween(30000, 500, LinearEasing),
                repeatMode = RepeatMode.Restart
            ), label = "offsetXAnimation"
        )

        val offsetYAnimation by infiniteTransition.animateValue(
            initialValue = offSetYTo.value,
            targetValue = offSetY.value,
            typeConverter = Dp.VectorConverter,
            animationSpec = infiniteRepeatable(
                animation = tween(30000, 500, LinearEasing),
                repeatMode = RepeatMode.Restart
            ), label = "offsetYAnimation"
        )

        // Keyed on offSetX.value, so assigning a new X in changeDestination cancels this effect
        // and launches a fresh 30 s wait; the cycle continues only while each new X differs from
        // the last.
        LaunchedEffect(offSetX.value) {
            delay(30_000)
            changeDestination()
        }

        BackHandler {
            exitScreenSaver()
        }

        val focusRequester = remember { FocusRequester() }
        // Runs once on first composition so the Box below holds focus and receives D-pad key
        // events.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .provideDefaultBg()
                .dpadFocusable(
                    onClick = {},
                    startFocusChange = {},
                    focusRequester = focusRequester
                )
                .onKeyEvent {
                    // A key release closes the screen saver and is not consumed; key-down and
                    // other events return true, so they are consumed here.
                    if (it.type == KeyEventType.KeyUp) {
                        exitScreenSaver()
                        false
                    } else {
                        true
                    }

                },
            contentAlignment = Alignment.CenterStart
        ) {
            // The box starts at the vertical center of the left edge (CenterStart), and the
            // animated values offset it right and down from there.
            Column(
                modifier = Modifier.width(getAppDimens().value364dp)
                    .height(getAppDimens().value171dp)
                    .offset(offsetXAnimation, offsetYAnimation),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Loads the remote logo from packageAppIconUrl at a fixed width, filling that
                // width, with the local drawable as placeholder.
                ImageGlideComponentNoOptimizing(
                    modifier = Modifier
                        .width(getAppDimens().value100dp)
                        .wrapContentHeight(),
                    url = LogoUrlDto(appImageUrl),
                    contentScale = ContentScale.FillWidth,
                    placeholder = placeholder
                )
            }
        }
    }

    /**
     * Builds the activity's Compose content and stretches the window to full screen; finishing is
     * left to the composable's exit callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SPlog.d("ScreenSaverActivity ", " onCreate (fortagBaseActivity)")
        setContentView(R.layout.activity_screensaver)

        val intentFilter = IntentFilter(Intent.ACTION_USER_PRESENT)
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)

        val scope = CoroutineScope(Dispatchers.Main)
        val localKeyEventsManager = LocalKeyEventsManager(scope)

        val composeView = findViewById<ComposeView>(R.id.compose_view)
        composeView.apply {
            // Keeps the composition alive until the view tree's lifecycle owner is destroyed, then
            // disposes it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScreenSaverView {
                    finish()
                }
            }
        }
        // Matches the parent on both axes so the screen saver covers the whole display.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
