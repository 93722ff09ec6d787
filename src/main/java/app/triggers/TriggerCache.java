/*
 * Creates and caches one handler per name for two known names, posting each new handler's
 * registration to the scheduler. createHandler is synchronized, so the cache check and insert
 * happen as one step. Blocklisted names, names already cached and any other name all return null.
 */
package app.triggers;

import com.google.android.gms.common.internal.Preconditions;

import app.triggers.Trigger.Handle;

import app.core.Dispatcher;

import callbacks.Listener;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import listeners.Blocklist;
import listeners.Registration;

import scheduling.Scheduler;

public final class TriggerCache implements Trigger {

    public static volatile TriggerCache instance;
    /**
     * Keyed by handler name; a name stays cached once it has a handler.
     */
    public final ConcurrentHashMap cache;
    public final Scheduler client;

    public TriggerCache(Scheduler client) {
        Preconditions.checkNotNull(client);
        this.client = client;
        this.cache = new ConcurrentHashMap();
    }

    @Override
    public final synchronized Handle createHandler(String name, Dispatcher dispatcher) {
        Object handler = null;

        if (!Blocklist.names.contains(name)) {
            // An empty name never counts as cached, though it also matches neither known name.
            if (!name.isEmpty() && cache.containsKey(name) && cache.get(name) != null) {
                return null;
            }
            if ("fiam".equals(name)) {
                Dispatcher fiamHandler = new Dispatcher(1, false);
                fiamHandler.second = dispatcher;
                handler = fiamHandler;
                this.client.post(new Registration(fiamHandler, 0));
                // The set is assigned after the registration is posted.
                fiamHandler.third = new HashSet();
            } else if ("clx".equals(name)) {
                Listener clxHandler = new Listener(27, false);
                clxHandler.dispatcher = dispatcher;
                handler = clxHandler;
                this.client.post(new Registration(clxHandler, 1));
            }

            if (handler != null) {
                cache.put(name, handler);
                // A new Handle is returned only when a handler was created and cached just now.
                return new Handle(15);
            }
        }

        return null;
    }
}
