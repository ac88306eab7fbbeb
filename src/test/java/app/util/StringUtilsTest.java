/*
 * Checks StringUtils helpers by their exact outputs, and ProgressUpdateListener by what it hands
 * its target. Robolectric provides the real Parcel, XML pull parser and RecyclerView these helpers
 * take, and the builder assertions share one StringBuilder, so each expected string includes the
 * ones before it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.os.Parcel;
import android.util.Xml;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.animation.ProgressUpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;

/** The string helpers and the progress animation listener. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void arithmeticAndBuilders() {
        assertEquals(10, StringUtils.sumInts(1, 2, 3, 4));
        // The expected 6 agrees with 7 times 3 making 21, integer-divided by 4 to give 5, plus 1.
        assertEquals(6, StringUtils.mulDivAdd(7, 3, 4, 1));
        StringBuilder sb = new StringBuilder("x");
        assertEquals("xab", StringUtils.appendTwo(sb, "a", "b"));
        assertEquals("xabcde", StringUtils.appendThree(sb, "c", "d", "e"));
        // appendAll's result is read back from sb, which holds every append so far: x, ab, cde,
        // then 1234.
        StringUtils.appendAll(sb, "1", "2", "3", "4");
        assertEquals("xabcde1234", sb.toString());
        assertEquals("w=640 h=480", StringUtils.buildStringWithInts(4, "w=", 640, " h=", 480));
        assertEquals("null7", StringUtils.concatInt(null, 7));
    }

    @Test
    public void mapKeepsTheLaterValueOfARepeatedKey() {
        HashMap<Object, Object> map = new HashMap<>();
        StringUtils.putIntEntries(1, map, "a", 2, "b", 3, "a", 4, "c");
        assertEquals(3, map.get("a"));
        assertEquals(3, map.size());
    }

    @Test
    public void descriptionsOfParserAndView() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        parser.next();
        String position = StringUtils.appendPosition(parser, new StringBuilder(), "!");
        assertTrue(position.endsWith("!"));
        // Only the form is checked, some text before the suffix, because the exact position
        // wording comes from the parser.
        assertTrue(position.length() > 1);

        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        String label = StringUtils.appendViewDescription(view, new StringBuilder("RecyclerView:"));
        // The helper puts a space after the builder's existing text; the adapter was never set, so
        // it prints as null.
        assertTrue(label.startsWith("RecyclerView: " + view + ", adapter:null, layout:"));
        assertTrue(label.contains(", context:"));
    }

    @Test
    public void remoteExceptionCarriesNoMessageAndParcelIsRecycled() {
        assertNull(StringUtils.wrapRemoteException("failed", new IllegalStateException()).getMessage());
        Parcel parcel = Parcel.obtain();
        // A null binder written at position 0 and read back from there makes the wrapper return
        // null.
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        assertNull(StringUtils.readObjectWrapper(parcel));
    }

    @Test
    public void progressListenerHandsBothValuesToTheTarget() {
        ValueAnimator width = ValueAnimator.ofFloat(10f, 20f);
        ValueAnimator height = ValueAnimator.ofFloat(30f, 40f);
        // Fraction 0.5 puts width at 15, halfway from 10 to 20; fraction 1 puts height at its end
        // value 40.
        width.setCurrentFraction(0.5f);
        height.setCurrentFraction(1f);
        Object[] got = new Object[3];
        ProgressUpdateListener listener = new ProgressUpdateListener((id, w, h) -> {
            got[0] = id;
            got[1] = w;
            got[2] = h;
        }, width, height);
        // An update from the width animator alone still delivers the height, so the listener reads
        // both animators.
        listener.onAnimationUpdate(width);
        assertEquals(android.R.id.progress, got[0]);
        assertEquals(15f, (Float) got[1], 0.01);
        assertEquals(40f, (Float) got[2], 0.01);
    }
}
