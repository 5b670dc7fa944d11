/*
 * Turns an error code string into a user-facing, localized dialog message and carries a dialog
 * title and a button callback alongside it. getMessage calls getLocalString, which looks up one
 * string resource for each group of codes and puts the code in front of it; a custom message, if
 * one is set, is appended after that. Every setter and the asGeneric converter change this same
 * instance and return it, so calls can be chained. The fields are mutable, so the message reflects
 * whatever code was set last before getMessage runs.
 */
package com.syvoto.mobile.igsmart.model

import android.content.Context
import com.syvoto.mobile.igsmart.R

/**
 * Main error model class that holds all the possible Exception/Errors in the app.
 *
 * @property mappedErrorCode the error code
 * @property customMessage optional message
 * @property customTitle optional title
 * @property onDialogButtonPressed optional action to be executed when the dialog button is pressed
 */
open class ErrorModel {

    /**
     * Read only through getMessage; a value that matches none of the listed constants, including
     * the starting value from the no-arg constructor, resolves to the generic message.
     */
    var mappedErrorCode = ""
    /**
     * Private, so setCustomMessage is the only way to set it; getMessage appends it only when it
     * is non-null and non-empty.
     */
    private var customMessage: String? = null
    /**
     * Also set by setTitle; getMessage does not read it, so it reaches the UI only through callers
     * that read it directly.
     */
    var customTitle: String? = null
    /**
     * Starts as a no-op, so a caller can invoke it without checking whether an action was
     * attached.
     */
    var onDialogButtonPressed: () -> Unit = {}

    /**
     * Prefixes group the codes by area, but the ERR-LGN series also covers the web view and
     * signature-authorization codes, and several codes share one user message in getLocalString.
     */
    companion object {
        const val ERROR_CODE_GENERIC = "ERR-1000"
        const val ERROR_CODE_FORBIDDEN = "ERR-1001"
        const val ERROR_CODE_CONNECTION = "ERR-1002"
        const val ERROR_CODE_SERVER_ISSUE = "ERR-1003"

        const val ERROR_CODE_LOGIN = "ERR-LGN-004"
        const val ERROR_CODE_LOGIN_URL_GEN = "ERR-LGN-003"
        const val ERROR_CODE_LOGIN_PARAM = "ERR-LGN-009"
        const val ERROR_CODE_LOGIN_GOOGLE_NO_CREDENTIAL = "ERR-LGN-014"
        const val ERROR_CODE_LOGIN_GOOGLE_UNSUPPORTED_CREDENTIAL_TYPE = "ERR-LGN-015"
        const val ERROR_CODE_LOGIN_GOOGLE_ERROR = "ERR-LGN-013"
        const val ERROR_CODE_LOGIN_GOOGLE_ERROR_HANDLE_RESULT = "ERR-LGN-016"
        const val ERROR_CODE_LOGIN_JWT = "ERR-LGN-012"
        const val ERROR_CODE_LOGIN_USER_INFO = "ERR-LGN-010"
        const val ERROR_CODE_LOGIN_T4ID_ERROR = "ERR-LGN-017"
        const val ERROR_CODE_LOGIN_T4ID_INVALID_PARAMS = "ERR-LGN-018"
        const val ERROR_CODE_LOGIN_T4ID_GENERATE_2FA_URL = "ERR-LGN-019"

        const val ERROR_CODE_LOGOUT = "ERR-DPW-005"

        const val ERROR_CODE_GET_DATA_FROM_INTENT = "ERR-FIL-004"
        const val ERROR_CODE_OPEN_FILE_ERROR = "ERR-FIL-001"
        const val ERROR_CODE_OPEN_FILE_ERROR_EXTENSION = "ERR-FIL-002"
        const val ERROR_CODE_OPEN_PD_DOCUMENT = "ERR-FIL-003"
        const val ERROR_CODE_FILE_DELETE = "ERR-FIL-005"

        const val ERROR_CODE_FILE_TO_BITMAP = "ERR-BMP-002"
        const val ERROR_CODE_BITMAP_RESIZE = "ERR-BMP-003"
        const val ERROR_CODE_BITMAP_TO_FILE = "ERR-BMP-001"
        const val ERROR_CODE_ADD_SIGNATURE_MASK = "ERR-BMP-007"
        const val ERROR_CODE_ADD_SIGNATURE_MASK_NULL_PARAMS = "ERR-BMP-008"
        const val ERROR_CODE_SELECT_SIGNATURE_MASK = "ERR-BMP-006"

        const val ERROR_CODE_WEB_VIEW_LOGIN = "ERR-LGN-011"
        const val ERROR_CODE_WEB_VIEW_GENERIC = "ERR-LGN-005"
        const val ERROR_CODE_WEB_VIEW_AUTHORIZE_SIGNATURE_DENIED = "ERR-LGN-007"
        const val ERROR_CODE_WEB_VIEW_AUTHORIZE_SIGNATURE_ERROR = "ERR-LGN-001"
        const val ERROR_CODE_WEB_VIEW_INVALID_URI = "ERR-LGN-006"

        const val ERROR_CODE_PICTURE_CROP = "ERR-CRP-001"
        const val ERROR_CODE_RETRIEVE_CREDENTIAL = "ERR-CRD-001"
        const val ERROR_CODE_INIT_PRE_EXISTING_SIGNATURE_FIELDS = "ERR-IPF-001"
        const val ERROR_CODE_SHOWCASE_NOT_FOUND = "ERR-SHC-001"

        const val ERROR_CODE_REFRESH_TOKEN_EXPIRED = "ERR-ATH-002"
        const val ERROR_CODE_DOCUMENT_NOT_FOUND = "ERR-DOC-001"
        const val ERROR_CODE_AUTHORIZE_SIGNATURE = "ERR-LGN-002"
        const val ERROR_CODE_GENERATE_SIGNATURE_MASK = "ERR-SIG-001"
        const val ERROR_CODE_APPLY_SIGNATURE_HINT_IMAGE = "ERR-SIG-002"
        const val ERROR_CODE_RETRIEVE_SIGNATURE_MASK = "ERR-SIG-003"
        const val ERROR_CODE_GENERATE_SIGNATURE_IMG = "ERR-SIG-004"
        const val ERROR_CODE_REMOVE_SIGNATURE_MASK = "ERR-SIG-005"
        const val ERROR_CODE_REMOVE_SIGNATURE_MASK_UI = "ERR-SIG-006"
        const val ERROR_CODE_SIGNATURE_GENERIC = "ERR-SIG-100"
        const val ERROR_CODE_SIGNATURE_CREDENTIAL_NULL = "ERR-SIG-101"
        const val ERROR_CODE_SIGNATURE_MISSING_PARAM = "ERR-SIG-102"
        const val ERROR_CODE_SIGNED_BYTES_NULL = "ERR-SIG-103"
        const val ERROR_CODE_AUTHORIZE_SIGNATURE_URL_EMPTY = "ERR-LGN-008"

        const val ERROR_CERT_NOT_FOUND = "ERR-CER-001"
    }

    constructor()

    /**
     * Secondary constructor to build a specific Exception/Error with the error code.
     *
     */
    constructor(mappedErrorCode: String) {
        this.mappedErrorCode = mappedErrorCode
        customMessage = null
    }

    /**
     * Overwrites the code on this same instance rather than making a copy, so any earlier code is
     * lost; the return type is ErrorModel even when it is called on a subclass.
     */
    fun asGeneric(): ErrorModel {
        mappedErrorCode = ERROR_CODE_GENERIC
        return this
    }

    /**
     * With a null context the run block is skipped, so the result is the fixed English text with
     * no code; with a context the result always has the form "code - message".
     */
    private fun getLocalString(context: Context?, errorCode: String?): String {
        val errorCodeMessage = context?.run {
            when (errorCode) {
                // Each group of codes shares one string resource, so adding a new code only needs
                // its constant added to the right group; a code left out still falls to the else
                // branch.
                ERROR_CODE_GENERIC,

                ERROR_CODE_FILE_TO_BITMAP, ERROR_CODE_FILE_DELETE,

                ERROR_CODE_PICTURE_CROP, ERROR_CODE_SELECT_SIGNATURE_MASK,

                ERROR_CODE_BITMAP_RESIZE, ERROR_CODE_BITMAP_TO_FILE,

                ERROR_CODE_SIGNED_BYTES_NULL, ERROR_CODE_RETRIEVE_CREDENTIAL,

                ERROR_CODE_WEB_VIEW_GENERIC,

                ERROR_CODE_SHOWCASE_NOT_FOUND ->
                    getString(R.string.error_generic)

                ERROR_CODE_CONNECTION -> getString(R.string.error_connection)
                ERROR_CODE_SERVER_ISSUE -> getString(R.string.error_server_issue)

                ERROR_CODE_AUTHORIZE_SIGNATURE_URL_EMPTY, ERROR_CODE_AUTHORIZE_SIGNATURE,
                ERROR_CODE_SIGNATURE_MISSING_PARAM, ERROR_CODE_SIGNATURE_GENERIC, ERROR_CODE_SIGNATURE_CREDENTIAL_NULL,
                ERROR_CODE_WEB_VIEW_AUTHORIZE_SIGNATURE_ERROR ->
                    getString(R.string.error_signature_auth)

                ERROR_CODE_GENERATE_SIGNATURE_IMG, ERROR_CODE_RETRIEVE_SIGNATURE_MASK,
                ERROR_CODE_APPLY_SIGNATURE_HINT_IMAGE, ERROR_CODE_ADD_SIGNATURE_MASK_NULL_PARAMS,
                ERROR_CODE_ADD_SIGNATURE_MASK, ERROR_CODE_GENERATE_SIGNATURE_MASK ->
                    getString(R.string.error_gen_signature_mask)

                ERROR_CODE_OPEN_FILE_ERROR,
                ERROR_CODE_OPEN_FILE_ERROR_EXTENSION, ERROR_CODE_OPEN_PD_DOCUMENT ->
                    getString(R.string.error_open_file_error)

                ERROR_CODE_DOCUMENT_NOT_FOUND -> getString(R.string.error_document_not_found)
                ERROR_CODE_REFRESH_TOKEN_EXPIRED -> getString(R.string.error_refresh_token_expired)
                ERROR_CODE_LOGOUT -> getString(R.string.error_logout_failed)
                ERROR_CODE_WEB_VIEW_AUTHORIZE_SIGNATURE_DENIED -> getString(R.string.error_signature_auth_denied)
                ERROR_CODE_LOGIN_URL_GEN -> getString(R.string.error_login_url_gen)
                ERROR_CODE_LOGIN, ERROR_CODE_LOGIN_PARAM, ERROR_CODE_LOGIN_GOOGLE_ERROR,
                ERROR_CODE_LOGIN_GOOGLE_NO_CREDENTIAL, ERROR_CODE_LOGIN_GOOGLE_UNSUPPORTED_CREDENTIAL_TYPE,
                ERROR_CODE_LOGIN_GOOGLE_ERROR_HANDLE_RESULT, ERROR_CODE_LOGIN_JWT, ERROR_CODE_WEB_VIEW_LOGIN,
                ERROR_CODE_LOGIN_T4ID_ERROR, ERROR_CODE_LOGIN_USER_INFO, ERROR_CODE_LOGIN_T4ID_GENERATE_2FA_URL ->
                    getString(R.string.error_login_error)

                ERROR_CERT_NOT_FOUND -> getString(R.string.error_default_certificate_not_found)

                // This branch gives the same resource as the else branch; it only makes the
                // mapping for this code explicit.
                ERROR_CODE_INIT_PRE_EXISTING_SIGNATURE_FIELDS -> getString(R.string.error_generic)

                else -> getString(R.string.error_generic)
            }
        }
        // Worked example: for ERR-1002 this returns "ERR-1002 - " followed by the error_connection
        // text.
        return errorCodeMessage?.run { "$errorCode - $this" } ?: "Sorry there was a problem."
    }

    /**
     * Because the context here is non-null, the result always starts with the code. Example: code
     * ERR-1003 with custom message "Timeout" gives "ERR-1003 - <server issue text>", a blank line,
     * then "Timeout".
     */
    fun getMessage(context: Context): String {
        var errorString = getLocalString(context, mappedErrorCode)
        // The isNotEmpty check stops a trailing blank line when the custom message is empty.
        customMessage?.run { if (isNotEmpty()) errorString += "\n\n$this" }
        return errorString
    }

    /**
     * Replaces any callback set earlier; only the latest one is kept.
     */
    fun onDialogButtonPressed(action: () -> Unit): ErrorModel {
        onDialogButtonPressed = action
        return this
    }

    /**
     * Passing null clears an earlier custom message, so getMessage then shows only the coded text.
     */
    fun setCustomMessage(message: String?): ErrorModel {
        customMessage = message
        return this
    }

    /**
     * Passing null clears the title.
     */
    fun setTitle(title: String?): ErrorModel {
        customTitle = title
        return this
    }
}
