/*
 * Opens the media viewer (MediaActivity) for an image or video message, placed among the other
 * image and video messages of the same conversation when a local search finds them. The overload
 * that takes only a message builds a conversation ID and passes it to the ID-based overload. That
 * overload searches local messages asynchronously, sorts the matches by timestamp and finds the
 * clicked message's position. Every outcome ends in skipToMediaActivity; on search error, an empty
 * result or a clicked message absent from the results, the viewer gets a one-item list opened at
 * index 0.
 */
package com.tencent.qcloud.tim.uikit.component.immedia;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageSearchParam;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMMessageSearchResultItem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.eltaria.util.AppToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IMMediaUtil {
    /**
     * Used as the page size with page index 0, so only this single page of results is ever
     * requested.
     */
    private static final int CONVERSATION_MESSAGE_PAGE_SIZE = 100000;

    /**
     * A null message only shows a toast and opens nothing.
     */
    public static void searchThenSkip(Context context, V2TIMMessage timMessage) {
        if (timMessage == null) {
            AppToast.showCustomText1(context, "数据错误！");
            return;
        }

        String groupId = timMessage.getGroupID();
        String conversationID;
        // An empty group ID marks a one-to-one message: user "u1" gives "c2c_u1" and group "g9"
        // gives "group_g9". onSuccess compares this ID with each result item's conversation ID, so
        // the format must match the IDs the search returns.
        if (TextUtils.isEmpty(groupId)) {
            conversationID = "c2c_" + timMessage.getUserID();
        } else {
            conversationID = "group_" + groupId;
        }
        searchThenSkip(context, conversationID, timMessage);
    }

    /**
     * The list reaches MediaActivity through a static setter rather than the Intent, so it must be
     * set before startActivity; only the start position travels as the "Index" extra.
     */
    private static void skipToMediaActivity(Context context, ArrayList<V2TIMMessage> messageArrayList, int index) {
        MediaActivity.setTimMessages(messageArrayList);
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("Index", index);
        context.startActivity(intent);
    }

    /**
     * Previews the single message directly, with no search.
     */
    public static void skipToPreview(Context context, V2TIMMessage timMessage) {
        ArrayList<V2TIMMessage> messages = new ArrayList<>();
        messages.add(timMessage);
        skipToMediaActivity(context, messages, 0);
    }

    /**
     * Returns at once; the viewer opens later from the search callback, which fills the captured
     * timMessages list.
     */
    public static void searchThenSkip(Context context, String convId, final V2TIMMessage timMessage) {
        if (timMessage == null) {
            AppToast.showCustomText1(context, "数据错误！");
            return;
        }
        ArrayList<V2TIMMessage> timMessages = new ArrayList<>();

        V2TIMMessageSearchParam param = new V2TIMMessageSearchParam();
        param.setPageSize(CONVERSATION_MESSAGE_PAGE_SIZE);
        param.setPageIndex(0);
        param.setConversationID(convId);
        // image and video message types
        param.setMessageTypeList(Arrays.asList(3, 5));

        V2TIMManager.getMessageManager().searchLocalMessages(param, new V2TIMValueCallback<V2TIMMessageSearchResult>() {
            @Override
            public void onSuccess(V2TIMMessageSearchResult searchResult) {
                // Only items whose conversation ID equals convId contribute, and null message
                // lists and null messages are skipped.
                for (V2TIMMessageSearchResultItem item : searchResult.getMessageSearchResultItems()) {
                    if (TextUtils.equals(convId, item.getConversationID())) {
                        List<V2TIMMessage> messageList = item.getMessageList();
                        if (messageList != null) {
                            for (int i = 0; i < messageList.size(); i++) {
                                V2TIMMessage message = messageList.get(i);
                                if (message != null) {
                                    timMessages.add(message);
                                }
                            }
                        }
                    }
                }

                if (timMessages.isEmpty()) {
                    timMessages.add(timMessage);
                    skipToMediaActivity(context, timMessages, 0);
                } else {
                    // Sorts oldest first; for example, timestamps 300, 100, 200 become 100, 200,
                    // 300.
                    Collections.sort(timMessages, new Comparator<V2TIMMessage>() {
                        @Override
                        public int compare(V2TIMMessage o1, V2TIMMessage o2) {
                            if (o1 == null && o2 == null) {
                                return 0;
                            } else if (o1 == null) {
                                return -1;
                            } else if (o2 == null) {
                                return 1;
                            }

                            // The long difference is mapped to its sign instead of being cast to
                            // int, so large gaps cannot overflow the result.
                            long l = o1.getTimestamp() - o2.getTimestamp();
                            if (l > 0) {
                                return 1;
                            } else if (l < 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    // A linear scan by message ID; when nothing matches, index ends equal to the
                    // list size. For example, a clicked message with the second-oldest timestamp
                    // gives index 1.
                    int index;
                    for (index = 0; index < timMessages.size(); index++) {
                        V2TIMMessage message = timMessages.get(index);
                        if (message != null && TextUtils.equals(timMessage.getMsgID(), message.getMsgID())) {
                            break;
                        }
                    }

                    // The clicked message is not among the results, so the list is replaced by
                    // that message alone.
                    if (index == timMessages.size()) {
                        timMessages.clear();
                        timMessages.add(timMessage);
                        skipToMediaActivity(context, timMessages, 0);
                    } else {
                        skipToMediaActivity(context, timMessages, index);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                // A search failure still opens the viewer, on the clicked message alone.
                timMessages.add(timMessage);
                skipToMediaActivity(context, timMessages, 0);
            }
        });
    }
}
