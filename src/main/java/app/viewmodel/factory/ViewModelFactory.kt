/*
 * Creates the app's view models for a ViewModelProvider by matching the requested class against a
 * fixed set and calling that constructor with the Application and repository objects. The host is
 * cast to BaseActivity to reach its Application, so the factory works only with hosts of that
 * type. No repository is constructed here: each is referenced by object name or through INSTANCE.
 * A class outside the set throws IllegalArgumentException instead of returning a value.
 */
package app.viewmodel.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvoto.mobile.igsmart.db.repo.AppDataRepository
import com.syvoto.mobile.igsmart.db.repo.CredentialRepository
import com.syvoto.mobile.igsmart.db.repo.DocumentRepository
import com.syvoto.mobile.igsmart.db.repo.ShowcaseRepo
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.db.repo.SurveyRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.generics.fileProvider.ContentProviderRepository
import com.syvoto.mobile.igsmart.generics.repo.AuthRepository
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.license.LicenseRepository
import com.syvoto.mobile.igsmart.networking.NetworkingRepository
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.viewModel.auth.LoginViewModel
import com.syvoto.mobile.igsmart.viewModel.home.CredentialViewModel
import com.syvoto.mobile.igsmart.viewModel.home.HomeViewModel
import com.syvoto.mobile.igsmart.viewModel.home.SignatureMaskViewModel
import com.syvoto.mobile.igsmart.viewModel.home.SurveyViewModel
import com.syvoto.mobile.igsmart.viewModel.photo.SelectPictureViewModel
import com.syvoto.mobile.igsmart.viewModel.profile.ProfileViewModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.DataSetupViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.P7MSignatureViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDFSignatureViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.SignedDocumentViewModel
import viewmodelfactory.ViewModelHost

class ViewModelFactory(val host: ViewModelHost) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast throws ClassCastException for a host that is not a BaseActivity, before any
        // view model is built; only the Application, never the activity itself, reaches the
        // constructors.
        val application: Application = (host as BaseActivity).application
        // Matching uses class equality, so a subclass of a listed view model is not matched and
        // falls through to the IllegalArgumentException branch.
        val t = when (modelClass) {
            // The base view model takes only the Application.
            IgSmartBaseViewModel::class.java -> IgSmartBaseViewModel(application)
            // Login takes the widest set, six arguments, with the license and auth repositories
            // reached through INSTANCE.
            LoginViewModel::class.java ->
                LoginViewModel(
                    application = application,
                    licenseRepository = LicenseRepository.INSTANCE,
                    networkingRepository = NetworkingRepository,
                    appDataRepository = AppDataRepository,
                    userRepository = UserRepository,
                    authRepository = AuthRepository.INSTANCE
                )
            CredentialViewModel::class.java ->
                CredentialViewModel(
                    app = application,
                    networkingRepository = NetworkingRepository,
                    userRepository = UserRepository,
                    credentialRepository = CredentialRepository
                )
            // HomeViewModel is the only view model given ContentProviderRepository.
            HomeViewModel::class.java ->
                HomeViewModel(
                    app = application,
                    userRepository = UserRepository,
                    documentRepository = DocumentRepository,
                    credentialRepository = CredentialRepository,
                    contentProviderRepository = ContentProviderRepository.INSTANCE
                )
            SignatureMaskViewModel::class.java ->
                SignatureMaskViewModel(
                    app = application,
                    userRepository = UserRepository,
                    signatureMaskRepository = SignatureMaskRepository
                )
            // Arguments here are positional, so their order must follow the constructor's
            // parameter order.
            PDDocumentViewModel::class.java ->
                PDDocumentViewModel(
                    application,
                    UserRepository,
                )
            PdfRendererViewModel::class.java ->
                PdfRendererViewModel(
                    application,
                    FileRepo
                )
            // Built from the same four repositories as PDFSignatureViewModel, so keep the two
            // branches in step when either constructor changes.
            P7MSignatureViewModel::class.java ->
                P7MSignatureViewModel(
                    application,
                    LicenseRepository.INSTANCE,
                    AuthRepository.INSTANCE,
                    NetworkingRepository,
                    FileRepo
                )
            // Unlike the P7M branch above, these arguments are named, so reordering this
            // constructor's parameters leaves this call correct.
            PDFSignatureViewModel::class.java ->
                PDFSignatureViewModel(
                    application = application,
                    license = LicenseRepository.INSTANCE,
                    authRepository = AuthRepository.INSTANCE,
                    networkingRepository = NetworkingRepository,
                    fileRepo = FileRepo
                )
            // Positional: UserRepository must stay first and DocumentRepository second to match
            // the constructor.
            SignedDocumentViewModel::class.java ->
                SignedDocumentViewModel(
                    application,
                    UserRepository,
                    DocumentRepository
                )
            // DataSetupViewModel is the only view model given both CredentialRepository and
            // SignatureMaskRepository.
            DataSetupViewModel::class.java ->
                DataSetupViewModel(
                    application = application,
                    userRepository = UserRepository,
                    credentialRepository = CredentialRepository,
                    signatureMaskRepository = SignatureMaskRepository,
                    fileRepository = FileRepo
                )
            // Positional: UserRepository then LicenseRepository.INSTANCE must match the
            // constructor's parameter order.
            ProfileViewModel::class.java ->
                ProfileViewModel(
                    application,
                    UserRepository,
                    LicenseRepository.INSTANCE
                )
            SelectPictureViewModel::class.java ->
                SelectPictureViewModel(
                    application,
                    FileRepo
                )
            // SurveyRepository is passed only to this view model.
            SurveyViewModel::class.java ->
                SurveyViewModel(
                    application = application,
                    userRepository = UserRepository,
                    surveyRepository = SurveyRepository
                )
            // ShowcaseRepo is passed only to this view model.
            ShowcaseViewModel::class.java ->
                ShowcaseViewModel(
                    application = application,
                    userRepository = UserRepository,
                    showcaseRepo = ShowcaseRepo
                )
            else -> throw IllegalArgumentException("ViewModel NOT found: $modelClass")
        }
        // The unchecked cast holds because each branch builds an instance of exactly the class it
        // matched against modelClass.
        return t as T
    }
}
