/*
 * Shows a survey page from an intent-supplied URL in a web view and handles its errors and back
 * navigation. The composed web view hands its instance back to the activity and reports loading
 * and error state to the base view model. WebViewAlert watches that error state and shows a dialog
 * whose buttons either reload the page or close the activity. Back presses move through the web
 * history before cancelling.
 */
package com.syvoto.mobile.igsmart.view.survey

import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.setPageContents
import com.syvoto.mobile.igsmart.view.auth.AuthWebviewHandler
import com.syvoto.mobile.igsmart.view.common.IgWebView
import com.syvoto.mobile.igsmart.view.common.WebView
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

class SurveyWebViewActivity : BaseActivity() {

    /**
     * The web view's loading and error callbacks write to this view model.
     */
    override fun getViewModels(): List<IgSmartBaseViewModel> =
        listOf(baseViewModel)

    private val baseViewModel by lazy {
        createViewModel(this, IgSmartBaseViewModel::class.java)
    }

    /**
     * Stays null until the WebView creation callback sets it, so reload and back navigation do
     * nothing before then.
     */
    private var webView : IgWebView? = null

    @Composable
    @Suppress("FunctionName")
    fun WebViewAlert(
        baseViewModel: IgSmartBaseViewModel,
        urlToLoad: String
    ) {
        val context = LocalContext.current
        // Starts as null, so no dialog shows until the web view reports an error.
        val error by baseViewModel.error.collectAsState(initial = null)

        if (error != null) {
            AlertDialog(
                onDismissRequest = { },
                confirmButton = {
                    TextButton(
                        onClick = {
                            // Reload the page and clear the error so the dialog closes
                            webView?.reload()
                            baseViewModel.setError(null)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        content = RetryLabel
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { finish() },
                        modifier = Modifier.fillMaxWidth(),
                        content = CancelLabel
                    )
                },
                title = ErrorTitle,
                text = { Text(error?.getMessage(context) ?: "") }
            )
        }
    }

    override fun onBackPressed() {
        // Back goes to the previous web page first, and cancels only when the history has no
        // earlier page.
        if (webView?.canGoBack() == true) webView?.goBack()
        else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    @Composable
    fun SurveyWebView(
        urlToLoad: String
        ) {
        // The first callback stores the created view, the next two forward loading and error to
        // the view model, and the last one does nothing.
        WebView(
            urlToLoad,
            AuthWebviewHandler.UrlHttpRequestMethod.Get,
            null,
            { newWebView ->
                this@SurveyWebViewActivity.webView = newWebView
            },
            { baseViewModel.setLoading(it) },
            { baseViewModel.setError(it) },
            { }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or non-String extra falls back to an empty string.
        val urlToLoad = this.intent.extras?.get(SURVEY_URL_KEY) as? String ?: ""

        setPageContents {
            SurveyWebView(urlToLoad)
            // Composed after the web view, so the dialog appears over the page.
            WebViewAlert(baseViewModel, urlToLoad)
        }
    }

    companion object {
        /**
         * Intent extra key under which callers pass the survey URL.
         */
        const val SURVEY_URL_KEY    = "SURVEY_URL_KEY"
    }

}
