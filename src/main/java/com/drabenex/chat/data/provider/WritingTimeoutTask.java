package com.drabenex.chat.data.provider;

import java.util.TimerTask;

/**
 * Ends the typing time frame: the next keystroke sends "composing" again.
 */
class WritingTimeoutTask extends TimerTask {

    private final XMPPChatDataSource mDataSource;

    WritingTimeoutTask(XMPPChatDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public void run() {
        if (mDataSource.mCurrentTypingState == TypingStates.IN_TIME_FRAME) {
            mDataSource.mCurrentTypingState = TypingStates.PAUSED;
        }
    }
}
