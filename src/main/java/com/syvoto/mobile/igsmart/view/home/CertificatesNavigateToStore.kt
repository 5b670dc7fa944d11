/*
 * Opens the vendor store page from the certificates screen.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.syvoto.mobile.igsmart.model.ErrorModel

class CertificatesNavigateToStore(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        val context: Context = activity
        val uri = Uri.parse("store.vendor.example/index.php?route=product/category&path=81&ch=igsmart")
        // Opens the store in a browser app; shows a generic error when none can handle it
        val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
        // The selector intent names the browser category, and the store address is attached as its
        // data.
        intent.data = uri
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("CredentialViewModel", "openVendorStore: ]", e)
            Toast.makeText(context, ErrorModel().asGeneric().getMessage(context), Toast.LENGTH_SHORT).show()
        }
    }
}
