package com.syvoto.mobile.igsmart.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.d_2;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.j_2;

import com.syvoto.mobile.igsmart.R;
import com.syvoto.mobile.igsmart.networking.NetworkManager;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;
import com.syvoto.mobile.igsmart.viewModel.ViewModelCallback;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.p_2;

import app.viewmodel.factory.ViewModelFactory;
import viewmodelfactory.ViewModelHost;

/**
 * Abstract class of the Activity that you want to use in this application
 */
public abstract class BaseActivity extends ComponentActivity implements ViewModelCallback, ViewModelHost {

    /**
     * Returns the activity's own view model when the lookup succeeds. If it throws
     * NoSuchElementException, it falls back to one from this activity's ViewModelStore, which
     * stays the same instance across calls for that class.
     */
    public static final IgSmartBaseViewModel obtainViewModel(BaseActivity activity) {
        try {
            return (IgSmartBaseViewModel) p_2.i0(activity.getViewModels());
        } catch (NoSuchElementException e) {
            e.printStackTrace();
            return (IgSmartBaseViewModel) activity.createViewModel(activity, IgSmartBaseViewModel.class);
        }
    }


    /**
     * If the lookup throws, logout is skipped and the exception reaches the caller.
     */
    public static void updateViewModel(BaseActivity activity) {
        p_2.i0(activity.getViewModels());
        IgSmartBaseViewModel.logoutAndRestart(activity, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This runs inside the subclass's super.onCreate, so getViewModels must already return its
        // models here. Every element must be an IgSmartBaseViewModel or the cast throws.
        Iterator iterator = this.getViewModels().iterator();

        while (iterator.hasNext()) {
            IgSmartBaseViewModel viewModel = (IgSmartBaseViewModel) iterator.next();
            viewModel.callback = this;
        }

        // Every BaseActivity re-registers both hooks when created, pointing them at itself.
        NetworkManager manager = NetworkManager.INSTANCE;
        manager.setGetAuthData(new IgSmartBaseActivity$onCreate$2$1(this));
        manager.setRefreshTokenSync(new IgSmartBaseActivity$onCreate$2$2(this));
    }

    /**
     * ViewModelProvider returns the existing instance when the owner's store already holds one of
     * modelClass, so the factory only runs for the first request per class.
     */
    public final ViewModel createViewModel(ViewModelStoreOwner viewModelStoreOwner, Class modelClass) {
        ViewModelFactory factory = new ViewModelFactory((ViewModelHost) this);
        return (new ViewModelProvider(viewModelStoreOwner, factory)).get(modelClass);
    }

    public final void setPageContents(ComposableLambdaImpl content) {
        IgSmartBaseActivity$setPageContents$1 content1 = new IgSmartBaseActivity$setPageContents$1(content, this);
        ComposableLambdaImpl composeView = new ComposableLambdaImpl(-761192948, true, content1);

        // Reuse the ComposeView already set as content, otherwise install a new one
        View existingComposeView = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView = null;
        if (existingComposeView instanceof ComposeView) {
            existingView = (ComposeView) existingComposeView;
        }
        View decorView;
        if (existingView != null) {
            // Null lets the composition resolve its parent from the view tree once attached.
            existingView.setParentCompositionContext(null);
            existingView.setContent(composeView);
        } else {
            ComposeView newComposeView = new ComposeView(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(composeView);
            // Owners go on the decor view before setContentView, so the new ComposeView finds them
            // when it is attached to the window.
            decorView = this.getWindow().getDecorView();
            if (j_2.g(decorView) == null) {
                j_2.m(decorView, this);
            }
            if (j_2.h(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (androidx.savedstate.a_2.a(decorView) == null) {
                androidx.savedstate.a_2.b(decorView, this);
            }
            this.setContentView((View) newComposeView, d_2.a);
        }
    }

    public abstract List getViewModels();
}
