// Stand-in for the Easemob chat SDK: an in-memory chat. Login needs a user name and password (there is no
// server to check them); sent messages go into the conversation with their receiver, and a message whose
// receiver is the signed-in user is handed to the event listeners as a new message. Callbacks run on a
// worker thread, as the SDK's do.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {
    private static final int ERROR_NOT_CONNECTED = -1001;
    private static final int ERROR_INVALID_USER = -1005;

    private static final EMChatManager instance = new EMChatManager();

    private final EMChatOptions chatOptions = new EMChatOptions();
    private final HashMap<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new ArrayList<EMEventListener>();
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "EMChatManager");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /**
     * Here "connected" only means a login succeeded and no logout has run since, whereas the SDK's
     * isConnected reports whether its link to the chat server is up.
     */
    public boolean isConnected() {
        return currentUser != null;
    }

    public void login(final String userName, final String password, final EMCallBack callBack) {
        callbackThread.execute(new Runnable() {
            @Override
            public void run() {
                if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
                    callBack.onError(ERROR_INVALID_USER, "invalid user name or password");
                    return;
                }
                currentUser = userName;
                for (EMConnectionListener listener : copy(connectionListeners)) {
                    listener.onConnected();
                }
                callBack.onSuccess();
            }
        });
    }

    public void logout(final EMCallBack callBack) {
        callbackThread.execute(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                synchronized (conversations) {
                    conversations.clear();
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public void addConnectionListener(EMConnectionListener listener) {
        synchronized (connectionListeners) {
            if (!connectionListeners.contains(listener)) {
                connectionListeners.add(listener);
            }
        }
    }

    public void registerEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            if (!eventListeners.contains(listener)) {
                eventListeners.add(listener);
            }
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    public EMConversation getConversation(String username) {
        return getConversationByType(username, EMConversation.EMConversationType.Chat);
    }

    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username, type);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        callbackThread.execute(new Runnable() {
            @Override
            public void run() {
                String user = currentUser;
                if (user == null) {
                    callBack.onError(ERROR_NOT_CONNECTED, "not connected");
                    return;
                }
                message.setFrom(user);
                EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                        ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
                getConversationByType(message.getTo(), type).addMessage(message);
                callBack.onSuccess();
                if (user.equals(message.getTo())) {
                    EMNotifierEvent event = new EMNotifierEvent(message.createReceived());
                    for (EMEventListener listener : copy(eventListeners)) {
                        listener.onEvent(event);
                    }
                }
            }
        });
    }

    private static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<T>(list);
        }
    }
}
