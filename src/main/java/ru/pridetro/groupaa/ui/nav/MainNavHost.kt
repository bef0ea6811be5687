package ru.pridetro.groupaa.ui.nav

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import ru.pridetro.groupaa.R
import ru.pridetro.groupaa.ui.announcements.AnnouncementsScreen
import ru.pridetro.groupaa.ui.fifth.FifthScreen
import ru.pridetro.groupaa.ui.groups.CreateGroupScreen
import ru.pridetro.groupaa.ui.groups.GroupDetailScreen
import ru.pridetro.groupaa.ui.groups.GroupsListScreen
import ru.pridetro.groupaa.ui.groups.GroupsListViewModel
import ru.pridetro.groupaa.ui.home.HomeScreen
import ru.pridetro.groupaa.ui.home.HomeViewModel
import ru.pridetro.groupaa.ui.profile.ProfileScreen

/** Основная навигация после входа: нижние вкладки Routes.bottomTabs и экраны групп. */
@Composable
fun MainNavHost() {
    val nav = rememberNavController()
    val tabs = listOf(
        BottomTab(Routes.HOME, stringResource(R.string.tab_home), Icons.Filled.Home),
        BottomTab(Routes.GROUPS, stringResource(R.string.tab_groups), Icons.Filled.Groups),
        BottomTab(Routes.ANNOUNCEMENTS, stringResource(R.string.tab_announcements), Icons.Filled.Campaign),
        BottomTab(Routes.FIFTH, stringResource(R.string.tab_fifth), Icons.Filled.VolunteerActivism),
        BottomTab(Routes.PROFILE, stringResource(R.string.tab_profile), Icons.Filled.Person),
    ).sortedBy { Routes.bottomTabs.indexOf(it.route) }
    val current by nav.currentBackStackEntryAsState()
    val openGroup = { id: String -> nav.navigate(Routes.groupDetail(id)) }
    // The activity's owner: the profile's update check then drives the dialog that AppRoot's UpdateOverlay draws.
    val activityOwner = checkNotNull(LocalViewModelStoreOwner.current)

    Scaffold(
        bottomBar = {
            NavigationBar {
                tabs.forEach { tab ->
                    NavigationBarItem(
                        selected = current?.destination?.route == tab.route,
                        onClick = {
                            nav.navigate(tab.route) {
                                // Tabs are not saved: each one shown again loads anew.
                                popUpTo(nav.graph.findStartDestination().id)
                                launchSingleTop = true
                            }
                        },
                        icon = { Icon(tab.icon, contentDescription = null) },
                        label = { Text(tab.label) },
                    )
                }
            }
        },
    ) { padding ->
        NavHost(nav, startDestination = Routes.HOME, modifier = Modifier.padding(padding)) {
            composable(Routes.HOME) {
                val model: HomeViewModel = hiltViewModel()
                ReloadOnReturn(model::refresh)
                HomeScreen(onOpenGroup = openGroup, model = model)
            }
            composable(Routes.GROUPS) {
                val model: GroupsListViewModel = hiltViewModel()
                ReloadOnReturn(model::search)
                GroupsListScreen(onOpenGroup = openGroup, onCreateGroup = { nav.navigate(Routes.GROUP_CREATE) }, model = model)
            }
            composable(Routes.ANNOUNCEMENTS) { AnnouncementsScreen() }
            composable(Routes.FIFTH) { FifthScreen() }
            // Logging out changes SessionViewModel.status, and AppRoot then shows the login screen.
            composable(Routes.PROFILE) { ProfileScreen(onLoggedOut = {}, updateModel = hiltViewModel(activityOwner)) }
            composable(Routes.GROUP_CREATE) {
                CreateGroupScreen(
                    onCreated = { id -> nav.navigate(Routes.groupDetail(id)) { popUpTo(Routes.GROUPS) } },
                    onCancel = { nav.popBackStack() },
                )
            }
            composable(Routes.GROUP_DETAIL) { GroupDetailScreen(onBack = { nav.popBackStack() }) }
        }
    }
}

/** Calls [reload] whenever a destination that stayed on the back stack is shown again; its view model loaded once in init. */
@Composable
private fun ReloadOnReturn(reload: () -> Unit) {
    var shown by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) { if (shown) reload() else shown = true }
}
