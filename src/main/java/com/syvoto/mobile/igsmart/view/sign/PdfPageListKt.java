/*
 * Lays out a PDF document as a scrolling list of page bitmaps with Jetpack Compose, together with
 * a scroll bar, a full-page loading indicator and signature images placed over pages.
 * pdfVisualizer builds the scroll-bar state and a list state, and hands both to its content class.
 * pdfPageList gives the paged items and a set of position, size, pivot and limit holders to the
 * list's item content. That item content is where documentPageImage and signatureImage receive the
 * page bitmap, and signatureImage keeps its own position and size holders, seeded from the model
 * it is first given. Each composable ends by storing an object built from its own arguments in the
 * value returned by composerImpl.t(), and handleCombinedLoadStates draws
 * showFullPageLoadingIndicator while its loading flag is true.
 */
package com.syvoto.mobile.igsmart.view.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.compose.animation.m_2;
import androidx.compose.foundation.layout.E_2;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.lazy.o_2;
import androidx.compose.foundation.lazy.q_2;
import androidx.compose.runtime.B0_2;
import androidx.compose.runtime.Q_2;
import androidx.compose.runtime.T_2;
import androidx.compose.runtime.Y_2;
import androidx.compose.runtime.i_2;
import androidx.compose.runtime.j0_2;
import androidx.compose.runtime.j_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.x_2;
import androidx.compose.ui.ZIndexElement;
import androidx.compose.ui.layout.B_2;
import androidx.compose.ui.layout.l_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.g0_2;
import androidx.compose.ui.semantics.AppendedSemanticsElement;
import androidx.constraintlayout.compose.k_2;
import androidx.constraintlayout.compose.r;

import com.syvoto.mobile.igsmart.R;
import com.syvoto.mobile.igsmart.generics.Utils;
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel;
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel;
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel;
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel;

import java.util.Arrays;
import java.util.Map;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.z_2;

/**
 * Holds only static composable functions and small state readers; being abstract, it is never
 * instantiated, and every function takes the composer and an int changed as its last two
 * arguments.
 */
public abstract class PdfPageListKt {

    /**
     * Renders the paged pages in a lazy list driven by the caller's lazyListState. It derives
     * paddings from resources and creates one holder each for x, y, page width and height, pivot x
     * and y, the last page rect and three limit flags. It lets handleCombinedLoadStates draw the
     * loading indicator, picks the bottom spacing from isSigningEnabled, and passes all of these,
     * plus zoomLevel, isError and the three view models, to PdfPageListKt$PdfPageList$1 as the
     * item content.
     */
    public static final void pdfPageList(PDDocumentViewModel pdDocumentViewModel, PdfRendererViewModel pdfRendererViewModel, ShowcaseViewModel showcaseViewModel, androidx.paging.compose.c_2 lazyPagingItems, Map map, o_2 lazyListState, float zoomLevel, boolean isError, boolean isSigningEnabled, float bottomPadding, j_2 composer, int changed) {
        n_2 composerImpl = (n_2) composer;
        composerImpl.W(-2130213293);

        // The Context is read once per call and used both for the padding dimensions here and by
        // the item content it is passed to.
        Context context = (Context) composerImpl.k(AndroidCompositionLocals_androidKt.b_2);
        // The result is discarded, but calling getClass on a null reference throws
        // NullPointerException, so a null pdfRendererViewModel fails here before any state is
        // built.
        pdfRendererViewModel.getClass();
        // Resources.getDimension returns pixels, so the value goes through Utils.toDp. Both
        // paddings read padding_mid, so they are equal, yet they are passed to the item content as
        // separate arguments.
        float horizontalPadding = Utils.toDp(context.getResources().getDimension(R.dimen.padding_mid), composerImpl, 48);
        float verticalPadding = Utils.toDp(context.getResources().getDimension(R.dimen.padding_mid), composerImpl, 48);
        // currZoom$delegate is built from pdfRendererViewModel.zoomLiveData with 1.0F passed as
        // the starting value, and it goes to the item content next to the separate zoomLevel
        // parameter.
        Y_2 currZoom$delegate = androidx.compose.runtime.livedata.b.a(pdfRendererViewModel.zoomLiveData, 1.0F, composerImpl, 56);
        // Each holder from here to reachedBottomLimit is created inside the branch taken when the
        // stored value is the i_2.a marker. x, y, size and pivot start at 0, the rect starts empty
        // and the flags start false. This function uses them only as constructor arguments for the
        // item content and the reset callback.
        Object xRememberedValue = composerImpl.J();
        T_2 structuralEqualityPolicy = T_2.f;
        if (xRememberedValue == i_2.a) {
            xRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(xRememberedValue);
        }
        Y_2 x$delegate = (Y_2) xRememberedValue;
        Object yRememberedValue = composerImpl.J();
        if (yRememberedValue == i_2.a) {
            yRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(yRememberedValue);
        }
        Y_2 y$delegate = (Y_2) yRememberedValue;
        Object pageWidthRememberedValue = composerImpl.J();
        if (pageWidthRememberedValue == i_2.a) {
            pageWidthRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(pageWidthRememberedValue);
        }
        Y_2 pageWidth$delegate = (Y_2) pageWidthRememberedValue;
        Object pageHeightRememberedValue = composerImpl.J();
        if (pageHeightRememberedValue == i_2.a) {
            pageHeightRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(pageHeightRememberedValue);
        }
        Y_2 pageHeight$delegate = (Y_2) pageHeightRememberedValue;
        Object pivotXRememberedValue = composerImpl.J();
        if (pivotXRememberedValue == i_2.a) {
            pivotXRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(pivotXRememberedValue);
        }
        Y_2 pivotX$delegate = (Y_2) pivotXRememberedValue;
        Object pivotYRememberedValue = composerImpl.J();
        if (pivotYRememberedValue == i_2.a) {
            pivotYRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(pivotYRememberedValue);
        }
        Y_2 pivotY$delegate = (Y_2) pivotYRememberedValue;
        Object pageRectRememberedValue = composerImpl.J();
        if (pageRectRememberedValue == i_2.a) {
            // new RectF() has all four edges at 0, so until the item content stores a page rect,
            // lastPageRect reads as an empty rect at the origin.
            pageRectRememberedValue = androidx.compose.runtime.d_2.N(new RectF(), structuralEqualityPolicy);
            composerImpl.e0(pageRectRememberedValue);
        }
        Y_2 lastPageRect$delegate = (Y_2) pageRectRememberedValue;
        Object reachedRightLimitRememberedValue = composerImpl.J();
        if (reachedRightLimitRememberedValue == i_2.a) {
            reachedRightLimitRememberedValue = androidx.compose.runtime.d_2.N(Boolean.FALSE, structuralEqualityPolicy);
            composerImpl.e0(reachedRightLimitRememberedValue);
        }
        Y_2 reachedRightLimit$delegate = (Y_2) reachedRightLimitRememberedValue;
        Object reachedTopLimitRememberedValue = composerImpl.J();
        if (reachedTopLimitRememberedValue == i_2.a) {
            reachedTopLimitRememberedValue = androidx.compose.runtime.d_2.N(Boolean.FALSE, structuralEqualityPolicy);
            composerImpl.e0(reachedTopLimitRememberedValue);
        }
        Y_2 reachedTopLimit$delegate = (Y_2) reachedTopLimitRememberedValue;
        Object reachedBottomLimitRememberedValue = composerImpl.J();
        if (reachedBottomLimitRememberedValue == i_2.a) {
            reachedBottomLimitRememberedValue = androidx.compose.runtime.d_2.N(Boolean.FALSE, structuralEqualityPolicy);
            composerImpl.e0(reachedBottomLimitRememberedValue);
        }
        Y_2 reachedBottomLimit$delegate = (Y_2) reachedBottomLimitRememberedValue;
        // The three results are combined with | and not ||, so composerImpl.f is called for every
        // limit holder even when the first one already returned true.
        boolean limitStatesChanged = composerImpl.f(reachedRightLimit$delegate) | composerImpl.f(reachedTopLimit$delegate)
                | composerImpl.f(reachedBottomLimit$delegate);
        Object resetLimitStateRememberedValue = composerImpl.J();
        // The reset callback is rebuilt when limitStatesChanged is true or nothing was stored yet,
        // so the stored object always wraps the three current limit holders that are also passed
        // to the item content.
        if (limitStatesChanged || resetLimitStateRememberedValue == i_2.a) {
            resetLimitStateRememberedValue = new PdfPageListKt$PdfPageList$resetLimitState$1$1(reachedRightLimit$delegate,
                    reachedTopLimit$delegate, reachedBottomLimit$delegate);
            composerImpl.e0(resetLimitStateRememberedValue);
        }
        M5.a_2 resetLimitState = (M5.a_2) resetLimitStateRememberedValue;

        int $i$f$collectAsLazyPagingItems = androidx.paging.compose.c_2.e;
        // The shift moves bits 10 to 12 of changed, the slot of the fourth parameter
        // lazyPagingItems, into bits 1 to 3, which handleCombinedLoadStates tests with changed &
        // 14. For example, changed = 1024 gives (1024 >> 9) & 14 = 2, and | 8 makes 10.
        PdfPageListKt.handleCombinedLoadStates(lazyPagingItems, composerImpl, ((changed >> 9) & 14) | 8);

        FillElement fillMaxSize = E_2.c;
        // Top spacing is fixed at padding_small; only the bottom spacing depends on
        // isSigningEnabled.
        float topPadding = O5.a_2.A(composerImpl, R.dimen.padding_small);
        float bottomPaddingDp;
        // While signing the bottom padding comes from the caller, otherwise it leaves room for the FAB
        if (isSigningEnabled) {
            composerImpl.V(486768505);
            // The bits of bottomPadding, the tenth parameter, sit at 28 to 30 of changed, and >>
            // 27 with & 14 moves them to bits 1 to 3 for Utils.toDp, with 48 added as a constant.
            bottomPaddingDp = Utils.toDp(bottomPadding, composerImpl, 48 | ((changed >> 27) & 14));
            composerImpl.r(false);
        } else {
            composerImpl.V(486768582);
            bottomPaddingDp = O5.a_2.A(composerImpl, R.dimen.list_margin_to_avoid_fab);
            composerImpl.r(false);
        }
        // The list gets fillMaxSize, the caller's lazyListState, a value built from 0, topPadding,
        // 0 and bottomPaddingDp, and PdfPageList$1 as content. The flag argument takes
        // lazyListState's bits 16 to 18 from changed and moves them to bits 4 to 6 with >> 12 and
        // & 112, then adds 6 for the first argument.
        androidx.compose.foundation.lazy.b.a(
                fillMaxSize,
                lazyListState,
                androidx.compose.foundation.layout.b.b(0.0f, topPadding, 0.0f, bottomPaddingDp, 5),
                false,
                null,
                null,
                null,
                false,
                new PdfPageListKt$PdfPageList$1(
                        lazyPagingItems,
                        horizontalPadding,
                        verticalPadding,
                        x$delegate,
                        y$delegate,
                        isError,
                        currZoom$delegate,
                        pdfRendererViewModel,
                        resetLimitState,
                        pageWidth$delegate,
                        pageHeight$delegate,
                        pivotX$delegate,
                        pivotY$delegate,
                        lastPageRect$delegate,
                        context,
                        zoomLevel,
                        reachedTopLimit$delegate,
                        reachedBottomLimit$delegate,
                        reachedRightLimit$delegate,
                        pdDocumentViewModel,
                        showcaseViewModel,
                        map),
                composerImpl,
                ((changed >> 12) & 112) | 6,
                248);
        // The stored object is built from this call's own eleven arguments, so the same call can
        // be made again later with exactly the values it got now.
        j0_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new PdfPageListKt$PdfPageList$2(pdDocumentViewModel, pdfRendererViewModel, showcaseViewModel, lazyPagingItems, map,
                    lazyListState, zoomLevel, isError, isSigningEnabled,
                    bottomPadding, changed);
        }
    }

    /**
     * Builds the viewer around a list state that it creates itself, not one taken from the caller.
     * It holds the bar distance, bar size, last drag direction, scroll-bar visibility, scrolling
     * flag and first-page flag, plus three values derived from the list state. Two keyed effects
     * follow the first visible index and visible-page count, and while the bar is shown, the
     * scroll offset and scrolling state. Everything, including a coroutine scope, goes to
     * PdfVisualizer$4 as the content of a full-size box.
     */
    public static final void pdfVisualizer(PDDocumentViewModel pdDocumentViewModel, PdfRendererViewModel pdfRendererViewModel, ShowcaseViewModel showcaseViewModel, int pageCount, androidx.paging.compose.c_2 lazyPagingItems, Map map, j_2 composer, int changed) {
        n_2 composerImpl = (n_2) composer;
        composerImpl.W(-2039417606);

        Context context = (Context) composerImpl.k(AndroidCompositionLocals_androidKt.b_2);
        // scrollDimen is read as a dimension resource and then turned into an int through the
        // object read from androidx.compose.ui.platform.Y_2.f. The (int) cast drops the fraction,
        // so 12.7 becomes 12.
        float scrollDimen = O5.a_2.A(composerImpl, R.dimen.signature_scroll_indicator_dimen);
        composerImpl.V(182437698);
        int scrollDimenInPx = (int) ((P.b) composerImpl.k(androidx.compose.ui.platform.Y_2.f)).p(scrollDimen);
        composerImpl.r(false);
        // The holder named xRememberedValue is the bar distance and starts at 0; it goes to the
        // box content only, not to the scroll effects.
        Object xRememberedValue = composerImpl.J();
        T_2 structuralEqualityPolicy = T_2.f;
        if (xRememberedValue == i_2.a) {
            xRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(xRememberedValue);
        }
        Y_2 barDist$delegate = (Y_2) xRememberedValue;
        Object scrollBarSizeRememberedValue = composerImpl.J();
        if (scrollBarSizeRememberedValue == i_2.a) {
            scrollBarSizeRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(scrollBarSizeRememberedValue);
        }
        Y_2 scrollBarSize$delegate = (Y_2) scrollBarSizeRememberedValue;
        // lastDragDirection starts at 0 and is shared by the scroll effect in PdfVisualizer$2 and
        // the box content, so either one can see the direction the other stored.
        Object lastDragDirectionRememberedValue = composerImpl.J();
        if (lastDragDirectionRememberedValue == i_2.a) {
            lastDragDirectionRememberedValue = androidx.compose.runtime.d_2.N(0.0f, structuralEqualityPolicy);
            composerImpl.e0(lastDragDirectionRememberedValue);
        }
        Y_2 lastDragDirection$delegate = (Y_2) lastDragDirectionRememberedValue;
        Object showScrollBarRememberedValue = composerImpl.J();
        if (showScrollBarRememberedValue == i_2.a) {
            showScrollBarRememberedValue = androidx.compose.runtime.d_2.N(Boolean.FALSE, structuralEqualityPolicy);
            composerImpl.e0(showScrollBarRememberedValue);
        }
        Y_2 showScrollBar$delegate = (Y_2) showScrollBarRememberedValue;
        Object scrollingFlagRememberedValue = composerImpl.J();
        if (scrollingFlagRememberedValue == i_2.a) {
            scrollingFlagRememberedValue = androidx.compose.runtime.d_2.N(Boolean.FALSE, structuralEqualityPolicy);
            composerImpl.e0(scrollingFlagRememberedValue);
        }
        Y_2 isScrolling$delegate = (Y_2) scrollingFlagRememberedValue;

        o_2 lazyListState = q_2.a(composerImpl);
        // The scope is created inside the branch taken when the stored value is the i_2.a marker,
        // so the same x_2 wrapper, and with it the same coroutineScope, is handed to the box
        // content on every later call.
        Object rememberCoroutineScope$iv = composerImpl.J();
        if (rememberCoroutineScope$iv == i_2.a) {
            kotlinx.coroutines.internal.e_2 compositionScope = androidx.compose.runtime.d_2.C(EmptyCoroutineContext.INSTANCE, composerImpl);
            x_2 scope = new x_2(compositionScope);
            composerImpl.e0(scope);
            rememberCoroutineScope$iv = scope;
        }
        z_2 coroutineScope = ((x_2) rememberCoroutineScope$iv).a;
        Object scrollInitialisedFlagRememberedValue = composerImpl.J();
        if (scrollInitialisedFlagRememberedValue == i_2.a) {
            // This expression is evaluated only inside the creation branch, so later changes to
            // lazyListState.h.b() or isScrolling do not change the holder here; PdfVisualizer$3
            // receives it and can change it.
            scrollInitialisedFlagRememberedValue = androidx.compose.runtime.d_2.N(lazyListState.h.b() || readBooleanState(isScrolling$delegate), structuralEqualityPolicy);
            composerImpl.e0(scrollInitialisedFlagRememberedValue);
        }
        Y_2 scrollInitialised$delegate = (Y_2) scrollInitialisedFlagRememberedValue;
        Object firstVisibleItemScrollOffsetRememberedValue = composerImpl.J();
        if (firstVisibleItemScrollOffsetRememberedValue == i_2.a) {
            // The scroll offset, first visible index and visible-page count are each built once
            // from lazyListState by d_2.G, and each wraps a different content class that reads the
            // list state.
            B0_2 combinedDerivedState = androidx.compose.runtime.d_2.G(new PdfPageListKt$PdfVisualizer$firstVisibleItemScrollOffset$2$1(lazyListState));

            firstVisibleItemScrollOffsetRememberedValue = combinedDerivedState;
            composerImpl.e0(combinedDerivedState);
        }
        B0_2 firstVisibleItemScrollOffset$delegate = (B0_2) firstVisibleItemScrollOffsetRememberedValue;
        Object firstVisibleItemIndexRememberedValue = composerImpl.J();
        if (firstVisibleItemIndexRememberedValue == i_2.a) {
            B0_2 combinedDerivedState2 = androidx.compose.runtime.d_2.G(new PdfPageListKt$PdfVisualizer$firstVisibleItemIndex$2$1(lazyListState));

            firstVisibleItemIndexRememberedValue = combinedDerivedState2;
            composerImpl.e0(combinedDerivedState2);
        }
        B0_2 firstVisibleItemIndex$delegate = (B0_2) firstVisibleItemIndexRememberedValue;
        Object currVisiblePagesCountRememberedValue = composerImpl.J();
        if (currVisiblePagesCountRememberedValue == i_2.a) {
            B0_2 combinedDerivedState3 = androidx.compose.runtime.d_2.G(new PdfPageListKt$PdfVisualizer$currVisiblePagesCount$2$1(lazyListState));

            currVisiblePagesCountRememberedValue = combinedDerivedState3;
            composerImpl.e0(combinedDerivedState3);
        }
        B0_2 currVisiblePagesCount$delegate = (B0_2) currVisiblePagesCountRememberedValue;
        Object firstVisiblePageRememberedValue = composerImpl.J();
        if (firstVisiblePageRememberedValue == i_2.a) {
            firstVisiblePageRememberedValue = androidx.compose.runtime.d_2.N(Boolean.FALSE, structuralEqualityPolicy);
            composerImpl.e0(firstVisiblePageRememberedValue);
        }
        Y_2 isFirstVisiblePage$delegate = (Y_2) firstVisiblePageRememberedValue;

        // The scroll bar is only worth showing for long documents
        showScrollBar$delegate.setValue(pageCount > 10 && lazyPagingItems.c() > 0);

        // The two derived values are read and boxed into Integer so they can serve as the two keys
        // of the effect call below.
        Integer firstVisibleItemIndex = ((Number) firstVisibleItemIndex$delegate.getValue()).intValue();
        Integer currVisiblePagesCount = ((Number) currVisiblePagesCount$delegate.getValue()).intValue();
        // The visible-pages effect object is rebuilt when any of its three holders differs or
        // nothing was stored, so PdfVisualizer$1$1 always wraps the holders in use.
        boolean visiblePagesStatesChanged = composerImpl.f(isFirstVisiblePage$delegate) | composerImpl.f(firstVisibleItemIndex$delegate)
                | composerImpl.f(currVisiblePagesCount$delegate);
        Object visiblePagesEffectRememberedValue = composerImpl.J();
        if (visiblePagesStatesChanged || visiblePagesEffectRememberedValue == i_2.a) {
            visiblePagesEffectRememberedValue = new PdfPageListKt$PdfVisualizer$1$1(firstVisibleItemIndex$delegate, currVisiblePagesCount$delegate,
                    isFirstVisiblePage$delegate, null);
            composerImpl.e0(visiblePagesEffectRememberedValue);
        }
        // The effect receives the current index and page count as keys, along with the object that
        // reads and writes isFirstVisiblePage.
        androidx.compose.runtime.d_2.h(firstVisibleItemIndex, currVisiblePagesCount, (M5.e_2) visiblePagesEffectRememberedValue, composerImpl);
        composerImpl.V(-712851989);
        // Both scroll effects are set up only while showScrollBar$delegate is true, and that is
        // always the value written at the top of this call.
        if (readBooleanState(showScrollBar$delegate)) {
            composerImpl.V(-712851957);
            // PdfVisualizer$2 is set up only while lazyListState.h.b() is true, and the current
            // first-item scroll offset is passed as its key. It gets pageCount and scrollDimenInPx
            // so it can work out the bar size and the drag direction.
            if (lazyListState.h.b()) {
                Integer firstVisibleItemScrollOffset = ((Number) firstVisibleItemScrollOffset$delegate.getValue()).intValue();
                androidx.compose.runtime.d_2.f(new PdfPageListKt$PdfVisualizer$2(lazyListState, pdfRendererViewModel, pageCount, scrollDimenInPx,
                        isScrolling$delegate,
                        firstVisibleItemIndex$delegate,
                        firstVisibleItemScrollOffset$delegate,
                        scrollBarSize$delegate,
                        lastDragDirection$delegate, null), composerImpl, firstVisibleItemScrollOffset);
            }
            composerImpl.r(false);
            // This effect is keyed on lazyListState.h.b() and isScrolling together, and it
            // receives the scrollInitialised holder; it is set up whenever the bar is shown, even
            // when h.b() is false.
            androidx.compose.runtime.d_2.h(lazyListState.h.b(), readBooleanState(isScrolling$delegate),
                    new PdfPageListKt$PdfVisualizer$3(lazyListState, pdfRendererViewModel, isScrolling$delegate, scrollInitialised$delegate, null),
                    composerImpl);
        }
        composerImpl.r(false);
        // The box fills the available size, and all of its content comes from PdfVisualizer$4.
        // That content class gets every holder, the list state, changed, pageCount and the pixel
        // size of the scroll indicator.
        androidx.compose.foundation.layout.b.a(E_2.c, null, false, androidx.compose.runtime.internal.b.b(2008034404, composerImpl, new PdfPageListKt$PdfVisualizer$4(context,
                pdfRendererViewModel, pdDocumentViewModel, showcaseViewModel, lazyPagingItems, map,
                lazyListState, changed, pageCount, scrollDimenInPx,
                isScrolling$delegate,
                scrollBarSize$delegate,
                barDist$delegate,
                isFirstVisiblePage$delegate,
                showScrollBar$delegate,
                lastDragDirection$delegate,
                scrollInitialised$delegate,
                firstVisibleItemIndex$delegate,
                coroutineScope)), composerImpl, 3078, 6);
        j0_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup != null) {
            // The stored object is rebuilt from this call's seven arguments, including pageCount
            // and the same lazyPagingItems.
            endRestartGroup.d = new PdfPageListKt$PdfVisualizer$5(pdDocumentViewModel, pdfRendererViewModel, showcaseViewModel, pageCount, lazyPagingItems,
                    map, changed);
        }
    }

    /**
     * Unboxes the holder's value; a null value throws NullPointerException, and a value that is
     * not a Boolean throws ClassCastException.
     */
    public static final boolean readBooleanState(Y_2 state) {
        return (Boolean) state.getValue();
    }

    /**
     * Reads any Number as an int, so a holder with a float such as 3.9 yields 3, because intValue
     * truncates.
     */
    public static final int readIntState(Y_2 state) {
        return ((Number) state.getValue()).intValue();
    }

    /**
     * The int is boxed to an Integer before being stored, so later readers see an Integer and not
     * a Float, even in a holder that started with 0.0f.
     */
    public static final void writeIntState(Y_2 state, int value) {
        state.setValue(value);
    }

    /**
     * The same body as readIntState: it truncates any stored Number to an int.
     */
    public static final int readIntValue(Y_2 state) {
        return ((Number) state.getValue()).intValue();
    }

    /**
     * Watches the load states of lazyPagingItems and draws the full-page loading indicator while
     * the isLoading holder is true. The holder starts false and is handed to
     * PdfPageListKt$CombinedLoadStatesHandler$1, which this function passes on with the parent
     * coroutine context. A new Q_2 is stored when any of four keys differs.
     */
    public static final void handleCombinedLoadStates(androidx.paging.compose.c_2 lazyPagingItems, j_2 composer, int changed) {
        int dirty;
        n_2 composerImpl = (n_2) composer;
        composerImpl.W(210628291);
        // When bits 1 to 3 of changed are all clear, the caller gave no information about
        // lazyPagingItems, so dirty gets 4 or 2 depending on composerImpl.f. When any of those
        // bits is set, dirty is changed as is.
        if ((changed & 14) == 0) {
            dirty = (composerImpl.f(lazyPagingItems) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Skip when nothing changed and the composer allows skipping
        if ((dirty & 11) != 2 || !composerImpl.A()) {
            Object rememberedValue = composerImpl.J();
            if (rememberedValue == i_2.a) {
                rememberedValue = androidx.compose.runtime.d_2.N(Boolean.FALSE, T_2.f);
                composerImpl.e0(rememberedValue);
            }
            Y_2 isLoading$delegate = (Y_2) rememberedValue;

            // The four keys are the paging items object, lazyPagingItems.d().a,
            // lazyPagingItems.d().c and lazyPagingItems.c(), so the handler object is replaced
            // when any one of them differs.
            Object[] keys = {lazyPagingItems, lazyPagingItems.d().a, lazyPagingItems.d().c, lazyPagingItems.c()};
            PdfPageListKt$CombinedLoadStatesHandler$1 pdfPageListKt$CombinedLoadStatesHandler$1 = new PdfPageListKt$CombinedLoadStatesHandler$1(lazyPagingItems,
                    isLoading$delegate, null);
            kotlin.coroutines.j_2 parentCoroutineContext = composerImpl.b_2.h();
            // Arrays.copyOf with the same length 4 returns a new array with the same four keys;
            // the loop then uses |= so composerImpl.f runs on every key, even after one has
            // reported a change.
            Object[] keysCopy = Arrays.copyOf(keys, 4);
            boolean keysChanged = false;
            for (Object key : keysCopy) {
                keysChanged |= composerImpl.f(key);
            }
            Object rememberedValue2 = composerImpl.J();
            // A new Q_2 is stored only when a key changed or nothing was stored yet, so when
            // nothing changed the handler built above is simply dropped.
            if (keysChanged || rememberedValue2 == i_2.a) {
                composerImpl.e0(new Q_2(parentCoroutineContext, pdfPageListKt$CombinedLoadStatesHandler$1));
            }
            // The indicator is drawn on this call only while isLoading is true, and no else branch
            // draws anything in its place.
            if ((Boolean) isLoading$delegate.getValue()) {
                showFullPageLoadingIndicator(composerImpl, 0);
            }
        } else {
            composerImpl.O();
        }
        j0_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new PdfPageListKt$CombinedLoadStatesHandler$2(lazyPagingItems, changed);
        }
    }

    /**
     * Draws a full-size box inset by padding_big, with
     * PdfPageListComposables.loadingIndicatorContent as its content. It is drawn whenever changed
     * is nonzero or composerImpl.A() is false, and otherwise composerImpl.O() is called.
     */
    public static final void showFullPageLoadingIndicator(j_2 composer, int changed) {
        n_2 composerImpl = (n_2) composer;
        composerImpl.W(-504528347);
        if (changed != 0 || !composerImpl.A()) {
            androidx.compose.foundation.layout.b.a(
                    androidx.compose.foundation.layout.b.g(
                            E_2.c,
                            O5.a_2.A(composerImpl, R.dimen.padding_big)),
                    androidx.compose.ui.a_2.e,
                    false,
                    PdfPageListComposables.loadingIndicatorContent,
                    composerImpl,
                    3120,
                    4);
        } else {
            composerImpl.O();
        }
        j0_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup != null) {
            // The stored object holds only changed, since this function takes no other argument.
            endRestartGroup.d = new PdfPageListKt$FullPageLoadingIndicator$1(changed);
        }
    }

    /**
     * Places one page bitmap in a constraint layout. It holds an offset and two sizes, each
     * starting at 0L, plus a measurer r, an n_2 scope and a false flag; k_2.d turns these into a
     * measure policy and a callback. The content class gets the bitmap, index, holders, Context
     * and showcaseViewModel, and the measurer is also used for the semantics element.
     */
    public static final void documentPageImage(int index, Bitmap pageBitmap, ShowcaseViewModel showcaseViewModel, j_2 composer, int changed) {
        n_2 composerImpl = (n_2) composer;
        composerImpl.W(739012536);
        Context mContext = (Context) composerImpl.k(AndroidCompositionLocals_androidKt.b_2);

        T_2 structuralEqualityPolicy = T_2.f;
        Object xRememberedValue = composerImpl.J();
        if (xRememberedValue == i_2.a) {
            // The offset and both sizes start from 0L and are created once, so the page content
            // must write them before any later read can see values other than 0.
            xRememberedValue = androidx.compose.runtime.d_2.N(new P.i_2(0L), structuralEqualityPolicy);
            composerImpl.e0(xRememberedValue);
        }
        Y_2 mutableOffset = (Y_2) xRememberedValue;
        Object boxSizeRememberedValue = composerImpl.J();
        if (boxSizeRememberedValue == i_2.a) {
            boxSizeRememberedValue = androidx.compose.runtime.d_2.N(new y.b(0L), structuralEqualityPolicy);
            composerImpl.e0(boxSizeRememberedValue);
        }
        Y_2 mutableBoxSize = (Y_2) boxSizeRememberedValue;
        Object imageSizeRememberedValue = composerImpl.J();
        if (imageSizeRememberedValue == i_2.a) {
            imageSizeRememberedValue = androidx.compose.runtime.d_2.N(new y.b(0L), structuralEqualityPolicy);
            composerImpl.e0(imageSizeRememberedValue);
        }
        Y_2 mutableImageSize = (Y_2) imageSizeRememberedValue;
        composerImpl.V(-270267587);
        composerImpl.V(-3687241);
        Object measurerRememberedValue = composerImpl.J();
        if (measurerRememberedValue == i_2.a) {
            measurerRememberedValue = new r();
            composerImpl.e0(measurerRememberedValue);
        }
        composerImpl.r(false);
        r measurer = (r) measurerRememberedValue;
        composerImpl.V(-3687241);
        Object constraintLayoutScopeRememberedValue = composerImpl.J();
        if (constraintLayoutScopeRememberedValue == i_2.a) {
            constraintLayoutScopeRememberedValue = new androidx.constraintlayout.compose.n_2();
            composerImpl.e0(constraintLayoutScopeRememberedValue);
        }
        composerImpl.r(false);
        androidx.constraintlayout.compose.n_2 constraintLayoutScope = (androidx.constraintlayout.compose.n_2) constraintLayoutScopeRememberedValue;
        composerImpl.V(-3687241);
        Object remeasureRememberedValue = composerImpl.J();
        if (remeasureRememberedValue == i_2.a) {
            remeasureRememberedValue = androidx.compose.runtime.d_2.N(Boolean.FALSE, structuralEqualityPolicy);
            composerImpl.e0(remeasureRememberedValue);
        }
        composerImpl.r(false);
        // k_2.d returns a Kotlin Pair: component1 is used as the measure policy and component2 as
        // the callback passed to the content.
        Pair pair = k_2.d(constraintLayoutScope, (Y_2) remeasureRememberedValue, measurer, composerImpl);
        B_2 measurePolicy = (B_2) pair.component1();
        M5.a_2 onHelpersChanged = (M5.a_2) pair.component2();
        PdfPageListKt$DocumentPageImage$$inlined$ConstraintLayout$1 semanticsProperties = new PdfPageListKt$DocumentPageImage$$inlined$ConstraintLayout$1(measurer);

        // l_2.a receives a semantics element built with false and the measurer, the content lambda
        // and the measure policy. The content constructor also receives 0 and the same composer.
        l_2.a(new AppendedSemanticsElement(false, semanticsProperties),
                androidx.compose.runtime.internal.b.b(-819894182, composerImpl,
                new PdfPageListKt$DocumentPageImage$$inlined$ConstraintLayout$2(constraintLayoutScope, 0, onHelpersChanged, pageBitmap, index,
                composerImpl, mutableImageSize, mutableOffset, mContext, showcaseViewModel, mutableBoxSize)), measurePolicy, composerImpl, 48, 0);
        composerImpl.r(false);
        j0_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new PdfPageListKt$DocumentPageImage$2(index, pageBitmap, showcaseViewModel, changed);
        }
    }

    /**
     * Draws two elements, each inside e_2.c: a scroll bar that follows showScrollBar and a page
     * indicator that follows showPageIndicator. The bar content gets the drag direction,
     * distances, callbacks and isIndexBeyondScreen, plus dirty. The indicator gets only
     * isIndexBeyondScreen and totalItems. Both pass 1000 and 1000 to core.b.n.
     */
    public static final void scrollBar(int totalItems, float dragDirection, int barDist, float scrollBarDist, boolean showScrollBar, boolean showPageIndicator, int isIndexBeyondScreen, M5.a_2 scrollingStart, M5.a_2 scrollingEnd, M5.e_2 onDrag, j_2 composer, int changed) {

        int dirty;
        n_2 composerImpl = (n_2) composer;

        composerImpl.W(-626435617);
        // Each of the ten parameters owns a three-bit slot starting at bit 1: masks 14, 112, 896
        // and so on. When the caller left a slot empty, it gets its higher value (4, 32, 256 and
        // so on) if the composer check returns true and its lower value (2, 16, 128 and so on)
        // otherwise.
        if ((changed & 14) == 0) {
            dirty = (composerImpl.d(totalItems) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composerImpl.c(dragDirection) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= composerImpl.d(barDist) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= composerImpl.c(scrollBarDist) ? 2048 : 1024;
        }
        if ((57344 & changed) == 0) {
            dirty |= composerImpl.g(showScrollBar) ? 16384 : 8192;
        }
        if ((458752 & changed) == 0) {
            dirty |= composerImpl.g(showPageIndicator) ? 131072 : 65536;
        }
        if ((3670016 & changed) == 0) {
            dirty |= composerImpl.d(isIndexBeyondScreen) ? 1048576 : 524288;
        }
        if ((29360128 & changed) == 0) {
            dirty |= composerImpl.h(scrollingStart) ? 8388608 : 4194304;
        }
        if ((234881024 & changed) == 0) {
            dirty |= composerImpl.h(scrollingEnd) ? 67108864 : 33554432;
        }
        if ((1879048192 & changed) == 0) {
            dirty |= composerImpl.h(onDrag) ? 536870912 : 268435456;
        }
        // 306783378 is the sum of the ten lower slot values, 2 + 16 + 128 through 268435456, and
        // the mask 1533916891 keeps bit 0 and the lower and top bit of each slot. Skipping
        // therefore needs every slot at its lower value, bit 0 clear and composerImpl.A() true.
        if ((dirty & 1533916891) == 306783378 && composerImpl.A()) {
            composerImpl.O();
        } else {
            // ((dirty >> 12) & 14) moves showScrollBar's slot, bits 13 to 15, into bits 1 to 3,
            // and 200064 is added as a constant. The call passes 18 as its last argument.
            androidx.compose.animation.e_2.c(showScrollBar, null, m_2.a(),
                    m_2.b(androidx.compose.animation.core.b.n(1000, 1000, null, 4), 2), null,
                    androidx.compose.runtime.internal.b.b(-1816430921, composerImpl,
                    new PdfPageListKt$ScrollBar$1(dragDirection, barDist, scrollBarDist, dirty, scrollingStart, scrollingEnd, onDrag,
                    isIndexBeyondScreen)), composerImpl, ((dirty >> 12) & 14) | 200064, 18);
            // The indicator uses the same 1000 and 1000 values, with ((dirty >> 15) & 14) moving
            // showPageIndicator's slot, bits 16 to 18, into bits 1 to 3.
            androidx.compose.animation.e_2.c(showPageIndicator, null, m_2.a(),
                    m_2.b(androidx.compose.animation.core.b.n(1000, 1000, null, 4), 2), null,
                    androidx.compose.runtime.internal.b.b(-385156754, composerImpl,
                    new PdfPageListKt$ScrollBar$2(isIndexBeyondScreen, totalItems)), composerImpl, ((dirty >> 15) & 14) | 200064, 18);
        }

        j0_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup != null) {
            // The stored object is rebuilt from the same ten arguments plus changed, not from the
            // computed dirty.
            endRestartGroup.d = new PdfPageListKt$ScrollBar$3(totalItems, dragDirection, barDist, scrollBarDist, showScrollBar,
                    showPageIndicator, isIndexBeyondScreen, scrollingStart,
                    scrollingEnd, onDrag, changed);
        }
    }

    /**
     * Shows one signature model over a page. It copies the model and its position and size into
     * holders and keeps an editing flag that starts true. It chains an offset modifier, a drag
     * modifier, a resize modifier, a z-index and a click handler in that order. It then lays the
     * result out in a constraint layout whose content gets all the holders, lastPageRect, the view
     * model, Context and bitmap.
     */
    public static final void signatureImage(PDDocumentViewModel pdDocumentViewModel, Bitmap pageBitmap, SignableImageObjectBaseModel model, RectF lastPageRect, j_2 composer, int changed) {
        n_2 composerImpl = (n_2) composer;
        composerImpl.W(-182440522);
        Context mContext = (Context) composerImpl.k(AndroidCompositionLocals_androidKt.b_2);

        Object xRememberedValue = composerImpl.J();
        T_2 structuralEqualityPolicy = T_2.f;
        if (xRememberedValue == i_2.a) {
            // The model and the four values read from it are stored only inside their creation
            // branches, so a different model passed on a later call does not change mutableModel,
            // the position or the size held here.
            xRememberedValue = androidx.compose.runtime.d_2.N(model, structuralEqualityPolicy);
            composerImpl.e0(xRememberedValue);
        }
        Y_2 mutableModel = (Y_2) xRememberedValue;
        Object xRememberedValue2 = composerImpl.J();
        if (xRememberedValue2 == i_2.a) {
            xRememberedValue2 = androidx.compose.runtime.d_2.N(((SignableImageObjectBaseModel) mutableModel.getValue()).getPosX(), structuralEqualityPolicy);
            composerImpl.e0(xRememberedValue2);
        }
        Y_2 mutablePosX = (Y_2) xRememberedValue2;
        Object yRememberedValue = composerImpl.J();
        if (yRememberedValue == i_2.a) {
            yRememberedValue = androidx.compose.runtime.d_2.N(((SignableImageObjectBaseModel) mutableModel.getValue()).getPosY(), structuralEqualityPolicy);
            composerImpl.e0(yRememberedValue);
        }
        Y_2 mutablePosY = (Y_2) yRememberedValue;
        Object actualWidthRememberedValue = composerImpl.J();
        if (actualWidthRememberedValue == i_2.a) {
            actualWidthRememberedValue = androidx.compose.runtime.d_2.N(((SignableImageObjectBaseModel) mutableModel.getValue()).getWidth(), structuralEqualityPolicy);
            composerImpl.e0(actualWidthRememberedValue);
        }
        Y_2 mutableWidth = (Y_2) actualWidthRememberedValue;
        Object actualHeightRememberedValue = composerImpl.J();
        if (actualHeightRememberedValue == i_2.a) {
            actualHeightRememberedValue = androidx.compose.runtime.d_2.N(((SignableImageObjectBaseModel) mutableModel.getValue()).getHeight(), structuralEqualityPolicy);
            composerImpl.e0(actualHeightRememberedValue);
        }
        Y_2 mutableHeight = (Y_2) actualHeightRememberedValue;
        Object isEditingRememberedValue = composerImpl.J();
        if (isEditingRememberedValue == i_2.a) {
            isEditingRememberedValue = androidx.compose.runtime.d_2.N(Boolean.TRUE, structuralEqualityPolicy);
            composerImpl.e0(isEditingRememberedValue);
        }
        Y_2 isEditing = (Y_2) isEditingRememberedValue;
        // A new edit-mode object is built on every call from the view model and mutableModel; it
        // decides both the edit box spacing and the z-index below.
        M5.a_2 isInEditModeState = new PdfPageListKt$SignatureImage$isInEditMode$1(pdDocumentViewModel, mutableModel);

        float paddingMin = O5.a_2.A(composerImpl, R.dimen.signature_edit_box_padding_min);
        P.e_2 minimumPaddingDp = new P.e_2(paddingMin);
        boolean isInEditModeChanged = composerImpl.f(isInEditModeState);
        // The edit box delta callback is rebuilt when either the minimum padding, wrapped as
        // P.e_2, or the edit-mode object differs. It captures paddingMin as a plain float.
        boolean editBoxDeltaSizeChanged = composerImpl.f(minimumPaddingDp) | isInEditModeChanged;
        Object editBoxDeltaSizeRememberedValue = composerImpl.J();
        if (editBoxDeltaSizeChanged || editBoxDeltaSizeRememberedValue == i_2.a) {
            editBoxDeltaSizeRememberedValue = new PdfPageListKt$SignatureImage$getEditBoxDeltaSize$1$1(isInEditModeState, paddingMin);
            composerImpl.e0(editBoxDeltaSizeRememberedValue);
        }
        M5.a_2 getEditBoxDeltaSize = (M5.a_2) editBoxDeltaSizeRememberedValue;
        androidx.compose.ui.l_2 modifier = androidx.compose.ui.l_2.c;
        // The offset callback is rebuilt when either position holder differs, so it always reads
        // the mutablePosX and mutablePosY that the drag and resize code also write.
        boolean positionChanged = composerImpl.f(mutablePosX) | composerImpl.f(mutablePosY);
        Object offsetRememberedValue = composerImpl.J();
        if (positionChanged || offsetRememberedValue == i_2.a) {
            offsetRememberedValue = new PdfPageListKt$SignatureImage$1$1(mutablePosX, mutablePosY);
            composerImpl.e0(offsetRememberedValue);
        }
        androidx.compose.ui.o_2 offsetModifier = androidx.compose.foundation.layout.b.e(modifier, (M5.c_2) offsetRememberedValue);
        // The drag object is built fresh each call with the original model argument and
        // lastPageRect, next to the holders for the model, position, size and editing flag.
        PdfPageListKt$SignatureImage$2 dragModifier = new PdfPageListKt$SignatureImage$2(model, lastPageRect, mutableModel, mutablePosX,
                mutablePosY, isEditing, mutableWidth, mutableHeight);
        int inspectorInfo = g0_2.a;
        // The resize modifier from l_2.n wraps the offset-plus-drag modifier and receives
        // lastPageRect with the width, height, position and model holders.
        androidx.compose.ui.o_2 resizeModifier = l_2.n(androidx.compose.ui.j_2.b(offsetModifier, dragModifier),
                new PdfPageListKt$SignatureImage$3(lastPageRect, isEditing, mutableWidth, mutablePosX, mutableModel, mutableHeight, mutablePosY));
        // The signature being edited is drawn above the others
        float zIndex = ((Boolean) isInEditModeState.invoke()).booleanValue() ? 10.0F : 0.0F;
        // The z-index is applied on top of the resize modifier, and the click handler built from
        // the view model, Context, page bitmap and mutableModel is added last.
        androidx.compose.ui.o_2 signatureModifier = androidx.compose.ui.j_2.b(resizeModifier.a(new ZIndexElement(zIndex)),
                new PdfPageListKt$SignatureImage$$inlined$noRippleClickable$1(pdDocumentViewModel, mContext, pageBitmap, mutableModel));

        // The measurer, scope and false flag follow the same pattern as documentPageImage, and
        // k_2.d again returns the measure policy and the callback as a Pair.
        composerImpl.V(-270267587);
        composerImpl.V(-3687241);
        Object measurerRememberedValue = composerImpl.J();
        if (measurerRememberedValue == i_2.a) {
            measurerRememberedValue = new r();
            composerImpl.e0(measurerRememberedValue);
        }
        composerImpl.r(false);
        r measurer = (r) measurerRememberedValue;
        composerImpl.V(-3687241);
        Object rememberedValue2 = composerImpl.J();
        if (rememberedValue2 == i_2.a) {
            rememberedValue2 = new androidx.constraintlayout.compose.n_2();
            composerImpl.e0(rememberedValue2);
        }
        composerImpl.r(false);
        androidx.constraintlayout.compose.n_2 constraintLayoutScope = (androidx.constraintlayout.compose.n_2) rememberedValue2;
        composerImpl.V(-3687241);
        Object xRememberedValue5 = composerImpl.J();
        if (xRememberedValue5 == i_2.a) {
            xRememberedValue5 = androidx.compose.runtime.d_2.N(Boolean.FALSE, structuralEqualityPolicy);
            composerImpl.e0(xRememberedValue5);
        }
        composerImpl.r(false);
        Pair pair = k_2.d(constraintLayoutScope, (Y_2) xRememberedValue5, measurer, composerImpl);
        B_2 measurePolicy = (B_2) pair.component1();
        M5.a_2 onHelpersChanged = (M5.a_2) pair.component2();

        // The semantics wrapper is applied to signatureModifier with false and the measurer. The
        // content gets the edit-mode object, the delta callback, every holder, lastPageRect, the
        // view model, Context and page bitmap.
        l_2.a(androidx.compose.ui.semantics.l_2.a(signatureModifier, false,
                new PdfPageListKt$SignatureImage$$inlined$ConstraintLayout$1(measurer)),
                androidx.compose.runtime.internal.b.b(-819894182, composerImpl,
                new PdfPageListKt$SignatureImage$$inlined$ConstraintLayout$2(constraintLayoutScope, 0, onHelpersChanged, composerImpl,
                isInEditModeState, getEditBoxDeltaSize, mutableModel, mutableWidth, mutableHeight, lastPageRect, mutablePosX, mutablePosY,
                pdDocumentViewModel, mContext, pageBitmap)), measurePolicy, composerImpl, 48, 0);
        composerImpl.r(false);
        j0_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup != null) {
            // The stored object uses the original model argument, not mutableModel, together with
            // the view model, bitmap, lastPageRect and changed.
            endRestartGroup.d = new PdfPageListKt$SignatureImage$6(pdDocumentViewModel, pageBitmap, model, lastPageRect, changed);
        }
    }
}
