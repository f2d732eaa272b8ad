/*
 * Shows an XMPP chat: messages from XmppMessagingService are appended to a list shown by
 * ChatMessageAdapter, and the send button passes the typed text to the same service. Each resume
 * stops the running service, then starts and binds it again if the stored user has a session. Once
 * connected, this fragment's listener is registered with the service. Pause unbinds, and the
 * static FOREGROUND flag records whether the screen is between resume and pause.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.ChatMessageAdapter;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;
import com.quanoria.alystra.cr.xmpp.XmppMessagingServiceRestarter;
import com.quanoria.alystra.cr.xmpp.XmppServiceBinder;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

public class ChatFragment extends Fragment {
    public static String TAG = "ChatFragment";
    /**
     * Static, so one value is shared by all instances; it is true only between onResume and
     * onPause.
     */
    public static boolean FOREGROUND = false;

    @BindView(R.id.chat_rw_messageList)
    RecyclerView messageList;
    @BindView(R.id.chat_et_input)
    EditText input;
    @BindView(R.id.chat_iv_send)
    ImageView send;

    private XmppMessagingService xmppMessagingService;
    private ChatMessageAdapter adapter;
    /**
     * Changed only inside the block messageListener posts to the UI thread; it starts empty for
     * every new fragment instance.
     */
    private List<Message> messages = new ArrayList<>();
    private boolean xmppServiceBound = false;

    MessageListener messageListener = new MessageListener() {
        @Override
        public void processMessage(Message message) {
            // The duplicate check, list update and scroll are posted to the list's UI thread,
            // because the adapter reads the list there and view changes must run there.
            messageList.post(() -> {
                boolean skip = false;
                // A message whose stanza id matches one already listed is dropped; a message with
                // a null id is never treated as a duplicate.
                for (Message m : messages) {
                    if (message.getStanzaId() != null && message.getStanzaId().equals(m.getStanzaId())) {
                        skip = true;
                        break;
                    }
                }

                if (!skip) {
                    messages.add(message);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newest entry; with 4 messages that is index 3.
                    messageList.scrollToPosition(messages.size() - 1);
                }
            });
        }
    };

    static ChatFragment newInstance(int num) {
        ChatFragment f = new ChatFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);

        ButterKnife.bind(this, v);
        getActivity().setTitle(getResources().getString(R.string.messages));

        User user = new User();
        user.loadUser(getContext());

        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over the same messages list that messageListener appends to.
        adapter = new ChatMessageAdapter(messages, user.getUserName());
        messageList.setAdapter(adapter);

        send.setOnClickListener(view -> {
            // Clicks before the service has connected are ignored, and the typed text is kept.
            if (xmppMessagingService == null) return;
            xmppMessagingService.sendMessage(input.getText().toString());
            input.setText("");
            // Hides the soft keyboard once the text has been sent and the field cleared.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        FOREGROUND = true;
        chatRelogin();
    }

    @Override
    public void onPause() {
        super.onPause();

        FOREGROUND = false;
        // Unbinding only when bindService reported success avoids unbindService throwing for a
        // connection that was never registered.
        if (xmppServiceBound) {
            getContext().unbindService(xmppServiceConnection);
            xmppServiceBound = false;
        }
    }

    public void chatRelogin() {
        try {
            // skip is called before the service is stopped; an exception from either call is
            // printed, and the relogin continues.
            XmppMessagingServiceRestarter.skip();
            getContext().stopService(new Intent(getContext(), XmppMessagingService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        User user = new User();
        user.loadUser(getContext());

        // Without a non-empty session id the service is neither started nor bound again.
        if (user.getSessionId() != null && user.getSessionId().length() > 0) {
            Intent intent = new Intent(getContext(), XmppMessagingService.class);
            // From Android O onward, a service started from the background must be started as a
            // foreground service, so startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(intent);
            } else getContext().startService(intent);
            // The returned flag records whether the bind succeeded, so onPause knows whether to
            // unbind.
            xmppServiceBound = getContext().bindService(intent, xmppServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection xmppServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to XmppServiceBinder, so the service must run in this process and
            // return that binder type.
            xmppMessagingService = (XmppMessagingService) ((XmppServiceBinder) service).getService();
            xmppMessagingService.setMessageListener(messageListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the send button ignore clicks until the service
            // connects again.
            xmppMessagingService = null;
        }
    };
}
