/*
 * Plain FrameLayout subclass that declares only the constructor used when inflating from XML.
 */
package com.common.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VHSameLayout extends FrameLayout{

public VHSameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
}
}
