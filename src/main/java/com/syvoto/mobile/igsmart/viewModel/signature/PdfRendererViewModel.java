/*
 * Renders PDF pages for the signing screen as a paged list. setupPdfListPagination builds a Pager
 * whose source comes from a factory given this view model and the sign view. It caches the pages
 * in the view model's scope and moves their loading to the IO dispatcher.
 * generatePdfPageBitmapListFromTo renders a page range on IO and waits for the result. The file
 * descriptor and the PdfRenderer held in fields are closed when the view model is cleared, the
 * descriptor first.
 */
package com.syvoto.mobile.igsmart.viewModel.signature;

import android.app.Application;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syvoto.mobile.igsmart.db.repo.DocumentRepository;
import com.syvoto.mobile.igsmart.generics.repo.FileRepo;
import com.syvoto.mobile.igsmart.view.sign.PdfPageSource;
import com.syvoto.mobile.igsmart.view.sign.SignListener;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class PdfRendererViewModel extends IgSmartBaseViewModel {

	public final FileRepo fileRepo;
	/**
	 * Assigned outside this class; onCleared closes it if set.
	 */
	public PdfRenderer pdfRenderer;

	public PdfRendererViewModel(Application application, FileRepo fileRepo) {
		super(application);
		this.fileRepo = fileRepo;
		// Scale and offset start at 0 and zoom at 1, so observers get a value at once.
		this.scaleLiveData = new MutableLiveData<>(Float.valueOf(0.0f));
		this.offsetLiveData = new MutableLiveData<>(Float.valueOf(0.0f));
		this.zoomLiveData = new MutableLiveData<>(Float.valueOf(1.0f));
		MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
		this.loadingLiveData = loading;
		new MutableLiveData<>(false);
		new MutableLiveData<>(false);
		this.pagesFlow = FlowKt.emptyFlow();
		SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
	}

	public final MutableLiveData<Float> scaleLiveData;
	public final MutableLiveData<Float> offsetLiveData;
	public final MutableLiveData<Float> zoomLiveData;
	public final MutableLiveData<Boolean> loadingLiveData;
	/**
	 * Closed in onCleared before the renderer.
	 */
	public ParcelFileDescriptor fileDescriptor;

	/**
	 * Empty until setupPdfListPagination replaces it, so collecting it earlier yields no pages.
	 */
	public Flow<PagingData<Object>> pagesFlow;

	public PdfPageSource pagingSource;

	public SignListener signView;

	@Override
	public final void onCleared() {
		// If closing the descriptor throws, the renderer is not closed and the outer catch
		// rethrows the error.
		try {
			ParcelFileDescriptor parcelFileDescriptor = this.fileDescriptor;
			if (parcelFileDescriptor != null) {
				parcelFileDescriptor.close();
			}
			try {
				PdfRenderer pdfRenderer2 = this.pdfRenderer;
				if (pdfRenderer2 != null) {
					pdfRenderer2.close();
				}
			} catch (IllegalStateException e) {
				// An IllegalStateException from closing the renderer is logged and recorded in
				// Crashlytics but not rethrown; a missing Crashlytics component instead raises a
				// NullPointerException that the outer catch rethrows.
				e.printStackTrace();
				Log.e("Utils", "logOnFirebase: ".concat(String.valueOf(e)), e);
				FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
				if (crashlytics == null) {
					throw new NullPointerException("FirebaseCrashlytics component is not present.");
				}
				crashlytics.recordException(e);
				Log.e("PdfRendererViewModel", "onCleared: ", e);
			}
		} catch (Throwable thrown) {
			// Every other throwable, checked or not, leaves unchanged.
			throw sneakyThrow(thrown);
		}
	}

	public final void setupPdfListPagination(SignListener signView) {
		// Pages load 30 at a time; the factory runs for each new paging source, using the sign
		// view captured from this call.
		Pager<Integer, Object> pager = new Pager<>(new PagingConfig(30), () -> new PdfRendererViewModelSetupPdfListPaginationFactory(this, signView).create());
		CoroutineScope scope = ViewModelKt.getViewModelScope(this);
		// cachedIn keeps loaded pages in the view model's scope, so a new collector reuses them
		// instead of loading them again.
		Flow<PagingData<Object>> cachedFlow = CachedPagingDataKt.cachedIn(pager.getFlow(), scope);
		Flow<PagingData<Object>> flow = cachedFlow;
		CoroutineDispatcher dispatcher = Dispatchers.getIO();
		// A flow context must not carry a Job.
		if (dispatcher.get(Job.Key) != null) {
			String message = "Flow context cannot contain job in it. Had " + dispatcher;
			throw new IllegalArgumentException(message.toString());
		}
		// Dispatchers.IO is not the empty context, so pagesFlow becomes the cached flow moved onto
		// IO.
		this.pagesFlow = !dispatcher.equals(EmptyCoroutineContext.INSTANCE) ? FlowKt.flowOn(cachedFlow, dispatcher) : flow;
	}

	public final Object generatePdfPageBitmapListFromTo(Context context, File fileToRender, PDDocument mPdDocument, int range, int from, DocumentRepository documentRepository, Continuation continuation) {
		// Starts the render job asynchronously on IO and awaits it with the caller's continuation,
		// so Kotlin callers can use it as a suspending call; from and range go to the job.
		return BuildersKt.async(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> new PdfRendererViewModelGeneratePdfPageBitmapListFromToJob(this, context, fileToRender, mPdDocument, documentRepository, from, range).run(scope, c)).await(continuation);
	}

	// Rethrows checked exceptions (e.g. from close()) without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
