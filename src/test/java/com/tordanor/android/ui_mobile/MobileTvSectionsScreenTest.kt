/*
 * Shows the phone's TV, EPG and catch-up screens alone through ScreenTest and checks their rows,
 * grids, filters and picks. Every test logs a user in, creates the view model from the component's
 * factory and runs onCreateLogic before showing the screen. The model is therefore already loading
 * when the screen subscribes. Picks are checked on the tv use case or the view model's state, not
 * on the screen.
 */
package com.tordanor.android.ui_mobile

import com.tordanor.android.await
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.compose.MobileCatchupScreen
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.epg_ui.presentation.mobile.compose.MobileEpgScreen
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.MobileTvScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MobileTvSectionsScreenTest : ScreenTest() {
    @Test
    fun tvShowsTheCategoriesAsRowsAndACategorysChannelsAsAGridBackToTheRows() {
        app.login("olle")
        val model = factory.create(MobileTvViewModel::class.java).apply { onCreateLogic() }
        show { MobileTvScreen(model) {} }
        awaitShown("News", "News 24", "Business Now", "Sports", "Sport One", "Arena", "Kids", "Cartoon Land")
        // "See all" turns the rows into a grid of one category's channels. Here that is the first
        // category, since News 24 and Business Now show and Arena does not.
        tap("See all")
        awaitShown("Music", "News 24", "Business Now")
        // A whole quoted "Arena" must be missing, so the grid holds only the News channels.
        assertFalse("\"Arena\"" in screen.dump())
        tap("Sports")
        awaitShown("Sport One", "Arena")
        assertFalse("\"News 24\"" in screen.dump())
        // Music has no channels, so the grid shows the empty text.
        tap("Music")
        awaitShown("Nothing here yet")
        // Back from the grid returns to the category rows instead of leaving the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitShown("Cartoon Land", "See all")
    }

    @Test
    fun aChannelPickedInTheGridIsTheSelectedChannel() {
        app.login("olle")
        val model = factory.create(MobileTvViewModel::class.java).apply { onCreateLogic() }
        show { MobileTvScreen(model) {} }
        awaitShown("See all")
        tap("See all")
        awaitShown("Business Now")
        tap("Business Now")
        // The grid pick is read from the tv use case's held channel, which is set asynchronously.
        await { app.component.tvUseCase.modelObjectState.value?.name == "Business Now" }
    }

    @Test
    fun theEpgShowsEachChannelWithItsProgrammes() {
        app.login("olle")
        val model = factory.create(MobileEpgViewModel::class.java).apply { onCreateLogic() }
        show { MobileEpgScreen(model, { factory }) {} }
        awaitShown("News 24", "Morning News", "World Report", "Cartoon Land", "Space Pups", "Tiny Trains")
        tap("Kids")
        // Both checks sit in one await, so the Kids filter passes only once Space Pups shows and
        // News 24's Morning News is gone.
        await { "\"Space Pups\"" in screen.dump() && "\"Morning News\"" !in screen.dump() }
    }

    @Test
    fun catchUpShowsItsChannelsAndAPickedChannelsProgrammes() {
        app.login("olle")
        val model = factory.create(MobileCatchupViewModel::class.java).apply { onCreateLogic() }
        show { MobileCatchupScreen(model) {} }
        awaitShown("All", "News", "News 24", "Sport One", "Cartoon Land")
        // Business Now, a channel of the TV rows, is not in the catch-up list.
        assertFalse("\"Business Now\"" in screen.dump())
        tap("News 24")
        awaitShown("Morning News", "World Report")
        tap("World Report")
        // The pick is read from the view model's Content state; the cast fails if the state is no
        // longer Content.
        await { (model.uiState.value as CatchupMainUiState.Content).selectedProgram?.title == "World Report" }
    }

    @Test
    fun aProviderWithoutCatchUpShowsNoContent() {
        app.login("radio", provider = "2002")
        val model = factory.create(MobileCatchupViewModel::class.java).apply { onCreateLogic() }
        show { MobileCatchupScreen(model) {} }
        awaitShown("Nothing here yet")
        // The state is Content with an empty catch-up list, so the empty text comes from the data,
        // not from a missing state.
        assertEquals(emptyList<Any>(), (model.uiState.value as CatchupMainUiState.Content).catchups!!.persistentList)
    }
}
