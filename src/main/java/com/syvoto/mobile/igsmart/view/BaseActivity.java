/*
 * Base for the app's activities. It locks them to portrait, makes the activity the callback of
 * each view model from getViewModels, and points NetworkManager's auth-data and token-refresh
 * hooks at providers bound to this activity. Because NetworkManager is one shared object, the
 * hooks follow whichever activity was created or resumed last, and onDestroy resets them only if
 * this activity still holds them. setPageContents hosts Compose content in a ComposeView, and
 * createViewModel builds view models through ViewModelFactory with this activity as host.
 */
package com.syvoto.mobile.igsmart.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import com.syvoto.mobile.igsmart.R;
import com.syvoto.mobile.igsmart.networking.NetworkManager;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;
import com.syvoto.mobile.igsmart.viewModel.ViewModelCallback;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import app.viewmodel.factory.ViewModelFactory;
import viewmodelfactory.ViewModelHost;

/**
 * Abstract class of the Activity that you want to use in this application
 */
public abstract class BaseActivity extends ComponentActivity implements ViewModelCallback, ViewModelHost {

    /**
     * Kept as fields so onDestroy can check by identity whether NetworkManager still holds this
     * activity's provider.
     */
    private final AuthDataProvider authDataProvider = new AuthDataProvider(this);
    private final RefreshTokenProvider refreshTokenProvider = new RefreshTokenProvider(this);

    /**
     * Returns the first view model from getViewModels; for an empty list Kotlin's first throws
     * NoSuchElementException, and a new IgSmartBaseViewModel is then obtained from this activity's
     * ViewModelProvider.
     */
    public static final IgSmartBaseViewModel obtainViewModel(BaseActivity activity) {
        try {
            return (IgSmartBaseViewModel) CollectionsKt.first(activity.getViewModels());
        } catch (NoSuchElementException e) {
            e.printStackTrace();
            return (IgSmartBaseViewModel) activity.createViewModel(activity, IgSmartBaseViewModel.class);
        }
    }


    public static void updateViewModel(BaseActivity activity) {
        // Throws NoSuchElementException when getViewModels is empty, so logoutAndRestart runs only
        // with at least one view model; the element itself is not used.
        CollectionsKt.first(activity.getViewModels());
        IgSmartBaseViewModel.logoutAndRestart(activity, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Runs after super.onCreate and before any content is set; with an empty list, as in
        // SplashActivity, nothing is wired.
        Iterator iterator = this.getViewModels().iterator();

        while (iterator.hasNext()) {
            IgSmartBaseViewModel viewModel = (IgSmartBaseViewModel) iterator.next();
            viewModel.callback = this;
        }

        NetworkManager manager = NetworkManager.INSTANCE;
        // Both hooks are always set together, which lets onDestroy test only the auth-data hook.
        manager.setGetAuthData(authDataProvider);
        manager.setRefreshTokenSync(refreshTokenProvider);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An activity that comes back to the front takes the hooks back from the one it started.
        NetworkManager.INSTANCE.setGetAuthData(authDataProvider);
        NetworkManager.INSTANCE.setRefreshTokenSync(refreshTokenProvider);
    }

    @Override
    protected void onDestroy() {
        // Hooks still pointing at this activity go back to NetworkManager's defaults, so the
        // singleton does not keep it.
        NetworkManager manager = NetworkManager.INSTANCE;
        // If another activity has since taken the hooks, the comparison fails and they are left as
        // they are.
        if (manager.getGetAuthData() == authDataProvider) {
            manager.setGetAuthData(() -> null);
            manager.setRefreshTokenSync(() -> NetworkManager.RefreshTokenResult.FAILED);
        }
        super.onDestroy();
    }

    /**
     * ViewModelProvider returns the model already stored in the given owner for modelClass and
     * uses the factory only on first request, so repeated calls with the same owner share one
     * instance.
     */
    public final <T extends ViewModel> T createViewModel(ViewModelStoreOwner viewModelStoreOwner, Class<T> modelClass) {
        ViewModelFactory factory = new ViewModelFactory((ViewModelHost) this);
        return (new ViewModelProvider(viewModelStoreOwner, factory)).get(modelClass);
    }

    public final void setPageContents(ComposableLambda content) {
        // Binds the caller's content to this activity before it becomes a composable lambda.
        PageContentsLambda content1 = new PageContentsLambda((Function2) content, this);
        Function2 composeView = ComposableLambdaKt.composableLambdaInstance(-761192948, true, content1);

        // Reuse the ComposeView already set as content, otherwise install a new one
        View existingComposeView = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView = null;
        if (existingComposeView instanceof ComposeView) {
            existingView = (ComposeView) existingComposeView;
        }
        View decorView;
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(composeView);
        } else {
            ComposeView newComposeView = new ComposeView(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(composeView);
            decorView = this.getWindow().getDecorView();
            // Compose needs lifecycle, view-model-store and saved-state owners on the view tree
            // when the ComposeView attaches, and each is set on the decor view only when missing,
            // so owners set elsewhere are kept.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                ViewTreeLifecycleOwner.set(decorView, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                // Stores this activity as the view-model-store owner by setting the tag directly
                // on the decor view.
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                ViewTreeSavedStateRegistryOwner.set(decorView, this);
            }
            // Attaching the view here is what starts composition, so the owners above must already
            // be in place; WRAP_CONTENT sizes the view to its content.
            this.setContentView((View) newComposeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Each element becomes a target of onCreate's callback wiring, and obtainViewModel takes the
     * first.
     */
    public abstract List<? extends IgSmartBaseViewModel> getViewModels();
}
