/*
 * Presents the login screen and moves the user on once the view model reports success. onCreate
 * registers an activity-result launcher built around AuthResultCallback, stores it on the view
 * model, observes mutableState, and only then sets the LoginForm content. The mail button launches
 * that stored launcher with an AuthInput, while the Google button hands the activity to the view
 * model. On a true state, an intent carried in the launching intent is forwarded if it resolves
 * inside this app; otherwise the home screen opens.
 */
package com.syvoto.mobile.igsmart.view.auth

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import callback.AuthResultCallback
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.setPageContents
import com.syvoto.mobile.igsmart.view.common.clickableLinkText
import com.syvoto.mobile.igsmart.view.common.roundedButtonWithIcon
import com.syvoto.mobile.igsmart.view.home.DocumentBottomSheets
import com.syvoto.mobile.igsmart.viewModel.auth.LoginViewModel
import contract.ResultContract

class LoginActivity : BaseActivity() {
    /**
     * Created on first access through createViewModel, which onCreate triggers while building the
     * result callback.
     */
    private val viewModel: LoginViewModel by lazy {
        createViewModel(
            this,
            LoginViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate because activity-result launchers must be registered
        // before the activity is started. The callback receives AuthDialogState.success, this
        // activity, and the view model in two positions.
        val googleHelper = registerForActivityResult(
            ResultContract(1),
            AuthResultCallback(AuthDialogState.success, viewModel, this, viewModel)
        )

        // Kept on the view model so the mail click handler can launch it; onDestroy clears it
        // again.
        viewModel.googleSignInHelper = googleHelper

        // setup on success call back
        viewModel.mutableState.observe(this) { state: Boolean? ->
            if (state == null) return@observe

            // Only true passes: null returns above, and false maps to null here and returns below,
            // so a false emission never navigates.
            val enabled = if (state) state else null
            if (enabled == null) return@observe

            // The extra under FILE_SIGNER_EXTERNAL_INTENT is used only if pinToOwnActivity accepts
            // it. If it is absent or rejected, this becomes null and the home intent is started
            // instead.
            val intent = getIntent().getParcelableExtra<Intent>("FILE_SIGNER_EXTERNAL_INTENT")
                ?.let { pinToOwnActivity(it) }
            // Forwarding finishes this activity, whereas the home branch leaves it running.
            if (intent != null) {
                startActivity(intent)
                finish()
            } else {
                startActivity(
                    DocumentBottomSheets.createHomeIntent(
                        this@LoginActivity
                    )
                )
            }
        }

        // Content is set after the launcher is stored, so a mail click already finds
        // googleSignInHelper set.
        setPageContents {
            LoginForm()
        }
    }

    /**
     * Returns null unless the package manager resolves the intent to an activity in this app's own
     * package. Otherwise it clears the selector and sets that resolved component, so the launch
     * targets exactly it; the passed intent is changed in place and returned.
     */
    private fun pinToOwnActivity(target: Intent): Intent? {
        val component: ComponentName = target.resolveActivity(packageManager) ?: return null
        if (component.packageName != packageName) return null
        target.selector = null
        target.component = component
        return target
    }

    /**
     * AuthResultCallback holds this activity. Unregistering and nulling the launcher before super
     * means the view model keeps no path back to a destroyed activity.
     */
    override fun onDestroy() {
        viewModel.googleSignInHelper?.unregister()
        viewModel.googleSignInHelper = null
        super.onDestroy()
    }

    override fun getViewModels(): List<LoginViewModel> {
        return listOf(viewModel)
    }

    /**
     * Builds the login column: the logo section, the privacy-policy link, and the mail and Google
     * buttons.
     */
    @Composable
    fun LoginForm() {
        val columnModifier = Modifier.fillMaxSize()
            .background(colorResource(R.color.colorAccent), RectangleShape)
        val columnVerticalArrangement = Arrangement.SpaceBetween
        val columnHorizontalAlign = Alignment.CenterHorizontally
        val leftButton = dimensionResource(R.dimen.padding_small)
        val logoModifier = Modifier.fillMaxWidth(1.0f)
            .padding(horizontal = dimensionResource(R.dimen.padding_biggest))
        val termsStartPadding = dimensionResource(R.dimen.padding_biggest)
        val termsEndPadding = dimensionResource(R.dimen.padding_biggest)
        val termsModifier = Modifier.padding(
            start = termsStartPadding,
            top = dimensionResource(R.dimen.padding_big),
            end = termsEndPadding
        )
        val termsText = stringResource(R.string.login_privacy_policy_desc_complete_str)
        val termsClickable = stringResource(R.string.login_privacy_policy_desc_sub_str)
        val termsTextColor = colorResource(R.color.white)
        val onPrivacyClicked = { startActivity(Intent(this@LoginActivity, PrivacyActivity::class.java)) }
        // The button column takes 80% of the width, with padding_big on both axes; each button
        // inside gets login_button_min_width as a fixed width through Modifier.width.
        val buttonRowPaging = Modifier.fillMaxWidth(0.8f).padding(
            dimensionResource(R.dimen.padding_big),
            dimensionResource(R.dimen.padding_big)
        )
        val buttonWeight = dimensionResource(R.dimen.login_button_min_width)
        val mailButtonModifier = Modifier.width(buttonWeight)
            .padding(top = dimensionResource(R.dimen.padding_mid))
        val mailText = stringResource(R.string.login_with_mail_button)
        // Asks the repository for a mail login URL built from the license, redirect URL and code
        // verifier. A null or empty result reports an empty ErrorModel, and the launch still goes
        // ahead with license.oauthEndpoint. The local codeVerifier holds oauthRedirectUrl and
        // becomes AuthInput.redirectUrl. If googleSignInHelper is null, loading is switched on but
        // nothing is launched.
        val onMailClicked: () -> Unit = {
                val authUrl = viewModel.authRepository.generateMailLoginUrl(
                    viewModel.license,
                    viewModel.oauthRedirectUrl,
                    viewModel.codeVerifier
                )

                val url = if (authUrl.isNullOrEmpty()) {
                    // fall back to the license endpoint after reporting the error
                    viewModel.setError(ErrorModel())
                    viewModel.license.oauthEndpoint
                } else {
                    authUrl
                }

                val codeVerifier = viewModel.oauthRedirectUrl

                viewModel.setLoading(true)
                viewModel.googleSignInHelper?.launch(
                    AuthInput(
                        completeUrl = url,
                        redirectUrl = codeVerifier
                    )
                )
        }
        val googleButtonModifier = Modifier.width(dimensionResource(R.dimen.login_button_min_width))
            .padding(top = dimensionResource(R.dimen.padding_mid))
        val googleText = stringResource(R.string.login_with_google_button)
        val onGoogleClicked = {
                viewModel.onLoginWithGoogle(this)
        }
        // The outer column divides height 1:2 between the logo section and the link-and-buttons
        // section through weight.
        Column(columnModifier, columnVerticalArrangement, columnHorizontalAlign) {
            Column(Modifier.weight(1.0f).padding(horizontal = leftButton), columnVerticalArrangement, columnHorizontalAlign) {
                Image(painterResource(2131165406), null, logoModifier, contentScale = ContentScale.Fit)
            }
            Column(Modifier.weight(2.0f), Arrangement.Center, columnHorizontalAlign) {
                clickableLinkText(termsModifier, termsText, termsClickable, color = termsTextColor, onClick = onPrivacyClicked)
                Column(buttonRowPaging, Arrangement.Center, columnHorizontalAlign) {
                    roundedButtonWithIcon(mailButtonModifier, R.color.white, R.color.black, R.drawable.ic_mail, mailText, onMailClicked)
                    roundedButtonWithIcon(googleButtonModifier, R.color.white, R.color.black, 2131165364, googleText, onGoogleClicked)
                }
            }
        }
    }
}
