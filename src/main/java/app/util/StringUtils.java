/*
 * Static helpers that join strings and numbers, append to caller-owned StringBuilders, fill a map,
 * write warning logs and wrap two Play services ad calls. The methods share no state. The append
 * methods change the builder they are given.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbbk;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * String building, formatting and logging helpers.
 */
public class StringUtils {

    /**
     * Plain int addition, so a sum past Integer.MAX_VALUE wraps.
     */
    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static int mulDivAdd(int a, int b, int c, int d) {
        // Multiplies before dividing, so a*b can overflow and a c of 0 throws ArithmeticException.
        // Example: 7, 3, 2, 1 gives 21/2 = 10, plus 1 = 11.
        return (a * b) / c + d;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The returned text includes whatever sb held before, not only a and b.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String a) {
        sb.append(parser.getPositionDescription());
        sb.append(a);
        return sb.toString();
    }

    // ========================================
    // String Builder Methods
    // ========================================

    public static StringBuilder newBuilder(String a) {
        // A null a is appended as the text "null".
        return new StringBuilder().append(a);
    }

    public static StringBuilder newBuilderWith(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    // ========================================
    // Map Methods
    // ========================================

    public static void putIntEntries(int v1, HashMap map, String k1, int v2, String k2, int v3, String k3, int v4, String k4) {
        // Values are boxed to Integer, and a repeated key keeps the later value, so k4 replaces k1
        // when they are equal.
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
    }

    // ========================================
    // Logging and Other Methods
    // ========================================

    public static void logWithInt(String prefix, int a, String tag) {
        // The message is prefix followed by a.
        Log.w(tag, prefix + a);
    }

    public static void logWithString(String a, String b, String c) {
        Log.w(c, a + b);
    }

    public static RemoteException wrapRemoteException(String message, Throwable e) {
        // The message and cause go only to zzbbk.zzg. The returned RemoteException carries neither
        // and is returned, not thrown.
        zzbbk.zzg(message, e);
        return new RemoteException();
    }

    public static void appendAll(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }

    /**
     * Logs the builder's whole text, including earlier contents, under the given tag.
     */
    public static void appendAndLog(StringBuilder sb, String a, String b, String c, String tag) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        Log.w(tag, sb.toString());
    }

    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        // Reads one strong binder and then recycles the parcel, so the caller must not use the
        // parcel afterwards.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static String buildStringWithInt(int capacity, String s, int width) {
        return new StringBuilder(capacity).append(s).append(width).toString();
    }

    public static String buildStringWithInts(int capacity, String s, int width, String s2, int height) {
        // Example: "w=", 320, " h=", 240 gives "w=320 h=240"; capacity only presizes the builder.
        return new StringBuilder(capacity).append(s).append(width).append(s2).append(height).toString();
    }

    public static String appendViewDescription(RecyclerView view, StringBuilder sb) {
        // Adds a space, then the view, its adapter, its layout manager and its context in their
        // toString forms, where a null one shows as "null".
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return sb.toString();
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    public static String concatFragment(String a, Fragment b, String c) {
        return a + b + c;
    }

    public static String concat2(String a, String b) {
        return a + b;
    }
}
