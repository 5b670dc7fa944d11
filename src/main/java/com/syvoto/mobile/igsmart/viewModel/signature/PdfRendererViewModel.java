package com.syvoto.mobile.igsmart.viewModel.signature;

import android.app.Application;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.lifecycle.F_2;
import androidx.paging.K_2;
import androidx.paging.b0_2;

import com.google.gson.GsonBuilder;
import com.syvoto.mobile.igsmart.db.repo.DocumentRepository;
import com.syvoto.mobile.igsmart.generics.repo.FileRepo;
import com.syvoto.mobile.igsmart.view.sign.SignListener;
import com.syvoto.mobile.igsmart.view.sign.SignView;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.B_2;
import kotlinx.coroutines.J_2;
import kotlinx.coroutines.flow.G_2;
import kotlinx.coroutines.v_2;
import kotlinx.coroutines.w_2;

public final class PdfRendererViewModel extends IgSmartBaseViewModel {

	public final FileRepo fileRepo;
	public PdfRenderer pdfRenderer;

	public PdfRendererViewModel(Application application, FileRepo fileRepo) {
		super(application);
		this.fileRepo = fileRepo;
		// Scale and offset start at 0, zoom at 1.
		this.scaleLiveData = new F_2(Float.valueOf(0.0f));
		this.offsetLiveData = new F_2(Float.valueOf(0.0f));
		this.zoomLiveData = new F_2(Float.valueOf(1.0f));
		F_2 loading = new F_2(false);
		this.loadingLiveData = loading;
		new F_2(false);
		new F_2(false);
		this.pagesFlow = kotlinx.coroutines.flow.f.a;
		androidx.compose.runtime.d_2.O(false);
	}

	public final F_2 scaleLiveData;
	public final F_2 offsetLiveData;
	public final F_2 zoomLiveData;
	public final F_2 loadingLiveData;
	public ParcelFileDescriptor fileDescriptor;

	public kotlinx.coroutines.flow.g_2 pagesFlow;

	public SignView signView;

	/**
	 * Closes the descriptor, then the renderer. An IOException from the descriptor is rethrown
	 * unchecked and skips closing the renderer. An IllegalStateException from the renderer is
	 * logged and reported to Crashlytics, not rethrown.
	 */
	@Override
	public final void onCleared() {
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
				e.printStackTrace();
				Log.e("Utils", "logOnFirebase: ".concat(new GsonBuilder().setPrettyPrinting().create().toJson(e)), e);
				g3.c_2 crashlytics = (g3.c_2) X2.f.c().b(g3.c_2.class);
				// A missing Crashlytics component throws here, and the outer catch rethrows it.
				if (crashlytics == null) {
					throw new NullPointerException("FirebaseCrashlytics component is not present.");
				}
				crashlytics.a(e);
				Log.e("PdfRendererViewModel", "onCleared: ", e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final void setupPdfListPagination(SignListener signView) {
		K_2 pager = new K_2(new b0_2(), new PdfRendererViewModel$setupPdfListPagination$1(this, signView));
		R0.a_2 scope = androidx.lifecycle.j_2.k(this);
		G_2 cachedFlow = androidx.paging.g_2.a((kotlinx.coroutines.flow.g_2) pager.a, scope);
		kotlinx.coroutines.flow.g_2 flow = cachedFlow;
		v_2 dispatcher = J_2.b;
		// A flow context must not carry a Job.
		if (dispatcher.get(w_2.b) != null) {
			String message = "Flow context cannot contain job in it. Had " + dispatcher;
			throw new IllegalArgumentException(message.toString());
		}
		// An empty context keeps the cached flow unchanged; any other context is applied to it.
		this.pagesFlow = !dispatcher.equals(EmptyCoroutineContext.INSTANCE) ? kotlinx.coroutines.flow.internal.b.b(cachedFlow, dispatcher, 0, null, 6) : flow;
	}

	/**
	 * The job receives from before range, the reverse of this method's parameter order.
	 */
	public final Object generatePdfPageBitmapListFromTo(Context context, File fileToRender, Y4.b mPdDocument, int range, int from, DocumentRepository documentRepository, kotlin.coroutines.d_2 continuation) {
		return B_2.d(androidx.lifecycle.j_2.k(this), J_2.b, new PdfRendererViewModel$generatePdfPageBitmapListFromTo$job$1(this, context, fileToRender, mPdDocument, documentRepository, from, range, null), 2).z(continuation);
	}

	// Rethrows checked exceptions (e.g. from close()) without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
