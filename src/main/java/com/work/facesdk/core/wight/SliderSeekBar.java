package com.work.facesdk.core.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The slider of the slider validation (jjb_sdk_dialog_comm_view): a plain SeekBar.
 */
public class SliderSeekBar extends SeekBar {

    /**
     * Only the inflation constructor is declared, so the bar is built from a layout.
     */
    public SliderSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
