/*
 * Stand-in for the measurement service (Play services, a host program) as its remote interface
 * answers: it keeps each app's conditional properties, by name; when set to fail, it throws
 * RemoteException as a dead service does.
 */
package com.google.android.gms.measurement.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ConditionalPropertiesService implements zzee {
    private final Map<String, TreeMap<String, Object>> properties = new ConcurrentHashMap<>();
    public volatile boolean dead;

    public void put(String appId, String name, Object value) {
        properties.computeIfAbsent(appId, a -> new TreeMap<>()).put(name, value);
    }

    @Override
    public List zzf(String origin, String prefix, zzq app) throws RemoteException {
        return zzg(app.zza, origin, prefix);
    }

    @Override
    public List zzg(String appId, String origin, String prefix) throws RemoteException {
        if (dead) throw new DeadObjectException();
        List<Object> found = new ArrayList<>();
        for (Map.Entry<String, Object> entry : properties.getOrDefault(appId, new TreeMap<>()).entrySet()) {
            if (prefix == null || entry.getKey().startsWith(prefix)) found.add(entry.getKey() + "=" + entry.getValue());
        }
        return found;
    }
}
