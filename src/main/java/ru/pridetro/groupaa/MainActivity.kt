/*
 * A single activity that installs the splash screen and then hosts the whole Compose UI, with
 * AppRoot inside GroupAATheme. Hilt injects its dependencies during super.onCreate().
 */
package ru.pridetro.groupaa

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import dagger.hilt.android.AndroidEntryPoint
import ru.pridetro.groupaa.ui.nav.AppRoot
import ru.pridetro.groupaa.ui.theme.GroupAATheme

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be called before super.onCreate().
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent {
            GroupAATheme {
                AppRoot()
            }
        }
    }
}
