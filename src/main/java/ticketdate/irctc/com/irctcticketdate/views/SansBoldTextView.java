/*
 * Text view that draws with a font loaded from the bundled sansmed.ttf asset, keeping one Typeface
 * in a static field shared by all instances.
 */
package ticketdate.irctc.com.irctcticketdate.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SansBoldTextView extends AppCompatTextView {


    private static Typeface sansBoldTypeface;

    public SansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    // Always applies the bundled font, ignoring the requested typeface
    @Override
    public void setTypeface(Typeface tf) {


        super.setTypeface(getSansBoldTypeface(getContext()));

    }

    private Typeface getSansBoldTypeface(Context context) {
        // The asset is read on the first call only, and every later view reuses the cached
        // Typeface.
        if (sansBoldTypeface == null) {
            sansBoldTypeface = Typeface.createFromAsset(context.getAssets(), "sansmed.ttf");
        }


        return sansBoldTypeface;
    }
}
