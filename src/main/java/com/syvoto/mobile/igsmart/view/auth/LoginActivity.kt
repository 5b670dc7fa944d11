package com.syvoto.mobile.igsmart.view.auth

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.E_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.node.q0_2
import callback.GoogleLogInCallback
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.common.clickableLinkText
import com.syvoto.mobile.igsmart.view.common.roundedButtonWithIcon
import com.syvoto.mobile.igsmart.view.home.DocumentBottomSheets
import com.syvoto.mobile.igsmart.viewModel.auth.LoginViewModel
import contract.ResultContract
import dimens.ResourceUtils
import launcher.GoogleSignInHelper
import painter.PainterLoader
import strings.StringResolver

/**
 * Login screen with mail and Google sign-in buttons. When the view model reports success, it opens
 * either the intent carried in FILE_SIGNER_EXTERNAL_INTENT or the home screen.
 */
class LoginActivity : BaseActivity() {
    /**
     * Built on first access. That access happens in onCreate, while the result callback is being
     * wired.
     */
    private val viewModel: LoginViewModel by lazy {
        createViewModel(
            this,
            LoginViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the activity reaches STARTED. Moving this
        // into a click handler would throw at runtime.
        val googleHelper = registerForActivityResult(
            ResultContract(1),
            GoogleLogInCallback(AuthDialogState.success, viewModel, this, viewModel)
        )

        // Kept on the view model so the mail button lambda and the Google flow can launch it.
        // onDestroy clears it again.
        viewModel.googleSignInHelper = googleHelper

        // setup on success call back
        viewModel.mutableState.observe(this) { state: Boolean? ->
            if (state == null) return@observe

            // Only true moves on. False and null both leave the login screen as it is.
            val enabled = if (state) state else null
            if (enabled == null) return@observe

            // This nested intent comes from whoever started the activity. It is launched only if
            // pinToOwnActivity confirms it resolves to an activity inside this package.
            val intent = getIntent().getParcelableExtra<Intent>("FILE_SIGNER_EXTERNAL_INTENT")
                ?.let { pinToOwnActivity(it) }
            if (intent != null) {
                startActivity(intent)
                finish()
            } else {
                // Unlike the external-intent branch, this path does not call finish() here.
                startActivity(
                    DocumentBottomSheets.createHomeIntent(
                        this@LoginActivity
                    )
                )
            }
        }

        setPageContents(androidx.compose.runtime.internal.a_2(572355003, true, { composer: j_2, changed: Int ->
            if ((changed and 11) == 2 && (composer as n_2).A()) {
                (composer as n_2).O()
            } else {
                LoginForm(composer, 8)
            }
        }))
    }

    /**
     * Returns null when nothing resolves, or when the resolved activity belongs to another
     * package. Clearing the selector and setting the resolved component makes the intent explicit,
     * so the launch cannot reach a different target than the one just checked.
     */
    private fun pinToOwnActivity(target: Intent): Intent? {
        val component: ComponentName = target.resolveActivity(packageManager) ?: return null
        if (component.packageName != packageName) return null
        target.selector = null
        target.component = component
        return target
    }

    /**
     * GoogleLogInCallback holds this activity. Unregistering and nulling the launcher before super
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
     * buttons. The changed value is passed unchanged to the restart lambda at the end.
     */
    fun LoginForm(composer: j_2, changed: Int) {
        (composer as n_2).W(680137027)
        val columnModifier = androidx.compose.foundation.d_2.d(
            E_2.c,
            GoogleSignInHelper.colorResource(
                composer,
                R.color.colorAccent
            ),
            androidx.compose.ui.graphics.E_2.a
        )
        val columnVerticalArrangement = androidx.compose.foundation.layout.f.e
        val columnHorizontalAlign = androidx.compose.ui.a_2.n
        val columnMeasurePolicy = androidx.compose.foundation.layout.l_2.a(
            columnVerticalArrangement,
            columnHorizontalAlign,
            composer,
            54
        )
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val modifierLaunch = androidx.compose.ui.j_2.d(composer, columnModifier)
        val layoutEmitter = androidx.compose.ui.node.f.b
        // Checked once, and the result is reused for every nested node below. Each node still
        // repeats the throw when the check fails.
        val isApplierValid = composer.a_3 is q0_2
        if (!isApplierValid) {
            androidx.compose.runtime.d_2.K()
            throw null!!
        }
        composer.Y()
        if (composer.O) {
            composer.l(layoutEmitter)
        } else {
            composer.h0()
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.f, composer, columnMeasurePolicy)
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.e, composer, localMap)
        val layoutIdSetter = androidx.compose.ui.node.f.i
        if (composer.O || composer.J() != compositeKeyHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(
                compositeKeyHash, composer, compositeKeyHash,
                layoutIdSetter
            )
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.c, composer, modifierLaunch)
        val leftContentModifier = androidx.privacysandbox.ads.adservices.java.internal.a_2.E(1.0f)
        val leftButton = ResourceUtils.dimensionResource(composer, R.dimen.padding_small)
        val leftBox = androidx.compose.foundation.layout.b.i(leftContentModifier, leftButton, 0.0f, 2)
        val leftMeasurePolicy = androidx.compose.foundation.layout.l_2.a(
            columnVerticalArrangement,
            columnHorizontalAlign,
            composer,
            54
        )
        val leftCompositeKey = composer.P
        val leftMap = composer.m()
        val leftModifier = androidx.compose.ui.j_2.d(composer, leftBox)
        if (!isApplierValid) {
            androidx.compose.runtime.d_2.K()
            throw null!!
        }
        composer.Y()
        if (composer.O) {
            composer.l(layoutEmitter)
        } else {
            composer.h0()
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.f, composer, leftMeasurePolicy)
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.e, composer, leftMap)
        if (composer.O || composer.J() != leftCompositeKey) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(
                leftCompositeKey, composer, leftCompositeKey,
                layoutIdSetter
            )
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.c, composer, leftModifier)
        val logoModifier = androidx.compose.foundation.layout.b.i(
            E_2.c(androidx.compose.ui.l_2.c, 1.0f), ResourceUtils.dimensionResource(
                composer,
                R.dimen.padding_biggest
            ), 0.0f, 2
        )
        androidx.compose.foundation.d_2.b(
            PainterLoader.painterResource(2131165406, 0, composer),
            null,
            logoModifier,
            null,
            androidx.compose.ui.layout.g_2.b,
            0.0f,
            null,
            composer,
            24632,
            104
        )
        composer.r(true)
        val spacerModifier = androidx.privacysandbox.ads.adservices.java.internal.a_2.E(2.0f)
        val spacerArrangement = androidx.compose.foundation.layout.f.c
        val spacerMeasurePolicy = androidx.compose.foundation.layout.l_2.a(
            spacerArrangement,
            columnHorizontalAlign,
            composer,
            54
        )
        val spacerCompositeKey = composer.P
        val spacerMap = composer.m()
        val spacerModifierCombined = androidx.compose.ui.j_2.d(composer, spacerModifier)
        if (!isApplierValid) {
            androidx.compose.runtime.d_2.K()
            throw null!!
        }
        composer.Y()
        if (composer.O) {
            composer.l(layoutEmitter)
        } else {
            composer.h0()
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.f, composer, spacerMeasurePolicy)
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.e, composer, spacerMap)
        if (composer.O || composer.J() != spacerCompositeKey) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(
                spacerCompositeKey, composer, spacerCompositeKey,
                layoutIdSetter
            )
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.c, composer, spacerModifierCombined)
        val termsStartPadding = ResourceUtils.dimensionResource(composer, R.dimen.padding_biggest)
        val termsEndPadding = ResourceUtils.dimensionResource(composer, R.dimen.padding_biggest)
        val termsModifier = androidx.compose.foundation.layout.b.k(
            androidx.compose.ui.l_2.c,
            termsStartPadding,
            ResourceUtils.dimensionResource(
                composer,
                R.dimen.padding_big
            ),
            termsEndPadding,
            0.0f,
            8
        )
        val termsText = StringResolver.stringResource(composer, R.string.login_privacy_policy_desc_complete_str)
        val termsClickable = StringResolver.stringResource(composer, R.string.login_privacy_policy_desc_sub_str)
        val termsTextColor = GoogleSignInHelper.colorResource(
            composer,
            R.color.white
        )
        // Tapping the link opens PrivacyActivity. LoginActivity is not finished, so returning from
        // the policy shows the login screen again.
        clickableLinkText(
            termsModifier,
            termsText,
            termsClickable,
            0L,
            termsTextColor,
            false,
            { startActivity(Intent(this@LoginActivity, PrivacyActivity::class.java)) },
            composer,
            0,
            40,
        )
        val buttonRowModifier = E_2.c(androidx.compose.ui.l_2.c, 0.8f)
        val buttonRowArrangement = androidx.compose.foundation.layout.f.c
        val buttonRowPaging = androidx.compose.foundation.layout.b.h(
            buttonRowModifier,
            ResourceUtils.dimensionResource(composer, R.dimen.padding_big),
            ResourceUtils.dimensionResource(composer, R.dimen.padding_big)
        )
        val buttonRowMeasurePolicy = androidx.compose.foundation.layout.l_2.a(
            buttonRowArrangement,
            columnHorizontalAlign,
            composer,
            54
        )
        val buttonRowCompositeKey = composer.P
        val buttonRowMap = composer.m()
        val buttonRowModifierLaunched = androidx.compose.ui.j_2.d(composer, buttonRowPaging)
        if (!isApplierValid) {
            androidx.compose.runtime.d_2.K()
            throw null!!
        }
        composer.Y()
        if (composer.O) {
            composer.l(layoutEmitter)
        } else {
            composer.h0()
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.f, composer, buttonRowMeasurePolicy)
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.e, composer, buttonRowMap)
        if (composer.O || composer.J() != buttonRowCompositeKey) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(
                buttonRowCompositeKey, composer, buttonRowCompositeKey,
                layoutIdSetter
            )
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.c, composer, buttonRowModifierLaunched)
        val buttonWeight = ResourceUtils.dimensionResource(
            composer,
            R.dimen.login_button_min_width
        )
        val mailButtonModifier = androidx.compose.foundation.layout.b.k(
            E_2.b(buttonWeight),
            0.0f,
            ResourceUtils.dimensionResource(composer, R.dimen.padding_mid),
            0.0f, 0.0f, 13
        )
        val mailText = StringResolver.stringResource(composer, R.string.login_with_mail_button)
        roundedButtonWithIcon(
            mailButtonModifier,
            R.color.white,
            R.color.black,
            R.drawable.ic_mail,
            mailText,
            {
                // Built from the license, the redirect URL and the code verifier. If any of these
                // are stale, the mail flow starts with a wrong URL.
                val authUrl = viewModel.authRepository.generateMailLoginUrl(
                    viewModel.license,
                    viewModel.oauthRedirectUrl,
                    viewModel.codeVerifier
                )

                // A null and an empty URL are treated the same way. Both report an error, yet the
                // launch still goes ahead with the license endpoint.
                val url = if (authUrl.isNullOrEmpty()) {
                    // fall back to the license endpoint after reporting the error
                    viewModel.setError(ErrorModel())
                    viewModel.license.oauthEndpoint
                } else {
                    authUrl
                }

                val codeVerifier = viewModel.oauthRedirectUrl

                // Loading is switched on before launching. If googleSignInHelper is already null,
                // no flow starts and loading stays on.
                viewModel.setLoading(loading = true)
                viewModel.googleSignInHelper?.launch(
                    AuthInput(
                        url = url,
                        codeVerifier = codeVerifier
                    )
                )
            },
            composer,
            0,
            0,
        )
        composer.V(-1177486949)
        val googleButtonModifier = androidx.compose.foundation.layout.b.k(
            E_2.b(ResourceUtils.dimensionResource(composer, R.dimen.login_button_min_width)),
            0.0f,
            ResourceUtils.dimensionResource(composer, R.dimen.padding_mid),
            0.0f, 0.0f, 13
        )
        val googleText = StringResolver.stringResource(composer, R.string.login_with_google_button)
        roundedButtonWithIcon(
            googleButtonModifier,
            R.color.white,
            R.color.black,
            2131165364,
            googleText,
            {
                // The activity itself is handed over, so the view model can start the Google flow
                // from this screen.
                viewModel.onLoginWithGoogle(this)
            },
            composer,
            0,
            0,
        )
        composer.r(false)
        composer.r(true)
        composer.r(true)
        composer.r(true)
        // When this returns null, no restart lambda is stored for this call.
        val scope = composer.t() ?: return
        // Recomposition re-enters LoginForm with changed or 1 passed through d_2.a0. For the 8
        // passed from onCreate, that value is 9.
        scope.d = { c: j_2, r: Int ->
            LoginForm(c, androidx.compose.runtime.d_2.a0(changed or 1))
        }
    }
}
