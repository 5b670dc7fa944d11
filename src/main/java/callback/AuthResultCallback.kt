package callback

import androidx.activity.result.ActivityResultCallback
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.auth.AuthDialogState
import com.syvoto.mobile.igsmart.view.auth.AuthError
import com.syvoto.mobile.igsmart.view.auth.AuthSealedState
import com.syvoto.mobile.igsmart.view.auth.AuthSuccess
import com.syvoto.mobile.igsmart.view.auth.AuthWebViewCallback
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

/**
 * Turns the auth web view's result (ResultContract) into the view model's web view callbacks:
 * the code goes to onPageLoaded, an error to onPageError, no result to onCancel. The loading set
 * before the page was opened is cleared first. kind is the tag of the merged callback class.
 */
class AuthResultCallback(
    kind: AuthDialogState,
    private val callback: AuthWebViewCallback,
    private val activity: BaseActivity,
    private val viewModel: IgSmartBaseViewModel
) : ActivityResultCallback<AuthSealedState> {
    override fun onActivityResult(result: AuthSealedState) {
        viewModel.setLoading(false)
        when (result) {
            is AuthSuccess -> callback.onPageLoaded(activity, result.data)
            is AuthError -> callback.onPageError(activity, result.error, result.errorDesc)
            else -> callback.onCancel()
        }
    }
}
