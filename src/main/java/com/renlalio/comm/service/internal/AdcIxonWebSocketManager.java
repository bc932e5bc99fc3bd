/*
 * Stand-in for the status channel of the remote access (VPN) client, an outside program that is
 * not part of this project. The real channel is a web socket to that client; this stand-in keeps
 * the shared connection state and hands each status message or error published by the VPN session
 * to every registered listener, in registration order, while connected.
 */
package com.renlalio.comm.service.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.renlalio.comm.event.internal.AdcIxonStatusContainer;
import com.renlalio.comm.event.internal.WebSocketMessageListener;

public class AdcIxonWebSocketManager
{
    private static final AdcIxonWebSocketManager INSTANCE = new AdcIxonWebSocketManager();

    public static AdcIxonWebSocketManager getInstance()
    {
        return INSTANCE;
    }

    private final List<WebSocketMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    private AdcIxonWebSocketManager()
    {
    }

    /**
     * Adds the listener once; adding it again has no effect.
     */
    public void addMessageListener(WebSocketMessageListener listener)
    {
        if (!this.listeners.contains(listener))
        {
            this.listeners.add(listener);
        }
    }

    public void removeMessageListener(WebSocketMessageListener listener)
    {
        this.listeners.remove(listener);
    }

    public void connect()
    {
        this.connected = true;
    }

    public void disconnect()
    {
        this.connected = false;
    }

    public boolean isConnected()
    {
        return this.connected;
    }

    /**
     * Deliver a status message to the listeners; nothing is delivered while disconnected.
     */
    public void publish(AdcIxonStatusContainer status)
    {
        if (this.connected)
        {
            this.listeners.forEach(l -> l.messageReceived(status));
        }
    }

    /**
     * Deliver an error to the listeners; nothing is delivered while disconnected.
     */
    public void publishError(Throwable t)
    {
        if (this.connected)
        {
            this.listeners.forEach(l -> l.errorReceived(t));
        }
    }
}
