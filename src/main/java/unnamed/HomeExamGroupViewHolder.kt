/*
 * Renders a home-screen group of exam cards (ten-thousand-person mock, monthly test, weekly test)
 * as tabbed pages in an auto-height ViewPager. bind skips all work when the new model serializes
 * to the same JSON as the stored one; otherwise bindModel builds the tab titles, and buildPages
 * inflates one card per exam, stores each exam on that card's tvTime tag and keeps the bindings in
 * examBindings. refreshCards depends on that state, so it only has effect after buildPages: it
 * reads the tags back and redraws countdowns and action buttons by exam type. Button clicks open
 * report, paper or mock screens, report the click to Sensors analytics, and hand registrations to
 * the listener passed in.
 */
package unnamed

import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.widgets.CenterAlignImageSpan
import com.lorlanex.android.platform.widgets.SectionViewHolder
import com.lorlanex.android.platform.widgets.text.IconTextSpan
import com.lorlanex.android.tiku.R
import com.lorlanex.android.tiku.databinding.HomeItemExamBinding
import com.lorlanex.android.tiku.databinding.HomeItemExamGroupBinding
import com.lorlanex.android.tiku.model.TenThousandExamModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeClassifyExamModel
import com.lorlanex.android.tiku.ui.home.index.response.HomeExamCardBean
import com.lorlanex.android.tiku.ui.home.index.response.MockSubjectBean
import com.lorlanex.android.tiku.ui.home.index.widget.AutoHeightViewPager
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockCategoryViewHolder
import com.lorlanex.android.tiku.ui.monthly.MonthlyExamActivity
import com.lorlanex.android.tiku.ui.monthly.MonthlyWeeklyPaperActivity
import com.lorlanex.android.tiku.ui.report.PaperReportActivityV2
import com.lorlanex.android.tiku.utils.TimeStringUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class HomeExamGroupViewHolder(val categoryId: Int, val binding: HomeItemExamGroupBinding, private val btnActionListener: IHomeExamGroupBtnActionListener) :
    SectionViewHolder(binding.root) {
    /**
     * Re-renders the time-dependent parts of every card already built by buildPages, using the
     * exam stored on each card's tvTime tag, so calling it repeatedly updates countdowns and
     * button labels without re-inflating pages.
     */
    fun refreshCards() {
        for (itemBinding in examBindings) {
            // Cards whose tag is missing or not a HomeExamCardBean are skipped rather than failing
            // the whole refresh.
            val data: HomeExamCardBean? = if (itemBinding.tvTime.getTag(R.id.home_exam_group_data) is HomeExamCardBean) {
                itemBinding.tvTime.getTag(R.id.home_exam_group_data) as HomeExamCardBean
            } else {
                null
            }
            if (data == null) {
                continue
            }
            // Type 1 is the monthly test, 2 the weekly test (which shows a not-started state), 0
            // the mock exam; any other type is left unchanged.
            when (data.type) {
                1 -> {
                    bindEndCountdown(itemBinding, data)
                    setActionButton(itemBinding.btnApply, data, false)
                }
                2 -> {
                    bindCountdownText(itemBinding, data)
                    setActionButton(itemBinding.btnApply, data, true)
                }
                0 -> setMockStartAndEndTime(itemBinding, data)
            }
        }
    }

    /**
     * Chooses one of three states by comparing the current time with the exam window: inside it
     * shows time left until the end, before it shows time left until the start, and after it hides
     * the text.
     */
    private fun bindCountdownText(itemBinding: HomeItemExamBinding, data: HomeExamCardBean) {
        val currentTime = System.currentTimeMillis()
        var timeTips: SpannableStringBuilder
        // Both bounds are strict, so at exactly startTime or exactly endTime the else branch runs
        // and the text is hidden.
        if (currentTime > data.startTime && currentTime < data.endTime) {
            timeTips = SpannableStringBuilder("[icon] 距本次测试结束还有：")
            // The millisecond gap is divided by 1000 with integer division, e.g. 90,500 ms left
            // becomes 90 seconds.
            timeTips.append(formatCountdown((data.endTime - currentTime) / 1000))

            val clock = itemView.context.resources.getDrawable(R.mipmap.home_exam_ic_clock)
            clock.setBounds(0, 0, DisplayUtils.dip2px(14f), DisplayUtils.dip2px(14f))
            val clockSpan = CenterAlignImageSpan(clock)
            // The placeholder "[icon]" is exactly six characters, so the span over 0 to 6 replaces
            // it with the 14dp clock drawable.
            timeTips.setSpan(clockSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            itemBinding.tvTime.text = timeTips
            itemBinding.tvTime.visibility = View.VISIBLE
        } else if (currentTime < data.startTime) {
            timeTips = SpannableStringBuilder("[icon] 距离考试还有:")
            val clock = itemView.context.resources.getDrawable(R.mipmap.home_exam_ic_clock)
            clock.setBounds(0, 0, DisplayUtils.dip2px(14f), DisplayUtils.dip2px(14f))
            val clockSpan = CenterAlignImageSpan(clock)
            timeTips.setSpan(clockSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            timeTips.append(formatCountdown((data.startTime - currentTime) / 1000))
            itemBinding.tvTime.text = timeTips
        } else {
            // INVISIBLE rather than GONE keeps the line's space so the card height does not jump.
            itemBinding.tvTime.visibility = View.INVISIBLE
        }
    }

    /**
     * Serves views that buildPages has already created; the adapter never inflates anything
     * itself, and the page count comes from titles, not views.
     */
    inner class HomeExamGroupPageAdapter(val titles: List<String>, val views: List<View>) : PagerAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // Each page's key object is the page view itself, so identity comparison is enough.
            return view === o
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Adds the prebuilt view for this position and returns it as the key that
            // isViewFromObject and destroyItem later receive.
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reporting every page as gone makes the pager drop and re-add all pages whenever the
            // adapter signals a data change.
            return POSITION_NONE
        }
    }

    /**
     * The model from the last bindModel call; null until the first bind, which guarantees the
     * first bind always rebuilds.
     */
    var classifyExamModel: HomeClassifyExamModel? = null

    override fun bind(itemModel: Any?) {
        // Equality is decided by comparing the JSON of the stored and incoming models, so two
        // separate objects with identical field values count as unchanged.
        val gson = GsonBuilder().b().create()
        //如果数据没有发生变化则不走刷新界面步骤
        if (classifyExamModel != null && gson.toJson(classifyExamModel).equals(gson.toJson(itemModel))) {
            return
        }
        // Items of any other type are ignored after the comparison.
        if (itemModel is HomeClassifyExamModel) {
            bindModel(itemModel)
        }
    }

    /**
     * One binding per built page, in exam-list order; buildPages clears and refills it, and
     * refreshCards iterates it.
     */
    val examBindings: MutableList<HomeItemExamBinding> = ArrayList()
    fun bindModel(itemModel: HomeClassifyExamModel) {
        classifyExamModel = itemModel
        val titles = ArrayList<String>()
        titles.clear()
        if (itemModel.examList != null) {
            for (examCardBean in itemModel.examList) {
                // Only types 0, 1 and 2 produce a tab title; other types add none.
                when (examCardBean.type) {
                    0 -> titles.add("万人模考")
                    1 -> titles.add("月月考")
                    2 -> titles.add("周周测")
                    else -> {
                    }
                }
            }
        }
        if (itemModel.examList == null || itemModel.examList.isEmpty()) {
            binding.tabLayout.setSelectedTabIndicatorWidth(0)
        } else {
            // The selection indicator is only drawn when there are at least two tabs; with zero or
            // one tab its width is 0.
            if (itemModel.examList.size >= 2) {
                binding.tabLayout.setSelectedTabIndicatorWidth(DisplayUtils.dip2px(25f))
            } else {
                binding.tabLayout.setSelectedTabIndicatorWidth(0)
            }
        }
        // A fresh adapter is built on every bind; setupWithViewPager runs after it is attached so
        // the tabs take their labels from getPageTitle.
        val adapter = HomeExamGroupPageAdapter(titles, buildPages(binding.viewPager, itemModel.examList))
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Resizes the auto-height pager to fit the newly selected page.
                binding.viewPager.resetHeight(position)
            }
        })
    }

    /**
     * Used for monthly tests: while the current time is before endTime it shows the time left
     * until the end; once it has passed, tvTime is left as it was.
     */
    private fun bindEndCountdown(itemBinding: HomeItemExamBinding, data: HomeExamCardBean) {
        val currentTime = System.currentTimeMillis()
        if (currentTime < data.endTime) {
            var timeTips = SpannableStringBuilder("[icon] 距本次测试结束还有：")
            timeTips.append(formatCountdown((data.endTime - currentTime) / 1000))

            val clock = itemView.context.resources.getDrawable(R.mipmap.home_exam_ic_clock)
            clock.setBounds(0, 0, DisplayUtils.dip2px(14f), DisplayUtils.dip2px(14f))
            val clockSpan = CenterAlignImageSpan(clock)
            timeTips.setSpan(clockSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            itemBinding.tvTime.text = timeTips
        }
    }

    /**
     * Inflates one card per exam, fills it according to its type, and registers each card with the
     * pager by index; returns the cards in list order.
     */
    private fun buildPages(pager: AutoHeightViewPager, exams: List<HomeExamCardBean>?): List<View> {
        val tabs: MutableList<View> = ArrayList<View>()
        // With no exams it returns an empty list before clearing examBindings, so earlier bindings
        // remain.
        if (exams == null || exams.size == 0) {
            return tabs
        }
        examBindings.clear()
        var i = 0
        val length = exams.size
        while (i < length) {
            val data = exams[i]
            val itemBinding = HomeItemExamBinding.inflate(LayoutInflater.from(itemView.context))
            var tag = ""
            when (data.type) {
                0 -> {
                    // For mock exams the button also carries the exam as its tag.
                    itemBinding.btnApply.tag = data
                    // Tapping anywhere on a mock card opens the mock exam screen for that
                    // subject's mockExamId.
                    itemBinding.root.setOnClickListener { v ->
                        MockExamActivity.start(v.context, data.mockSubject?.mockExamId)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                    setMockStartAndEndTime(itemBinding, data)
                    tag = "模考"
                }
                1 -> {
                    itemBinding.tvApplyCount.text = "${data.num}人已完成练习"
                    setActionButton(itemBinding.btnApply, data, false)
                    bindEndCountdown(itemBinding, data)
                    // Monthly cards share one stateless listener object instead of allocating a
                    // lambda per card.
                    itemBinding.root.setOnClickListener(MonthlyExamClickListener)
                    tag = "月考"
                }
                2 -> {
                    itemBinding.tvApplyCount.text = "${data.num}人已完成测试"
                    setActionButton(itemBinding.btnApply, data, true)
                    bindCountdownText(itemBinding, data);
                    itemBinding.root.setOnClickListener { v ->
                        MonthlyExamActivity.start(v.context)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                    tag = "周测"
                }
            }
            var summary = data.name
            val summarize = "  $tag  "
            val summaryBuilder = SpannableStringBuilder(summary)
            // The tag is padded to six characters, e.g. "  模考  " is two spaces, two characters and
            // two spaces, which is what the span below covers.
            summaryBuilder.insert(0, summarize)
            val styledText =
                IconTextSpan(itemView.context, com.edu24lib.R.color.primary_color, summarize, DisplayUtils.dip2px(16f).toFloat())
            styledText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, itemView.context.resources.displayMetrics))
            styledText.setRightMargin(DisplayUtils.dip2px(1f))
            styledText.setStartColor(Color.parseColor("#8CB8FE"))
            styledText.setEndColor(Color.parseColor("#72A7F8"))
            summaryBuilder.setSpan(
                styledText,
                0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemBinding.tvTitle.text = summaryBuilder
            // refreshCards reads this tag back to find the exam for each card.
            itemBinding.tvTime.setTag(R.id.home_exam_group_data, data)
            examBindings.add(itemBinding)
            // Four avatar slots are filled from imgList; the extra icon depends on the participant
            // count.
            loadAvatars(itemBinding.ivMore, data.num, data.imgList, itemBinding.ivAvatar1, itemBinding.ivAvatar2, itemBinding.ivAvatar3, itemBinding.ivAvatar4)
            tabs.add(itemBinding.root)
            // Lets the auto-height pager know which view sits at index i so it can measure the
            // selected page.
            pager.setViewForPosition(itemBinding.root, i)
            i++
        }
        return tabs
    }

    /**
     * Sets the label and click action for monthly (weekly = false) and weekly (weekly = true)
     * cards in priority order: existing report, then locally saved progress, then a fresh start.
     */
    private fun setActionButton(btn: TextView, data: HomeExamCardBean, weekly: Boolean) {
        // A non-empty answerId means an attempt was submitted, so the button opens that paper's
        // report.
        if (data.answerId != null && data.answerId.length != 0) {
            btn.text = "查看报告"
            btn.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    PaperReportActivityV2.start(
                        binding.root.getContext(),
                        java.lang.String.valueOf(data.id), data.answerId
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        } else if (data.isHasRecordLocal) {
            btn.text = if (weekly) "继续测试" else "继续练习"
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // An id of 0 means there is no paper to open, so a "no questions yet" toast is
                    // shown instead.
                    if (data.id.toInt() == 0) {
                        ToastUtil.showMessage(this@HomeExamGroupViewHolder.binding.root.context, "暂无试题")
                    } else {
                        MonthlyWeeklyPaperActivity.start(
                            this@HomeExamGroupViewHolder.itemView.context,
                            data.getId(),
                            data.getPaperType(),
                            false,
                            true,
                            if (weekly) "周周测" else "月月考"
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        } else {
            if (weekly) {
                // Only weekly tests can show the not-started label; monthly tests always offer a
                // start.
                btn.text = if (data.isNotStart) "暂未开始" else "开始练习"
            } else {
                btn.text = "开始练习"
            }
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The click guard checks the bean's own isWeeklyTestType and isNotStart flags,
                    // so a not-started weekly test only shows a toast.
                    if (data.isWeeklyTestType && data.isNotStart) {
                        ToastUtil.showMessage(this@HomeExamGroupViewHolder.binding.root.context, "暂未开始")
                    } else {
                        if (data.id.toInt() == 0) {
                            ToastUtil.showMessage(this@HomeExamGroupViewHolder.binding.root.context, "暂无试题")
                        } else {
                            MonthlyWeeklyPaperActivity.start(
                                this@HomeExamGroupViewHolder.itemView.context,
                                data.getId(),
                                data.getPaperType(),
                                false,
                                false,
                                if (weekly) "周周测" else "月月考"
                            )
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
    }

    /**
     * 万人模考时间相关处理
     */
    private fun setMockStartAndEndTime(itemBinding: HomeItemExamBinding, data: HomeExamCardBean) {
        // Drives the mock card through three time phases (before start, running, ended), then lets
        // a finished exam (examStatus 1) override the button to open the report.
        val mockSubject = data.getMockSubject()
        // Converted once up front; the running and ended click handlers capture it to start the
        // exam.
        val exam: TenThousandExamModel.MockExam = mockSubject.toMockExam()
        val currentTime = System.currentTimeMillis()
        // Resets the button to white text on the solid background first, because a refresh may
        // reuse a card that was gray earlier.
        itemBinding.btnApply.setTextColor(Color.parseColor("#ffffffff"))
        itemBinding.btnApply.setBackgroundResource(R.drawable.dn_shape_btn_bg_solid)
        if (currentTime < mockSubject.mockStartTime) {
            itemBinding.tvApplyCount.text = "${data?.num}人已报名"
            // applyStatus 0 means not yet registered: the button offers registration and its click
            // goes to the listener; any other value grays the button, and a click opens the mock
            // exam screen.
            if (mockSubject.applyStatus == 0) {
                itemBinding.btnApply.text = "立即报名"
            } else {
                itemBinding.btnApply.text = "开始考试"
                itemBinding.btnApply.setTextColor(Color.parseColor("#9499A7"))
                itemBinding.btnApply.setBackgroundResource(R.drawable.mock_shape_btn_action_gray)
            }
            itemBinding.btnApply.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mockSubject.applyStatus == 0) {
                        btnActionListener.onApply(mockSubject)
                    } else {
                        MockExamActivity.start(v.context, mockSubject.mockExamId)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
            var timeTips = SpannableStringBuilder("[icon] 距离考试还有:")
            val clock = itemView.context.resources.getDrawable(R.mipmap.home_exam_ic_clock)
            clock.setBounds(0, 0, DisplayUtils.dip2px(14f), DisplayUtils.dip2px(14f))
            val clockSpan = CenterAlignImageSpan(clock)
            timeTips.setSpan(clockSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            timeTips.append(formatCountdown((mockSubject.mockStartTime - currentTime) / 1000))
            itemBinding.tvTime.text = timeTips
        } else if (currentTime >= mockSubject.mockStartTime && currentTime < mockSubject.mockEndTime) {
            itemBinding.tvApplyCount.text = "${data?.num}人正在考试"
            if (mockSubject.applyStatus == 0) {
                itemBinding.btnApply.setText("立即报名")
            } else {
                itemBinding.btnApply.setText("开始考试")
            }
            itemBinding.btnApply.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mockSubject.applyStatus == 0) {
                        // Flags the subject as a resit registration before handing it to the
                        // listener.
                        mockSubject.resitApply = true
                        btnActionListener.onApply(mockSubject)
                    } else {
                        MockCategoryViewHolder.startMockExam(itemBinding.btnApply.context, exam)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
            itemBinding.tvTime.text = Html.fromHtml(wrapInFont("考试进行中", "#FF1414"))
        } else {
            // After the window closes the button always offers a resit; the click either registers
            // (flagged as a resit) or starts the exam, depending on applyStatus.
            itemBinding.tvApplyCount?.text = "${data?.num}人已完成考试"
            itemBinding.btnApply.setText("开始补考")
            itemBinding.btnApply.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mockSubject.applyStatus == 0) {
                        mockSubject.resitApply = true
                        btnActionListener.onApply(mockSubject)
                    } else {
                        MockCategoryViewHolder.startMockExam(itemBinding.tvTime.context, exam)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
            itemBinding.tvTime.text = Html.fromHtml(wrapInFont("考试已结束", "#000000"))
        }
        // Runs after the phase logic and overrides its label and click handler whatever the phase.
        if (mockSubject.examStatus == 1) {
            itemBinding.btnApply.setText("查看报告")
            itemBinding.btnApply.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    MockExamActivity.start(v.context, mockSubject.mockExamId)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
    }

    /**
     * Builds a red countdown from seconds: the first element of the time array followed by "天 "
     * (days), then the next three elements, each formatted by unitFormat and joined with colons.
     */
    private fun formatCountdown(timeSecond: Long): CharSequence {
        val timeArr = TimeStringUtil.getLessTimeArray(timeSecond)
        val timeStringBuilder = SpannableStringBuilder()
        val span = SpannableString(timeArr[0].toString())
        span.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF1414")), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        timeStringBuilder.append(span).append("天 ")

        val timeSpan = SpannableString(
            TimeStringUtil.unitFormat(timeArr[1]) + ":"
                    + TimeStringUtil.unitFormat(timeArr[2]) + ":" + TimeStringUtil.unitFormat(timeArr[3])
        )
        timeSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFF1414")),
            0,
            timeSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        timeStringBuilder.append(timeSpan)
        return timeStringBuilder
    }

    /**
     * Builds an HTML countdown from a four-element array; for example [0, 5, 7, 9] gives " 05 : 07
     * : 09 " in red, and [2, 5, 7, 9] gives a red 2, then "天", then a red "05:07:09".
     */
    fun formatTimeArray(timeArr: IntArray): String {
        val timeString: String
        timeString = if (timeArr[0] == 0) {
            //少于一天显示
            "<font color=\"#FF1414\"> " + padTwoDigits(timeArr[1]) + " : " + padTwoDigits(timeArr[2]) + " : " + padTwoDigits(timeArr[3]) + " </font> "
        } else {
            "<font color=\"#FF1414\">" + timeArr[0] + "</font>天 <font color=\"#FF1414\">" + padTwoDigits(timeArr[1]) + ":" + padTwoDigits(
                timeArr[2]
            ) + ":" + padTwoDigits(timeArr[3]) + "</font> "
        }
        return timeString
    }

    /**
     * Zero-pads to at least two digits, e.g. 7 becomes "07"; values of 100 or more keep all their
     * digits.
     */
    private fun padTwoDigits(time: Int): String {
        return String.format("%02d", time)
    }

    /**
     * Produces HTML that Html.fromHtml turns into colored text.
     */
    private fun wrapInFont(content: String, color: String): String {
        return "<font color=\"$color\">$content</font>"
    }

    /**
     * Callbacks for mock-exam button actions; within this class only onApply is invoked.
     */
    interface IHomeExamGroupBtnActionListener {
        fun onStartExam(mockSubject: MockSubjectBean)
        fun onResitExam(mockSubject: MockSubjectBean)
        fun onApply(mockSubject: MockSubjectBean)
    }

    /**
     * Shows one avatar per slot while imgList has an entry at that index and hides the rest; e.g.
     * four slots and two URLs show slots 0 and 1 and hide 2 and 3.
     */
    fun loadAvatars(txtMore: ImageView?, num: Int, imgList: List<String>, vararg imgs: ImageView?) {
        // With no slots, only the extra indicator is hidden.
        if (imgs.isEmpty()) {
            if (txtMore != null) {
                txtMore.setVisibility(View.GONE)
            }
            return
        }
        if (txtMore != null) {
            // The extra indicator shows only when more than five people took part.
            txtMore.setVisibility(if (num > 5) View.VISIBLE else View.GONE)
        }
        for (i in imgs.indices) {
            if (i >= imgList.size) {
                if (imgs[i] != null) {
                    imgs[i]!!.setVisibility(View.GONE)
                }
                continue
            }
            if (imgs[i] != null) {
                imgs[i]!!.setVisibility(View.VISIBLE)
            }
            if (imgs[i] != null) {
                Glide.with(itemView.context).load(imgList[i]).b().into(imgs[i]!!)
            }
        }
    }
}
