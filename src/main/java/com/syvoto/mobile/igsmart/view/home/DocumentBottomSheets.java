package com.syvoto.mobile.igsmart.view.home;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.runtime.T_2;
import androidx.compose.runtime.i_2;
import androidx.compose.runtime.j0_2;
import androidx.compose.runtime.livedata.LiveDataAdapterKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.syvoto.mobile.igsmart.R;
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel;
import com.syvoto.mobile.igsmart.view.common.dialog.DialogChoice;
import com.syvoto.mobile.igsmart.view.common.dialog.DialogsKt;
import com.syvoto.mobile.igsmart.viewModel.home.HomeViewModel;

public abstract class DocumentBottomSheets {
    /**
     * Shows the delete choices for viewModel.documentToDelete; changed is used only at the end,
     * stored with viewModel and onDelete on the returned scope.
     */
    public static final void deleteDocumentBottomSheet(HomeViewModel viewModel, M5.e_2 onDelete, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1747135558);
        Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.LocalContext);
        // Null, the initial value, keeps the sheet hidden until the LiveData emits a document.
        State documentState = LiveDataAdapterKt.observeAsState(viewModel.documentToDelete, null, composerImpl, 56);
        DeleteDocumentBottomSheetKt$DeleteDocumentBottomSheet$dismiss$1 dismiss = new DeleteDocumentBottomSheetKt$DeleteDocumentBottomSheet$dismiss$1(viewModel);
        // The sheet is only shown while a document is pending deletion
        if ((DocumentWithCertificateModel) documentState.getValue() != null) {
            boolean dismissChanged = composerImpl.changed(dismiss);
            Object dismissAction = composerImpl.rememberedValue();
            T_2 empty = i_2.a;
            // The dismiss wrapper is remembered and rebuilt only when dismiss reports a change.
            if (dismissChanged || dismissAction == empty) {
                dismissAction = new DeleteDocumentBottomSheetKt$DeleteDocumentBottomSheet$1$1(dismiss);
                composerImpl.updateRememberedValue(dismissAction);
            }
            M5.a_2 onDismiss = (M5.a_2) dismissAction;
            String deleteTitle = X1.a_2.O(composerImpl, R.string.option_title_delete_document);
            Painter deleteIcon = p1.c_2.J(R.drawable.menu_option_thrash, 0, composerImpl);
            // Both actions capture the document state, onDelete and dismiss, so a change to any
            // one of them rebuilds the action.
            boolean deleteChanged = composerImpl.changed(documentState) | composerImpl.changed(onDelete) | composerImpl.changed(dismiss);
            Object deleteAction = composerImpl.rememberedValue();
            if (deleteChanged || deleteAction == empty) {
                deleteAction = new DeleteDocumentBottomSheetKt$DeleteDocumentBottomSheet$2$1(dismiss, documentState, onDelete);
                composerImpl.updateRememberedValue(deleteAction);
            }
            DialogChoice dialogChoice = new DialogChoice(deleteTitle, (M5.a_2) deleteAction, deleteIcon);
            String deleteAlwaysTitle = X1.a_2.O(composerImpl, R.string.option_title_delete_document_and_do_not_ask_anymore);
            Painter deleteAlwaysIcon = p1.c_2.J(R.drawable.menu_option_delete_always, 0, composerImpl);
            // Keyed exactly like the plain delete action; keep the two key lists in step when the
            // captures change.
            boolean deleteAlwaysChanged = composerImpl.changed(documentState) | composerImpl.changed(onDelete) | composerImpl.changed(dismiss);
            Object deleteAlwaysAction = composerImpl.rememberedValue();
            if (deleteAlwaysChanged || deleteAlwaysAction == empty) {
                deleteAlwaysAction = new DeleteDocumentBottomSheetKt$DeleteDocumentBottomSheet$3$1(dismiss, documentState, onDelete);
                composerImpl.updateRememberedValue(deleteAlwaysAction);
            }
            // Array order places plain delete ahead of the delete-and-stop-asking choice.
            DialogsKt.BottomSheetMultipleChoice(onDismiss, new DialogChoice[]{dialogChoice, new DialogChoice(deleteAlwaysTitle, (M5.a_2) deleteAlwaysAction, deleteAlwaysIcon)}, composerImpl, 64);
        }
        // Reached whether or not the sheet showed, so the restart group always closes.
        j0_2 scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.d = new DeleteDocumentBottomSheetKt$DeleteDocumentBottomSheet$4(viewModel, onDelete, changed);
        }
    }

    /**
     * Clears the current task so HomeActivity starts as its new root.
     */
    public static Intent createHomeIntent(Context context) {
        Intent intent = new Intent(context, (Class<?>) HomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(268468224);
        return intent;
    }
}
