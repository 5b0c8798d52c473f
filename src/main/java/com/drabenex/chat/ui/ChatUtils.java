/*
 * Static helpers for a chat message list. They insert day separators where consecutive messages
 * fall on different calendar days, and set group-position flags by comparing each message with its
 * neighbours through sameAs. They also format timestamps with the device's date and time settings.
 * Both separator paths build separators with createDateSeparatorBefore. fixArrangementsFlags
 * recomputes the list's ends plus a bounded run of interior items, while setArrangementsFlags
 * recomputes a single index.
 */
package com.drabenex.chat.ui;

import android.content.Context;
import android.text.format.DateFormat;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessage.ItemArrangement;
import com.drabenex.chat.data.ChatMessageDateSeparator;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.widget.SortedMessagesList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatUtils {

  public static SortedMessagesList<ChatMessage> addDateSeparators(ArrayList<ChatMessage> list) {

    SortedMessagesList<ChatMessage> temp = new SortedMessagesList<>();
    Date currDate;
    Date prevDate = null;

    SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd");

    for (ChatMessage msg : list) {

      // Position comes from indexOf, the first element equal to msg, and each lookup scans from
      // the start of the list.
      int currPos = list.indexOf(msg);

      if (currPos == 0) {

        // The first element gets a leading separator unless it is a HAS_MORE placeholder or is
        // already a separator.
        if (msg.getType() != ChatMessageType.HAS_MORE && !(msg instanceof ChatMessageDateSeparator)) {
          temp.add(createDateSeparatorBefore(msg));
        }

        temp.add(msg);

      } else if (currPos > 0) {

        try {
          // Formatting to yyyy-MM-dd and parsing back truncates to midnight in the default time
          // zone: 09:00 and 23:00 on one day both become 00:00 and compare equal, while 00:05 the
          // next day compares later and gets a separator.
          prevDate = localFormat.parse(localFormat.format(list.get(currPos - 1).getDate()));
          currDate = localFormat.parse(localFormat.format(list.get(currPos).getDate()));
        } catch (Exception e) {
          CLogger.e("CHAT", "addDateSeparators", e);
          // When parsing fails, no separator is added but the message is still kept.
          currDate = null;
        }

        if (currDate != null && currDate.after(prevDate)) {
          temp.add(createDateSeparatorBefore(msg));
        }

        temp.add(msg);
      }
    }

    return temp;
  }


  private static ChatMessageDateSeparator createDateSeparatorBefore(ChatMessage msg) {
    ChatMessageDateSeparator sep = new ChatMessageDateSeparator();
    // The separator's date is 100 ms before its message's, so ordering by date places it just
    // ahead of that message.
    sep.setDate(new Date(msg.getDate().getTime() - 100));
    sep.setConversationId(msg.getConversationId());
    return sep;
  }


  public static String dateStringFromTimestamp(Context ctx, long timestamp) {
    java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(ctx);
    return df.format(new Date(timestamp));
  }


  public static ArrayList<ChatMessage> fixArrangementsFlags(ArrayList<ChatMessage> list, int countNeeded) {

    if (list != null && list.size() != 0) {

      // countNeeded caps how many tail items are recomputed.
      int limit = Math.min(list.size(), countNeeded);

      if (list.size() > 1) {

        //First middles
        for (int i = list.size() - 2; i >= Math.max(1, list.size() - limit); --i) {

          // Interior items run from size-2 down to max(1, size-limit): with size 10 and
          // countNeeded 3, only indexes 8 and 7 are visited, while indexes 0 and 9 are set below
          // regardless of the cap.
          ChatMessage previous = list.get(i - 1);
          ChatMessage current = list.get(i);
          ChatMessage next = list.get(i + 1);

          // Matching both neighbours gives MIDDLE, matching only the next gives FIRST, matching
          // neither gives SINGLE, and matching only the previous gives LAST.
          if (current.sameAs(previous) && current.sameAs(next)) {
            current.setItemArrangement(ItemArrangement.MIDDLE_IN_GROUP);
          } else if (!current.sameAs(previous) && current.sameAs(next)) {
            current.setItemArrangement(ItemArrangement.FIRST_IN_GROUP);
          } else if (!current.sameAs(previous) && !current.sameAs(next)) {
            current.setItemArrangement(ItemArrangement.SINGLE);
          } else {
            current.setItemArrangement(ItemArrangement.LAST_IN_GROUP);
          }
        }

        // The first item has no predecessor, so only its successor decides its flag.
        if (list.get(0).sameAs(list.get(1))) {
          list.get(0).setItemArrangement(ItemArrangement.FIRST_IN_GROUP);
        } else {
          list.get(0).setItemArrangement(ItemArrangement.SINGLE);
        }

        // The last item has no successor, so only its predecessor decides its flag.
        if (list.get(list.size() - 1).sameAs(list.get(list.size() - 2))) {
          list.get(list.size() - 1).setItemArrangement(ItemArrangement.LAST_IN_GROUP);
        } else {
          list.get(list.size() - 1).setItemArrangement(ItemArrangement.SINGLE);
        }
      } else {
        list.get(0).setItemArrangement(ItemArrangement.SINGLE);
      }
    }

    return list;
  }


  /**
   * Returns null for a null or HAS_MORE message, for a message on the same day as prev, or when
   * parsing fails. A null prev always yields a separator.
   */
  public static ChatMessageDateSeparator getDateSeparatorBetween(ChatMessage curr, ChatMessage prev) {

    ChatMessageDateSeparator toReturn = null;

    if (curr != null && curr.getType() != ChatMessageType.HAS_MORE) {
      if (prev == null) {
        toReturn = createDateSeparatorBefore(curr);
      } else {
        try {
          SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd");
          Date prevDate = localFormat.parse(localFormat.format(prev.getDate()));
          Date currDate = localFormat.parse(localFormat.format(curr.getDate()));
          if (currDate.after(prevDate)) {
            toReturn = createDateSeparatorBefore(curr);
          }
        } catch (Exception e) {
          CLogger.e("CHAT", "getDateSeparatorBetween", e);
        }
      }
    }

    return toReturn;
  }


  public static void setArrangementsFlags(int insertIndex, ArrayList<ChatMessage> list) {

    // A null list or an out-of-range index leaves everything unchanged. Only the item at
    // insertIndex is reflagged, and its neighbours keep their flags.
    if (list != null && insertIndex >= 0 && insertIndex < list.size()) {

      if (list.size() > 1) {

        if (insertIndex == 0) {
          if (list.get(0).sameAs(list.get(1))) {
            list.get(0).setItemArrangement(ItemArrangement.FIRST_IN_GROUP);
          } else {
            list.get(0).setItemArrangement(ItemArrangement.SINGLE);
          }
        } else if (insertIndex == list.size() - 1) {
          if (list.get(insertIndex).sameAs(list.get(insertIndex - 1))) {
            list.get(insertIndex).setItemArrangement(ItemArrangement.LAST_IN_GROUP);
          } else {
            list.get(insertIndex).setItemArrangement(ItemArrangement.SINGLE);
          }
        } else {
          ChatMessage previous = list.get(insertIndex - 1);
          ChatMessage current = list.get(insertIndex);
          ChatMessage next = list.get(insertIndex + 1);

          if ( (current.sameAs(previous)) && (current.sameAs(next)) ) {
            current.setItemArrangement(ItemArrangement.MIDDLE_IN_GROUP);
          } else if ( (!(current.sameAs(previous))) && (current.sameAs(next)) ) {
            current.setItemArrangement(ItemArrangement.FIRST_IN_GROUP);
          } else if ( (!(current.sameAs(previous))) && (!(current.sameAs(next))) ) {
            current.setItemArrangement(ItemArrangement.SINGLE);
          } else {
            current.setItemArrangement(ItemArrangement.LAST_IN_GROUP);
          }
        }

      } else {
        list.get(insertIndex).setItemArrangement(ItemArrangement.SINGLE);
      }
    }
  }


  public static String timeStringFromTimestamp(Context ctx, long timestamp) {
    // getTimeFormat follows the device's 12- or 24-hour setting.
    java.text.DateFormat df = android.text.format.DateFormat.getTimeFormat(ctx);
    return df.format(new Date(timestamp));
  }
}
