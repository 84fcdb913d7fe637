/*
 * Looks up methods of android.os.ServiceManager by reflection once and keeps them in a singleton.
 * If any lookup fails, instance is reset to null, getInstance returns null, and the next call
 * tries again. getService calls checkService and returns null on any failure, and the foreground
 * call in LBEApplication's onCreate catches the exception that follows.
 */
package com.zenralix.security.reflect;

import android.os.IBinder;

import java.lang.reflect.Method;

@SuppressWarnings("nls")
public final class ServiceManagerProxy {

    private static ServiceManagerProxy instance = null;
    private Class serviceManagerClass;
    private Method addServiceMethod;
    private Method checkServiceMethod;
    private Method getServiceMethod;
    private Method listServicesMethod;

    private ServiceManagerProxy() {
    }

    public static final ServiceManagerProxy getInstance() {
        if (instance == null) {
            try {
                instance = new ServiceManagerProxy();
                instance.serviceManagerClass = Class.forName("android.os.ServiceManager");
                // All four methods must resolve; one failure discards the whole instance.
                instance.getServiceMethod = instance.serviceManagerClass.getMethod(
                        "getService", String.class);
                instance.addServiceMethod = instance.serviceManagerClass.getMethod(
                        "addService", String.class, IBinder.class);
                instance.checkServiceMethod = instance.serviceManagerClass.getMethod(
                        "checkService", String.class);
                instance.listServicesMethod = instance.serviceManagerClass.getMethod(
                        "listServices");
            } catch (Exception e) {
                instance = null;
            }
        }

        return instance;
    }

    public final IBinder getService(String name) {
        try {
            // A null target invokes the static method.
            return (IBinder)checkServiceMethod.invoke(null, new Object[] {
                name
            });
        } catch (Exception e) {
            // An exception thrown by invoke gives null rather than reaching the caller.
            return null;
        }
    }
}
