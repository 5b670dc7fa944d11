/*
 * Hosts the home screen: a Compose Scaffold with a top bar, a three-tab bottom navigation, a sign
 * button and a document delete sheet drawn over them. onCreate sets the content, points the
 * credential view model back at this activity, registers the document and picture launchers, and
 * starts a credential task on the IO dispatcher. onStart then asks four view models to reload
 * their data. Screens read state from view model flows and LiveData and hand user actions to small
 * callback objects built with this activity. The composables keep only UI-local state, such as
 * which card is swiped open. One NavHostController, created in HomeScaffold, is shared with the
 * home view model and the document list.
 */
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
import androidx.compose.ui.graphics.Color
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
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.currentComposer
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.photo.SelectPictureContract
import com.syvoto.mobile.igsmart.view.setPageContents
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.viewModel.home.CredentialViewModel
import com.syvoto.mobile.igsmart.viewModel.home.HomeResultCallback
import com.syvoto.mobile.igsmart.viewModel.home.HomeViewModel
import com.syvoto.mobile.igsmart.viewModel.home.SignatureMaskViewModel
import com.syvoto.mobile.igsmart.viewModel.home.SurveyViewModel
import com.syvoto.mobile.igsmart.viewModel.profile.ProfileViewModel
import com.syvoto.mobile.igsmart.view.common.textTitle as AppText
import com.syvoto.mobile.igsmart.view.common.topBar
import com.syvoto.mobile.igsmart.view.common.noRippleClickable
import com.syvoto.mobile.igsmart.view.common.dialog.LoadingDialog
import com.syvoto.mobile.igsmart.view.common.dialog.InternalSurveyDialog
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements HomeNavigator, and onCreate hands this activity to the credential view model as
 * homeView, which is how calls such as setLoading reach it.
 */
class HomeActivity : BaseActivity(), HomeNavigator {

    /**
     * Each view model is lazy and is built by createViewModel on its first access, with this
     * activity as owner. The public ones are reachable from the callback objects below that take
     * this activity, while profileViewModel is used only inside this class.
     */
    val credentialsViewModel by lazy { createViewModel(this, CredentialViewModel::class.java) }
    val homeViewModel by lazy { createViewModel(this, HomeViewModel::class.java) }
    val signatureMaskViewModel by lazy { createViewModel(this, SignatureMaskViewModel::class.java) }
    private val profileViewModel by lazy { createViewModel(this, ProfileViewModel::class.java) }
    val surveyViewModel by lazy { createViewModel(this, SurveyViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContents {
            HomeScaffold()
        }
        // Set before any load starts in onStart, so the credential view model already has its view
        // when it begins reporting back.
        credentialsViewModel.homeView = this
        // Activity result launchers are registered while the activity is being created
        homeViewModel.registerDocumentFilePicker(this, HomeActivityOnCreate2(this))
        // The picture launcher's results go to HomeResultCallback, together with the signature
        // mask view model, this activity, the invoke of HomeActivityOnCreate3 and the constant 1.
        // The launcher is stored on the view model as googleSignInHelper so the picker can be
        // opened from there later.
        signatureMaskViewModel.googleSignInHelper = registerForActivityResult(SelectPictureContract(), HomeResultCallback(signatureMaskViewModel, this, HomeActivityOnCreate3(this)::invoke, 1))
        // The credentials are followed off the main thread, cancelled with the activity's lifecycle
        // scope.
        lifecycleScope.launch(Dispatchers.IO) {
            // The inner this is the launched CoroutineScope, so any coroutine
            // HomeActivityOnCreate4 starts in it becomes a child of this IO job.
            HomeActivityOnCreate4(this@HomeActivity)(this)
        }
    }

    /**
     * onStart runs on every return to the foreground, so all four loads repeat each time the user
     * comes back, for example from the document or picture picker.
     */
    override fun onStart() {
        super.onStart()
        // If is needed to reload the documents, reload documents page
        credentialsViewModel.retrieveUserCredentialList(this, credentialsViewModel.credentials.value.isEmpty())
        homeViewModel.retrieveUserDocumentsWithCredentialMap(this)
        profileViewModel.retrieveUserData(this, false)
        surveyViewModel.retrieveSurveyData(this)
    }

    /**
     * CredentialViewModel reports its certificate loading here.
     */
    override fun setLoading(isLoading: Boolean) = credentialsViewModel.setLoading(isLoading)

    /**
     * Overrides the BaseActivity hook by listing all five view models in declaration order,
     * including the private profile model.
     */
    override fun getViewModels(): List<IgSmartBaseViewModel> {
        return listOf(
            credentialsViewModel,
            homeViewModel,
            signatureMaskViewModel,
            profileViewModel,
            surveyViewModel
        )
    }

    /**
     * Builds the whole home layout. The top bar shows the collected user, the bottom bar switches
     * tabs through the shared controller, and the content slot receives the Scaffold padding.
     */
    @Composable
    fun HomeScaffold() {
        // remember keeps the same controller, and therefore the same back stack, across
        // recompositions.
        val navController = rememberNavController()
        // This assignment runs on every recomposition, so documentsLiveData always holds the
        // controller currently in use. LiveData dispatches to its observers on each setValue, even
        // when the same instance is set again.
        homeViewModel.documentsLiveData.value = navController
        // The list order is the order of the bottom bar: certificates, home, signature.
        val tabs = listOf(HomeTab.certificates, HomeTab.home, HomeTab.signature)
        val user by profileViewModel.userFlow.collectAsState()
        Scaffold(
            topBar = {
                topBar(user, showProfile = true, onBackButtonClicked = HomeScaffoldNoOpAction, onProfileIconClicked = HomeScaffoldProfileAction(this))
            },
            bottomBar = {
                val backStackEntry by navController.currentBackStackEntryAsState()
                BottomNavigation {
                    tabs.forEach { tab ->
                        val selected = backStackEntry?.destination?.route == tab.route
                        // launchSingleTop stops a repeated tap on the current tab from pushing a
                        // second copy of the same destination.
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
            // it is the Scaffold's inner PaddingValues, passed to the content so it can stay clear
            // of the top and bottom bars.
            HomeScaffoldTopContent(this, navController)(it)
        }
        // The delete sheet sits outside the Scaffold, so it draws over the bars and the FAB.
        DocumentBottomSheets.deleteDocumentBottomSheet(homeViewModel, SignedDocumentClickHandler(this), currentComposer, 0)
    }

    /**
     * The literal start route "Home" must equal one of the three routes registered here, or the
     * navigation graph cannot be built. Only the home screen receives the controller, which it
     * passes on to its document cards.
     */
    @Composable
    fun HomeNavController(navController: NavHostController) {
        NavHost(navController, startDestination = "Home") {
            composable(HomeTab.certificates.route) { CertificatesScreen() }
            composable(HomeTab.home.route) { HomeScreen(navController) }
            composable(HomeTab.signature.route) { SignatureScreen() }
        }
    }

    @Composable
    fun Fab() {
        // The sign button is enabled only while at least one credential exists. With an empty list
        // it is disabled and its icon takes color4 instead of color3.
        val enabled = credentialsViewModel.credentials.collectAsState().value.isNotEmpty()
        IconButton(
            onClick = FabOnClick(this),
            modifier = Modifier.size(dimensionResource(R.dimen.fab_dimen)),
            enabled = enabled
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_sign),
                contentDescription = "Sign New Doc",
                modifier = Modifier.size(dimensionResource(R.dimen.fab_icon_size)),
                tint = if (enabled) Color(ThemeColors.color3.toULong()) else Color(ThemeColors.color4.toULong())
            )
        }
    }

    /**
     * Shows one of three states: a store card when there are no credentials and nothing is
     * loading, a loading dialog while the first load is running, or the certificate list.
     */
    @Composable
    private fun CertificatesScreen() {
        val context = LocalContext.current
        val certificates by credentialsViewModel.credentials.collectAsState(initial = emptyList())
        val selectedCertificate by credentialsViewModel.selectedCredential.observeAsState(null)
        if (certificates.isEmpty()) {
            if (!credentialsViewModel.loading.collectAsState().value) {
                HomeActivityStoreCard1(CertificatesNavigateToStore(this), 0)()
            } else {
                LoadingDialog(listOf(credentialsViewModel))
            }
        } else {
            // The bottom padding keeps the last card clear of the floating sign button. Each card
            // gets its position from indexOf and the list size, and swiping is allowed only when
            // more than one certificate exists.
            LazyColumn(
                contentPadding = PaddingValues(
                    top = dimensionResource(R.dimen.padding_small),
                    bottom = dimensionResource(R.dimen.list_margin_to_avoid_fab)
                )
            ) {
                // The selection is matched by credential id: a document's signer is another instance
                // of the same credential (the model has no equals).
                items(certificates) { certificate ->
                    ExpandibleCertificateCard(
                        certificates.indexOf(certificate), certificates.size, certificate,
                        credentialsViewModel.getVerifierInfo(certificate), allowSwipe = certificates.size > 1,
                        isDetailedView = certificate.credentialId == selectedCertificate?.credentialId,
                        cardOnClick = { credential, isExpanded -> CertificateSelectionToggle(this@HomeActivity)(isExpanded, credential) },
                        onDefaultChange = CertificateDefaultSelection(this@HomeActivity, context)
                    )
                }
            }
        }
    }

    @Composable
    private fun SignatureScreen() {
        val context = LocalContext.current
        val listImgDrs by signatureMaskViewModel.signatureMasksFlowReadOnly.collectAsState()
        // remember keeps the swiped card across recompositions. It starts as null, so no card
        // begins swiped open.
        val imageSelected = remember {
            mutableStateOf<SignatureMaskModel?>(null)
        }
        // Only a non-null, non-empty mask list is shown, with the ADD_NEW_MODEL entry appended at
        // the end. For example, masks [A, B] become [A, B, ADD_NEW_MODEL], so the cards get size 3
        // and indices 0 to 2.
        listImgDrs.takeIf { !it.isNullOrEmpty() }?.plus(SignatureMaskModel.ADD_NEW_MODEL)?.let {
            LazyColumn(
                contentPadding = PaddingValues(
                    top = dimensionResource(R.dimen.padding_small),
                    bottom = dimensionResource(R.dimen.list_margin_to_avoid_fab)
                ),
                content = {
                    itemsIndexed(it) { index, signatureMask ->
                        // imageSelected holds the card swiped open last; the default masks can't be
                        // swiped. A tap adds a new mask or selects this one, a delete removes it.
                        SignatureMaskCard(
                            index, it.size, signatureMask,
                            allowSwipe = !signatureMask.isDefault,
                            isSwipeActionPending = signatureMask == imageSelected.value,
                            cardOnClick = SignatureMaskClickAction(this@HomeActivity, context),
                            onSwipeLeft = SwipedSignatureMaskSelector(imageSelected),
                            deleteOnClick = SignatureMaskRemoveAction(this@HomeActivity, context)
                        )
                    }
                }
            )
        } ?: Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The spinner shows both while the flow holds null and when it holds an empty list, so
            // an empty mask list never reaches the LazyColumn.
            CircularProgressIndicator()
        }
    }

    /**
     * Draws one tab as an icon over its label. Only the label colour changes with selection:
     * color1 when selected, color4 otherwise.
     */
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
            // The dimension's dp number is reused as sp, so a 12dp resource gives a 12.sp label
            // that also follows the user's font scale.
            AppText(
                text = stringResource(tabs.title),
                color = if (selected) Color(ThemeColors.color1.toULong()) else Color(ThemeColors.color4.toULong()),
                fontSize = dimensionResource(R.dimen.text_mid_small).value.sp,
                letterSpacing = 0.5.sp
            )
        }
    }

    @Composable
    private fun HomeScreen(navController: NavHostController) {
        val context = LocalContext.current
        val listDrs by homeViewModel.documentsFlowReadOnly.collectAsState()
        // expandedStates is read here, and its current value is what the list receives, a map from
        // group title to expanded flag.
        val isExpanded = homeViewModel.expandedStates
        // Both LiveData reads start as false, so the survey dialog stays hidden until
        // surveyDialogVisible emits true.
        val displayError by surveyViewModel.surveyDialogVisible.observeAsState(false)
        val ignoreServerError by surveyViewModel.surveyDialogDismissed.observeAsState(false)

        SignedDocumentsList(
            context,
            listDrs,
            navController,
            isExpanded.value,
            ExpandedStateToggle(this),
        )
        // The dialog receives five callbacks: a reset, a reset with remind-later, don't-ask-again,
        // and open-survey, along with the dismissed flag.
        if (displayError) {
            // Remind-me-later is offered while surveyDialogDismissed is true.
            InternalSurveyDialog(
                ResetSurveyDialogAction(this), ignoreServerError,
                ResetSurveyAndRemindLaterAction(this, context),
                SurveyDontAskAgainAction(this),
                SurveyOpenAction(this, context),
            )
        }
    }

    /**
     * Renders each map entry as a collapsible group: the key is the header title and the value
     * holds that group's cards. Groups follow the map's iteration order. The parameter named
     * surveyNavController is used only to open a certificate from a card's details.
     */
    @Composable
    fun SignedDocumentsList(
        context: Context,
        listDrs: Map<String, List<DocumentWithCertificateModel>>,
        surveyNavController: NavHostController,
        isExpanded: Map<String, Boolean>,
        doOnExpandChange: (String) -> Unit,
    ) {
        // This holds the single swiped document card across all date groups, so swiping one card
        // closes any other.
        val currSwiped = remember {
            // Documents are matched against this value with ==, so the card counted as swiped
            // depends on the model's equality.
            mutableStateOf<DocumentWithCertificateModel?>(null)
        }

        // Show items only if there are documents
        listDrs.takeIf { it.isNotEmpty() }?.let { surveyMap ->
            LazyColumn(
                contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.list_margin_to_avoid_fab)),
                content = {
                    surveyMap.forEach { (survey, signedDocuments) ->
                        val isSurveyExpanded = isExpanded[survey] ?: true
                        // A header is always emitted. A title missing from the expanded map counts
                        // as expanded, so new groups open by default, and tapping the header
                        // toggles that title through doOnExpandChange.
                        item {
                            SignedDocumentsListHeader(survey, isSurveyExpanded) {
                                doOnExpandChange(survey)
                            }
                        }
                        // A collapsed group keeps only its header row and adds no document items.
                        if (isSurveyExpanded) {
                            itemsIndexed(signedDocuments) { index, document ->
                                SwipableAndExpandibleDocumentCard(
                                    signedDocuments.size, index, document,
                                    cardOnClick = DocumentClick(this@HomeActivity),
                                    detailsOnClick = OpenCertificateClick(this@HomeActivity, surveyNavController),
                                    isSwipeActionPending = currSwiped.value == document,
                                    loadVerifierInfo = CredentialVerifierInfoLookup(this@HomeActivity),
                                    onSwipeLeft = SwipeSelectionUpdate(currSwiped),
                                    signOnClick = DocumentDetailsClick(this@HomeActivity),
                                    deleteOnClick = DocumentPrimaryAction(this@HomeActivity, context)
                                )
                            }
                        }
                    }
                }
            )
        }
        // Default message when there are no documents
        if (listDrs.isEmpty()) HomeListPlaceholder()
    }

    /**
     * The arrow animates between 0 degrees when expanded and 180 degrees when collapsed. Tapping
     * anywhere in the row toggles the group without a ripple.
     */
    @Composable
    private fun SignedDocumentsListHeader(
        title: String,
        isExpanded: Boolean,
        onExpandChange: () -> Unit,
    ) {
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
            // Locale.ROOT keeps the upper-casing the same on every device locale, so a title
            // containing "i" is not turned into a dotted capital under Turkish settings. Weight 1f
            // gives the title all the remaining width and pushes the arrow to the end of the row.
            AppText(
                text = title.uppercase(Locale.ROOT),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = dimensionResource(R.dimen.padding_mid)),
                color = Color(ThemeColors.color1.toULong()),
                fontWeight = FontWeight.Medium
            )
            Icon(
                Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.padding_mid))
                    .size(dimensionResource(R.dimen.list_section_arrow))
                    .rotate(animatedIconRotation),
                tint = Color(ThemeColors.color3.toULong())
            )
        }
    }

    /**
     * Offers the store entry shown when no certificates exist, as a titled card with a description
     * that calls onStoreClick when tapped.
     */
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
            // clickable comes before padding in the modifier chain, so the padded margin inside
            // the card responds to taps as well.
            Column(
                modifier = Modifier
                    .clickable { onStoreClick() }
                    .padding(dimensionResource(R.dimen.padding_mid))
            ) {
                AppText(
                    text = stringResource(id = R.string.smartpki_store_title),
                    color = Color(ThemeColors.color1.toULong()),
                    fontWeight = FontWeight.Medium
                )
                AppText(
                    text = stringResource(id = R.string.smartpki_store_description),
                    color = Color(ThemeColors.color4.toULong())
                )
            }
        }
    }
}
