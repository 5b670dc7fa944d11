/*
 * Composes a bottom sheet that offers two ways to delete the document exposed by the home view
 * model's events LiveData. It also builds the intent that opens the home screen as a fresh task.
 * While the observed value holds a document, the sheet shows a dismiss handler and two choices.
 * Each of these is remembered in the composer's slot table, so it survives recomposition until one
 * of its inputs changes. The dismiss handler and both choices are built around the same dismiss
 * action, which is created from the view model.
 */
package com.syvoto.mobile.igsmart.view.home;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.livedata.LiveDataAdapterKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.syvoto.mobile.igsmart.R;
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel;
import com.syvoto.mobile.igsmart.view.common.dialog.DialogChoice;
import com.syvoto.mobile.igsmart.view.common.dialog.DialogsKtKt;
import com.syvoto.mobile.igsmart.viewModel.home.HomeViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class DocumentBottomSheets {
    public static final void deleteDocumentBottomSheet(HomeViewModel viewModel, Function2 onDelete, Composer composer, int changed) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1747135558);
        Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        State documentState = LiveDataAdapterKt.observeAsState(viewModel.getEventsLiveData(), null, composerImpl, 56);
        DeleteDocumentBottomSheetDismissAction dismiss = new DeleteDocumentBottomSheetDismissAction(viewModel);
        // The sheet is only shown while a document is pending deletion
        if ((DocumentWithCertificateModel) documentState.getValue() != null) {
            boolean dismissChanged = composerImpl.changed(dismiss);
            Object dismissAction = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // Each remembered lambda is rebuilt only when an input reports a change or the slot is
            // still empty on first composition. The three remember blocks must run in this same
            // order on every pass, because slots are read by position.
            if (dismissChanged || dismissAction == empty) {
                dismissAction = new DeleteDocumentBottomSheetDismissWrapper(dismiss);
                composerImpl.updateRememberedValue(dismissAction);
            }
            Function0 onDismiss = (Function0) dismissAction;
            String deleteTitle = StringResources_androidKt.stringResource(R.string.option_title_delete_document, composerImpl, 0);
            Painter deleteIcon = PainterResources_androidKt.painterResource(R.drawable.menu_option_thrash, composerImpl, 0);
            // The non-short-circuit | makes every changed call run, so each input's stored slot
            // value is updated even when an earlier input already reported a change.
            boolean deleteChanged = composerImpl.changed(documentState) | composerImpl.changed(onDelete) | composerImpl.changed(dismiss);
            Object deleteAction = composerImpl.rememberedValue();
            if (deleteChanged || deleteAction == empty) {
                deleteAction = new DeleteDocumentBottomSheetNoAction(dismiss, documentState, onDelete);
                composerImpl.updateRememberedValue(deleteAction);
            }
            DialogChoice dialogChoice = new DialogChoice(deleteTitle, (Function0) deleteAction, deleteIcon, null);
            String deleteAlwaysTitle = StringResources_androidKt.stringResource(R.string.option_title_delete_document_and_do_not_ask_anymore, composerImpl, 0);
            Painter deleteAlwaysIcon = PainterResources_androidKt.painterResource(R.drawable.menu_option_delete_always, composerImpl, 0);
            boolean deleteAlwaysChanged = composerImpl.changed(documentState) | composerImpl.changed(onDelete) | composerImpl.changed(dismiss);
            Object deleteAlwaysAction = composerImpl.rememberedValue();
            if (deleteAlwaysChanged || deleteAlwaysAction == empty) {
                deleteAlwaysAction = new DeleteDocumentBottomSheetYesAction(dismiss, documentState, onDelete);
                composerImpl.updateRememberedValue(deleteAlwaysAction);
            }
            // The plain delete choice is listed first and the do-not-ask-again choice second. Both
            // capture the same document state, onDelete and dismiss, and differ only in the action
            // class that wraps them.
            DialogsKtKt.BottomSheetMultipleChoice(onDismiss, new DialogChoice[]{dialogChoice, new DialogChoice(deleteAlwaysTitle, (Function0) deleteAlwaysAction, deleteAlwaysIcon, null)}, composerImpl, 64);
        }
        // A scope comes back only when this group can be recomposed on its own. The scope then
        // receives a block rebuilt from the same viewModel, onDelete and changed values, so
        // Compose can rerun just this function.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new DeleteDocumentBottomSheetContent(viewModel, onDelete, changed));
        }
    }

    /**
     * Combining NEW_TASK with CLEAR_TASK makes HomeActivity the root of a new task and drops any
     * activities left in the task it replaces.
     */
    public static Intent createHomeIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
