/*
 * Keeps a user's signing credentials in step between a local Room store and a remote service, and
 * publishes the current list through a StateFlow for the home screens. A refresh first shows what
 * Room holds. It then fetches the server's credential IDs, deletes Room rows the server no longer
 * lists, and downloads each remaining credential in parallel with its OTP token details. Each one
 * is saved and the default is marked before the list is republished. If the list is not empty and
 * no credential ends up default, one is chosen and stored afterwards. Changing the default asks
 * the server first and then starts a fresh refresh, while a certificate's qualified and AATL flags
 * are read by parsing the credential's first certificate.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.syvoto.mobile.igsmart.bouncyCastle.credential.verifier.IntesiIssuedCertficate
import com.syvoto.mobile.igsmart.db.repo.CredentialRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.CredentialVerifierInfoModel
import com.syvoto.mobile.igsmart.networking.DataWrapper
import com.syvoto.mobile.igsmart.networking.NetworkingRepository
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.view.home.HomeActivity
import com.syvoto.mobile.igsmart.view.home.HomeNavigator

import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Uses the networking repository for every remote call, and the user and credential repositories
 * for the Room side.
 */
class CredentialViewModel(
    app: Application,
    private val networkingRepository: NetworkingRepository,
    private val userRepository: UserRepository,
    private val credentialRepository: CredentialRepository
) : IgSmartBaseViewModel(app) {

    private val TAG = "CredentialViewModel"

    /**
     * Set by the screen. Most calls on it are skipped while it is null, but an empty credential
     * list casts it to HomeActivity, so it must be set to that type by then.
     */
    var homeView: HomeNavigator? = null

    private var firstLoad: Boolean = true

    // Downloaded credentials, spread to observers.
    private val _credentialsFlow = MutableStateFlow(listOf<CredentialModel>())
    /**
     * Read-only view of the list. Observers get the latest list and each later replacement, all of
     * which are written through update.
     */
    val credentials = _credentialsFlow.asStateFlow()

    // The credential whose card the certificates tab shows expanded, or null.
    val selectedCredential = MutableLiveData<CredentialModel?>()

    /**
     * Built once from the application and reused by getVerifierInfo for every certificate check.
     */
    private val certificateVerifier = IntesiIssuedCertficate(app)

    private val verifierInfoCache = MutableLiveData<Any?>()

    /**
     * Scans the current list and gives the first credential flagged default, or null when none is
     * flagged or the list is empty.
     */
    fun getDefaultCredential(): CredentialModel? {
        return _credentialsFlow.value.firstOrNull {
            it.isDefault
        }
    }

    /**
     * Publishes a new list. An empty response first swaps in a single placeholder credential and
     * calls onBuyCredentialFirst on the home view model. The second update still runs afterwards,
     * so in every case the flow ends up holding netResponse itself.
     */
    private fun MutableStateFlow<List<CredentialModel>>.updateCredentialsFlow(netResponse: List<CredentialModel>) {
        if (netResponse.isEmpty()) {
            update {
                listOf(CredentialModel.empty())
            }
            (homeView as HomeActivity).homeViewModel.onBuyCredentialFirst()
        }

        update {
            netResponse
        }
    }

    /*
     * Add Verifier info to credential. This is used to check if a certificate is "qualified" or "AATL".
     */
    fun getVerifierInfo(it: CredentialModel): CredentialVerifierInfoModel {
        // Stays the no-argument model when parsing fails, so callers always get a result.
        var verifierInfo = CredentialVerifierInfoModel()

        try {
            // Only the first entry of certificateList is used: it is Base64-decoded and parsed as
            // an X.509 certificate. An empty list makes first() throw, and that lands in the catch
            // below just as a bad encoding or a bad certificate would.
            val x509ResponseCert =
                CertificateFactory.getInstance("X.509")
                    .generateCertificate(
                        ByteArrayInputStream(
                            android.util.Base64.decode(
                                it.certificateList.first(),
                                android.util.Base64.DEFAULT
                            )
                        )
                    ) as X509Certificate

            verifierInfo = CredentialVerifierInfoModel(
                isQualified = certificateVerifier.isQualified(x509ResponseCert),
                isAatl = certificateVerifier.isAatl(x509ResponseCert)
            )

        } catch (ex: java.lang.Exception) {
            // The error is logged and swallowed, and the default verifier info is returned
            // instead.
            Log.e(TAG, "addCredentialVerifierInfo: ", ex)
        }

        return verifierInfo
    }

    /**
     * Fills the OTP token fields of the given credential in place and returns the same instance.
     * Nothing is fetched unless the credential has an OTP block with both an ID and a provider. A
     * failed token request leaves the fields as they were.
     */
    private suspend fun addTokenInfoToCredential(
        context: Context,
        credential: CredentialModel
    ): CredentialModel {

        // Add token info
        val user = userRepository.getLoggedUserSync(context)
        // With no logged-in user the token request is still sent, with an empty uid.
        val uid = user?.userId ?: ""
        val tokenInfo = if (credential.otp != null && credential.otp?.iD != null && credential.otp?.provider != null)
        {
            networkingRepository.getTokenInfo(
                uid = uid,
                id = credential.otp?.iD ?: "",
                provider = credential.otp?.provider ?: ""
            )
        } else {
            // This returns from the whole function, not just from the if expression, so the
            // unchanged credential goes back to the caller.
            return credential
        }

        if (tokenInfo is DataWrapper.Success) {
            credential.label = tokenInfo.data.label
            credential.otpTokenStatus = tokenInfo.data.tokenStatus?.status
            credential.otpDeliveryMode = tokenInfo.data.otpMode
            credential.otpPhoneNumber = tokenInfo.data.telephoneNumber
            credential.otpEmail = tokenInfo.data.email
        }

        return credential
    }

    /**
     * Fetches one credential's details and builds a fresh model. It gives null when the request
     * fails or when canBeUsedToSign rejects the credential.
     */
    private suspend fun retrieveCredential(
        credentialId: String,
    ): CredentialModel? {
        when (val credentialListResp = networkingRepository.getCredentialsInfo(credentialId)) {
            is DataWrapper.Success -> {
                val certificateStatus = credentialListResp.data.certificate.status
                val keyStatus = credentialListResp.data.key.status
                val certificateList = credentialListResp.data.certificate.certificateList

                // If the certificate is not in "Valid" status OR if the key is disabled then
                // user shouldn't be able to sign this anyway ...
                val canBeUsedToSign = CredentialModel.canBeUsedToSign(
                    certificateList = certificateList,
                    status = certificateStatus,
                    keyStatus = keyStatus
                )

                if (canBeUsedToSign) {
                    // Token fields start null so that addTokenInfoToCredential can fill them, and
                    // a missing certificate list becomes an empty one.
                    return CredentialModel(
                        serialNumber = credentialListResp.data.certificate.serialNumber,
                        certificateList = credentialListResp.data.certificate.certificateList ?: emptyList(),
                        description = credentialListResp.data.description,
                        credentialId = credentialId,
                        issuerDN = credentialListResp.data.certificate.issuerDN,
                        subjectDN = credentialListResp.data.certificate.subjectDN,
                        validFrom = credentialListResp.data.certificate.validFrom,
                        validTo = credentialListResp.data.certificate.validTo,
                        status = credentialListResp.data.certificate.status,
                        otp = credentialListResp.data.otp,
                        pin = credentialListResp.data.pin,
                        key = credentialListResp.data.key,
                        isMultiSigned = credentialListResp.data.isMultiSigned,
                        label = null, otpTokenStatus = null, otpDeliveryMode = null, otpPhoneNumber = null, otpEmail = null
                    )
                }
            }
            is DataWrapper.Error -> {
            }
        }

        return null
    }

    /**
     * Starts one async job per ID in the caller's scope, so all downloads run at once and are
     * cancelled along with that scope. Each job fetches the credential, adds token info and writes
     * it to Room. Only then does it set isDefault, so the caller stores the default separately
     * through setDefaultCredentialForUser.
     */
    private suspend fun retrieveAndSaveCredentialInfoParallel(
        scope: CoroutineScope,
        context: Context,
        userId: String,
        credentialsForRetrieve: List<String>,
        defaultCredentialId: String
    ): List<CredentialModel> {
        val credentialDeferredList = mutableListOf<Deferred<CredentialModel?>>()

        credentialsForRetrieve.forEach { credentialId ->
            credentialDeferredList.add(
                scope.async {
                    var credential = retrieveCredential(credentialId)
                    if (credential == null) {
                        return@async null
                    }

                    credential = addTokenInfoToCredential(context, credential)

                    // Create or update credential in Room database
                    credentialRepository.addOrUpdateCertificate(
                        context = context,
                        userId = userId,
                        credential = credential
                    )

                    // Setup default credential
                    credential.isDefault = defaultCredentialId == credential.credentialId

                    credential
                }
            )
        }

        // awaitAll keeps the order of credentialsForRetrieve and fails if any job throws. Rejected
        // credentials drop out here, so IDs [a, b, c] with b rejected give [a, c].
        return credentialDeferredList
            .awaitAll()
            .filterNotNull()
    }

    /**
     * Single-credential form of the parallel path: it fetches, adds token info, checks again with
     * the instance canBeUsedToSign, marks the default and returns what addOrUpdateCertificate
     * returns. credential and credentialWithTokenInfo are the same object, so the default flag
     * lands on the enriched model.
     */
    private suspend fun retrieveAndAddCredential(context: Context, userId: String, credentialId: String, isDefaultCredential: Boolean): CredentialModel? {
        // Fetch details for credential
        return when (val credential = retrieveCredential(credentialId)) {
            null -> null
            else -> {
                // Add token info
                val credentialWithTokenInfo = addTokenInfoToCredential(context, credential)
                // If we can't use it then ignore it.
                if (!credentialWithTokenInfo.canBeUsedToSign()) {
                    return null
                }

                // Default credential
                credential.apply { isDefault = isDefaultCredential }

                // Add or update
                return credentialRepository.addOrUpdateCertificate(
                    context = context,
                    userId = userId,
                    credential = credential
                )
            }
        }
    }

    /**
     * A failed request gives null, so callers can tell it apart from an account with no
     * credentials.
     */
    private suspend fun retrieveCredentialsList(): List<String>? {
        val credentialListResp = networkingRepository.getCredentialsList()

        // A successful reply without an ID list counts as an account with no credentials.
        return when (credentialListResp) {
            is DataWrapper.Success -> credentialListResp.data.credentialIDs ?: emptyList()
            is DataWrapper.Error -> null
        }
    }

    /**
     * Deletes from Room every credential of this user whose ID is missing from the server list, so
     * an empty server list deletes all of them. The delete is called on the CredentialRepository
     * type rather than on the injected instance.
     */
    private suspend fun removeUnwantedCredentials(context: Context, userId: String, credentialsForRetrieve: List<String>) {
        val userCredentials = userRepository.getUserCredentials(context, userId) ?: emptyList()
        val restViewCredentialsIds = credentialsForRetrieve

        // Which credentials we should remove from Room.
        // Those exist on Room but they don't on rest view credential list.
        val credentialForDelete = userCredentials
            .filter { c -> restViewCredentialsIds.contains(c.credentialId).not() }
            .map { it.credentialId }

        // Delete them
        for (credentialId in credentialForDelete) {
            CredentialRepository.deleteCredential(context, credentialId)
        }
    }

    /**
     * Check if the selected default was indeed set as default on Rest View
     * If not set user default to first else leave no default.
     */
    private suspend fun setupDefaultCredentialIfNecessary(context: Context) {
        val latest = _credentialsFlow.value
        if (
            latest.isNotEmpty() &&
            getDefaultCredential() == null
        ) {
            // Only the in-memory list decides. When nothing is flagged, the credential with the
            // lowest ID in string order becomes default; for example, IDs "c9" and "c10" give
            // "c10".
            val defaultNew = latest.sortedBy { it.credentialId }.first()
            // Without a stored user, the default is saved under an empty user ID.
            val userId = userRepository.getUserId(context) ?: ""

            credentialRepository.setDefaultCredentialForUser(context, userId, defaultNew)
            // The list is then reloaded from Room so that the flow shows the stored default flag.
            userRepository.getUserCredentials(context, userId)?.let { dbList ->
                _credentialsFlow.update { dbList }
                // take(1) on a StateFlow gets its current value at once, so this returns right
                // away.
                _credentialsFlow.take(1).collect()
            }
        }
    }

    fun retrieveUserCredentialList(context: Context, forceNetCall: Boolean = false) {
        // Runs on the IO dispatcher and is never awaited, so callers see the results only through
        // credentials.
        viewModelScope.launch(Dispatchers.IO) {
            // Check if the user credentials exist in Room database.
            val user = userRepository.getLoggedUserSync(context)
            val userId = user?.userId ?: ""
            // Room data is published first, so the screen has a list before any network reply. An
            // empty Room list already triggers onBuyCredentialFirst at this point.
            val allCredentialsForUserInDb = userRepository.getUserCredentials(context, userId) ?: emptyList()

            // Update view from multi-threaded state.
            _credentialsFlow.updateCredentialsFlow(allCredentialsForUserInDb)

            // Read before Room is changed, so it can serve as the fallback when the server names
            // no default.
            val defaultCredential = allCredentialsForUserInDb.find { credential ->
                credential.isDefault
            }?.credentialId

            // Remove repeating credentials from list.
            // Which credentials we should retrieve from net.
            val credentialsForRetrieve = retrieveCredentialsList() ?: return@launch
            // A failed ID request has already returned at this point, leaving Room and the shown
            // list untouched. This deletion runs before any download, so stale rows are removed
            // even if the second list request below fails.
            removeUnwantedCredentials(context, userId, credentialsForRetrieve)

            // If left credentials == 0 -> no default
            if (credentialsForRetrieve.isEmpty()) {
                // Reset the default
                credentialRepository.removeDefaultCredentialForUser(context, userId)
                // Update view from multi-threaded state.
                userRepository.getUserCredentials(context, userId)?.let { dbList ->
                    _credentialsFlow.updateCredentialsFlow(dbList)
                }

                return@launch
            }

            // Download credentials info
            when (val credentialListResp = networkingRepository.getCredentialsList()) {
                is DataWrapper.Success -> {
                    // The ID list is requested a second time here only to get its
                    // defaultCredential. After the new list is published, the first credential
                    // marked default is saved as the user's default in Room. If this request
                    // fails, only a log line follows and the Room list stays on screen.
                    val netRemoteCredentials = retrieveAndSaveCredentialInfoParallel(
                        scope = this,
                        context = context,
                        userId = userId,
                        credentialsForRetrieve = credentialsForRetrieve,
                        // Without a server default, the one stored in Room stays the default.
                        defaultCredentialId = (credentialListResp.data.defaultCredential ?: defaultCredential).orEmpty(),
                    )

                    // Update via flow
                    _credentialsFlow.updateCredentialsFlow(netRemoteCredentials)
                    // Should be single
                    netRemoteCredentials.firstOrNull { it.isDefault }?.let { newDefaultCred ->
                        credentialRepository.setDefaultCredentialForUser(context, userId, newDefaultCred)
                    }
                }
                is DataWrapper.Error -> {
                    // Failed because of unknown cause
                    // TODO: Alert user or auto refresh
                    Log.d(TAG, "getCredentialsList: error ${credentialListResp.code} ${credentialListResp.error?.getMessage(context)}")
                }
            }

            // For merged data readjust default
            setupDefaultCredentialIfNecessary(context)
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher, so the Toast and the loading calls run on the main
     * thread. The server is asked to change the default first, and every path that returns
     * normally turns loading off again.
     */
    fun setDefaultCredential(context: Context, credentialModel: CredentialModel) {
        viewModelScope.launch {
            homeView?.setLoading(true)

            when (val response = networkingRepository.setDefaultCredential(credentialModel.credentialId)) {
                is DataWrapper.Success -> {
                    Log.d(TAG, "setDefaultCredential: $response")

                    val user = userRepository.getLoggedUserSync(context)
                    val userId = user?.userId ?: ""

                    // Get the latest default credential from the getCredentialsList endpoint.
                    // <DefaultCredential>
                    val defaultCredentialId = when (val credentialListResp = networkingRepository.getCredentialsList()) {
                        is DataWrapper.Success -> {
                            // A missing server default gives an empty ID, and a failed request
                            // below gives one as well.
                            credentialListResp.data.defaultCredential.orEmpty()
                        }
                        is DataWrapper.Error -> {
                            // Failed because of unknown cause
                            // TODO: Alert user or auto refresh
                            Log.d(TAG, "getCredentialsList: error ${credentialListResp.code} ${credentialListResp.error?.getMessage(context)}")
                            ""
                        }
                    }

                    // Set default credential and update in Room
                    credentialRepository.setDefaultCredentialForUser(context, userId, userId, defaultCredentialId)
                    // </DefaultCredential>

                    // Notify view about the new changes
                    retrieveUserCredentialList(context)

                    // Reached before the refresh started above has finished, because
                    // retrieveUserCredentialList launches its own coroutine.
                    homeView?.setLoading(false)
                }
                is DataWrapper.Error -> {
                    // After the error toast, Room still gets the chosen credential as default, so
                    // the local flag can differ from the server's until the next refresh.
                    Toast.makeText(context, response.error?.getMessage(context), Toast.LENGTH_LONG).show()

                    val user = userRepository.getLoggedUserSync(context)
                    val userId = user?.userId ?: ""

                    // Set default credential and update in Room
                    credentialRepository.setDefaultCredentialForUser(context, userId, credentialModel)

                    homeView?.setLoading(false)
                }
            }
        }
    }


}
