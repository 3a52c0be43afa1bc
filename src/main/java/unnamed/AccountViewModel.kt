package unnamed

import androidx.lifecycle.ViewModel

/** The account screen's view model (AccountFragment). */
class AccountViewModel : ViewModel()
