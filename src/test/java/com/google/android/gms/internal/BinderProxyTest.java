/*
 * Drives play-services binder proxies against an in-process zab subclass, so every transaction is
 * handled inside the test. The service records each code it dispatches, plus code 2's int
 * argument, letting the tests compare exact call sequences and show that a descriptor mismatch is
 * refused before dispatch.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.google.android.gms.internal.ads_identifier.zzg;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The play-services binder proxies driven against the project's own binder stub, in process. */
@RunWith(RobolectricTestRunner.class)
public class BinderProxyTest {
    static final String SERVICE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** An advertising-id service: records each call's code and argument, and answers it. */
    static class Service extends zab {
        final List<String> calls = new ArrayList<>();

        Service(String descriptor) {
            super(descriptor);
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            // Only code 2 reads an argument, logged as code:value, for example 2:1.
            calls.add(code + (code == 2 ? ":" + data.readInt() : ""));
            // Code 1 answers a string, code 2 answers 1 and any other code 0, each after the
            // no-exception marker.
            reply.writeNoException();
            if (code == 1) reply.writeString("id-42");
            else reply.writeInt(code == 2 ? 1 : 0);
            return true;
        }
    }

    @Test
    public void advertisingIdCallsUseTheirTransactionCodes() throws Exception {
        Service service = new Service(SERVICE);
        zzg proxy = new zzg(service);
        assertEquals("id-42", proxy.getId());
        assertTrue(proxy.K1(false));
        assertTrue(proxy.K1(true));
        assertFalse(proxy.zzc());
        // One entry per proxy call, in call order, with code 2 carrying 0 and then 1.
        assertEquals(List.of("1", "2:0", "2:1", "6"), service.calls);
    }

    @Test
    public void stubChecksTheDescriptorBeforeHandling() throws Exception {
        Service service = new Service("other.Service");
        new zaa(service, "other.Service").transactAndReadExceptionReturnVoid(5, new zaa(service, "other.Service").obtainAndWriteInterfaceToken());
        assertEquals(List.of("5"), service.calls);
        try {
            // This service was built with a different descriptor from the one zzg expects, so
            // zzg's call throws SecurityException and nothing new is recorded.
            new zzg(service).getId();
            fail("wrong descriptor accepted");
        } catch (SecurityException expected) {
            assertEquals(List.of("5"), service.calls);
        }
    }
}
