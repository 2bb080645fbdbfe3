package app.core.base;

import com.zq.ysyk.R;

public class StyleableRes {
    /** attach_animate, attach_drag */
    public static final int[] AttachButton = R.styleable.AttachButton;
}
