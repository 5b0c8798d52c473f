/*
 * Video message row built on the image row. It adds a duration label and a play button that asks
 * an optional video player to play the bound message. It also handles an extra transfer state 8,
 * which shows flipper page 3.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IVideoPlayer;

public class BaseVideoMessageListItem extends BaseImageMessageListItem {

    protected TextView mInfoVideoLength;
    protected IVideoPlayer mVideoListener;

    public BaseVideoMessageListItem(Context context) {
        super(context);
    }

    public BaseVideoMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Formats minutes and seconds only, with hours split off first: 3,725,000 ms gives 3725 s,
     * which is 1 h, 2 min and 5 s, and the text 02:05.
     */
    private String getLenghtFormatted(final long millis) {

        long time = millis / 1000;

        long segundos_totales = time;

        long horas = segundos_totales / 3600;

        long minutos = (segundos_totales - (horas * 3600)) / 60;

        long segundos = segundos_totales - ((horas * 3600) + (minutos * 60));

        return String.format("%02d", minutos) + ":" + String.format("%02d", segundos);
    }

    protected void init(final Context context) {

        super.init(context);

        mInfoVideoLength = (TextView) findViewById(R.id.info_video_length);

        mMediaButtonPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                 if(mVideoListener!=null){
                	 mVideoListener.playVideo(mChatMessage);
                 }
                
            }
        });
        
    }

    @Override
    protected void setDownloadState(int state) {
    	
    	super.setDownloadState(state);
    	
        // Runs after the base mapping, which hides the flipper for unknown states such as 8, so
        // visibility is restored here.
        if(state==8){
        	mMediaButton.setVisibility(View.VISIBLE);
        	mMediaButton.setDisplayedChild(3);
        }
    }
    
    public void setVideoListener(IVideoPlayer videoListener){
        this.mVideoListener=videoListener;
    }

    @Override
    public void showItem(final ChatMessage message) {

        super.showItem(message);

        // Called after super.showItem, which sets mChatMessage.
        mInfoVideoLength.setText(getLenghtFormatted(mChatMessage.getLength()));

    }
}
