/*
 * Loads, groups and acts on the user's signed documents for the home screen. Most user actions are
 * handed off to separate action classes launched on viewModelScope. The dispatcher varies: Main
 * for buying a credential, IO for deleting and loading documents, and the scope default for
 * sharing. Documents are paired with their signing credential in associateDocumentsWithCredential.
 * They are then bucketed under localized relative-time labels by groupDocumentsByDate, and the
 * results are published through documentsFlow and the Compose states. The file-picker launcher
 * must be registered on the activity before the picker can be launched.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.icu.text.RelativeDateTimeFormatter
import android.os.Build
import android.text.format.DateUtils
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavController
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.CredentialRepository
import com.syvoto.mobile.igsmart.db.repo.DocumentRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.generics.DateUtils2
import com.syvoto.mobile.igsmart.generics.fileProvider.ContentProviderRepository
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.DocumentModel
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import com.syvoto.mobile.igsmart.view.sign.ExternalP7MSignActivity
import com.syvoto.mobile.igsmart.view.sign.ExternalShowDocumentActivity
import com.syvoto.mobile.igsmart.view.sign.P7MSignActivity
import com.syvoto.mobile.igsmart.view.sign.ShowDocumentActivity
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.max

class HomeViewModel(
	app: Application,
	val userRepository: UserRepository,
	val documentRepository: DocumentRepository,
	val credentialRepository: CredentialRepository,
	val contentProviderRepository: ContentProviderRepository
) :
	IgSmartBaseViewModel(app) {

	/**
	 * @param [context] current activity
	 * @param [userDocList] list of [DocumentModel]
	 * @return list of [DocumentWithCertificateModel], a new list
	 * which is the association of [userDocList] and their [CredentialModel]s
	 * @desc call this method to associate a list of [DocumentModel], that you
	 * already have, with the user's signer credentials.
	 * The user's signer credential ([CredentialModel]) is looked up by
	 * the [DocumentModel.signCredentialId] of each [DocumentModel];
	 * an empty one is used when none is found
	 */
	suspend fun associateDocumentsWithCredential(
		context: Context,
		userDocList: List<DocumentModel>
	):
		List<DocumentWithCertificateModel> {
		// Pre-sized to the input, since exactly one pair is produced per document and the input
		// order is kept.
		val newList = ArrayList<DocumentWithCertificateModel>(userDocList.size)

		for (document in userDocList) {
			// One suspending lookup per document, run in sequence, so the total time grows with
			// the list length.
			var signCredential =
				credentialRepository.getCredential(context, document.signCredentialId)

			// A missing credential becomes CredentialModel.empty(), so callers never get a null
			// credential in a pair.
			signCredential = signCredential ?: CredentialModel.empty()

			val documentWithCertificateModel = DocumentWithCertificateModel(
				document,
				signCredential
			)

			newList.add(documentWithCertificateModel)
		}
		return newList
	}

	/**
	 * Stays null until registerDocumentFilePicker runs; the name does not match its use, which is
	 * a GetContent launcher taking a MIME type string.
	 */
	var googleSignInHelper: ActivityResultLauncher<String>? = null

	/**
	 * DOCUMENT LIST DATA
	 */
	val documentsLiveData = MutableLiveData<NavController?>()
	/**
	 * All three loading flags start true, so the screen shows loading until the actions clear
	 * them.
	 */
	val isLoadingDocuments = MutableLiveData(true)
	val isLoadingCredentials = MutableLiveData(true)
	val isLoadingCertificates = MutableLiveData(true)
	/**
	 * Keys are the group labels built by groupDocumentsByDate; LinkedHashMap keeps the groups in
	 * the order they were first inserted.
	 */
	val documentsFlow = MutableStateFlow(linkedMapOf<String, MutableList<DocumentWithCertificateModel>>())
	val documentsFlowReadOnly = documentsFlow.asStateFlow()
	val documentsState = mutableStateOf<List<DocumentWithCertificateModel>>(emptyList())
	/**
	 * Expanded flag per date group; a group missing from the map is shown expanded.
	 */
	val expandedStates = mutableStateOf<Map<String, Boolean>>(emptyMap())

	/**
	 * BUY CERTIFICATE
	 */
	fun onBuyCredentialFirst() {
		// Runs on Main because the action is launched from UI-driven code.
		viewModelScope.launch(Dispatchers.Main) { OnBuyCredentialFirstAction(this@HomeViewModel)() }
	}

	/**
	 * EVENTS DATA
	 */

	val eventsLiveData = MutableLiveData<Any?>()

	fun deleteDocument(
		context: Context,
		documentWithCertificate: DocumentWithCertificateModel,
		forget: Boolean?
	) {
		// The delete action runs on IO; forget is passed through unchanged, including null.
		viewModelScope.launch(Dispatchers.IO) { HomeViewModelDeleteDocumentAction(documentWithCertificate, this@HomeViewModel, context, forget)() }
	}

	fun retrieveUserDocumentsWithCredentialMap(context: Context) {
		// Runs on IO; the action receives this ViewModel so it can write the loading flags and
		// document states.
		viewModelScope.launch(Dispatchers.IO) { RetrieveUserDocumentsWithCredentialMapAction(this@HomeViewModel, context)() }
	}

	fun shareDocument(activity: BaseActivity, document: DocumentWithCertificateModel) {
		// Launched on the scope's default dispatcher, which for viewModelScope is the main thread.
		viewModelScope.launch { ShareDocumentAction(document, this@HomeViewModel, activity)() }
	}

	fun registerDocumentFilePicker(activity: BaseActivity, onFileChosen: (Uri, Boolean) -> Unit) {
		// The Activity Result API requires registration before the activity reaches STARTED, so
		// call this early, e.g. in onCreate; the trailing 0 is passed to HomeResultCallback as is.
		googleSignInHelper = activity.registerForActivityResult(
			ActivityResultContracts.GetContent(), HomeResultCallback(this, activity, onFileChosen, 0)
		)
	}

	fun shouldAskBeforeRemoveDocument(context: Context): Boolean {
		// Blocks the calling thread until the action returns, so this waits on the main thread
		// when called from UI code.
		return runBlocking { ShouldAskBeforeRemoveDocumentAction(this@HomeViewModel, context)() }
	}

	fun getSignComponents(
		multiSignEnable: Boolean,
		context: Context,
	): Array<ComponentName> {
		val signP7MActivity = ComponentName(
			context,
			P7MSignActivity::class.java
		)

		val externalSignP7MActivity = ComponentName(
			context,
			ExternalP7MSignActivity::class.java
		)

		val signPDFActivity = ComponentName(
			context,
			ShowDocumentActivity::class.java
		)

		val externalSignPDFActivity = ComponentName(
			context,
			ExternalShowDocumentActivity::class.java
		)

		// Returns three components in either case. Without multi-sign, the PDF viewers come first
		// and only the in-app P7M signer is included. With multi-sign, both P7M signers come first
		// and only the in-app PDF viewer is included.
		return if (!multiSignEnable) {
			arrayOf(
				signPDFActivity,
				externalSignPDFActivity,
				signP7MActivity,
			)
		} else {
			arrayOf(
				signP7MActivity,
				externalSignP7MActivity,
				signPDFActivity,
			)
		}
	}

	/**
	 * The API-24 formatter is only reached behind the SDK_INT check below, which is why the lint
	 * warning is suppressed.
	 */
	@SuppressLint("NewApi")
	fun groupDocumentsByDate(
		list: List<DocumentWithCertificateModel>,
		context: Context
	): LinkedHashMap<String, MutableList<DocumentWithCertificateModel>> {
		val groupedDocuments: LinkedHashMap<String, MutableList<DocumentWithCertificateModel>> =
			LinkedHashMap()

		list.forEach { document ->
			// Extract document sign date.
			val documentSignDate = document.document.signDate

			var dateText = ""

			// Format the date and declare group name
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// ICU formatter for the default locale; each branch below picks one phrase, and
				// the first matching branch wins.
				val rtf = RelativeDateTimeFormatter.getInstance()

				val now = Date().time

				// A negative difference (a sign date in the future) also lands here, so the later
				// branches only see dates more than one minute in the past.
				if ((now - documentSignDate.time) <= 60000) { // less than 1 minute
					dateText =
						rtf.format(RelativeDateTimeFormatter.Direction.PLAIN, RelativeDateTimeFormatter.AbsoluteUnit.NOW)
				} else if ((Date().time - documentSignDate.time) > 0 && (Date().time - documentSignDate.time) <= 3600000) { // less than 1 hour
					// Integer division truncates, e.g. 150 s gives 2 minutes; max keeps it at
					// least 1.
					val diffInMinutes = ((Date().time - documentSignDate.time) / 60000).toDouble()
					dateText = rtf.format(max(1.0, diffInMinutes), RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.MINUTES)
				} else if (DateUtils2.isWithinLastDay(documentSignDate)) { // less than 1 day
					// Truncated to whole hours, e.g. 5 h 40 min gives 5 hours.
					val diffInHours = ((Date().time - documentSignDate.time) / 3600000).toDouble()
					dateText = rtf.format(max(1.0, diffInHours), RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.HOURS)
				} else if (DateUtils.isToday(documentSignDate.time + (24 * 60 * 60 * 1000))) { // yesterday
					dateText =
						rtf.format(RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.AbsoluteUnit.DAY)
				} else if (Calendar.getInstance().apply {
						time = Date()
						add(Calendar.DAY_OF_YEAR, -(7))
					}.time.let {
						documentSignDate.before(Date()) && documentSignDate.after(it)
					}
				) { // last week
					// Whole days, truncated, e.g. 3.9 days gives 3 days.
					val diffInDays = (documentSignDate.time - Date().time).absoluteValue / (86400000)
					dateText = rtf.format(
						max(1L, diffInDays).toDouble(),
						RelativeDateTimeFormatter.Direction.LAST,
						RelativeDateTimeFormatter.RelativeUnit.DAYS
						)
				} else if (Calendar.getInstance().apply {
						time = Date()
						add(Calendar.DAY_OF_YEAR, -(14))
					}.time.let { from ->
						documentSignDate .before(Calendar.getInstance().apply {
							time = Date()
							add(Calendar.DAY_OF_YEAR, -(7))
						}.time).let { result -> result && documentSignDate.after(from) }
					}
				) { // within 2 weeks
					dateText = rtf.format(RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.AbsoluteUnit.WEEK)
				} else if (Calendar.getInstance().apply {
						// Same calendar year and month; reached only for dates older than 14 days.
						time = documentSignDate
					}.let { calendar ->
						return@let calendar.get(Calendar.YEAR) == Calendar.getInstance()
							.apply { time = Date() }.get(Calendar.YEAR)
								&& calendar.get(Calendar.MONTH) == Calendar.getInstance()
							.apply { time = Date() }.get(Calendar.MONTH)
					}
				) { // within same month
					val weeks = Calendar.getInstance().apply {
						time = documentSignDate
					}.let { from ->
						Calendar.getInstance().apply { time = Date() }.let { to ->
							var weeksCount = 0
							// Counts weekly steps from the sign date until it passes now, rounding
							// up. For example, 20 days ago steps to -13, -6 and +1 days, which
							// gives 3 weeks.
							while (from < to) {
								from.add(Calendar.WEEK_OF_YEAR, 1)
								weeksCount++
							}
							weeksCount
						}
					}

					dateText = rtf.format(
						max(1, weeks).toDouble(),
						RelativeDateTimeFormatter.Direction.LAST,
						RelativeDateTimeFormatter.RelativeUnit.WEEKS
						)
				} else if (Calendar.getInstance().apply {
						time = documentSignDate
					}.let { from ->
						Calendar.getInstance().apply { time = Date() }.let { to ->
							val fromYear = from.get(Calendar.YEAR)
							val toYear = to.get(Calendar.YEAR)
							val fromMonth = from.get(Calendar.MONTH)
							val toMonth = to.get(Calendar.MONTH)
							// The previous calendar month, including the wrap from December (11)
							// to January (0).
							fromYear == toYear && fromMonth == toMonth - 1 || fromYear == toYear - 1 && fromMonth == 11 && toMonth == 0
						}
					}
				) { // within the last month
					dateText = rtf.format(RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.AbsoluteUnit.MONTH) // TODO: Improve this margin. Now it only works for documents within this and last month. Not for everything within a diff inferior of 1 month.
				} else if (Calendar.getInstance().apply {
						time = Date()
						add(Calendar.DAY_OF_YEAR, -(365))
					}.time.let {
						documentSignDate.before(Date()) && documentSignDate.after(it)
					}
				) { // less than 1 year
					// Month-index difference, e.g. a sign date in July of last year with now in
					// March gives (12 + 2) - 6 = 8 months.
					val diffInMonths = Calendar.getInstance().apply { time = Date() }
						.get(Calendar.YEAR) * 12 + Calendar.getInstance()
						.apply { time = Date() }
						.get(Calendar.MONTH) - (Calendar.getInstance()
						.apply { time = documentSignDate }
						.get(Calendar.YEAR) * 12 + Calendar.getInstance()
						.apply { time = documentSignDate }
						.get(Calendar.MONTH))
					dateText = rtf.format(max(1.0, abs(diffInMonths.toDouble())), RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.MONTHS)
				} else {
					// Fallback absolute date in the default locale and time zone; if formatting
					// throws, the text stays as initialized, and all such documents share one
					// group.
					try {
						val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
						dateFormat.timeZone = TimeZone.getDefault()
						dateText = dateFormat.format(documentSignDate)
					} catch (ignored: Exception) {
					}
				}
			} else {
				// Below API 24, only two kinds of label exist: the localized "today" string or an
				// absolute yyyy.MM.dd date.
				if (DateUtils2.isWithinLastDay(documentSignDate)) {
					dateText = context.getString(R.string.today)
				} else {
					try {
						val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
						dateFormat.timeZone = TimeZone.getDefault()
						dateText = dateFormat.format(documentSignDate)
					} catch (ignored: Exception) {
					}
				}
			}
			// Associate date group (key) with document (value)
			groupedDocuments.getOrPut(dateText) { ArrayList() }.add(document)
		}

		// Groups come out in the order their first document appears in the input list.
		return groupedDocuments
	}
}
