/*
 * Binds a service by action and package, then turns the returned binder into T with the factory.
 * One lock guards bound and service. bind starts the binding once. getService binds if needed and
 * blocks until onServiceConnected stores the service and calls notifyAll, or until the timeout.
 * unbind releases the binding and clears the cached service, so a later getService binds again.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.impl.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Binds a service of another package and hands out its interface, made by the factory.
 */
public final class ServiceConnector<T> {
    /**
     * Milliseconds, passed to lock.wait in getService.
     */
    private static final long CONNECT_TIMEOUT = 5000;

    private final Context context;
    private final ServiceStubFactory<T> factory;
    private final String action;
    private final String servicePackage;
    private final String callerPackage;
    private final Object lock = new Object();
    /**
     * Records that bindService succeeded, not that a connection has arrived; service may still be
     * null.
     */
    private boolean bound;
    private T service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (lock) {
                service = factory.create(binder);
                // Wakes every thread waiting in getService, all holding the same lock.
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                // bound stays true, so a later getService waits again for the system to reconnect
                // rather than binding anew.
                service = null;
            }
        }
    };

    public ServiceConnector(Context context, ServiceStubFactory<T> factory, String action,
            String servicePackage, String callerPackage) {
        this.context = context;
        this.factory = factory;
        this.action = action;
        this.servicePackage = servicePackage;
        this.callerPackage = callerPackage;
    }

    /**
     * @return false when the service cannot be bound
     */
    public boolean bind() {
        synchronized (lock) {
            if (!bound) {
                Intent intent = new Intent(action);
                intent.setPackage(servicePackage);
                // BIND_AUTO_CREATE starts the service if it is not running.
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    Log.w("ServiceConnector", callerPackage + " cant bind " + action);
                }
            }
            return bound;
        }
    }

    /**
     * Binds if needed and waits up to 5 s for the connection; never call it on the main thread,
     * where the connection is delivered.
     *
     * @return the service, or null
     */
    public T getService() {
        synchronized (lock) {
            if (service == null && bind()) {
                try {
                    // wait releases the lock so the connection callback can take it. The wait is
                    // not looped, so a timeout or an early wakeup returns whatever service holds,
                    // possibly null.
                    lock.wait(CONNECT_TIMEOUT);
                } catch (InterruptedException e) {
                    Log.w("ServiceConnector", e);
                }
            }
            return service;
        }
    }

    public void unbind() {
        synchronized (lock) {
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
            // Cleared even when not bound, so no stale interface is handed out.
            service = null;
        }
    }

    public interface ServiceStubFactory<T> {
        T create(IBinder binder);
    }
}
