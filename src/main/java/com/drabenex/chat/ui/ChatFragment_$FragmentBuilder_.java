package com.drabenex.chat.ui;

import com.drabenex.gamescommon.analyticsevent.ChatEvent$ChatEventFrom;

import org.androidannotations.api.builder.FragmentBuilder;

public class ChatFragment_$FragmentBuilder_
    extends FragmentBuilder<ChatFragment_$FragmentBuilder_, ChatFragment>
{


    @Override
    public ChatFragment build() {
        ChatFragment_ fragment_ = new ChatFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public ChatFragment_$FragmentBuilder_ mComingFrom(ChatEvent$ChatEventFrom mComingFrom) {
        args.putSerializable("mComingFrom", mComingFrom);
        return this;
    }

    public ChatFragment_$FragmentBuilder_ mConversationId(Long mConversationId) {
        args.putSerializable("mConversationId", mConversationId);
        return this;
    }

}
