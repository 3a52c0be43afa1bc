/*
 * Each name below is only a Kotlin type alias, so it is the named class itself, with no wrapper or
 * extra code between them.
 */
package unnamed

// The names under which the Kotlin screens reach classes that the project has under other names.
typealias MainViewModel = com.pelsaza.mubert.models.PlayerViewModel
typealias NavigationViewModel = com.pelsaza.mubert.models.NavigationViewModel
typealias BaseViewModel = com.pelsaza.mubert.models.BaseViewModel
typealias CategoryAdapter = com.pelsaza.mubert.presentation.adapters.UnitAdapter
typealias CategoryPagerAdapter = com.pelsaza.mubert.presentation.adapters.CategoriesPagerAdapter
typealias AuthViewModel = com.pelsaza.mubert.models.AuthViewModel
typealias BaseFragment = com.pelsaza.mubert.presentation.fragments.BaseFragment
typealias LoginViewModel = com.pelsaza.mubert.models.PasswordViewModel
typealias RegistrationViewModel = com.pelsaza.mubert.models.RegistrationViewModel
typealias Analytics = com.pelsaza.mubert.analitycs.AnalyticsManager
/**
 * Api is the DataLoader object, so `with(Api)` and `with(DataLoader)` open the same scope.
 */
typealias Api = DataLoader
typealias OnBoardingPagerAdapter = com.pelsaza.mubert.presentation.adapters.OnBoardingViewPagerAdapter
typealias ShareViewModel = com.pelsaza.mubert.models.ShareViewModel
/**
 * ShareViewModel and ShareVideoViewModel are one class, so a default ViewModelProvider in the same
 * owner returns one shared instance under either name.
 */
typealias ShareVideoViewModel = com.pelsaza.mubert.models.ShareViewModel
