/*
 * Acts as a client builder for the Play services Api machinery. buildClient checks the options
 * type, then passes the context, looper, settings and both connection listeners to a new yc.o_2,
 * leaving the options unused.
 */
package app.parcel;

import android.content.Context;
import android.os.Looper;

public final class ServiceClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder
{

    /**
     * Each call builds a new client, since the factory keeps no state between calls.
     */
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object obj, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener)
    {
        // obj must be null or a NoOptions, or the cast throws ClassCastException.
        com.google.android.gms.common.api.Api.ApiOptions.NoOptions options = (com.google.android.gms.common.api.Api.ApiOptions.NoOptions)obj;
        return new yc.o_2(context, looper, settings, callbacks, listener);
    }

    public ServiceClientFactory()
    {
    }
}
