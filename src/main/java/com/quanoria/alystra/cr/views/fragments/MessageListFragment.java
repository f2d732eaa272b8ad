/*
 * Lists stored user messages from UserMessageController, opens one in MessageActivity when tapped,
 * and offers a menu action to write a new one. On view creation it loads the messages, deletes
 * those added more than 24 hours ago, and starts and binds XmppMessagingService. It logs in only
 * when the service is already connected. Every resume reloads the list from the controller. A
 * messageId can come from setMessageId or from the fragment's arguments.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.MessageArrayAdapter;
import com.quanoria.alystra.cr.controllers.UserMessageController;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.UserMessage;
import com.quanoria.alystra.cr.views.activities.MessageActivity;
import com.quanoria.alystra.cr.views.activities.PostMessageActivity;
import com.quanoria.alystra.cr.xmpp.XmppMessagingService;
import com.quanoria.alystra.cr.xmpp.XmppServiceBinder;

import java.util.ArrayList;
import java.util.Iterator;

public class MessageListFragment extends Fragment {
    /**
     * Zero means no notified message; a positive value from the arguments overrides one set
     * through setMessageId.
     */
    int messageId;
    public static String TAG = "MessageListFragment";
    MessageArrayAdapter adapter ;
    ArrayList<UserMessage> userMessages;
    UserMessageController userMessageController;
    ListView list;

    private XmppMessagingService xmppMessagingService;
    private boolean xmppServiceBound;
    private String userName;
    /**
     * Holds whatever chatLogin received; onCreateView passes the user's session id here.
     */
    private String password;

    public void setMessageId(int messageId) {
        this.messageId=messageId;
    }

    static MessageListFragment newInstance(int num) {
        MessageListFragment f = new MessageListFragment();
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

        View v = inflater.inflate(R.layout.messages_list, container, false);
        userMessageController = new UserMessageController();

        userMessages = new ArrayList<UserMessage>();

        // Loaded before the adapter is created, so the list is filled on first display.
        getMessages();

        adapter = new MessageArrayAdapter(getActivity().getBaseContext(), userMessages);

        list = v.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

                UserMessage userMessage = userMessages.get(position);
                // Marks the message as read and saves it through the controller before
                // MessageActivity opens.
                userMessage.setNew(false);
                userMessageController.update(getActivity(), userMessage);
                Intent i = new Intent(getActivity(), MessageActivity.class);

                i.putExtra("message", userMessage.getMessage());
                i.putExtra("sender", userMessage.getSender());
                i.putExtra("dateTime", userMessage.getTimestamp());
                getActivity().startActivity(i);

            }

        });

        getActivity().setTitle(getResources().getString(R.string.messages));

        // for notifying messages in task bar to the user
        Bundle b = getArguments(); //from activity (which bundled info up)

        // Only a positive messageId in the arguments replaces the field; a missing key reads as 0
        // and leaves it unchanged.
        if (b != null && b.getInt("messageId") > 0 ) {
            messageId = b.getInt("messageId");
        }

        Log.e(TAG, "MessageId: "+messageId );
        showNotifedMessage();

        // Must run after the adapter exists, because it notifies the adapter when done.
        removeOlderMessages();

        User user = new User();
        user.loadUser(getContext());

        // The session id is passed as the password argument.
        chatLogin(user.getUserName(), user.getSessionId());

        return v;


    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Unbinds only if bindService succeeded, and drops the service reference so that a later
        // chatLogin binds again instead of calling login.
        if (xmppServiceBound) {
            getContext().unbindService(xmppServiceConnection);
            xmppServiceBound = false;
            xmppMessagingService = null;
        }
        super.onDestroyView();
    }

    public void showNotifedMessage(){
        if (messageId != 0) {
            for (int i = 0; i < userMessages.size(); i++) {
                userMessages.get(i).getId();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on each preparation, leaving one "new" item whose group,
        // id and order are 1; onOptionsItemSelected matches that id.
        menu.clear();
        SubMenu subMenu1 = menu.addSubMenu(1, 1, 1, getResources().getString(R.string.new_txt));
        subMenu1.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == 1) {
            Intent intent = new Intent(getActivity(), PostMessageActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    public void getMessages() {
        // The list is refilled in place, so the same list object stays in use by the code that
        // holds it.
        ArrayList<UserMessage> allMessage = userMessageController.getUserMessages(getActivity());
        userMessages.clear();
        for (UserMessage userMessage : allMessage){
            userMessages.add(userMessage);
        }
    }

    public void refresh() {
        getMessages();
        adapter.notifyDataSetChanged();

    }

    public void removeOlderMessages(){
        // Times are compared in seconds: with the current time at 100000 s, the cutoff is 13600 s,
        // and messages added before it are deleted.
        long currentTime= System.currentTimeMillis() / 1000L;
        long timeOld= (24*60*60);//24 hours
        long atLeastThatLong=currentTime- timeOld;

        Iterator<UserMessage> iter = userMessages.iterator();

        while(iter.hasNext()){
            UserMessage m = iter.next();
            Log.d(TAG,"24 hours "+atLeastThatLong);
            Log.d(TAG,"Message T "+m.getAddedAtTime());

            // A message added exactly at the cutoff is kept. Deletions go through the controller,
            // not the iterator, and the list is reloaded afterwards.
            if(atLeastThatLong > m.getAddedAtTime()) {
                Log.d(TAG, "Deleting message with ID " + m.getId()); //log the id of message to be removed
                userMessageController.delete(getActivity(),m);
            }
        }
        getMessages();
        adapter.notifyDataSetChanged();
    }

    public void chatLogin(String userName, String password) {
        this.userName = userName;
        this.password = password;

        // login runs only when a service reference already exists; otherwise this call only starts
        // and binds the service, and a failure there is printed.
        if (xmppMessagingService == null) {
            try {
                Intent intent = new Intent(getContext(), XmppMessagingService.class);
                getContext().startService(intent);
                xmppServiceBound = getContext().bindService(intent, xmppServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            xmppMessagingService.login(userName, password);
        }
    }

    private ServiceConnection xmppServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v("serviceConnection", "xmpp binded");
            xmppMessagingService = (XmppMessagingService) ((XmppServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            xmppMessagingService = null;
        }
    };
}
