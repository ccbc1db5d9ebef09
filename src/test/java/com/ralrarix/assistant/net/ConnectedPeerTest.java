package com.ralrarix.assistant.net;

import com.ralrarix.assistant.StandInPeer;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests where a stand-in peer is connected to the app's server.
 */
public abstract class ConnectedPeerTest {

    protected StandInPeer peer;

    @Before
    public void connect() throws Exception {
        peer = StandInPeer.connectedToTheApp();
    }

    @After
    public void disconnect() throws Exception {
        // The peer closes first, then the app's side, so the next test connects afresh.
        peer.close();
        StandInPeer.disconnectTheApp();
    }
}
