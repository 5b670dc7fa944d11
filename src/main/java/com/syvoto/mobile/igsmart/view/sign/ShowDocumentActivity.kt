package com.syvoto.mobile.igsmart.view.sign

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.toSize
import androidx.paging.compose.collectAsLazyPagingItems
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.FileExtension
import com.syvoto.mobile.igsmart.model.SignatureResultModel
import com.syvoto.mobile.igsmart.model.SignatureType
import com.syvoto.mobile.igsmart.model.showcase.HintTextPosition
import com.syvoto.mobile.igsmart.model.showcase.HowToSignPDFStepTagName
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseModel
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseType
import com.syvoto.mobile.igsmart.model.showcase.TargetShape
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.common.dialog.BottomSheetMultipleChoice
import com.syvoto.mobile.igsmart.view.common.dialog.DialogChoice
import com.syvoto.mobile.igsmart.view.common.showcase.ShowcaseOverlay
import com.syvoto.mobile.igsmart.view.common.topBarWithNavigationIcon
import com.syvoto.mobile.igsmart.view.home.DocumentBottomSheets
import com.syvoto.mobile.igsmart.view.theme.DocumentBackground
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.viewModel.home.SurveyViewModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfSignatureViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.SignatureViewContract
import kotlinx.coroutines.flow.emptyFlow
import java.io.File

class ShowDocumentActivity : BaseFileSignerActivity(), SignatureViewContract, SignListener {
    /**
     * Each view model is created on first access, not when the activity is constructed.
     */
    private val signatureViewModel: Lazy<PdfSignatureViewModel> = lazy { createViewModel(this, PdfSignatureViewModel::class.java) }
    private val pdDocumentViewModel: Lazy<PDDocumentViewModel> = lazy { createViewModel(this, PDDocumentViewModel::class.java) }
    private val pdfRendererViewModel: Lazy<PdfRendererViewModel> = lazy { createViewModel(this, PdfRendererViewModel::class.java) }
    private val surveyViewModel: Lazy<SurveyViewModel> = lazy { createViewModel(this, SurveyViewModel::class.java) }
    private val showcaseViewModel: Lazy<ShowcaseViewModel> = lazy { createViewModel(this, ShowcaseViewModel::class.java) }

    override fun handleIncomingIntent() {
        // The callbacks and pagination are wired before the base class handles the intent, so they
        // exist for anything that handling triggers.
        getSignatureViewModel().callback2 = this
        getPdDocumentViewModel().signatureListener = this
        getPdfRendererViewModel().setupPdfListPagination(this)
        super.handleIncomingIntent()
    }

    override fun onDataExtractedFromIntent() {
        val file = getSelectedFile()

        // Without a dot the suffix is "", so the file is rejected. Lowercasing lets "REPORT.PDF"
        // through. A null file also falls to the error branch.
        if (file?.name?.substringAfterLast('.', "")?.lowercase() == FileExtension.PDF.extension) {
            setupNewFileToRender(file)
        } else {
            getSignatureViewModel().setError(
                ErrorModel(errorCode = "ERR-FIL-002")
                    .onDialogButtonPressed {
                        val homeActivityIntent = DocumentBottomSheets.createHomeIntent(this)
                        startActivity(homeActivityIntent)
                    }
            )
        }
    }

    fun getPdDocumentViewModel(): PDDocumentViewModel {
        return pdDocumentViewModel.value
    }

    fun getPdfRendererViewModel(): PdfRendererViewModel {
        return pdfRendererViewModel.value
    }

    fun getShowcaseViewModel(): ShowcaseViewModel {
        return showcaseViewModel.value
    }

    fun getMaskType(): MaskType? = getCredentialModel().maskType.value

    override fun getSignatureViewModel(): PdfSignatureViewModel {
        return signatureViewModel.value
    }

    fun getSignableObjects(): ArrayList<SignableImageObjectBaseModel> {
        // All snapshot maps are merged into one list, and hint images are excluded. With no
        // snapshots the result is empty.
        val listKeyToSignatureVisibleGroupListFieldPairList = getPdDocumentViewModel().fieldSnapshots.flatMap { (_, v) ->
            v.entries
        }.filter { it.value.isHintImage.not() }

        return listKeyToSignatureVisibleGroupListFieldPairList.map { keyToSignatureVisibleGroupListFieldPairList ->
            keyToSignatureVisibleGroupListFieldPairList.value
        } as ArrayList<SignableImageObjectBaseModel>
    }

    fun setupNewFileToRender(file: File?) {
        file?.let {
            getPdDocumentViewModel().initPdDocument(this, it) { pdDocumentState ->
                getPdfRendererViewModel().pagingSource?.invalidate()
                getMaskType()?.let {
                    // Unsigned signature fields grouped by the index of the page holding their first widget
                    val signatureVisibleList = LinkedHashMap<Int, List<w5.i_2>>()
                    // Every page index gets an entry, even when its list is empty. LinkedHashMap
                    // keeps the keys in page order, so a 3-page file with one field on page 2 maps
                    // to {0=[], 1=[field], 2=[]}.
                    pdDocumentState.g().forEachIndexed { pageNumberInList, _ ->
                        val pageSignatureFields = ArrayList<w5.i_2>()
                        pdDocumentState.j().forEachIndexed { _, signatureVisibleGroup ->
                            if (signatureVisibleGroup.f() == null) {
                                val pageTree = pdDocumentState.g()
                                val widget: s5.b = signatureVisibleGroup.d().first()
                                val pageObject = widget.a.o0(U4.j_2.f4)
                                val page = if (pageObject is U4.d_2) Y4.d_2(pageObject) else null
                                val pageSearch = Y4.g_2(page)
                                // -1 when the widget's page is not in the page tree
                                val widgetPageIndex = if (Y4.h_2.c(pageSearch, pageTree.a)) pageSearch.b else -1
                                // A field whose page index is -1 matches no page and ends up in no
                                // list. Each page scans all fields, so the work is pages × fields.
                                if (widgetPageIndex == pageNumberInList) {
                                    pageSignatureFields.add(signatureVisibleGroup)
                                }
                            }
                        }
                        signatureVisibleList[pageNumberInList] = pageSignatureFields
                    }
                    getPdDocumentViewModel().initSignatureFieldMap(
                        activity = this,
                        pdDocumentState = pdDocumentState,
                        maskType = it,
                        signatureVisibleList = signatureVisibleList,
                        fileDescriptor = getPdfRendererViewModel().fileDescriptor
                    )
                }
                    ?: getPdDocumentViewModel().setError(ErrorModel(errorCode = "ERR-SIG-003"))
            }
        } ?: getPdDocumentViewModel().setError(ErrorModel(errorCode = "ERR-FIL-001"))
    }

    override fun onSignatureSuccess(result: SignatureResultModel) {
        signedDocumentViewModel.saveSignedFile(this, result) {
            surveyViewModel.value.onDocumentSigned(this)

            if (getCredentialModel().selectedFiles.isNotEmpty()) {
                // The signed file is dropped first, so the check below sees only the files still
                // waiting.
                getCredentialModel().selectedFiles.removeAt(0)
            }

            if (getCredentialModel().selectedFiles.isNotEmpty()) {
                // ShowPdf collects pagesFlow. Clearing it stops the list from drawing the previous
                // file's pages while the next one is set up.
                getPdfRendererViewModel().pagesFlow = emptyFlow()
                setupNewFileToRender(getSelectedFile())
            } else {
                val homeActivityIntent = DocumentBottomSheets.createHomeIntent(applicationContext)
                startActivity(homeActivityIntent)
                // Closing this screen keeps back navigation from returning to a finished batch.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Scaffold(
                topBar = {
                    topBarWithNavigationIcon(isEnabled = true,
                        shouldBeHidden = false,
                        isNavigationOptionVisible = false,
                        onNavigationClicked = {
                            onBackPressedDispatcher.onBackPressed()
                        }
                    )
                },
                floatingActionButton = {
                    Fab()
                },
                content = {
                    Box(
                        modifier = Modifier
                            .padding(it)
                            .background(DocumentBackground, RectangleShape)
                    ) {
                        ShowPdf()
                    }
                }
            )
            // These come after the Scaffold in the same content, so they draw over it. Showcase is
            // last and sits on top.
            bottomSheetNavigationContainer()
            ChooseSignatureTypeDialog()
            Showcase()
        }
    }

    /**
     * The base class receives every view model used here, including the credential model.
     */
    override fun getViewModels(): List<IgSmartBaseViewModel> = listOf(
        getPdDocumentViewModel(),
        getSignatureViewModel(),
        getCredentialModel(),
        surveyViewModel.value,
        getShowcaseViewModel(),
        getPdfRendererViewModel()
    )

    @Composable
    fun ChooseSignatureTypeDialog() {
        val bottomSheetDialogVisible by getSignatureViewModel().signatureTypeDialogVisible.observeAsState(false)

        if (bottomSheetDialogVisible) {
            BottomSheetMultipleChoice(
                onDismiss = {
                    getSignatureViewModel().signatureTypeDialogVisible.postValue(false)
                },
                dialogChoices = arrayOf(
                    DialogChoice(
                        stringResource(id = R.string.signature_type_pades_invisible),
                        {
                            getSignatureViewModel().signHash(this, SignatureType.PAdES)
                            // The dialog is hidden after signing has been requested. postValue
                            // also works off the main thread.
                            getSignatureViewModel().signatureTypeDialogVisible.postValue(false)
                        },
                        painterResource(id = R.drawable.menu_option_signature_pdf)
                    ),
                    DialogChoice(
                        stringResource(id = R.string.signature_type_cades),
                        {
                            getSignatureViewModel().signHash(this, SignatureType.CAdES)
                            getSignatureViewModel().signatureTypeDialogVisible.postValue(false)
                        },
                        painterResource(id = R.drawable.menu_option_signature_p7m)
                    ),
                )
            )
        }
    }

    @Composable
    private fun ShowPdf() {
        // The page list is read from pagesFlow, so it clears whenever that flow is replaced.
        val listOfPageListScope = getPdfRendererViewModel().pagesFlow.collectAsLazyPagingItems()
        // remember keeps the first reference it reads for the lifetime of this composition.
        val fieldSnapshots = remember { getPdDocumentViewModel().fieldSnapshots }
        val originalDocument by remember { getPdDocumentViewModel().signView }

        // Page count read from the root of the document's page tree
        var documentPagCount = originalDocument?.let { it.g().a.u0(U4.j_2.d1, null, 0) } ?: 0

        LaunchedEffect(listOfPageListScope) {
            documentPagCount = originalDocument?.let { it.g().a.u0(U4.j_2.d1, null, 0) } ?: 0
        }

        PdfPageList(
            getPdDocumentViewModel(),
            getPdfRendererViewModel(),
            getShowcaseViewModel(),
            documentPagCount,
            listOfPageListScope,
            fieldSnapshots,
        )
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun Fab() {
        val context = LocalContext.current
        val isScrollingDocument by getPdfRendererViewModel()
            .loadingLiveData
            .observeAsState(false)
        val currPageScale by getPdfRendererViewModel()
            .scaleLiveData
            .observeAsState(1f)
        val isPdfEditPdfModeOn = getPdDocumentViewModel().isPdfEditPdfModeOn
        val shouldBeVisible = remember { mutableStateOf(false) }
        val buttonSlideOffsetY = remember { mutableStateOf(0) }

        LaunchedEffect(
            isScrollingDocument,
            currPageScale,
            isPdfEditPdfModeOn.value
        ) {
            // The button shows only when the user is not scrolling, the page is not zoomed in, and
            // edit mode is off. For example, scale 1.5 hides it, and scale 1.0 with no scrolling
            // shows it.
            shouldBeVisible.value = (!isScrollingDocument && currPageScale <= 1f) and !isPdfEditPdfModeOn.value
        }

        AnimatedVisibility(
            visible = shouldBeVisible.value,
            enter = slideInVertically(initialOffsetY = {
                val offsetY = it * 2
                buttonSlideOffsetY.value = offsetY
                offsetY
            }),
            exit = slideOutVertically(targetOffsetY = { it * 2 }),
        ) {
            IconButton(
                onClick = {
                    val signableObjectsCount = (getSignatureViewModel().callback2 as? SignatureViewContract)
                        ?.let { (it as ShowDocumentActivity).getSignableObjects().size }
                    if (signableObjectsCount != null && signableObjectsCount > 0)
                        getSignatureViewModel().signHash(this@ShowDocumentActivity, SignatureType.PAdES)
                    else
                        getSignatureViewModel().signatureTypeDialogVisible.postValue(true)
                },
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.fab_dimen))
                    .onGloballyPositioned { layoutCoordinates ->
                        // Register the showcase step only once the enter animation has settled
                        if (transition.currentState == transition.targetState) {
                            val pdfSelectMenuShowcaseStepExist = getShowcaseViewModel()
                                .showcasesByIndex
                                .value[ShowcaseType.HowToSignPDF.orderToBeShown]
                                ?.steps
                                ?.values
                                ?.firstOrNull {
                                    it.stepTagName == HowToSignPDFStepTagName.SignButtonStepTagName
                                }
                            // The step is added only once. Later layout passes find it by tag and
                            // skip it.
                            if (pdfSelectMenuShowcaseStepExist == null) {
                                val size = layoutCoordinates.size.toSize()
                                // The target rect is in root coordinates, so the overlay can place
                                // it over the whole screen.
                                val position = layoutCoordinates.positionInRoot()
                                val shape = TargetShape.Circle
                                val offsetX = position.x
                                val offsetY = position.y

                                val offset = Offset(offsetX, offsetY)
                                val pdfSelectButtonMessage = context
                                    .getString(R.string.showcase_pdf_button)
                                val showcaseStep = ShowcaseStepData(
                                    HowToSignPDFStepTagName.SignButtonStepTagName,
                                    Rect(offset, size),
                                    shape,
                                    pdfSelectButtonMessage,
                                    HintTextPosition.TopLeft,
                                    5,
                                    androidx.compose.ui.a_2.m
                                )

                                getShowcaseViewModel().addShowcaseStep(
                                    context = context,
                                    showcaseType = ShowcaseType.HowToSignPDF,
                                    showcaseStepData = showcaseStep,
                                )
                            }
                        }
                    }
            ) {
            }
        }
    }

    @Composable
    fun Showcase() {
        val showcaseThatNeedToBeShownCount by getShowcaseViewModel()
            .showcaseCountFlow
            .collectAsState(0)
        val currShowcaseIndex by getShowcaseViewModel()
            .showcaseIndexFlow
            .collectAsState(null)
        val currStepIndex by getShowcaseViewModel().stepIndexFlow
            .collectAsState(-1)
        val showcaseToShow = remember { mutableStateOf<ShowcaseModel?>(null) }
        val showcaseStep = remember { mutableStateOf<ShowcaseStepData?>(null) }

        LaunchedEffect(
            showcaseThatNeedToBeShownCount,
            currShowcaseIndex
        ) {
            // A null showcase index is looked up as -1. Nothing changes while no showcase is
            // pending.
            if (showcaseThatNeedToBeShownCount > 0) {
                showcaseToShow.value = getShowcaseViewModel().showcasesByIndex
                    .value[currShowcaseIndex ?: -1]
            }
        }

        LaunchedEffect(
            showcaseToShow.value,
            currStepIndex,
            showcaseThatNeedToBeShownCount
        ) {
            // A showcase that cannot be shown leaves the previous step in place.
            if (showcaseToShow.value?.canBeShown == true) {
                showcaseStep.value = showcaseToShow.value
                    ?.steps
                    ?.get(currStepIndex)
            }
        }

        // The overlay needs both pending showcases and a resolved step. Either one missing hides
        // it.
        if (showcaseThatNeedToBeShownCount > 0) {
            showcaseStep.value?.let { step ->
                ShowcaseOverlay(
                    showcaseStepData = step,
                    nextButtonAction = {
                        getShowcaseViewModel().onShowNextStep(this@ShowDocumentActivity)
                    },
                )
            }
        }
    }
}
