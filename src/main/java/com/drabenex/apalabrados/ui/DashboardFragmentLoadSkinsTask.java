/*
 * Fetches the user's available skins in the background and applies them when the task completes.
 * Skin data is cleared before the request and the result is stored in the skin manager. When skins
 * are supported, the skins button is shown and the selected skin is made current; otherwise the
 * button is hidden. The board bitmap is then regenerated.
 */
package com.drabenex.apalabrados.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drabenex.apalabrados.datasource.dto.AvailableSkinsDTO;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class  DashboardFragmentLoadSkinsTask extends AuthDialogErrorManagedAsyncTask<FragmentActivity, AvailableSkinsDTO> {
    final DashboardFragment fragment;

    DashboardFragmentLoadSkinsTask(DashboardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public AvailableSkinsDTO doInBackground() throws Exception {
        return fragment.mApalabradosDataSource.getAvailableSkins(fragment.mCredentialsManager.getUserId());
    }

    @Override
    protected void onPostExecute(FragmentActivity activity, AvailableSkinsDTO result) {
        super.onPostExecute(activity, result);
        fragment.skinManager.setAvailableSkins(result);
        if (fragment.skinManager.isSkinsSupported()) {
            fragment.skinsButton.setVisibility(View.VISIBLE);
            // If several skins are flagged as selected, the last one in the list becomes current.
            for (SkinDTO skin : result.skins) {
                if (skin.isSelected()) {
                    fragment.skinManager.setCurrentSkin(skin);
                }
            }
            // The skin dialog is requested only when skins are supported and the manager reports a
            // first time.
            if (fragment.skinManager.isFirstTime()) {
                fragment.mCallbacks.onShowSkinDialog();
            }
        } else {
            fragment.skinsButton.setVisibility(View.GONE);
        }
        // Runs on both branches, so the board bitmap is regenerated whether or not skins are
        // supported.
        fragment.mBitmapBoardManager.generateBoardBitmap(fragment.getActivity());
    }

    @Override
    protected void onException(FragmentActivity activity, Exception e) {
        super.onException(activity, e);

    }

    @Override
    protected void onPreExecute(FragmentActivity activity) {
        super.onPreExecute(activity);
        fragment.skinManager.clearData();
    }


}
