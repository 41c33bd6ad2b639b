/*
 * A single shared click listener opens the monthly exam screen and reports the tapped view to
 * Sensors analytics.
 */
package unnamed

import android.view.View

import com.lorlanex.android.tiku.ui.monthly.MonthlyExamActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

internal object MonthlyExamClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        MonthlyExamActivity.start(v.context)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
