package com.dalribex.bjyx.order;

import com.dalribex.bjyx.model.InsureM;

/**
 * 保险选项的回调：选中或取消一项保险，点开保险说明
 */
public class InsureUpdateD {

    public interface OnSelectorClickListener {
        void onSelectorClicked(InsureM insureM, boolean is);
    }

    public interface OnPromptViewClickListener {
        void onPromptViewClicked(String content);

        void onPromptViewClicked(String description, String content);
    }
}
