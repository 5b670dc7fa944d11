/*
 * Shows a PDF taken from the incoming intent, lets the user sign it, and runs a guided showcase
 * over the signing controls. Intent handling first wires this activity into the view models and
 * then hands off to the base class. A PDF file goes to setupNewFileToRender, which loads the
 * document, groups its unsigned signature fields by page and passes them to PDDocumentViewModel.
 * After a successful signature the file is saved and the first snapshot is dropped; the next one
 * is rendered, or the app returns home when none remain. The Compose tree holds the page list, a
 * floating sign button, a signature-type bottom sheet and the showcase overlay, all driven by
 * view-model state.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.os.Bundle
import com.syvoto.mobile.igsmart.view.setPageContents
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
import androidx.compose.runtime.key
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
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
import com.syvoto.mobile.igsmart.view.common.showcase.ShowcaseView
import com.syvoto.mobile.igsmart.view.common.topBarWithNavigationIcon
import com.syvoto.mobile.igsmart.view.home.DocumentBottomSheets
import com.syvoto.mobile.igsmart.view.theme.DocumentBackground
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.viewModel.home.SurveyViewModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDFSignatureViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.SignatureViewContract
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField
import kotlinx.coroutines.flow.emptyFlow
import java.io.File

/**
 * Acts as the signature callback, the PDF signing contract and the sign listener for its own view
 * models, so signing and document events come back here.
 */
open class ShowDocumentActivity : BaseFileSignerActivity(), SignatureViewContract, SignListener {
    /**
     * Each view model is created on first access through createViewModel bound to this activity,
     * so none exists until a getter or getViewModels reads it.
     */
    private val signatureViewModelLazy: Lazy<PDFSignatureViewModel> = lazy { createViewModel(this, PDFSignatureViewModel::class.java) }
    private val pdDocumentViewModel: Lazy<PDDocumentViewModel> = lazy { createViewModel(this, PDDocumentViewModel::class.java) }
    private val pdfRendererViewModel: Lazy<PdfRendererViewModel> = lazy { createViewModel(this, PdfRendererViewModel::class.java) }
    private val surveyViewModel: Lazy<SurveyViewModel> = lazy { createViewModel(this, SurveyViewModel::class.java) }
    private val showcaseViewModel: Lazy<ShowcaseViewModel> = lazy { createViewModel(this, ShowcaseViewModel::class.java) }

    /**
     * Attaches this activity as callback2, as the document view model's signatureListener and as
     * the pagination owner before the base class processes the intent.
     */
    override fun handleIncomingIntent() {
        signatureViewModel.callback2 = this
        getPdDocumentViewModel().signatureListener = this
        getPdfRendererViewModel().setupPdfListPagination(this)
        super.handleIncomingIntent()
    }

    override fun onDataExtractedFromIntent() {
        val file = selectedFile

        // Only the file name's suffix is lowercased, so "Contract.PDF" gives "pdf"; a null file or
        // name makes the left side null, which goes to the error branch.
        if (file?.name?.substringAfterLast('.', "")?.lowercase() == FileExtension.PDF.extension) {
            setupNewFileToRender(file)
        } else {
            // The error dialog's button opens the home screen instead of leaving the user on an
            // empty viewer.
            signatureViewModel.setError(
                ErrorModel("ERR-FIL-002")
                    .onDialogButtonPressed {
                        val homeActivityIntent = DocumentBottomSheets.createHomeIntent(this)
                        startActivity(homeActivityIntent)
                    }
            )
        }
    }

    override fun getPdDocumentViewModel(): PDDocumentViewModel {
        return pdDocumentViewModel.value
    }

    fun getPdfRendererViewModel(): PdfRendererViewModel {
        return pdfRendererViewModel.value
    }

    fun getShowcaseViewModel(): ShowcaseViewModel {
        return showcaseViewModel.value
    }

    /**
     * A null mask type stops field setup in setupNewFileToRender and reports ERR-SIG-003.
     */
    override fun getMaskType(): MaskType? = dataViewModel.maskTypeState.value

    override val signatureViewModel: PDFSignatureViewModel
        get() = signatureViewModelLazy.value

    /**
     * Collects every entry from all field snapshot maps and drops hint images. For example, maps
     * with 3 and 2 entries that hold one hint image give 4 objects. The FAB uses this count to
     * choose between direct PAdES signing and the type dialog.
     */
    override fun getSignableObjects(): ArrayList<SignableImageObjectBaseModel> {
        val listKeyToSignatureVisibleGroupListFieldPairList = getPdDocumentViewModel().fieldSnapshots.flatMap { (_, v) ->
            v.entries
        }.filter { it.value.isHintImage.not() }

        return listKeyToSignatureVisibleGroupListFieldPairList.map { keyToSignatureVisibleGroupListFieldPairList ->
            keyToSignatureVisibleGroupListFieldPairList.value
        } as ArrayList<SignableImageObjectBaseModel>
    }

    /**
     * A null file reports ERR-FIL-001. Otherwise, once the document state is ready, the paging
     * source is invalidated so pages render from the new document, and the signature fields are
     * then grouped.
     */
    fun setupNewFileToRender(file: File?) {
        file?.let {
            getPdDocumentViewModel().initPdDocument(this, it) { pdDocumentState ->
                getPdfRendererViewModel().pagingSource?.invalidate()
                getMaskType()?.let {
                    // Unsigned signature fields grouped by the index of the page holding their first widget
                    val signatureVisibleList = LinkedHashMap<Int, List<PDSignatureField>>()
                    // Every page index gets an entry, even an empty list. With 3 pages and one
                    // unsigned field whose widget points to the second page, the map is {0: [], 1:
                    // [field], 2: []}.
                    pdDocumentState.pages.forEachIndexed { pageNumberInList, _ ->
                        val pageSignatureFields = ArrayList<PDSignatureField>()
                        pdDocumentState.signatureFields.forEachIndexed { _, signatureVisibleGroup ->
                            if (signatureVisibleGroup.signature == null) {
                                val pageTree = pdDocumentState.pages
                                // Only the first widget decides which page a field belongs to; any
                                // other widgets are not looked at.
                                val widget: PDAnnotation = signatureVisibleGroup.widgets.first()
                                // Reads the widget's /P page reference. A missing or
                                // non-dictionary value gives a null page, which becomes -1 and so
                                // matches no page index.
                                val pageObject = widget.cosObject.getDictionaryObject(COSName.P)
                                val page = if (pageObject is COSDictionary) PDPage(pageObject) else null
                                val pageSearch = page?.let { pageTree.indexOf(it) } ?: -1
                                // -1 when the widget's page is not in the page tree
                                val widgetPageIndex = pageSearch
                                if (widgetPageIndex == pageNumberInList) {
                                    pageSignatureFields.add(signatureVisibleGroup)
                                }
                            }
                        }
                        signatureVisibleList[pageNumberInList] = pageSignatureFields
                    }
                    // Hands the page-to-fields map and the mask type to the document view model,
                    // with the renderer's scaleLiveData as the completion handler.
                    getPdDocumentViewModel().initSignatureFieldMapWhitPreExistingFields(
                        context = this,
                        documentHolder = pdDocumentState,
                        maskType = it,
                        masksMap = signatureVisibleList,
                        initCompletionHandler = getPdfRendererViewModel().scaleLiveData
                    )
                }
                    ?: getPdDocumentViewModel().setError(ErrorModel("ERR-SIG-003"))
            }
        } ?: getPdDocumentViewModel().setError(ErrorModel("ERR-FIL-001"))
    }

    /**
     * Runs its steps only after the signed file has been saved: it bumps the survey's signature
     * count and then drops the snapshot that was just signed.
     */
    override fun onSignatureSuccess(result: SignatureResultModel) {
        signedDocumentViewModel.saveSignedFile(this, result) {
            surveyViewModel.value.incrementCompletedSignatureCount(this)

            // The guard keeps removeAt(0) from failing when the list is already empty.
            if (dataViewModel.snapshotList.isNotEmpty()) {
                dataViewModel.snapshotList.removeAt(0)
            }

            // With two snapshots, one remains after removal and the document is rendered again for
            // it. With one snapshot, none remain, so the activity opens home and finishes.
            if (dataViewModel.snapshotList.isNotEmpty()) {
                // Replaces the pages flow with an empty one before reloading, so pages of the old
                // document are not collected during the re-render.
                getPdfRendererViewModel().pagesFlow = emptyFlow()
                setupNewFileToRender(selectedFile)
            } else {
                val homeActivityIntent = DocumentBottomSheets.createHomeIntent(applicationContext)
                startActivity(homeActivityIntent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The choice dialog and the showcase are emitted after the Scaffold in the same content,
        // outside its layout slots.
        setPageContents {
            Scaffold(
                topBar = {
                    topBarWithNavigationIcon(showBack = true,
                        showNavigation = false,
                        showProfile = false,
                        onBackButtonClicked = {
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
            ChooseSignatureTypeDialog()
            Showcase()
        }
    }

    /**
     * Reading this list creates all six lazy view models if they do not exist yet.
     */
    override fun getViewModels(): List<IgSmartBaseViewModel> = listOf(
        getPdDocumentViewModel(),
        signatureViewModel,
        dataViewModel,
        surveyViewModel.value,
        getShowcaseViewModel(),
        getPdfRendererViewModel()
    )

    @Composable
    fun ChooseSignatureTypeDialog() {
        // The dialog is hidden until the LiveData says otherwise; the default of false covers the
        // time before any value is posted.
        val bottomSheetDialogVisible by signatureViewModel.signatureTypeDialogVisible.observeAsState(false)

        if (bottomSheetDialogVisible) {
            BottomSheetMultipleChoice(
                onDismiss = {
                    signatureViewModel.signatureTypeDialogVisible.postValue(false)
                },
                choices = arrayOf(
                    DialogChoice(
                        stringResource(id = R.string.signature_type_pades_invisible),
                        {
                            // Signing starts before the sheet is hidden. postValue applies the
                            // hide asynchronously on the main thread.
                            signatureViewModel.startSigningProcess(this, SignatureType.PAdES)
                            signatureViewModel.signatureTypeDialogVisible.postValue(false)
                        },
                        painterResource(id = R.drawable.menu_option_signature_pdf)
                    ),
                    DialogChoice(
                        stringResource(id = R.string.signature_type_cades),
                        {
                            signatureViewModel.startSigningProcess(this, SignatureType.CAdES)
                            signatureViewModel.signatureTypeDialogVisible.postValue(false)
                        },
                        painterResource(id = R.drawable.menu_option_signature_p7m)
                    ),
                )
            )
        }
    }

    @Composable
    private fun ShowPdf() {
        // Collects the renderer's paged page flow as lazy paging items for PdfPageList.
        val listOfPageListScope = getPdfRendererViewModel().pagesFlow.collectAsLazyPagingItems()
        // Remember without keys holds the snapshot collection read on first composition across
        // recompositions.
        val fieldSnapshots = remember { getPdDocumentViewModel().fieldSnapshots }
        // Delegating to the remembered state makes this composable recompose when the primary
        // document state changes.
        val originalDocument by remember { getPdDocumentViewModel().primaryDocState }

        // Page count read from the root of the document's page tree
        var documentPagCount = originalDocument?.let { it.pages.count } ?: 0

        // Recounts pages whenever a new paging items object is collected, for example after a
        // reload.
        LaunchedEffect(listOfPageListScope) {
            documentPagCount = originalDocument?.let { it.pages.count } ?: 0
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
        // The loading flag stands for scrolling here: while it is true the button is hidden.
        val isScrollingDocument by getPdfRendererViewModel()
            .loadingLiveData
            .observeAsState(false)
        val currPageScale by getPdfRendererViewModel()
            .zoomLiveData
            .observeAsState(1f)
        val isPdfEditPdfModeOn = getPdDocumentViewModel().editingState
        val shouldBeVisible = remember { mutableStateOf(false) }
        val buttonSlideOffsetY = remember { mutableStateOf(0) }

        LaunchedEffect(
            isScrollingDocument,
            currPageScale,
            isPdfEditPdfModeOn.value
        ) {
            // Visible only when the document is not scrolling, the zoom is at most 1 and edit mode
            // is off. Zoom 1.5 hides the button, and so does zoom 1 while editing.
            shouldBeVisible.value = (!isScrollingDocument && currPageScale <= 1f) and !isPdfEditPdfModeOn.value
        }

        // The button slides in from twice its own height below its place and leaves the same way.
        // The entry offset is also stored in buttonSlideOffsetY.
        AnimatedVisibility(
            visible = shouldBeVisible.value,
            enter = slideInVertically(initialOffsetY = {
                val offsetY = it * 2
                buttonSlideOffsetY.value = offsetY
                offsetY
            }),
            exit = slideOutVertically(targetOffsetY = { it * 2 }),
        ) {
            // With at least one signable object, PAdES signing starts at once. With none, or when
            // callback2 is not a SignatureViewContract, the signature-type sheet opens instead.
            IconButton(
                onClick = {
                    val signableObjectsCount = (signatureViewModel.callback2 as? SignatureViewContract)
                        ?.let { (it as ShowDocumentActivity).getSignableObjects().size }
                    if (signableObjectsCount != null && signableObjectsCount > 0)
                        signatureViewModel.startSigningProcess(this@ShowDocumentActivity, SignatureType.PAdES)
                    else
                        signatureViewModel.signatureTypeDialogVisible.postValue(true)
                },
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.fab_dimen))
                    .onGloballyPositioned { layoutCoordinates ->
                        // Register the showcase step only once the enter animation has settled
                        if (transition.currentState == transition.targetState) {
                            // Looks up the HowToSignPDF showcase by its display order and checks
                            // whether the sign-button step is already registered. This check keeps
                            // each layout pass from adding a duplicate.
                            val pdfSelectMenuShowcaseStepExist = getShowcaseViewModel()
                                .showcasesByIndex
                                .value[ShowcaseType.HowToSignPDF.orderToBeShown]
                                ?.steps
                                ?.values
                                ?.firstOrNull {
                                    it.stepTagName == HowToSignPDFStepTagName.SignButtonStepTagName
                                }
                            if (pdfSelectMenuShowcaseStepExist == null) {
                                // The highlight circle is built from the button's size and its
                                // position in root coordinates, so it lines up with the button on
                                // screen.
                                val size = layoutCoordinates.size.toSize()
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
                                    TextAlign.Start,
                                    Alignment.Start
                                )

                                getShowcaseViewModel().addShowcaseStep(
                                    context = context,
                                    showcaseType = ShowcaseType.HowToSignPDF,
                                    stepData = showcaseStep,
                                )
                            }
                        }
                    }
            ) {
                emptyDocumentImage()
            }
        }
    }

    @Composable
    fun Showcase() {
        // The showcase count starts at 0, the showcase index at null and the step index at -1, so
        // nothing shows until the view model emits values.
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
            // A null index becomes -1 for the lookup. When the count is 0 the current showcase is
            // kept, but nothing renders because of the guard below.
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
            // A step is only chosen for showcases that report canBeShown; otherwise the previously
            // chosen step stays in place.
            if (showcaseToShow.value?.canBeShown == true) {
                showcaseStep.value = showcaseToShow.value
                    ?.steps
                    ?.get(currStepIndex)
            }
        }

        // Each dismissal asks the view model to advance. The new step index then flows back
        // through stepIndexFlow into the effect above.
        if (showcaseThatNeedToBeShownCount > 0) {
            showcaseStep.value?.let { step ->
                // A new view for each step: the view keeps its dismissed state
                key(step) {
                    ShowcaseView(
                        data = step,
                        onDismiss = {
                            getShowcaseViewModel().onShowNextStep(this@ShowDocumentActivity)
                        },
                    )
                }
            }
        }
    }
}
