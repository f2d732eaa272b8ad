package com.quanoria.alystra.cr.xmpp;

import com.quanoria.alystra.cr.models.XmppMessageRead;

import io.realm.Realm;

import java.io.IOException;
import java.net.URISyntaxException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.c2s.ModularXmppClientToServerConnection;
import org.jivesoftware.smack.c2s.ModularXmppClientToServerConnectionConfiguration;
import org.jivesoftware.smack.websocket.XmppWebSocketTransportModuleDescriptor;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class XMPP {
    /**
     * The one domain is used for the user JID, the room JID, the XMPP domain and the host to
     * connect to.
     */
    private static final String DOMAIN = "localhost";
    private static final String USER_JID_STRING_POSTFIX = "@"+DOMAIN;
    private static final String ROOM_JID_STRING_POSTFIX = "@conference."+DOMAIN;
    private String userName;
    private String password;
    private ModularXmppClientToServerConnection connection;
    private MultiUserChat multiUserChat;
    private MultiUserChatManager multiUserChatManager;
    private MessageListener messageListener;

    /**
     * The listener may be null; joinMuc's room listener then forwards and records nothing.
     */
    public XMPP(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * The credentials are kept in fields because joinMuc and ping rebuild the room JID from
     * userName later. Exceptions are printed and not rethrown, so callers learn of a failure only
     * through later calls.
     */
    public void initAndLogin(String userName, String password, String webSocketEndpointString) {
        this.userName = userName;
        this.password = password;
        try {
            String roomJidString = userName+ROOM_JID_STRING_POSTFIX;
            String userJidString = userName+USER_JID_STRING_POSTFIX;

            connectTOWebSocket(userName, userJidString, roomJidString, password, webSocketEndpointString);
        } catch (URISyntaxException e) {e.printStackTrace();
        } catch (SmackException e) {e.printStackTrace();
        } catch (IOException e) {e.printStackTrace();
        } catch (XMPPException e) {e.printStackTrace();
        } catch (InterruptedException e) {e.printStackTrace();
        }
    }

    private void connectTOWebSocket(String userName, String userJidString, String roomJidString, String password, String webSocketEndpointString) throws URISyntaxException, SmackException, IOException, XMPPException, InterruptedException {
        ModularXmppClientToServerConnectionConfiguration.Builder builder = ModularXmppClientToServerConnectionConfiguration.builder();
        EntityBareJid jid = JidCreate.entityBareFrom(userJidString);

        // Removing all modules leaves the WebSocket module added below as the only transport. The
        // resource is the user name, and joinMuc uses it as the room nickname. With ifpossible,
        // TLS is used when offered and plain transport otherwise.
        builder.removeAllModules()
                .setResource(userName)
                .setXmppDomain(JidCreate.domainBareFrom(DOMAIN))
                .setSendPresence(true)
                .setHost(DOMAIN)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .setXmppAddressAndPassword(jid, password);

        XmppWebSocketTransportModuleDescriptor.Builder websocketBuilder = XmppWebSocketTransportModuleDescriptor.getBuilder(builder);
        // With discovery off (false), only the given endpoint URL is used.
        websocketBuilder.explicitlySetWebSocketEndpointAndDiscovery(webSocketEndpointString,false);
        builder.addModule(websocketBuilder.build());

        // Build the connection configuration
        ModularXmppClientToServerConnectionConfiguration config = builder.build();
        connection = new ModularXmppClientToServerConnection(config);
        // Replies are awaited for 10*1000 = 10000 ms before calls fail.
        connection.setReplyTimeout(10*1000L);
        connection.connect();
        // Login needs the connected transport, so it must follow connect.
        connection.login();

        // The manager is bound to this connection, and joinMuc reads it, so it has to be set
        // before that call.
        multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
        joinMuc();
    }

    public void joinMuc() {
        try {
            // After login the full JID carries the resource set from userName, so
            // "alice@localhost/alice" joins as nickname "alice".
            EntityFullJid userJid = connection.getUser();
            EntityBareJid roomJid = JidCreate.entityBareFrom(userName + ROOM_JID_STRING_POSTFIX);

            multiUserChat = multiUserChatManager.getMultiUserChat(roomJid);
            // createOrJoin creates the room if it is missing. If this instance already joined,
            // MucAlreadyJoinedException is thrown before the listener below is added, so a rejoin
            // adds no second listener.
            multiUserChat.createOrJoin(userJid.getResourceOrThrow());
            multiUserChat.addMessageListener(message -> {
                // Messages whose body is null or empty are dropped and never recorded.
                if (messageListener != null && message.getBody() != null && message.getBody().length()>0) {
                    // The stanza id is recorded only after the listener returns. So the service's
                    // listener sees a first delivery as unread, and a redelivery with the same id
                    // as read.
                    messageListener.processMessage(message);
                    Realm realm = Realm.getDefaultInstance();
                    // A message counts as read if any XmppMessageRead row already has its stanza
                    // id.
                    boolean alreadyRead = realm.where(XmppMessageRead.class).equalTo("stanzaId", message.getStanzaId()).count()>0;
                    if (!alreadyRead) {
                        realm.executeTransaction(realm1 -> {
                            realm1.insert(new XmppMessageRead(message.getStanzaId()));
                        });
                    }
                    realm.close();
                }
            });
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (MultiUserChatException.MucAlreadyJoinedException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (MultiUserChatException.NotAMucServiceException e) {
            e.printStackTrace();
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String messageText) {
        try {
            // Before joinMuc has set the room, the text is dropped without an error.
            if (multiUserChat == null) {
                return;
            }
            multiUserChat.sendMessage(messageText);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, ping or joinMuc throws NullPointerException until initAndLogin runs again. A
     * second disconnect, or one before a connection was made, does nothing.
     */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        connection.disconnect();
        connection = null;
    }

    public void ping(){
        try {
            // The ping goes to the room JID. The filter accepts any stanza as the reply, and the
            // returned future is not kept, so neither the reply nor a timeout is acted on.
            connection.sendAsync(new Ping(JidCreate.entityBareFrom(userName + ROOM_JID_STRING_POSTFIX)), stanza -> true);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }
}
