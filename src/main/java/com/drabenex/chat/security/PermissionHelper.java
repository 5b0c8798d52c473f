/*
 * Maps each chat feature to the Android runtime permissions it needs and drives the request flow
 * for them. executeWithPermissions asks the system for missing permissions that can still be
 * prompted, shows a settings dialog for those the system will no longer prompt for, and then
 * either calls the callback at once or parks it in a static map keyed by the requested array.
 * onPermissionsGranted, fed with the activity's permission result, matches that array element by
 * element against the parked keys, calls granted or denied, and drops the entry. A private
 * preferences file remembers which permissions were ever requested.
 */
package com.drabenex.chat.security;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.drabenex.R;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@EBean
public class PermissionHelper {

    /**
     * Keys are arrays, which hash by identity, so lookups go through iteration and
     * isTheSamePermissionRequest rather than get() with a new array.
     */
    private static HashMap<String[], IOnPermissionsResponse> mWaitingPermissions = new HashMap<>();

    /**
     * Maps a permission to the string resource used as its display name in the settings dialog.
     */
    private static HashMap<String,Integer> mPermissionName = new HashMap<>();
    private static HashMap<FeatureWithPermission,String[]> mPermissions = new HashMap<>();
    static {
        mPermissions.put(FeatureWithPermission.TAKE_PHOTO,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA });
        mPermissions.put(FeatureWithPermission.RECORD_VIDEO,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA });
        mPermissions.put(FeatureWithPermission.RECORD_AUDIO,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO });
        mPermissions.put(FeatureWithPermission.STORAGE,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });

        mPermissionName.put(Manifest.permission.CAMERA,R.string.camera);
        mPermissionName.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,R.string.storage);
        mPermissionName.put(Manifest.permission.RECORD_AUDIO,R.string.microphone);
    }

    public enum FeatureWithPermission {
        TAKE_PHOTO,
        RECORD_AUDIO,
        RECORD_VIDEO,
        STORAGE,
    }

    /**
     * Returns true only if every permission of the feature is granted; every enum value has an
     * entry, so the array is non-null.
     */
    public static boolean checkPermissions(Context context,FeatureWithPermission pFeature) {
        String[] permissions = mPermissions.get(pFeature);

        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void executeWithPermissions(AppCompatActivity pActivity,FeatureWithPermission pFeature,int pPermissionRequestCode,int pPopupActionCode, IOnPermissionsResponse pCallback) {
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        ArrayList<String> permissionsNotGranted = new ArrayList<>();

        String[] neededPermissions = mPermissions.get(pFeature);
        SharedPreferences askedPermissions = pActivity.getSharedPreferences("permission_helper", Context.MODE_PRIVATE);
        int index = 0;
        for(String pNeededPermission: neededPermissions){
            if (pActivity.checkSelfPermission(pNeededPermission) != PackageManager.PERMISSION_GRANTED) {
                // A missing permission that needs no rationale and was requested before is taken
                // as permanently refused and listed by name; on the first request the stored flag
                // is false, so it is requested and the flag is set.
                if(!pActivity.shouldShowRequestPermissionRationale(pNeededPermission) && askedPermissions.getBoolean(pNeededPermission, false)){
                    permissionsNotGranted.add(pActivity.getResources().getString(mPermissionName.get(neededPermissions[index])));
                }else {
                    permissionsToRequest.add(pNeededPermission);
                    askedPermissions.edit().putBoolean(pNeededPermission, true).apply();
                }
            }
            index++;
        }

        if(permissionsToRequest.size() > 0) {
            // The array is narrowed to just the permissions requested now, so the parked key
            // matches what the system result will list; if nothing was requested the key stays the
            // full needed list.
            neededPermissions = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
            pActivity.requestPermissions(neededPermissions, pPermissionRequestCode);
        }

        if(permissionsNotGranted.size() > 0) {
            // Builds one line per refused permission, e.g. "\n- Camera\n- Storage", for the dialog
            // message.
            String permissionList = "";
            for (String notGrantedPermission: permissionsNotGranted){
                permissionList += "\n- "+ notGrantedPermission;

            }
            showPermissionPopup(pActivity,permissionList,pPopupActionCode);
        }
        // The callback runs immediately only when nothing was missing; in every other case,
        // including when only the dialog was shown, it waits in the map.
        if(permissionsToRequest.size() <= 0 && permissionsNotGranted.size() <= 0) pCallback.onPermissionGranted();
        else mWaitingPermissions.put(neededPermissions,pCallback);
    }

    public static boolean isTheSamePermissionRequest(String[] pNeededPermissions, String[] pPermissionsRequested) {
        // Order matters: the same permissions in a different order do not match.
        if(pNeededPermissions.length != pPermissionsRequested.length) return false;
        for (int i = 0;i<pNeededPermissions.length;i++) if(!pNeededPermissions[i].equals(pPermissionsRequested[i])) return false;
        return true;
    }

    /**
     * Opens this app's details page and falls back to the generic apps list when no activity
     * handles the specific page.
     */
    public static void goToSettings(Context pContext) {
        try {
            //Open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pContext.getPackageName()));
            pContext.startActivity(intent);
        } catch ( ActivityNotFoundException e )
        {
            //Open the generic Apps page:
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            pContext.startActivity(intent);
        }
    }

    public static boolean isGranted(int[] pGrantResults) {
        // Any single denial fails the whole request; an empty result array counts as granted.
        for(int pGrantResult : pGrantResults) if(pGrantResult == PackageManager.PERMISSION_DENIED) return false;
        return true;
    }

    /**
     * The request code is not used; matching is by permission array only, and the iterator lets
     * matched entries be removed during the loop.
     */
    public static void onPermissionsGranted(int pRequestCode, @NonNull String[] pPermissions,
                                       @NonNull int[] pGrantResults) {
        Iterator<String[]> iterator = mWaitingPermissions.keySet().iterator();
        while (iterator.hasNext()) {
            String[] next = iterator.next();
            if(isTheSamePermissionRequest(next,pPermissions)) {
                if(isGranted(pGrantResults)) mWaitingPermissions.get(next).onPermissionGranted();
                else mWaitingPermissions.get(next).onPermissionDenied();
                iterator.remove();
            }
        }

    }

    /**
     * The "action" value in the bundle carries pPopupActionCode so the dialog's handler can tell
     * which action it confirmed; the dialog cannot be dismissed without pressing a button.
     */
    public static void showPermissionPopup(AppCompatActivity pActivity,String pPermissionList, int pPopupActionCode) {
        Bundle dialogBundle = new Bundle();
        String message = pActivity.getResources().getString(R.string.no_access_more_services,pPermissionList);
        dialogBundle.putInt("action", pPopupActionCode);
        AcceptCancelDialogFragment dlgFrag = AcceptCancelDialogFragment.newFragment(message
                ,pActivity.getResources().getString(R.string.settings),pActivity.getResources().getString(R.string.not_now)
                , dialogBundle);
        dlgFrag.setCancelable(false);
        dlgFrag.setDismissOnButtonClick(true);
        dlgFrag.show(pActivity.getSupportFragmentManager(),"conversation_dialog_tag");

    }

    public interface IOnPermissionsResponse {
        void onPermissionGranted();
        void onPermissionDenied();
    }
}
