/*
 * Singleton that stores network and app error entries in the logerr.db database, attaches a device
 * and user snapshot to each entry, and triggers their upload. Call init once first; until it
 * succeeds the DAO fields stay null, so every query returns null and every write does nothing.
 * When a serious entry is saved, LogGatherService is started at once. Normal entries instead
 * schedule an alarm broadcast to LogGatherReceiver after NOMAL_LOG_PERIOD, throttled per type.
 * LogGatherService then uses the level queries and the InTx deletes to read a batch and remove it
 * after the upload.
 */
package org.veltarel.finance.util.loggather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.config.AppInfo;
import org.ellalix.log.bean.LogDetail;
import org.ellalix.log.bean.LogHeader;
import org.ellalix.msa.OaidHelper;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.bean.BaseInfoBean;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.UserData;
import com.veltarel.common.screen.ScreenMetrics;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;

/**
 * 日志记录工具类
 */

public class LogGatherUtils {

    /**
     * Created lazily by getInstance and shared for the whole process.
     */
    private static LogGatherUtils instance;
    /**
     * Application context set by init; isInit reports whether it is non-null.
     */
    public Context context;

    private LogGatherUtils() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static LogGatherUtils getInstance() {
        if (instance == null) {
            synchronized (LogGatherUtils.class) {
                if (instance == null) {
                    instance = new LogGatherUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Both DAOs stay null if init was never called or if opening the database threw.
     */
    private NetErrLogDao netErrLogDao;
    private AppErrLogDao appErrLogDao;

    public boolean isInit() {
        return context != null;
    }

    public void init(Context context) {
        // Keeps the application context, so a process-long singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        // A failure here is only printed: context is already set, so isInit returns true while the
        // DAOs stay null.
        try {
            SQLiteDatabase sqLiteDatabase = new DaoMaster.DevOpenHelper(this.context, "logerr.db", null).getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
            DaoSession daoSession = daoMaster.newSession();
            netErrLogDao = daoSession.getNetErrLogDao();
            appErrLogDao = daoSession.getAppErrLogDao();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records a network error and triggers its upload. Entries with an empty target are dropped; a
     * positive result means a row was updated or inserted.
     */
    public void updateNetErrLog(LogDetail content) {
        if (TextUtils.isEmpty(content.target))
            return;
        long result = updateNet(content);
        // Flag values other than the two levels are still stored, but they trigger no upload.
        if (result > 0 && content.flag == LogGatherService.LEVEL_SERIOUS) {
            //开启同步网络的service
            Intent intent = new Intent(context, LogGatherService.class);
            intent.putExtra(LogGatherService.TYPE, LogGatherService.TYPE_NET);
            intent.putExtra(LogGatherService.LEVEL, content.flag);
            context.startService(intent);
        } else if (result > 0 && content.flag == LogGatherService.LEVEL_NORMAL) {
            addAlarmManager(LogGatherService.TYPE_NET);
        }
    }


    /**
     * Returns the key of the row that was updated or inserted, or 0 when nothing was written.
     */
    private long updateNet(LogDetail content) {
        if (netErrLogDao == null)
            return 0;
        if (content == null)
            return 0;
        long result = 0;
        // A new row starts with start == end == now; for a repeated error, only end moves forward.
        final long endtime = System.currentTimeMillis();
        content.start = endtime;
        content.end = endtime;
        // Replaces the tag with the JSON snapshot from getBaseInfo, using cacheKey as the
        // snapshot's path.
        content.tag = getBaseInfo(context, content.cacheKey);

        // Any netState outside -1..1 leaves the caller's source unchanged.
        switch (ScreenMetrics.netState) {
            case -1:
                content.source = "无网络";
                break;
            case 0:
                content.source = "wifi";
                break;
            case 1:
                content.source = "mobile";
                break;
            default:
                break;
        }
        // Looks for an existing row with the same source, target and count, so that repeats of one
        // error collapse into a single row.
        List<LogDetail> LogDetailList = queryNetErrLogs(content.source, content.target, content.count);
        if (LogDetailList != null && LogDetailList.size() > 0) {
            //更新
            LogDetail temp = LogDetailList.get(0);
            temp.end = endtime;
            try {
                // Here level acts as a repeat counter: a row seen three times ends with its level
                // raised by 3 over its stored start value.
                ++temp.level;
                netErrLogDao.update(temp);
                // If the update throws, result stays 0 and no upload is triggered.
                result = temp.sessionId;
            } catch (Exception e) {
            }
        } else {
            //插入
            result = netErrLogDao.insert(content);
        }
        return result;
    }


    public List<LogDetail> queryNetErrLogs(String source, String target, int flag) {

        if (netErrLogDao == null)
            return null;
        return netErrLogDao.queryNetErrLogs(source, target, flag);
    }


    public List<LogDetail> queryNetErrAll() {
        if (netErrLogDao == null)
            return null;
        return netErrLogDao.queryAll();
    }

    public List<LogDetail> queryNetErrByLevel(int level) {
        if (netErrLogDao == null)
            return null;
        return netErrLogDao.queryNetErrByLevel(level);
    }

    /**
     * Used by LogGatherService with QUERY_COUNT to read one batch.
     */
    public List<LogDetail> queryNetErrByLevel(int level, int count) {
        if (netErrLogDao == null)
            return null;
        return netErrLogDao.queryNetErrByLevel(level, count);
    }

    private void insertNetErr(LogDetail content) {

        if (netErrLogDao == null)
            return;
        netErrLogDao.insert(content);
    }

    private void insertMultiNetErr(ArrayList<LogDetail> contentList) {

        if (netErrLogDao == null)
            return;
        netErrLogDao.insertInTx(contentList);
    }


    public void delNetErr(LogDetail content) {

        if (netErrLogDao == null)
            return;
        netErrLogDao.delete(content);
    }

    public void delNetErrById(long sessionId) {

        if (netErrLogDao == null)
            return;
        netErrLogDao.deleteByKey(sessionId);
    }

    public void deleteNetErrAll() {

        if (netErrLogDao == null)
            return;
        netErrLogDao.deleteAll();
    }

    /**
     * Deletes a whole uploaded batch in one transaction.
     */
    public void deleteNetErrInTx(List<LogDetail> LogDetailList) {

        if (netErrLogDao == null)
            return;
        netErrLogDao.deleteInTx(LogDetailList);
    }


    public List<LogHeader> queryAppErrAll() {
        if (appErrLogDao == null)
            return null;
        return appErrLogDao.queryAppErrLogs();
    }

    public List<LogHeader> queryAppErrByLevel(int level) {
        if (appErrLogDao == null)
            return null;
        return appErrLogDao.queryAppErrByLevel(level);
    }

    public List<LogHeader> queryAppErrByLevel(int level, int count) {
        if (appErrLogDao == null)
            return null;
        return appErrLogDao.queryAppErrByLevel(level, count);
    }

    /**
     * Stamps name with the snapshot and endTime with now. A serious type starts the upload at
     * once; any other type schedules an alarm, unlike the network path, which ignores unknown
     * flags.
     */
    public void insertAppErr(LogHeader content) {

        if (appErrLogDao == null)
            return;
        content.name = getBaseInfo(context, content.tag);
        content.endTime = System.currentTimeMillis();
        appErrLogDao.insert(content);
        if (content.type == LogGatherService.LEVEL_SERIOUS) {
            Intent intent = new Intent(context.getApplicationContext(), LogGatherService.class);
            intent.putExtra(LogGatherService.TYPE, LogGatherService.TYPE_APP);
            intent.putExtra(LogGatherService.LEVEL, content.type);
            context.startService(intent);
        } else {
            addAlarmManager(LogGatherService.TYPE_APP);
        }

    }


    /**
     * Same as insertAppErr, but it keeps the endTime the caller already set.
     */
    public void insertAppErrWithTime(LogHeader content) {
        if (appErrLogDao == null)
            return;

        content.name = getBaseInfo(context, content.tag);
        appErrLogDao.insert(content);

        if (content.type == LogGatherService.LEVEL_SERIOUS) {
            Intent intent = new Intent(context.getApplicationContext(), LogGatherService.class);
            intent.putExtra(LogGatherService.TYPE, LogGatherService.TYPE_APP);
            intent.putExtra(LogGatherService.LEVEL, content.type);
            context.startService(intent);
        } else {
            addAlarmManager(LogGatherService.TYPE_APP);
        }
    }

    public void insertMultiAppErr(ArrayList<LogHeader> contentList) {

        if (appErrLogDao == null)
            return;
        appErrLogDao.insertInTx(contentList);
    }

    public void updateAppErr(LogHeader content) {

        if (appErrLogDao == null)
            return;
        appErrLogDao.update(content);
    }


    public void delAppErr(LogHeader content) {

        if (appErrLogDao == null)
            return;
        appErrLogDao.delete(content);
    }

    public void delAppErrById(long sessionId) {

        if (appErrLogDao == null)
            return;
        appErrLogDao.deleteByKey(sessionId);
    }

    public void deleteAppErrAll() {

        if (appErrLogDao == null)
            return;
        appErrLogDao.deleteAll();
    }


    public void deleteAppErrInTx(List<LogHeader> LogDetailList) {

        if (appErrLogDao == null)
            return;
        appErrLogDao.deleteInTx(LogDetailList);
    }


    /**
     * Builds the device and user snapshot stored in each entry, as JSON. It throws when context is
     * null; a null cacheKey leaves path unset.
     */
    public String getBaseInfo(Context context, String cacheKey) {
        if (context == null) {
            throw new RuntimeException("context or BaseInfoBean is null!");
        }
        BaseInfoBean baseInfo = new BaseInfoBean();
        baseInfo.imei = OaidHelper.getInstance().getOaid();
        baseInfo.location = AppInfo.appId;
        baseInfo.uid = SafeNumber.parseDigitsInt(UserData.getInstance(context).getUid());
        baseInfo.device = Build.MODEL;
        baseInfo.version = ToastUtils.getVersionName(context);
        baseInfo.version_code = ToastUtils.getVersionCode(context);
        baseInfo.system = Build.VERSION.RELEASE;
        baseInfo.register_timestamp = UserData.getInstance(context).getUser().register_timestamp;
        String channel = CommonCache.getAppChannel();
        // An empty or null channel falls back to a fixed default value.
        baseInfo.channel = TextUtils.isEmpty(channel) ? "gkoudai" : channel;
        baseInfo.app_id = "YOUR_APP_ID";
        switch (ScreenMetrics.netState) {
            case -1:
                baseInfo.net_status = "无网络";
                break;
            case 0:
                baseInfo.net_status = "wifi";
                break;
            case 1:
                baseInfo.net_status = "mobile";
                break;
            default:
                break;
        }
        // Width and height joined with x, for example 1080 and 2340 give "1080x2340".
        baseInfo.resolution = ScreenMetrics.screenWidth + "x" + ScreenMetrics.screenHeight;
        if (cacheKey != null)
            baseInfo.path = cacheKey;
        baseInfo.operator = StatusBarUtils.getOperator(context);
        baseInfo.timestamp = System.currentTimeMillis();
        baseInfo.vip_level = UserData.getInstance(context).getUser().vip_level;
        //手机是否绑定验证
        baseInfo.bind_phone = UserData.getInstance(context).getUser().phoneValide ? 1 : 0;

        return GsonHolder.getGson().toJson(baseInfo);

    }

    /**
     * Times of the last alarm scheduled per type; starting at 0 lets the first call always
     * schedule.
     */
    private long net_alarmTime = 0;//net 同步时间
    private long app_alarmTime = 0;//app 同步时间
    /**
     * Raised after every scheduled alarm, so each PendingIntent gets its own request code.
     */
    private int requestCode = 0;

    /**
     * Schedules one upload broadcast NOMAL_LOG_PERIOD from now, at most once per type per period.
     * Example: with an alarm set at t=0, a call at t=4000 returns, since 4000 < 10000; a call at
     * t=12000 schedules an alarm for t=22000. A type that is neither NET nor APP skips the
     * throttle and records no time.
     */
    public void addAlarmManager(int type) {
        if (type == LogGatherService.TYPE_NET) {
            if ((System.currentTimeMillis() - net_alarmTime) < LogGatherService.NOMAL_LOG_PERIOD)
                return;
        } else if (type == LogGatherService.TYPE_APP) {
            if ((System.currentTimeMillis() - app_alarmTime) < LogGatherService.NOMAL_LOG_PERIOD)
                return;
        }
        Intent intent = new Intent(context, LogGatherReceiver.class);
        intent.setAction("org.veltarel.finance.LogGather");
        intent.putExtra(LogGatherService.TYPE, type);
        // An equal intent would return the same PendingIntent, and set would then replace its
        // pending alarm. The changing requestCode keeps each alarm separate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC fires by wall-clock time without waking the device, and on newer Android versions
        // set may deliver the alarm late.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + LogGatherService.NOMAL_LOG_PERIOD, pendingIntent);
        ++requestCode;
        if (type == LogGatherService.TYPE_NET) {
            // The throttle time is recorded only once an alarm has actually been scheduled.
            net_alarmTime = System.currentTimeMillis();
        } else if (type == LogGatherService.TYPE_APP) {
            app_alarmTime = System.currentTimeMillis();
        }
    }

}
