// 代替环信 SDK (Hyphenate) 的 EMChatManager: 进程内的聊天服务, 按用户存会话 (以对方用户名为键);
// 发出的消息也存进对方的会话里; receiveMessage 让测试送进一条收到的消息
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /** user 的会话表, user 为 null (未登录) 时是一张用完即弃的空表 */
    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = store.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            if (user != null) {
                store.put(user, map);
            }
        }
        return map;
    }

    private EMConversation conversation(String user, String peer) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * Nothing is read from storage here; it only creates the current user's empty table, whereas
     * the SDK loads conversations from its local database.
     */
    public synchronized void loadAllConversations() {
        conversationsOf(EMClient.getInstance().getCurrentUser());
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversationsOf(EMClient.getInstance().getCurrentUser()));
    }

    /** 没有和 username 的会话时为 null */
    public synchronized EMConversation getConversation(String username) {
        return conversationsOf(EMClient.getInstance().getCurrentUser()).get(username);
    }

    /**
     * Sending only files the message in memory, in the sender's conversation as read and the
     * recipient's as unread; the SDK delivers it through its server instead.
     */
    public synchronized void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return; // 没登录发不出去
        }
        conversation(me, message.getTo()).addMessage(message, false);
        if (!message.getTo().equals(me)) {
            conversation(message.getTo(), me).addMessage(message, true);
        }
    }

    /** 当前用户收到 message.getFrom() 发来的消息: 存进会话 (未读) 并告诉每个监听 */
    public void receiveMessage(EMMessage message) {
        List<EMMessageListener> copy;
        synchronized (this) {
            conversation(EMClient.getInstance().getCurrentUser(), message.getFrom()).addMessage(message, true);
            copy = new ArrayList<>(listeners);
        }
        for (EMMessageListener listener : copy) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
