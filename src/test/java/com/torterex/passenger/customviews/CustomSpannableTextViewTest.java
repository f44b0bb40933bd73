/*
 * Sets a settings summary with two image markers on a CustomSpannableTextView and checks that the
 * markers stay in the text but are covered by ImageSpans showing the named drawables.
 */
package com.torterex.passenger.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.torterex.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomSpannableTextViewTest {

    @Test
    public void summaryMarkersBecomeImagesOfTheirDrawables() {
        Context context = RuntimeEnvironment.getApplication();
        CustomSpannableTextView view = new CustomSpannableTextView(context);
        // The settings summary as GpCameraBasicSetting.toString writes it.
        String summary = "1080 | 60 | W |  [img src=ind_pt/]  [img src=ind_spot/]";

        view.setText(summary);

        Spanned text = (Spanned) view.getText();
        // The markers are not removed from the text; the images are laid over them as spans.
        assertEquals(summary, text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(summary.indexOf("[img src=ind_pt/]"), text.getSpanStart(spans[0]));
        // The first span ends right after the ind_pt marker's closing bracket, so the two spaces
        // before the next marker stay plain text.
        assertEquals(summary.indexOf("  [img src=ind_spot/]"), text.getSpanEnd(spans[0]));
        assertEquals(summary.length(), text.getSpanEnd(spans[1]));
        // Drawables loaded from the same resource share a ConstantState, which is how each span's
        // image is matched to its resource.
        assertEquals(context.getDrawable(R.drawable.ind_pt).getConstantState(), spans[0].getDrawable().getConstantState());
        assertEquals(context.getDrawable(R.drawable.ind_spot).getConstantState(), spans[1].getDrawable().getConstantState());
        // An ImageSpan whose drawable has zero-height bounds would draw nothing, so the view must
        // size the drawable.
        assertNotEquals(0, spans[0].getDrawable().getBounds().height());
    }
}
