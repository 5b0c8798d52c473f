/*
 * Shows six checkboxes that switch automatic download on or off for images, video and audio,
 * separately over WiFi and over mobile data, and stores each choice through Configuration.
 * onCreateView inflates the layout, keeps the checkboxes and attaches two shared listeners: one
 * for each checkbox and one for the row around it. onResume reloads every checkbox from
 * Configuration, so the screen matches the stored values each time it resumes. A checkbox click
 * saves the state the box has already toggled to, while a row click flips the box first and then
 * saves it.
 */
package com.drabenex.chat.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.drabenex.R;
import com.drabenex.chat.Configuration;
import com.drabenex.tools.navigation.NavigationFragment;

public class ChatSettingsFragment extends NavigationFragment<ChatSettingsFragment.Callbacks> {

    /**
     * These six fields are set in onCreateView and are null before it runs, so onResume and both
     * listeners depend on the view having been created.
     */
    CheckBox mToggleAutodownloadWifiImage;
    CheckBox mToggleAutodownloadWifiVideo;
    CheckBox mToggleAutodownloadWifiAudio;
    CheckBox mToggleAutodownloadDataImage;
    CheckBox mToggleAutodownloadDataVideo;
    CheckBox mToggleAutodownloadDataAudio;

    /**
     * Empty because the fragment asks nothing of its host; getDummyCallbacks returns an anonymous
     * empty instance.
     */
    public interface Callbacks {}

    /**
     * Returns the ChatSettingsFragment_ subclass, which keeps the content view for findViewById
     * and notifies view changes.
     */
    public static Fragment getNewFragment() {
        return new ChatSettingsFragment_();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned for the fragment manager to
        // attach rather than added to container here.
        View view = inflater.inflate(R.layout.fragment_chat_download_settings, container, false);

        mToggleAutodownloadWifiImage = (CheckBox)view.findViewById(R.id.chat_toggle_wifi_image);
        mToggleAutodownloadWifiVideo = (CheckBox)view.findViewById(R.id.chat_toggle_wifi_video);
        mToggleAutodownloadWifiAudio = (CheckBox)view.findViewById(R.id.chat_toggle_wifi_audio);
        mToggleAutodownloadDataImage = (CheckBox)view.findViewById(R.id.chat_toggle_data_image);
        mToggleAutodownloadDataVideo = (CheckBox)view.findViewById(R.id.chat_toggle_data_video);
        mToggleAutodownloadDataAudio = (CheckBox)view.findViewById(R.id.chat_toggle_data_audio);

        // One listener instance serves all six checkboxes and picks the setting by the clicked
        // view's id.
        mToggleAutodownloadWifiImage.setOnClickListener(mToggleButtonListener);
        mToggleAutodownloadWifiVideo.setOnClickListener(mToggleButtonListener);
        mToggleAutodownloadWifiAudio.setOnClickListener(mToggleButtonListener);
        mToggleAutodownloadDataImage.setOnClickListener(mToggleButtonListener);
        mToggleAutodownloadDataVideo.setOnClickListener(mToggleButtonListener);
        mToggleAutodownloadDataAudio.setOnClickListener(mToggleButtonListener);

        // The row containers get a separate listener so that tapping anywhere on a row also
        // toggles its checkbox.
        view.findViewById(R.id.chat_toggle_wifi_image_row).setOnClickListener(mToggleRowListener);
        view.findViewById(R.id.chat_toggle_wifi_video_row).setOnClickListener(mToggleRowListener);
        view.findViewById(R.id.chat_toggle_wifi_audio_row).setOnClickListener(mToggleRowListener);
        view.findViewById(R.id.chat_toggle_data_image_row).setOnClickListener(mToggleRowListener);
        view.findViewById(R.id.chat_toggle_data_video_row).setOnClickListener(mToggleRowListener);
        view.findViewById(R.id.chat_toggle_data_audio_row).setOnClickListener(mToggleRowListener);

        return view;
    }

    @Override
    public void onResume() {
        // Reloaded on every resume, not just on creation, so the boxes reflect the stored
        // Configuration each time the fragment comes back.
        mToggleAutodownloadWifiImage.setChecked(Configuration.isEnabledAutodownloadWiFiImage());
        mToggleAutodownloadWifiVideo.setChecked(Configuration.isEnabledAutodownloadWiFiVideo());
        mToggleAutodownloadWifiAudio.setChecked(Configuration.isEnabledAutodownloadWiFiAudio());
        mToggleAutodownloadDataImage.setChecked(Configuration.isEnabledAutodownloadDataImage());
        mToggleAutodownloadDataVideo.setChecked(Configuration.isEnabledAutodownloadDataVideo());
        mToggleAutodownloadDataAudio.setChecked(Configuration.isEnabledAutodownloadDataAudio());

        super.onResume();
    }

    /**
     * When onClick runs the CheckBox has already toggled itself, so isChecked yields the new state
     * to save. A click from any id not in the chain does nothing.
     */
    View.OnClickListener mToggleButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: tapping an unchecked WiFi image box makes isChecked true, and true is saved
            // as the WiFi image setting.
            if(view.getId() == R.id.chat_toggle_wifi_image) {
                Configuration.setAutodownloadWiFiImage(getActivity(), mToggleAutodownloadWifiImage.isChecked());
            } else if (view.getId() == R.id.chat_toggle_wifi_video) {
                Configuration.setAutodownloadWiFiVideo(getActivity(), mToggleAutodownloadWifiVideo.isChecked());
            } else if (view.getId() == R.id.chat_toggle_wifi_audio) {
                Configuration.setAutodownloadWiFiAudio(getActivity(), mToggleAutodownloadWifiAudio.isChecked());
            } else if (view.getId() == R.id.chat_toggle_data_image) {
                Configuration.setAutodownloadDataImage(getActivity(), mToggleAutodownloadDataImage.isChecked());
            } else if (view.getId() == R.id.chat_toggle_data_video) {
                Configuration.setAutodownloadDataVideo(getActivity(), mToggleAutodownloadDataVideo.isChecked());
            } else if (view.getId() == R.id.chat_toggle_data_audio) {
                Configuration.setAutodownloadDataAudio(getActivity(), mToggleAutodownloadDataAudio.isChecked());
            }
        }
    };

    /**
     * Rows are not checkboxes, so this handler flips the matching box by hand and then saves it.
     * The flip must come first because the saved value is read back from the box.
     */
    View.OnClickListener mToggleRowListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.chat_toggle_wifi_image_row) {
                // Example: a checked box becomes unchecked, then false is stored for WiFi images.
                mToggleAutodownloadWifiImage.setChecked(!mToggleAutodownloadWifiImage.isChecked());
                Configuration.setAutodownloadWiFiImage(getActivity(), mToggleAutodownloadWifiImage.isChecked());
            } else if (view.getId() == R.id.chat_toggle_wifi_video_row) {
                mToggleAutodownloadWifiVideo.setChecked(!mToggleAutodownloadWifiVideo.isChecked());
                Configuration.setAutodownloadWiFiVideo(getActivity(), mToggleAutodownloadWifiVideo.isChecked());
            } else if (view.getId() == R.id.chat_toggle_wifi_audio_row) {
                mToggleAutodownloadWifiAudio.setChecked(!mToggleAutodownloadWifiAudio.isChecked());
                Configuration.setAutodownloadWiFiAudio(getActivity(), mToggleAutodownloadWifiAudio.isChecked());
            } else if (view.getId() == R.id.chat_toggle_data_image_row) {
                mToggleAutodownloadDataImage.setChecked(!mToggleAutodownloadDataImage.isChecked());
                Configuration.setAutodownloadDataImage(getActivity(), mToggleAutodownloadDataImage.isChecked());
            } else if (view.getId() == R.id.chat_toggle_data_video_row) {
                mToggleAutodownloadDataVideo.setChecked(!mToggleAutodownloadDataVideo.isChecked());
                Configuration.setAutodownloadDataVideo(getActivity(), mToggleAutodownloadDataVideo.isChecked());
            } else if (view.getId() == R.id.chat_toggle_data_audio_row) {
                mToggleAutodownloadDataAudio.setChecked(!mToggleAutodownloadDataAudio.isChecked());
                Configuration.setAutodownloadDataAudio(getActivity(), mToggleAutodownloadDataAudio.isChecked());
            }
        }
    };
}
