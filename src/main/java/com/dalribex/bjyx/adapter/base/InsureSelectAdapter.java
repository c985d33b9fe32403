/*
 * Shows insurance options as a single-choice list. selectedMap holds a flag for each position: the
 * constructor clears them all, then marks rows whose type_id equals the default id. Tapping the
 * selector of an unselected row makes it the only selected one, redraws the list and passes the
 * item to the selector listener. Tapping the help icon passes the item to the prompt listener.
 * Both listeners must be set before the user can tap, or the click throws.
 */
package com.dalribex.bjyx.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.InsureM;
import com.dalribex.bjyx.util.FastClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsureSelectAdapter extends BaseAdapter {
    private Context context;
    private List<InsureM> list;
    /**
     * Starts true and is only ever set to false here, on the first selection.
     */
    private boolean isAllCancel = true;
    /**
     * Keys are positions 0 to size-1, filled in the constructor; the list must not grow later, or
     * getView unboxes a missing entry.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<>();
    private OnNewSelectorClickListener onNewSelectorClickListener;
    private OnNewPromptViewClickListener onNewPromptViewClickListener;
    private int defaultSelectedInsuranceId;


    public InsureSelectAdapter(Context context, List<InsureM> list, int defaultSelectedInsuranceId) {
        this.context = context;
        this.list = list;
        this.defaultSelectedInsuranceId = defaultSelectedInsuranceId;
        // -1 matches no index, so every position starts as false.
        initImageStauts(-1);
        // Every match is marked, not just the first: types [3, 5, 3] with default 3 select
        // positions 0 and 2.
        for (int i = 0; i < this.list.size(); i++) {
            if (defaultSelectedInsuranceId == list.get(i).getType_id()) {
                selectedMap.put(i, true);
            }
        }
    }

    /**
     * Sets every position to false except the one given, which keeps its current value.
     */
    private void initImageStauts(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (position != i) {
                selectedMap.put(i, false);
            }
        }
    }

    public interface OnNewSelectorClickListener {
        void onNewSelectorClicked(InsureM insure, boolean isAllCancel);
    }

    public interface OnNewPromptViewClickListener {
        void onNewPromptViewClicked(String title, String prompt);

        void onNewPromptViewClicked(InsureM insure);
    }

    public void setOnSelectorClickListener(OnNewSelectorClickListener onNewSelectorClickListener) {
        this.onNewSelectorClickListener = onNewSelectorClickListener;
    }

    public void setOnPromptClickListener(OnNewPromptViewClickListener onNewPromptViewClickListener) {
        this.onNewPromptViewClickListener = onNewPromptViewClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A null root means the layout's root params are dropped.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order_new_insure, null);
            viewHolder = new ViewHolder();
            viewHolder.title_tv = (TextView) convertView
                    .findViewById(R.id.tv_item_insure);
            viewHolder.selector_iv = (ImageView) convertView
                    .findViewById(R.id.iv_item_insure_choose);
            viewHolder.help_iv = (ImageView) convertView.findViewById(R.id.iv_item_insure_help);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // New listeners are made on each bind so they hold the row's current position.
        viewHolder.help_iv.setOnClickListener(new PromptOnClickListener(position));
        viewHolder.selector_iv.setOnClickListener(new SelectorOnClickListener(position, viewHolder.selector_iv));
        viewHolder.title_tv.setText(list.get(position).getTitle());
        // The map says selected, so its negation is passed as the "unselected" flag: true in the
        // map shows the selected image.
        setSelectorImage(viewHolder.selector_iv, !selectedMap.get(position));
        return convertView;
    }

    /**
     * The parameter shadows the field; true draws the unselected image.
     */
    private void setSelectorImage(ImageView imageView, boolean isAllCancel) {
        if (isAllCancel) {
            imageView.setImageResource(R.drawable.insure_select_no);
        } else {
            imageView.setImageResource(R.drawable.insure_selected);
        }
    }

    @NBSInstrumented
    private class PromptOnClickListener implements View.OnClickListener {
        private int position;

        public PromptOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Only the InsureM overload is called here; the title/prompt overload is not used in
            // this class.
            onNewPromptViewClickListener.onNewPromptViewClicked(list.get(position));
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    private class SelectorOnClickListener implements View.OnClickListener {
        private int position;
        private ImageView imageView;

        public SelectorOnClickListener(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);

            // When FastClickUtils reports a rapid repeat, the click is dropped before any state
            // changes.
            if (FastClickUtils.isFastDoubleClick(500)) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // Tapping the already selected row does nothing, so a selection can't be cleared by
            // tapping it again.
            if (selectedMap.get(position)) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else {
                isAllCancel = false;
                selectedMap.put(position, true);
                // With row 0 selected and row 2 tapped, the map becomes {0: false, 1: false, 2:
                // true}.
                initImageStauts(position);
                notifyDataSetChanged();
                // Updates the tapped image at once, in addition to the redraw requested by
                // notifyDataSetChanged.
                setSelectorImage(imageView, isAllCancel);
                onNewSelectorClickListener.onNewSelectorClicked(list.get(position), isAllCancel);
                NBSEventTraceEngine.onClickEventExit();
            }
        }
    }

    /**
     * Static, so the holder holds no reference to the adapter.
     */
    private static class ViewHolder {
        TextView title_tv;
        ImageView selector_iv, help_iv;
    }
}
