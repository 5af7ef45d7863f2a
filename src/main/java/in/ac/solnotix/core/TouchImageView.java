package in.ac.solnotix.core;

import android.content.Context;
import android.util.AttributeSet;

import in.ac.solnotix.custom.ZoomImageView;

/**
 * The pinch-zoom image view of the photo pop-ups; it is ZoomImageView under the name they use.
 */
public class TouchImageView extends ZoomImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
