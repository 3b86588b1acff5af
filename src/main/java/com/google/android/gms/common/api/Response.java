/*
 * Wraps one untyped value, zza, which each constructor fills with a different type, and each
 * method casts zza back to the type it expects, so an instance only works with the methods that
 * match its constructor. accept sends a synchronous binder call carrying a callback that can
 * settle a TaskCompletionSource. The five-argument zza passes a network result straight on to a
 * zzkz receiver. The int-first zza picks a log channel from a zzfp host's zzay() holder and writes
 * a message with its arguments.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.auth_api_phone.zzab;
import com.google.android.gms.internal.auth_api_phone.zzh;
import com.google.android.gms.internal.auth_api_phone.zzw;
import com.google.android.gms.internal.auth_api_phone.zzz;
import com.google.android.gms.measurement.internal.zzem;
import com.google.android.gms.measurement.internal.zzeq;
import com.google.android.gms.measurement.internal.zzfp;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzkz;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.sdkinternal.Cleaner;

import java.security.interfaces.ECPublicKey;
import java.util.List;
import java.util.Map;

public class Response<T extends Result> implements RemoteCall, zzeq {
    /**
     * Holds whatever the chosen constructor passed in; a method that casts it to a different type
     * throws ClassCastException.
     */
    public Object zza;

    // Sends transaction 1 to the bound service with a binder callback that completes the task.
    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public void accept(Object obj, Object obj2) throws RemoteException {
        zzab apiClient = (zzab) this.zza;
        zzw client = (zzw) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // The bound service carries the interface descriptor in zzb, which is written as the
        // token, and the IBinder in zza, which is used for the transaction.
        zzh service = (zzh) client.getService();
        // The callback wraps the TaskCompletionSource and travels as a strong binder, so the
        // remote side can reach it after this call returns.
        zzz callback = new zzz(taskCompletionSource);
        Parcel data = Parcel.obtain();
        // The interface token must be written before any other data, because the receiving stub
        // checks it first.
        data.writeInterfaceToken(service.zzb);
        data.writeStrongBinder(callback);
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call synchronous, and readException rethrows any exception the
            // remote side wrote into the reply.
            service.zza.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            // The finally block returns both parcels to the pool even when transact or
            // readException throws.
            data.recycle();
            reply.recycle();
        }
    }

    public Response(Result result) {
        this.zza = result;
    }

    @Override
    public void zza(String appId, int status, Throwable error, byte[] body, Map headers) {
        // Works only on an instance built with the zzkz constructor, and every argument reaches
        // zzI unchanged.
        zzkz receiver = (zzkz) this.zza;
        receiver.zzI(appId, status, error, body, headers);
    }

    public Response() {
    }

    // Picks the log channel for the priority and flags, then logs the message with up to three arguments.
    public void zza(int i, String str, List list, boolean z, boolean z2) {
        zzem logger;
        // The priority is 1-based: 1 gives zzk, 2 gives zze, zzf or zzd by the flags, 4 gives zzl,
        // 5 gives zzh, zzg or zzi, and 3 or any other value gives zzj.
        switch (i - 1) {
            case 0: {
                zzfp host = (zzfp) this.zza;
                zzfy measurement = (zzfy) host.executorService;
                logger = measurement.zzay().zzk;
                break;
            }
            case 1:
                // For priority 2, z takes precedence and z2 is read only when z is false, so
                // z=false and z2=true gives zzd, while both false gives zzf.
                if (z) {
                    zzfp host = (zzfp) this.zza;
                    zzfy measurement = (zzfy) host.executorService;
                    logger = measurement.zzay().zze;
                    break;
                } else if (!z2) {
                    zzfp host = (zzfp) this.zza;
                    zzfy measurement = (zzfy) host.executorService;
                    logger = measurement.zzay().zzf;
                    break;
                } else {
                    zzfp host = (zzfp) this.zza;
                    zzfy measurement = (zzfy) host.executorService;
                    logger = measurement.zzay().zzd;
                    break;
                }
            case 2:
            default: {
                zzfp host = (zzfp) this.zza;
                zzfy measurement = (zzfy) host.executorService;
                logger = measurement.zzay().zzj;
                break;
            }
            case 3: {
                zzfp host = (zzfp) this.zza;
                zzfy measurement = (zzfy) host.executorService;
                logger = measurement.zzay().zzl;
                break;
            }
            case 4:
                // For priority 5, z=true gives zzh whatever z2 is, z=false with z2=true gives zzg,
                // and both false gives zzi.
                if (z) {
                    zzfp host = (zzfp) this.zza;
                    zzfy measurement = (zzfy) host.executorService;
                    logger = measurement.zzay().zzh;
                    break;
                } else if (z2) {
                    zzfp host = (zzfp) this.zza;
                    zzfy measurement = (zzfy) host.executorService;
                    logger = measurement.zzay().zzg;
                    break;
                } else {
                    zzfp host = (zzfp) this.zza;
                    zzfy measurement = (zzfy) host.executorService;
                    logger = measurement.zzay().zzi;
                    break;
                }
        }
        // Lists of one to three elements pass each element as an argument. An empty list, or one
        // with more than three elements, logs only str, so any extra arguments are dropped.
        int size = list.size();
        if (size == 1) {
            logger.zzb(str, list.get(0));
        } else if (size == 2) {
            logger.zzc(str, list.get(0), list.get(1));
        } else if (size != 3) {
            logger.zza(str);
        } else {
            logger.zzd(str, list.get(0), list.get(1), list.get(2));
        }
    }

    public Response(ECPublicKey publicKey) {
        this.zza = publicKey;
    }

    public Response(zzab apiClient) {
        this.zza = apiClient;
    }

    public Response(zzfp host) {
        this.zza = host;
    }

    public Response(zzkz receiver) {
        this.zza = receiver;
    }

    public Response(Cleaner cleaner) {
        this.zza = cleaner;
    }
}
