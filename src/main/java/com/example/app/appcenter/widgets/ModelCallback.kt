/*
 * Receives the result of the more-apps fetch and turns it into one of three states on the given
 * TopsMoreAppsView through its companion entry points: the rendered list on success, the
 * no-package message, or the went-wrong panel.
 */
package com.example.app.appcenter.widgets

import android.util.Log

import listener.FetchListener

import com.example.app.appcenter.model.MoreAppMainModel

import moreapps.R

import utils.ContextUtils

class ModelCallback(val view: TopsMoreAppsView) : FetchListener<MoreAppMainModel> {
    override fun onError(error: String?) {
        Log.e(TopsMoreAppsView.getTag(view), "onError: ${error}")
        TopsMoreAppsView.showFetchErrorFor(view)
    }

    override fun onSuccess(response: MoreAppMainModel) {
        Log.e(TopsMoreAppsView.getTag(view), "onSuccess: response::${response}")
        Log.e(TopsMoreAppsView.getTag(view), "onSuccess: response.status::${response.isSuccess}")
        if (response.isSuccess)
            TopsMoreAppsView.showSuccessFor(view, response)
        else {
            // An unsuccessful response counts as "no package" only when its message equals the
            // localized not-exist string; any other message is treated as a fetch error.
            if (response.message == ContextUtils.getStringRes(view.context, R.string.mah_pkg_not_exist))
                TopsMoreAppsView.showNoPackageFor(view)
            else TopsMoreAppsView.showFetchErrorFor(view)
        }
    }
}
