package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import android.os.Bundle

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.DocumentInfoModel
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.model.SurveyModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.viewModel.home.CredentialViewModel
import com.syvoto.mobile.igsmart.viewModel.home.HomeViewModel
import com.syvoto.mobile.igsmart.viewModel.home.SignatureMaskViewModel
import com.syvoto.mobile.igsmart.viewModel.home.SurveyViewModel
import com.syvoto.mobile.igsmart.viewModel.profile.ProfileViewModel
import com.syvoto.mobile.igsmart.view.common.AppText
import com.syvoto.mobile.igsmart.view.common.noRippleClickable
import com.syvoto.mobile.igsmart.view.common.dialog.LoadingDialog
import com.syvoto.mobile.igsmart.view.common.dialog.ServerErrorDialog
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hosts the three home tabs (certificates, home, signature) in one scaffold, and acts as the
 * HomeNavigator for the credential view model.
 */
class HomeActivity : BaseActivity(), HomeNavigator {

    /**
     * Each view model is created lazily on first access, and getViewModels touches all five, so
     * calling it creates them.
     */
    val credentialsViewModel by lazy { obtainViewModel(CredentialViewModel::class.java) }
    val homeViewModel by lazy { obtainViewModel(HomeViewModel::class.java) }
    val signatureMaskViewModel by lazy { obtainViewModel(SignatureMaskViewModel::class.java) }
    private val profileViewModel by lazy { obtainViewModel(ProfileViewModel::class.java) }
    val surveyViewModel by lazy { obtainViewModel(SurveyViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContents {
            HomeScaffold()
        }
        credentialsViewModel.navigator = this
        // Activity result launchers are registered while the activity is being created
        homeViewModel.registerSignDocument(this) { surveyViewModel.getSurveyData(this) }
        // A chosen signature image comes back through this callback and is saved as a new mask.
        signatureMaskViewModel.registerSign(this) { signatureMaskViewModel.saveSignatureMask(this, it) }
        // The in-work document check runs off the main thread and is cancelled with the activity's
        // lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) {
            signatureMaskViewModel.docInWork()
        }
    }

    override fun onStart() {
        super.onStart()
        // If is needed to reload the documents, reload documents page
        credentialsViewModel.getCertificates(this, credentialsViewModel.listDocuments.value.isEmpty())
        profileViewModel.getCredentialItem(this, false)
        // Survey data is refreshed on every start, and also after each signing through the
        // callback registered in onCreate.
        surveyViewModel.getSurveyData(this)
    }

    override fun getViewModels(): List<IgSmartBaseViewModel> {
        return listOf(
            credentialsViewModel,
            homeViewModel,
            signatureMaskViewModel,
            profileViewModel,
            surveyViewModel
        )
    }

    @Composable
    fun HomeScaffold() {
        val navController = rememberNavController()
        // This is reassigned on every recomposition, but rememberNavController returns the same
        // instance for this composition, so the stored value only changes when the activity is
        // recreated.
        homeViewModel.surveyNavController.value = navController
        val tabs = listOf(HomeTabs.certificates, HomeTabs.home, HomeTabs.signature)
        val user by profileViewModel.user.collectAsState(initial = null)
        Scaffold(
            topBar = {
                TopAppBar(title = { AppText(text = user?.displayName.orEmpty()) })
            },
            bottomBar = {
                val backStackEntry by navController.currentBackStackEntryAsState()
                BottomNavigation {
                    tabs.forEach { tab ->
                        val selected = backStackEntry?.destination?.route == tab.route
                        BottomNavigationItem(
                            selected = selected,
                            onClick = {
                                navController.navigate(tab.route) { launchSingleTop = true }
                            },
                            icon = { BottomNavigationButton(tab, selected) }
                        )
                    }
                }
            },
            floatingActionButton = { Fab() },
        ) {
            HomeNavController(navController)
        }
        // The sheets sit outside the Scaffold, so they draw over the bars and the FAB. When they
        // finish, the certificates are reloaded with a forced refresh.
        DocumentBottomSheets(homeViewModel) {
            credentialsViewModel.getCertificates(this, true)
        }
    }

    @Composable
    private fun HomeNavController(navController: NavHostController) {
        // The literal start route must match one of the three routes registered below, because
        // navigation-compose rejects a start destination that is not in the graph.
        NavHost(navController, startDestination = "Home") {
            composable(HomeTabs.certificates.route) { CertificatesScreen() }
            composable(HomeTabs.home.route) { HomeScreen(navController) }
            composable(HomeTabs.signature.route) { SignatureScreen() }
        }
    }

    @Composable
    fun Fab() {
        // Signing is offered only once at least one certificate is loaded, and the icon tint
        // follows the same flag.
        val enabled = credentialsViewModel.listDocuments.collectAsState().value.isNotEmpty()
        IconButton(
            onClick = { homeViewModel.launchSignDocument() },
            modifier = Modifier.size(dimensionResource(R.dimen.fab_dimen)),
            enabled = enabled
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_sign),
                contentDescription = "Sign New Doc",
                modifier = Modifier.size(dimensionResource(R.dimen.fab_icon_size)),
                tint = if (enabled) ThemeColors.iconTint else ThemeColors.colorSubText
            )
        }
    }

    @Composable
    private fun CertificatesScreen() {
        val context = LocalContext.current
        val certificates by credentialsViewModel.listDocuments.collectAsState(initial = emptyList())
        val selectedCertificate by credentialsViewModel.selectedCertificate.observeAsState(null)
        // With no certificates, the screen shows a loading dialog while a fetch is running, and
        // otherwise shows the store card that leads to getting one.
        if (certificates.isEmpty()) {
            if (!credentialsViewModel.isLoading) {
                StoreCard { credentialsViewModel.openStore(this) }
            } else {
                LoadingDialog()
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(
                    top = dimensionResource(R.dimen.padding_small),
                    bottom = dimensionResource(R.dimen.list_margin_to_avoid_fab)
                )
            ) {
                // The selection match uses ==, so it depends on the certificate type's equals.
                items(certificates) { certificate ->
                    CertificateCard(
                        context = context,
                        certificate = certificate,
                        isSelected = certificate == selectedCertificate
                    )
                }
            }
        }
    }

    @Composable
    private fun SignatureScreen() {
        val context = LocalContext.current
        val listImgDrs by signatureMaskViewModel.signMasks.collectAsState(initial = arrayListOf())
        val imageSelected = remember {
            mutableStateOf<SignatureMaskModel?>(null)
        }
        // A null or empty mask list shows the progress indicator instead of the list. A non-empty
        // list gets ADD_NEW_MODEL appended as its last entry, so that entry appears only when at
        // least one mask exists.
        listImgDrs.takeIf { !it.isNullOrEmpty() }?.plus(SignatureMaskModel.ADD_NEW_MODEL)?.let {
            LazyColumn(
                contentPadding = PaddingValues(
                    top = dimensionResource(R.dimen.padding_small),
                    bottom = dimensionResource(R.dimen.list_margin_to_avoid_fab)
                ),
                content = {
                    items(it) { signatureMask ->
                        FileImageItemView(
                            signatureMask = signatureMask,
                            isSelected = signatureMask.id == imageSelected.value?.id,
                            modifier = Modifier.clickable {
                                // The add-new entry opens the media picker and never becomes the
                                // selection.
                                if (signatureMask.isAddNew()) {
                                    signatureMaskViewModel.pickMedia(context)
                                } else {
                                    // The selection is matched by id, so a new instance with the
                                    // same id stays highlighted.
                                    imageSelected.value = signatureMask
                                }
                            },
                            deleteAction = {
                                imageSelected.value?.let { selected ->
                                    signatureMaskViewModel.deleteSignatureMask(selected) {
                                        // Deletion acts on the selected mask rather than on this
                                        // row's item, and does nothing when no mask is selected.
                                        // The selection is cleared only after the delete
                                        // completes.
                                        imageSelected.value = null
                                    }
                                }
                            }
                        )
                    }
                }
            )
        } ?: Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }

    @Composable
    fun BottomNavigationButton(
        tabs: HomeTab,
        selected: Boolean
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(tabs.icon),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.nav_icon_dimen))
            )
            AppText(
                text = stringResource(tabs.title),
                color = if (selected) ThemeColors.textSecondary else ThemeColors.colorSubText,
                fontSize = dimensionResource(R.dimen.text_mid_small).value.sp,
                letterSpacing = 0.5.sp
            )
        }
    }

    @Composable
    private fun HomeScreen(navController: NavHostController) {
        val context = LocalContext.current
        val listDrs by homeViewModel.surveyMap.collectAsState(initial = LinkedHashMap())
        val isExpanded = homeViewModel.isExpanded
        val displayError by surveyViewModel.mustDisplayServerError.observeAsState(false)
        val ignoreServerError by surveyViewModel.mustIgnoreServerError.observeAsState(false)

        SignedDocumentsList(
            context,
            listDrs,
            navController,
            isExpanded.value,
            { homeViewModel.isExpanded.value[it] = homeViewModel.isExpanded.value[it] != true },
        )
        if (displayError) {
            // The retry action does nothing when no survey is selected.
            ServerErrorDialog(
                { surveyViewModel.resetErrorViewModel() }, ignoreServerError,
                { surveyViewModel.ignoreSurveyBack(context) },
                { surveyViewModel.selectedSurvey?.let { surveyViewModel.refreshSurvey(it) } },
                { surveyViewModel.deleteSurveys(context) },
            )
        }
    }

    @Composable
    fun SignedDocumentsList(
        context: Context,
        listDrs: MutableMap<SurveyModel, MutableList<DocumentInfoModel>>,
        surveyNavController: NavHostController,
        isExpanded: MutableMap<SurveyModel, Boolean>,
        doOnExpandChange: (SurveyModel) -> Unit,
    ) {
        // This holds the id of the single expanded document card across all surveys, so expanding
        // one card collapses any other.
        val expandedIndex = remember {
            mutableStateOf<String?>(null)
        }

        // Show items only if there are documents
        listDrs.takeIf { it.isNotEmpty() }?.let { surveyMap ->
            LazyColumn(
                contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.list_margin_to_avoid_fab)),
                content = {
                    surveyMap.forEach { (survey, signedDocuments) ->
                        val isSurveyExpanded = isExpanded[survey] ?: false
                        item {
                            SignedDocumentsListHeader(survey.name, isSurveyExpanded) {
                                doOnExpandChange(survey)
                            }
                        }
                        // A collapsed survey emits only its header, and its documents are not
                        // composed at all.
                        if (isSurveyExpanded) {
                            items(signedDocuments) { document ->
                                DocumentInfoCardNormal(
                                    context = context,
                                    signedDocumentInfo = document,
                                    surveyNavController = surveyNavController,
                                    isExpanded = expandedIndex.value == document.getDocumentId(),
                                    requestClick = { index ->
                                        // handle the change of the index of the current expanded info document
                                        expandedIndex.value = index.takeIf { it != expandedIndex.value }
                                    }
                                )
                            }
                        }
                    }
                }
            )
        }
        // Default message when there are no documents
        if (listDrs.isEmpty()) EmptyDocumentsCard()
    }

    @Composable
    private fun SignedDocumentsListHeader(
        title: String,
        isExpanded: Boolean,
        onExpandChange: () -> Unit,
    ) {
        // The down arrow is shown unrotated when the survey is expanded and turned 180 degrees
        // (pointing up) when it is collapsed, and the turn is animated.
        val animatedIconRotation by animateFloatAsState(
            targetValue = if (isExpanded) 0f else 180f
        )

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(R.dimen.padding_mid),
                    top = dimensionResource(R.dimen.padding_big),
                    end = dimensionResource(R.dimen.padding_mid),
                    bottom = dimensionResource(R.dimen.padding_small)
                )
                .noRippleClickable(onExpandChange),
            verticalAlignment = Alignment.Bottom
        ) {
            AppText(
                text = title.uppercase(Locale.ROOT),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = dimensionResource(R.dimen.padding_mid)),
                color = ThemeColors.colorPrimary,
                fontWeight = FontWeight.Medium
            )
            Icon(
                Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.padding_mid))
                    .size(dimensionResource(R.dimen.list_section_arrow))
                    .rotate(animatedIconRotation),
                tint = ThemeColors.iconTint
            )
        }
    }

    @Composable
    fun StoreCard(
        onStoreClick: () -> Unit,
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(
                    horizontal = dimensionResource(R.dimen.padding_mid),
                    vertical = dimensionResource(R.dimen.padding_mid)
                ),
            shape = RoundedCornerShape(dimensionResource(R.dimen.padding_mid)),
            elevation = dimensionResource(R.dimen.padding_smallest)
        ) {
            Column(
                modifier = Modifier
                    .clickable { onStoreClick() }
                    .padding(dimensionResource(R.dimen.padding_mid))
            ) {
                AppText(
                    text = stringResource(id = R.string.smartpki_store_title),
                    color = ThemeColors.colorPrimary,
                    fontWeight = FontWeight.Medium
                )
                AppText(
                    text = stringResource(id = R.string.smartpki_store_description),
                    color = ThemeColors.colorSubText
                )
            }
        }
    }
}
