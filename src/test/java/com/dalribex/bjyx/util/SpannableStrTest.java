package com.dalribex.bjyx.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpannableStrTest {

    @Test
    public void bracesBecomeParenthesesAndTheColourCoversThem() throws Exception {
        SpannableStringBuilder s = SpannableStr.colorAdaptableStr("a{bc}d", Color.BLUE);
        assertEquals("a(bc)d", s.toString());
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals(1, s.getSpanStart(span));
        assertEquals(5, s.getSpanEnd(span));
        assertEquals(Color.BLUE, span.getForegroundColor());
    }
}
