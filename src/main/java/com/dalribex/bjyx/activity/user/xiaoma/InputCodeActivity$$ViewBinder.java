/*
 * Binds the code-entry screen's views onto its fields and attaches three click handlers: the light
 * icon calls openOrCloseLight, the unlock button calls _openLock, and the code row calls
 * inputRegionClick with a one-second debounce. Views are looked up through the Finder against the
 * given source, so bind must run once that source's views exist and before the target reads these
 * fields. Each handler is wrapped in the tracing engine's enter and exit calls. The debounce
 * timestamp is kept on the binder instance, so all clicks on the code row handled by this binder
 * share it.
 */
package com.dalribex.bjyx.activity.user.xiaoma;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class InputCodeActivity$$ViewBinder<T extends InputCodeActivity>
        implements ViewBinder<T>
{
    /**
     * Time in milliseconds of the last code-row click, or 0 if the row has not been clicked yet;
     * the handler always lets the first click through.
     */
    private long lastClick = 0L;

    @Override
    public void bind(Finder finder, final T target, Object source)
    {
        Context context = finder.getContext(source);
        context.getResources();
        target.tvTip1 = ((TextView)finder.findViewById(R.id.tvTip1, target, source));
        target.tvTip2 = ((TextView)finder.findViewById(R.id.tvTip2, target, source));
        target.tvCode1 = ((TextView)finder.findViewById(R.id.tvCode1, target, source));
        target.tvCode2 = ((TextView)finder.findViewById(R.id.tvCode2, target, source));
        target.tvCode3 = ((TextView)finder.findViewById(R.id.tvCode3, target, source));
        target.tvCode4 = ((TextView)finder.findViewById(R.id.tvCode4, target, source));
        target.tvCode5 = ((TextView)finder.findViewById(R.id.tvCode5, target, source));
        target.tvCode6 = ((TextView)finder.findViewById(R.id.tvCode6, target, source));
        target.tvCode7 = ((TextView)finder.findViewById(R.id.tvCode7, target, source));
        target.tvCode8 = ((TextView)finder.findViewById(R.id.tvCode8, target, source));
        target.tvCode9 = ((TextView)finder.findViewById(R.id.tvCode9, target, source));
        target.tvCode10 = ((TextView)finder.findViewById(R.id.tvCode10, target, source));
        target.etCode = ((EditText)finder.findViewById(R.id.etCode, target, source));
        target.kaisuoBtn = ((Button)finder.findViewById(R.id.kaisuoBtn, target, source));
        target.ivShouDian = ((ImageView)finder.findViewById(R.id.ivShouDian, target, source));
        target.llcode = ((LinearLayout)finder.findViewById(R.id.llCode, target, source));
        // Listeners are attached only after every lookup, because each one dereferences a field
        // that was just assigned; a missing view id would throw here.
        target.ivShouDian.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.openOrCloseLight();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        target.kaisuoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target._openLock();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        target.llcode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // ignore repeated clicks within one second
                if ((InputCodeActivity$$ViewBinder.this.lastClick != 0L) && (System.currentTimeMillis() - InputCodeActivity$$ViewBinder.this.lastClick >= 1000L)) {
                    target.inputRegionClick();
                } else if (InputCodeActivity$$ViewBinder.this.lastClick == 0L) {
                    target.inputRegionClick();
                }
                // The timestamp is updated on every click, including ignored ones. Taps 0.5 s
                // apart after the first therefore never fire until the user pauses for at least
                // one second.
                InputCodeActivity$$ViewBinder.this.lastClick = System.currentTimeMillis();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
