package app.parcel;

import android.content.Context;
import android.os.Looper;

public final class AltClientFactory extends com.google.android.gms.common.api.a_2.a_3
{

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, cc.e_2 settings, Object obj, bc.d_2 callbacks, bc.m_2 listener)
    {
        // obj must be null or a d_2.b_2, or the cast throws ClassCastException.
        com.google.android.gms.common.api.a_2.d_2.b_2 options = (com.google.android.gms.common.api.a_2.d_2.b_2)obj;
        // Each call returns a new yc.p_2.
        return new yc.p_2(context, looper, settings, callbacks, listener);
    }

    public AltClientFactory()
    {
    }
}
