/*
 * A RelativeLayout panel where the user picks how many questions to answer per round, from seven
 * buttons tagged 5 to 35, and saves that choice. The constructor inflates the layout into itself,
 * binds the fields, and wires listeners and tags. It then highlights the button matching the count
 * last stored in EduPrefStore and applies the theme. The number buttons share a
 * RequestNumClickListener, which repaints them and writes the pending count into
 * tempCurrentCheckedQuestionNum. Save persists that count and notifies the registered listener,
 * while the tip button toggles a stored flag and its icon.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 每次答题数量选择弹窗
 */
public class QuestionNumSecletPopupWindow extends RelativeLayout implements IThemable, View.OnClickListener {

    /**
     * Kept for the EduPrefStore reads and writes in applyTheme and onClick.
     */
    private Context context;

    @Bind(R.id.request_num_5)
    TextView request_num_5;
    @Bind(R.id.request_num_10)
    TextView request_num_10;

    @Bind(R.id.request_num_15)
    TextView request_num_15;
    @Bind(R.id.request_num_20)
    TextView request_num_20;
    @Bind(R.id.request_num_25)
    TextView request_num_25;
    @Bind(R.id.request_num_30)
    TextView request_num_30;
    @Bind(R.id.request_num_35)
    TextView request_num_35;
    @Bind(R.id.request_num_tip)
    TextView request_num_tip;

    @Bind(R.id.request_num_save)
    TextView request_num_save;

    @Bind(R.id.ll_container)
    LinearLayout ll_container;
    private QuestionNumSelectClickListener questionNumSelectClickListener;

    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Called after the pending count has been written to EduPrefStore.
     */
    public interface QuestionNumSelectClickListener{
        public void onSaveClickListener();
    }

    public QuestionNumSecletPopupWindow(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {

        // Inflating with attachToRoot true returns this view, so ButterKnife binds the fields of
        // this object. This has to happen before initView, which uses every bound field.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_question_num_select, this, true));
        initView();

        applyTheme();
    }

    /**
     * Field initializers run after super() returns but before the rest of the constructor body. So
     * this list and requestNumLis already exist when init runs.
     */
    List<TextView>  reuqestNumListView = new ArrayList<>();

    private View.OnClickListener requestNumLis = new RequestNumClickListener(this);


    private void initView() {

        request_num_5.setOnClickListener(requestNumLis);
        request_num_10.setOnClickListener(requestNumLis);
        request_num_15.setOnClickListener(requestNumLis);
        request_num_20.setOnClickListener(requestNumLis);
        request_num_25.setOnClickListener(requestNumLis);
        request_num_30.setOnClickListener(requestNumLis);
        request_num_35.setOnClickListener(requestNumLis);

        request_num_save.setOnClickListener(this);

        // setTag autoboxes through Integer.valueOf, so equal counts in this small range share one
        // cached Integer. RequestNumClickListener compares tags by identity and depends on this.
        request_num_5.setTag(5);
        request_num_10.setTag(10);
        request_num_15.setTag(15);
        request_num_20.setTag(20);
        request_num_25.setTag(25);
        request_num_30.setTag(30);
        request_num_35.setTag(35);

        reuqestNumListView.add(request_num_5);
        reuqestNumListView.add(request_num_10);
        reuqestNumListView.add(request_num_15);
        reuqestNumListView.add(request_num_20);
        reuqestNumListView.add(request_num_25);
        reuqestNumListView.add(request_num_30);
        reuqestNumListView.add(request_num_35);

        //查看用户上次答题选取的答题数量
        tempCurrentCheckedQuestionNum = EduPrefStore.getInstance().getSelectQuestionNum(context);

        for (TextView text : reuqestNumListView) {
            // If the stored count matches none of the seven tags, every button is drawn unchecked.
            // The stored value still stays in tempCurrentCheckedQuestionNum, so an immediate save
            // writes it back unchanged.
            if(tempCurrentCheckedQuestionNum == (Integer) text.getTag()){
                text.setTextColor(getResources().getColor(R.color.common_white_ffffff));
                // The checked button gets the themed drawable, while unchecked buttons get a fixed
                // background.
                getThemePlugin().applyThemeDrawable(text, R.drawable.shape_request_bum_button);
            }else{
                text.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                text.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }

        request_num_tip.setOnClickListener(this);

    }

    @Override
    public void applyTheme() {

        getThemePlugin().applyThemeResource(ll_container, R.drawable.shape_popup_window);

        getThemePlugin().applyThemeResource(request_num_save, R.color.select_tip_save_btn_color);
        getThemePlugin().applyThemeResource(request_num_tip, R.color.select_tip_text_color);

        getThemePlugin().applyThemeDrawable(request_num_save, R.drawable.selector_save_text_view);

        // A stored true shows the unmarked icon and false shows the marked one. onClick toggles
        // using the same mapping.
        if(EduPrefStore.getInstance().isSelectQuestionNumTipShown(context)){
            getThemePlugin().applyThemeDrawable(request_num_tip, R.mipmap.request_num_tip_unmarked);
        }else{
            getThemePlugin().applyThemeDrawable(request_num_tip, R.mipmap.request_num_tip);
        }
    }

    /**
     * Pending selection, written here and by RequestNumClickListener. It is persisted only when
     * save is clicked.
     */
    int tempCurrentCheckedQuestionNum;



    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        // Always true, so the theme plugin treats this view as themable.
        return true;
    }




    /**
     *
     * 提示小标点及保存按钮点击事件
     */
     @Override
    public void onClick(View v) {
        // Only the tip and save buttons route here, because the number buttons have their own
        // listener.
        switch (v.getId()){

            case R.id.request_num_tip:
                TextView view = (TextView)v;
                // Flips the stored flag and swaps the icon to match. For example, a stored true
                // becomes false and shows the marked request_num_tip icon.
                if(EduPrefStore.getInstance().isSelectQuestionNumTipShown(context)){
                    EduPrefStore.getInstance().setSelectQuestionNumTipShown(context,false);
                    getThemePlugin().applyThemeDrawable(view, R.mipmap.request_num_tip);
                }else{
                    EduPrefStore.getInstance().setSelectQuestionNumTipShown(context, true);
                    getThemePlugin().applyThemeDrawable(view, R.mipmap.request_num_tip_unmarked);
                }

                break;

            case R.id.request_num_save:
                // 保存数量
                if(questionNumSelectClickListener!=null){
                    EduPrefStore.getInstance().setSelectQuestionNum(context,tempCurrentCheckedQuestionNum);
                    questionNumSelectClickListener.onSaveClickListener();
                }

                break;

        }
    }

    /**
     * Must be called before the user clicks save for the count to be persisted.
     */
    public void setOnQuestionNumSelectClickListener(QuestionNumSelectClickListener questionNumSelectClickListener){
        this.questionNumSelectClickListener= questionNumSelectClickListener;
    }
}
