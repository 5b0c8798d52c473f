/*
 * Shows a form for reporting another user: four reason rows that act as a single choice, a comment
 * box and a send button. Picking a row stores an AbusiveReportDTO.Reason in the reason field.
 * Sending first checks the comment length, then runs a background task that builds the report from
 * the comment, the signed-in user's id, mAbuserId and that reason, and hands it to the data
 * source. After a successful report, or one rejected with API code 3301, the abuser id is appended
 * to a locally stored list of reported users.
 */
package com.drabenex.gamescommon.profile.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.AbusiveReportDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.Date;

@EFragment(resName = "report_fragment")
public class ReportFragment extends NavigationFragment<ReportFragment.Callbacks> {

    public interface Callbacks {

    }

    @ViewById
    ImageView reportTickCheat;
    @ViewById
    ImageView reportTickOther;
    @ViewById
    CustomFontTextView txtReportItemOther;
    @ViewById
    EditText inputComment;
    @ViewById
    CustomFontTextView txtReportItemPicture;
    @ViewById
    CustomFontTextView txtReportItemCheat;
    @ViewById
    CustomFontTextView btnSendReport;
    @ViewById
    RelativeLayout reportItemCheat;
    @ViewById
    ImageView reportTickPicture;
    @ViewById
    RelativeLayout reportItemChat;
    @ViewById
    RelativeLayout reportItemOther;
    @ViewById
    ImageView reportTickChat;
    @ViewById
    CustomFontTextView txtReportItemChat;
    @ViewById
    RelativeLayout reportItemPicture;
    /**
     * Id of the user being reported, supplied as a fragment argument through getNewFragment.
     */
    @FragmentArg
    long mAbuserId;

    @Bean
    CommonDataSource mDataSource;
    @Bean
    CredentialsManager mCredentialsManager;
    @Bean
    DrabenexGamesPreferences mPreferences;

    @Override
    public Callbacks getDummyCallbacks() {
        // Callbacks declares no methods, so an empty implementation is enough.
        return new Callbacks() {
        };
    }

    public static Fragment getNewFragment(long user_id) {
        // Goes through the builder so the id is stored in the fragment's arguments, which the
        // framework keeps when it re-creates the fragment.
        return ReportFragment_.builder().mAbuserId(user_id).build();
    }

    final void saveReportedUser() {
        // Reported ids are kept as one semicolon-separated string: with "12;34" stored and
        // mAbuserId 56 the result is "12;34;56", and with nothing stored it is "56". An id that is
        // already present is appended again.
        String values = mPreferences.getString(DrabenexGamesPreferences.Preference.REPORTED_USERS, null);
        if (!TextUtils.isEmpty(values)) {
            values = values + ";" + mAbuserId;
        } else {
            values = Long.toString(mAbuserId);
        }
        mPreferences.putString(DrabenexGamesPreferences.Preference.REPORTED_USERS,values);
    }

    /**
     * Read on the background thread when the report is built; init sets it to
     * INAPPROPRIATE_PICTURE once views are bound, so it has a value before any send.
     */
    AbusiveReportDTO.Reason reason;

    private void selectOption(RelativeLayout item, ImageView tick, CustomFontTextView txt, AbusiveReportDTO.Reason reason) {

        // Clears all four rows first, so exactly one row, tick and label stay highlighted after
        // the call.
        reportItemPicture.setSelected(false);
        reportItemCheat.setSelected(false);
        reportItemChat.setSelected(false);
        reportItemOther.setSelected(false);

        reportTickPicture.setVisibility(View.INVISIBLE);
        reportTickCheat.setVisibility(View.INVISIBLE);
        reportTickChat.setVisibility(View.INVISIBLE);
        reportTickOther.setVisibility(View.INVISIBLE);

        txtReportItemPicture.setTextColor(Color.BLACK);
        txtReportItemCheat.setTextColor(Color.BLACK);
        txtReportItemChat.setTextColor(Color.BLACK);
        txtReportItemOther.setTextColor(Color.BLACK);

        item.setSelected(true);
        tick.setVisibility(View.VISIBLE);
        txt.setTextColor(Color.WHITE);
        this.reason = reason;
    }

    @Click
    public void btnSendReport() {

        String reportText = inputComment.getText().toString();
        // Comments under 10 characters are refused: "spam spam" (9 characters) shows the error
        // toast and nothing is sent.
        if (TextUtils.isEmpty(reportText) || reportText.length()<10) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.report_error_comment_short).toString(), Toast.LENGTH_LONG).show();
        } else {
            // The task is started and the screen is left at once, without waiting for the task's
            // outcome.
            reportUser(reportText);
            getActivity().onBackPressed();
        }

    }

    @AfterViews
    public void init() {
        selectOption(reportItemPicture, reportTickPicture, txtReportItemPicture, AbusiveReportDTO.Reason.INAPPROPRIATE_PICTURE);
    }

    @Click
    public void reportItemChat() {
        selectOption(reportItemChat, reportTickChat, txtReportItemChat, AbusiveReportDTO.Reason.CHAT_AGRESSION);
    }

    @Click
    public void reportItemCheat() {
        selectOption(reportItemCheat, reportTickCheat, txtReportItemCheat, AbusiveReportDTO.Reason.CHEATER);
    }

    @Click
    public void reportItemOther() {
        selectOption(reportItemOther, reportTickOther, txtReportItemOther, AbusiveReportDTO.Reason.OTHER);
    }

    @Click
    public void reportItemPicture() {
        selectOption(reportItemPicture, reportTickPicture, txtReportItemPicture, AbusiveReportDTO.Reason.INAPPROPRIATE_PICTURE);
    }

    protected void reportUser(final String reportText) {

        String msg = getString(R.string.loading);
        AuthDialogErrorManagedAsyncTask<ReportFragment, Void> task = new AuthDialogErrorManagedAsyncTask<ReportFragment, Void>(msg) {
            @Override
            public Object doInBackground() throws Exception {
                AbusiveReportDTO dto = new AbusiveReportDTO();
                dto.setText(reportText);
                dto.setReporterId(mCredentialsManager.getUserId());
                dto.setAbuserId(mAbuserId);
                // The reason is sent as its numeric id in string form, not as the enum name.
                dto.setReason(Integer.toString(reason.getId()));
                // The report is stamped with the device's current time.
                dto.setDate(new Date());

                mDataSource.reportUser(dto);
                return null;
            }

            @Override
            protected void onException(ReportFragment fragment, Exception exception) {
                // Clears the show-error flag before delegating to the base handler; for API code
                // 3301 the id is then still recorded locally, as it would be after a successful
                // report.
                setShowError(false);
                super.onException(fragment, exception);

                // 3301: the user was already reported
                if (exception instanceof BaseAPIException && ((BaseAPIException)exception).getCode() == 3301) {
                    saveReportedUser();
                }
            }

            @Override
            protected void onPostExecute(ReportFragment fragment, Void result) {
                super.onPostExecute(fragment, result);
                // Records the id only after the data source call has returned without throwing.
                saveReportedUser();
            }
        };

        task.execute(this);

    }
}
