package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.syvoto.mobile.igsmart.view.auth.AuthError
import com.syvoto.mobile.igsmart.view.auth.AuthInput
import com.syvoto.mobile.igsmart.view.auth.AuthSealedState
import com.syvoto.mobile.igsmart.view.auth.AuthSuccess
import com.syvoto.mobile.igsmart.view.auth.UrlHttpRequestMethodDelete
import com.syvoto.mobile.igsmart.view.sign.AuthorizeSignatureWebViewActivity

/**
 * Opens an authorize page in AuthorizeSignatureWebViewActivity and reads back what the page
 * redirected with: the code, the error, or nothing (back pressed). kind is the tag of the merged
 * contract class; the auth web view is its only kind.
 */
class ResultContract(kind: Int) : ActivityResultContract<AuthInput, AuthSealedState>() {
    override fun createIntent(context: Context, input: AuthInput): Intent =
        Intent(context, AuthorizeSignatureWebViewActivity::class.java)
            .putExtra("AUTHORIZE_SIGNATURE_URL_KEY", input.completeUrl)
            .putExtra("AUTHORIZE_SIGNATURE_REDIRECT_URL_KEY", input.redirectUrl)
            .putExtra("AUTHORIZE_SIGNATURE_HTTP_METHOD_KEY", input.httpMethod)
            .putExtra("AUTHORIZE_SIGNATURE_POST_REQ_DATA_KEY", input.postReqData)

    override fun parseResult(resultCode: Int, intent: Intent?): AuthSealedState = when (resultCode) {
        Activity.RESULT_OK -> AuthSuccess(intent?.getStringExtra("AUTHORIZE_SIGNATURE_RESULT_SUCCESS") ?: "")
        999 -> AuthError(
            intent?.getStringExtra("AUTHORIZE_SIGNATURE_RESULT_ERROR"),
            intent?.getStringExtra("AUTHORIZE_SIGNATURE_RESULT_ERROR_DESC")
        )
        else -> UrlHttpRequestMethodDelete.instance
    }
}
