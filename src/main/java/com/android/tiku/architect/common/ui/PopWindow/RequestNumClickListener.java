/*
 * Handles clicks on the popup's seven count buttons. It walks the popup's button list and repaints
 * the button whose tag matches the clicked view's as checked and all others as unchecked. It then
 * stores the clicked tag as the popup's pending count, which is only persisted when save is
 * clicked.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.view.View;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

class RequestNumClickListener implements View.OnClickListener {
    final QuestionNumSecletPopupWindow popupWindow;
    RequestNumClickListener(QuestionNumSecletPopupWindow popupWindow){
        this.popupWindow =popupWindow;
    }

    @Override
    public void onClick(View v) {

        for (TextView text :popupWindow.reuqestNumListView) {
            // Tags are compared by identity. This holds for equal counts because values 5 to 35
            // come from Integer's shared cache.
            if(v.getTag()==text.getTag()){
                text.setTextColor(popupWindow.getResources().getColor(R.color.common_white_ffffff));
                // v is the matching button here, so the themed drawable lands on the clicked view.
                popupWindow.getThemePlugin().applyThemeDrawable(v, R.drawable.shape_request_bum_button);

            }else{
                text.setTextColor(popupWindow.getResources().getColor(R.color.common_text_color_444444));
                text.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }

        }

        // 记录当前选中的答题数量
        popupWindow.tempCurrentCheckedQuestionNum = (Integer) v.getTag();

    }
}
