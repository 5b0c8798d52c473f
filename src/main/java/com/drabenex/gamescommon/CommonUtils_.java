/*
 * Builds a CommonUtils bound to a Context: the constructor stores the context and runs init_ at
 * once, which fills the parent's context, AppUtils, RequestLogger and CredentialsManager fields
 * from that same context.
 */
package com.drabenex.gamescommon;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.utils.AppUtils_;

public final class CommonUtils_
        extends CommonUtils {

    private Context context_;

    private CommonUtils_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a fresh instance; nothing is cached here, unlike the preferences and
     * language-manager holders.
     */
    public static CommonUtils_ getInstance_(Context context) {
        return new CommonUtils_(context);
    }

    private void init_() {
        mContext = context_;
        mAppUtils = AppUtils_.getInstance_(context_);
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
    }
}
