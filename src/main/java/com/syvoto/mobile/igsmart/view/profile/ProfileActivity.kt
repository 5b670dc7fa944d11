package com.syvoto.mobile.igsmart.view.profile

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.BuildConfig
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.setPageContents
import com.syvoto.mobile.igsmart.view.auth.PrivacyActivity
import com.syvoto.mobile.igsmart.view.common.clickableLinkText
import com.syvoto.mobile.igsmart.view.common.textNormal
import com.syvoto.mobile.igsmart.view.common.textTitle
import com.syvoto.mobile.igsmart.view.common.topBarWithNavigationIcon
import com.syvoto.mobile.igsmart.view.common.dialog.BottomSheetMultipleChoice
import com.syvoto.mobile.igsmart.view.common.dialog.DialogChoice
import com.syvoto.mobile.igsmart.view.photo.SelectPictureContract
import com.syvoto.mobile.igsmart.view.theme.ThemeColors
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.viewModel.profile.ProfileSelectPictureCallback
import com.syvoto.mobile.igsmart.viewModel.profile.ProfileViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ProfileActivity : BaseActivity() {

    /**
     * Created lazily, so the view model exists from its first use, whether that is in
     * getViewModels or in onCreate, and the same instance serves both.
     */
    private val viewModel: ProfileViewModel by lazy {
        createViewModel(this, ProfileViewModel::class.java)
    }

    override fun getViewModels(): List<IgSmartBaseViewModel> {
        return listOf(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        /* Set the contents of this page */
        setPageContents {

            // The initial value false keeps the picture bottom sheet hidden until something posts
            // true to this LiveData.
            val showProfilePictureBottomSheet by viewModel.loggedOutLiveData.observeAsState(false)

            val scrollState = rememberScrollState()

            Scaffold(
                topBar = {
                    topBarWithNavigationIcon(
                        true,
                        onNavigationButtonClicked = { onBackPressedDispatcher.onBackPressed() }
                    )
                }
            ) { paddingValues ->

                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .background(Color(ThemeColors.color6.toULong()))
                ) {

                    // The Box draws its children in order, so this image sits behind the scrolling
                    // column below it and stays anchored to the bottom centre while the content
                    // scrolls over it.
                    Image(
                        painter = painterResource(id = 2131165500),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        alignment = Alignment.BottomCenter,
                        contentScale = ContentScale.Fit
                    )

                    // Both panels share one vertical scroll state, so on short screens the user
                    // card and the company panel scroll together as a single page.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                    ) {

                        /* Start of the panel with the user data */
                        UserCardPanel()

                        /* Bottom panel with copyright info */
                        CompanyPanel()
                    }
                }

                // Placed after the Box inside the Scaffold content, so the sheet is composed only
                // when the observed flag is true and is removed again when it turns false.
                EditProfilePictureBottomSheet(showProfilePictureBottomSheet)
            }
        }

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why the launcher is created in onCreate. The view model keeps it so that
        // launchSelectPictureActivity can start the picker later, and the result goes to
        // ProfileSelectPictureCallback.
        viewModel.pictureLauncher = registerForActivityResult(SelectPictureContract(), ProfileSelectPictureCallback(viewModel, this@ProfileActivity))

        // Called after the content is set. The name, email and picture that the composables
        // observe fill in once the view model publishes them.
        viewModel.retrieveUserData(this, true)
    }

    @Composable
    private fun EditProfilePictureBottomSheet(show: Boolean) {

        // The sheet is only reached by tapping an existing picture, since the default-picture
        // branch in ProfilePicture starts the picker directly instead.
        if (show) {

            // postValue hands the value to the main thread asynchronously, so the sheet disappears
            // on the next recomposition after the LiveData updates.
            val onDismiss = { viewModel.loggedOutLiveData.postValue(false) }

            // The two choices are passed to BottomSheetMultipleChoice as an array in this order:
            // edit first, then remove.
            val editProfilePictureChoice =
                DialogChoice(
                    stringResource(id = R.string.option_title_edit_profile_picture),
                    { viewModel.launchSelectPictureActivity(this@ProfileActivity) },
                    painterResource(id = R.drawable.menu_option_photo_update)
                )

            val removeProfilePictureChoice =
                DialogChoice(
                    stringResource(id = R.string.option_title_remove_profile_picture),
                    { viewModel.removeProfilePicture(this@ProfileActivity) },
                    painterResource(id = R.drawable.menu_option_photo_delete)
                )

            BottomSheetMultipleChoice(
                onDismiss = onDismiss,
                choices = arrayOf(editProfilePictureChoice, removeProfilePictureChoice)
            )
        }
    }

    @Composable
    private fun CompanyPanel() {

        /* Panel with support contact, version and copyright info */
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            /* Contact support by mail */
            clickableLinkText(
                modifier = Modifier.padding(
                    vertical = dimensionResource(id = R.dimen.padding_mid_small)
                ),
                text = stringResource(id = R.string.profile_need_support),
                linkText = stringResource(id = R.string.profile_need_support),
                fontSize = dimensionResource(id = R.dimen.text_big).value.sp,
                color = colorResource(id = R.color.colorPrimary)
            ) {
                ContactSupport()
            }

            Image(
                painter = painterResource(id = 2131165361),
                contentDescription = null
            )

            // The removal is case-insensitive and applies to every occurrence. For example,
            // "1.4.0-prod" and "1.4.0-PROD" both become "1.4.0", while "1.4.0-dev" is left
            // unchanged.
            val printedVersionName = BuildConfig.VERSION_NAME.replace("-prod", "", ignoreCase = true)

            /* Show version name */
            textNormal(
                text = resources.getString(
                    R.string.profile_version,
                    printedVersionName,
                    BuildConfig.VERSION_CODE.toString(),
                ),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_small)),
                fontSize = dimensionResource(id = R.dimen.text_mid).value.sp
            )

            /* Show copyright with the release year */
            textNormal(
                text = String.format(
                    stringResource(id = R.string.profile_copyright_android),
                    resources.getString(R.string.app_release_date).let {
                        SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(it)?.let { date ->
                            val c: Calendar = Calendar.getInstance()
                            c.time = date
                            c.get(Calendar.YEAR).toString()
                        }?: Date().year.toString()
                    }
                ),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_small)),
                fontSize = dimensionResource(id = R.dimen.text_mid).value.sp
            )

            /* Open privacy section */
            clickableLinkText(
                modifier = Modifier.padding(
                    top = dimensionResource(id = R.dimen.padding_small)
                ),
                text = stringResource(id = R.string.profile_privacy_policy),
                linkText = stringResource(id = R.string.profile_privacy_policy),
                fontSize = dimensionResource(id = R.dimen.text_mid).value.sp,
                color = colorResource(id = R.color.textDark)
            ) {
                OpenPrivacy()
            }

            /* Logout button */
            LogoutButton()
        }
    }

    /**
     * Not a composable, despite its capitalised name. It runs from the link's click lambda and
     * only starts an activity or reports an error.
     */
    private fun ContactSupport() {

        /* Open a mail client addressed to the support recipient */
        val recipients = arrayOf(resources.getString(R.string.email_support_recipient))
        // ACTION_SENDTO with a bare "mailto:" URI limits the apps that can answer to mail clients,
        // and the recipient list goes in EXTRA_EMAIL as an array.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, recipients)
        // If no mail app can handle the intent, calling startActivity would throw
        // ActivityNotFoundException. The view model is given a generic error instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            viewModel.setError(ErrorModel().asGeneric())
        }
    }

    private fun OpenPrivacy() {

        /* Show the privacy page */
        startActivity(Intent(this@ProfileActivity, PrivacyActivity::class.java))
    }

    @Composable
    private fun UserCardPanel() {

        val userName by viewModel.nameLiveData.observeAsState("")
        val email by viewModel.emailLiveData.observeAsState("")
        // The initial null makes ProfilePicture show the default icon until userFlow emits a
        // bitmap.
        val profilePictureBmp = viewModel.userFlow.collectAsState(initial = null)

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen.padding_mid)),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.padding_mid)),
            elevation = dimensionResource(id = R.dimen.padding_smallest)
        ) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Reads the collected state here, so a new bitmap from userFlow recomposes only
                // from this point on.
                ProfilePicture(profilePictureBmp.value)

                /* User name */
                Row(
                    modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen.padding_mid)),
                    verticalAlignment = Alignment.Bottom
                ) {

                    // A null name or email from the LiveData is shown as an empty string rather
                    // than failing.
                    textTitle(
                        text = userName?:"",
                        fontWeight = FontWeight.Bold
                    )
                }

                /* User email */
                textNormal(
                    text = email?:"",
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(id = R.dimen.padding_small),
                            bottom = dimensionResource(id = R.dimen.padding_mid)
                        ),
                    fontSize = dimensionResource(id = R.dimen.text_mid).value.sp
                )
            }
        }
    }

    @Composable
    private fun ProfilePicture(image: Bitmap?) {
        Box(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.padding_mid))

        ) {

           // The tap behaviour depends on the state. With no bitmap, a tap opens the picture
           // picker straight away. With a bitmap, a tap opens the bottom sheet, which offers both
           // editing and removing the picture.
           when(image){
               null -> {
                       // Default picture is present if user has not previously selected one
                       Image(
                           painter = painterResource(id = R.drawable.ic_baseline_person_24),
                           contentDescription = null,
                           modifier = Modifier
                               .size(dimensionResource(id = R.dimen.profile_picture_size))
                               .clickable { viewModel.launchSelectPictureActivity(this@ProfileActivity) }
                       )
               }
               else -> {
                       // Picture selected
                       Image(
                           bitmap = image.asImageBitmap(),
                           contentDescription = null,
                           modifier = Modifier
                               .size(dimensionResource(id = R.dimen.profile_picture_size))
                               .clip(CircleShape)
                               .clickable { viewModel.loggedOutLiveData.postValue(true) },
                           contentScale = ContentScale.Crop
                       )
               }
           }
        }
    }

    @Composable
    private fun LogoutButton() {
        Button(
            modifier = Modifier.padding(
                top = dimensionResource(id = R.dimen.padding_big),
                bottom = dimensionResource(id = R.dimen.padding_mid)
            ),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.textDark)),
            onClick = { updateViewModel() }
        ) {
            Text(
                text = stringResource(id = R.string.profile_logout),
                fontSize = dimensionResource(id = R.dimen.text_normal).value.sp
            )
        }
    }

    /**
     * The restart runs as a callback only after viewModel.logout has finished its own work, so
     * restarting never happens before the logout step completes.
     */
    private fun updateViewModel() {

        // When the view model has logged the user out, the splash starts afresh.
        viewModel.logout(this) { IgSmartBaseViewModel.logoutAndRestart(this, false) }
    }
}
