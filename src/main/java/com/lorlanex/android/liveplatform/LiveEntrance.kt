/*
 * Launches the live-class plugin through EduLauncher after gathering app, account and
 * configuration data. The LiveParams overload forwards to the long overload with exam id and order
 * id 0 and empty exam and lesson names. The long overload collects positive goods, product and
 * order ids into extendData and records lessonId and courseName in shared static fields. It then
 * installs the Glide image loader strategy and returns false if the sign key, the WeChat pay app
 * id or the WeChat share app id is empty. Otherwise it fills the launcher from LiveConfig, the
 * account service and the arguments, calls launch and returns true.
 */
package com.lorlanex.android.liveplatform

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.zaltenex.edu.EduLauncher
import com.zaltenex.edu.ImageLoader
import com.lorlanex.android.service.ServiceFactory
import java.util.LinkedHashMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object LiveEntrance {
    /**
     * Set on every enterChannel call, even one that later returns false, so it reflects the latest
     * attempt.
     */
    @JvmField
    var lessonId: Long = 0
    @JvmField
    var courseName: String? = null
    /**
     * Returns -1 when the package lookup fails; that value is still passed to setAppVer as text.
     */
    private fun getVersionCode(context: Context): Int {
        val pm = context.packageManager
        var packageInfo: PackageInfo
        try {
            packageInfo = pm.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return -1
        }
        return packageInfo.versionCode
    }

    /**
     * Reads the label resource; any exception, for example from a labelRes of 0 that has no
     * string, yields null.
     */
    private fun getAppName(context: Context): String? {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                context.packageName, 0
            )
            val labelRes = packageInfo.applicationInfo.labelRes
            return context.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun enterChannel(activity: Activity, liveParams: LiveParams): Boolean {
        // orderId is fixed at 0 here, so this path never adds orderId to extendData.
        return enterChannel(
            activity,
            liveParams.sid,
            liveParams.subSid,
            liveParams.lessonId,
            liveParams.courseName, liveParams.roomId,
            liveParams.liveId,
            0,
            "",  // TODO: 设置考试名称
            "",  // TODO: 设置课程名称
            liveParams.goodsId,
            liveParams.productId,
            0
        )
    }

    /**
     * JvmOverloads gives Java callers overloads for the trailing defaulted parameters; every
     * parameter up to roomId is required.
     */
    @JvmStatic
    @JvmOverloads
    fun enterChannel(
        activity: Activity,
        sid: Long,
        subSid: Long,
        lessonId: Long,
        courseName: String?,
        roomId: Long,
        liveId: Long = 0,
        examId: Long = 0,
        examName: String? = "",
        lessonName: String? = "",
        goodsId: Long = 0,
        productId: Long = 0,
        orderId:Long = 0
    ): Boolean {
        // LinkedHashMap keeps insertion order. Example: goodsId 12, productId 0, orderId 5 gives
        // {goodsId=12, orderId=5}, because zero or negative ids are skipped.
        val extendData: MutableMap<String?, String?> = LinkedHashMap()
        if (goodsId > 0) {
            extendData["goodsId"] = goodsId.toString() + ""
        }
        if (productId > 0) {
            extendData["productId"] = productId.toString() + ""
        }
        if (orderId > 0) {
            extendData["orderId"] = orderId.toString() + ""
        }
        Log.i(
            "LivePlatform",
            "LiveEntrance enterChannel goodsId: $goodsId  productId :$productId orderId :$orderId "
        )
        val accountService = ServiceFactory.getAccountService()
        val uid = accountService.userId
        // May be -1 when getVersionCode cannot find the package.
        val versionCode = getVersionCode(activity)
        LiveEntrance.lessonId = lessonId
        LiveEntrance.courseName = courseName
        // This runs before the config checks, so the strategy is installed even when the method
        // returns false.
        ImageLoader.getInstance().setStrategy(GlideImageLoaderStrategy())
        //check params
        if (TextUtils.isEmpty(LiveConfig.getConfig().signKey)) {
            Log.w("LivePlatform", "enterChannel: live sign key is empty or null!")
            return false
        }
        // Each check logs a warning and returns before EduLauncher is built. The order is sign
        // key, pay app id, then share app id, and the first empty one stops the launch.
        if (TextUtils.isEmpty(LiveConfig.getConfig().wxPayAppId)) {
            Log.w("LivePlatform", "enterChannel: wx pay appid is empty or null!")
            return false
        }
        if (TextUtils.isEmpty(LiveConfig.getConfig().wxShareAppId)) {
            Log.w("LivePlatform", "enterChannel: wx share appid is empty or null!")
            return false
        }
        val iAccountService = ServiceFactory.getAccountService()
        val nickName = iAccountService.nickName
        // Falls back to the account name when the nickname is null or empty.
        val username =
            if (TextUtils.isEmpty(nickName)) iAccountService.name else nickName
        // uid comes from the account service fetched earlier. The token, name and avatar come from
        // the instance fetched again just above, and every value is read as the chain runs.
        EduLauncher()
            .setContext(activity)
            .setPluginClass(LivePlugin::class.java)
            .setOrgId(LiveConfig.getConfig().orgId) //orgId
            .setAppId(LiveConfig.getConfig().appId) //appId
            .setSignKey(LiveConfig.getConfig().signKey)
            .setAppVer(versionCode.toString())
            .setAppName(getAppName(activity))
            .setAppIMKey(LiveConfig.getConfig().appImKey)
            .setWechatAppId(LiveConfig.getConfig().wxShareAppId)
            .setWechatPayAppId(LiveConfig.getConfig().wxPayAppId)
            .setSid(sid) //sid
            .setSubSid(subSid) //subSid
            .setRoomid(roomId)
            .setLessonId(lessonId) //lessonId
            .setCourseName(courseName)
            .setAppUid(uid) //业务后台获取的用户id
            .setAppToken(iAccountService.token) //业务后台获取的用户token
            .setAppUsername(username)
            .setFaceUrl(iAccountService.avatarUrl) //用户头像
            .setUseHttpDns(true)
            .setDebugEnable(LiveConfig.getConfig().debugEnable)
            .setSchId(LiveConfig.getConfig().schId)
            .setPschId(LiveConfig.getConfig().pschId)
            .setLiveId(liveId) //liveId
            .setExamId(examId)
            .setExamName(examName)
            .setLessonName(lessonName)
            .setExtendData(extendData)
            .launch()
        // true only means launch was called; the launch result is not inspected.
        return true
    }
}
