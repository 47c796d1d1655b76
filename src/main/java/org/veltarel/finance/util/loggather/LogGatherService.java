/*
 * Uploads stored error-log rows to the server as an Android started service that cannot be bound.
 * Each start reads the TYPE and LEVEL extras and hands the work to BackgroundExecutor. There, up
 * to QUERY_COUNT matching rows are queried through LogGatherUtils, turned into one JSON string and
 * sent as the data parameter of a request to ServerUrls.userInfoUrl. On an async answer the sent
 * rows are deleted; on a network error they stay stored for a later start. The context field is
 * set in onCreate, and the net upload's callbacks check it before they log or delete.
 */
package org.veltarel.finance.util.loggather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.veltarel.net.RequestParams;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.List;

import org.ellalix.toast.executor.BackgroundExecutor;
import org.ellalix.log.LogUtil;
import org.ellalix.log.bean.LogDetail;
import org.ellalix.log.bean.LogHeader;
import org.ellalix.toast.GsonHolder;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;

/**
 * Uploads stored error logs in batches of up to QUERY_COUNT rows. Each start intent picks the log
 * table by TYPE and the rows by LEVEL. The service stops itself after the upload's answer or
 * error, or at once when no rows match.
 */
public class LogGatherService extends Service {
    /**
     * Intent extra keys; LogGatherUtils writes them when it starts this service, and
     * onStartCommand reads them.
     */
    public static final String TYPE = "type";
    public static final String LEVEL = "level";
    /**
     * Values of the TYPE extra, which choose between the network-error table and the app-error
     * table.
     */
    public static final int TYPE_NET = 1;
    public static final int TYPE_APP = 2;

    /**
     * Values of the LEVEL extra; LogGatherUtils starts this service at once for LEVEL_SERIOUS
     * entries and only schedules an alarm for LEVEL_NORMAL ones.
     */
    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_SERIOUS = 2;
    /**
     * Cap on rows per upload, so a backlog of 120 rows needs three starts (50, 50, 20).
     */
    public static final int QUERY_COUNT = 50;
    /**
     * 10 * 1000 = 10000 ms; LogGatherUtils uses it both as the alarm delay and as the minimum gap
     * between two alarm schedules of one type.
     */
    public static final int NOMAL_LOG_PERIOD = 10 * 1000;
    private Gson gson = GsonHolder.getGson();
    /**
     * Application context from onCreate; it is null until the service is created.
     */
    private Context context;

    public LogGatherService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients can bind to nothing.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent starts no upload.
        if (intent != null) {
            // Missing extras fall back to the network table and the normal level.
            int type = intent.getIntExtra(TYPE, TYPE_NET);
            final int level = intent.getIntExtra(LEVEL, LEVEL_NORMAL);
            if (type == TYPE_NET) {
                // onStartCommand runs on the main thread, so the database query and request setup
                // are moved to the background executor.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listNetErrLog(level);
                    }
                });
            } else if (type == TYPE_APP) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listAppErrLog(level);
                    }
                });
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.verbose("TestRecei", "LoggatherService关闭");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.verbose("TestRecei", "LoggatherService开启");
        // Stored for the upload callbacks, which skip their work while it is null.
        context = getApplicationContext();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }


    /**
     * Reads the oldest batch (up to QUERY_COUNT) of network-error rows at the given level and
     * uploads them. The same list object is later passed to deleteNetErrInTx, so only rows that
     * were actually sent get removed.
     */
    public void listNetErrLog(int level) {
        final List<LogDetail> LogDetailList = LogGatherUtils.getInstance().queryNetErrByLevel(level, QUERY_COUNT);
        if (LogDetailList != null && LogDetailList.size() > 0) {
            // Kept final so the callbacks can log the exact payload that was sent.
            final String data = gson.toJson(LogDetailList);
            RequestParams request = new RequestParams("DealWithOriginal");
            request.put("data", data);
            HttpRequests.getInstance().get(1
                    , ServerUrls.userInfoUrl, CommonUtils.getRequestParams
                            (getApplicationContext(), request), request,
                    BaseRespModel.class, new HttpRequests.ResultCallback<BaseRespModel>() {

                        @Override
                        public void onResponse(BaseRespModel response) {
                            // Only logs the result; deleting rows and stopping the service are
                            // left to onAsyncResponse.
                            if (context != null && response != null) {
                                if (response.status == 1000) {
                                    LogUtil.verbose("TestLog", "网络日志上传成功");
                                } else {
                                    LogUtil.verbose("TestLog", data);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Stops before the context check so the service ends even when context
                            // is null; the rows are not deleted and are retried on the next start.
                            stopSelf();
                            if (context == null)
                                return;
                            LogUtil.verbose("TestLog", "网络日志上传错误");
                            LogUtil.verbose("TestLog", data);
                        }

                        @Override
                        public void onAsyncResponse(BaseRespModel baseRespModel) {
                            // The uploaded rows are deleted on any non-null response, whatever its
                            // status, and then the service stops. This branch also
                            // requires onCreate to have set context.
                            if (context != null && baseRespModel != null) {
                                if (baseRespModel.status == 1000) {
                                    LogUtil.info("TestLog" + baseRespModel.status, data);
                                    LogGatherUtils.getInstance().deleteNetErrInTx(LogDetailList);
                                } else {
                                    LogUtil.info("TestLog----------->" + baseRespModel.status, data);
                                    LogGatherUtils.getInstance().deleteNetErrInTx(LogDetailList);
                                }
                                stopSelf();
                            }
                        }
                    });
        } else {
            // Reached when the DAO was never initialised (null list) or no row matches the level,
            // so there is nothing to send.
            stopSelf();
        }

    }


    /**
     * Same flow as listNetErrLog, but against the app-error table and its LogHeader rows.
     */
    public void listAppErrLog(int level) {
        final List<LogHeader> LogHeaderList = LogGatherUtils.getInstance().queryAppErrByLevel(level, QUERY_COUNT);
        if (LogHeaderList != null && LogHeaderList.size() > 0) {
            final String data = gson.toJson(LogHeaderList);
            RequestParams request = new RequestParams("DealWithOriginal");
            request.put("data", data);
            HttpRequests.getInstance().get(1
                    , ServerUrls.userInfoUrl, CommonUtils.getRequestParams
                            (getApplicationContext(), request), request,
                    BaseRespModel.class, new HttpRequests.ResultCallback<BaseRespModel>() {

                        @Override
                        public void onResponse(BaseRespModel response) {
                            if (context != null && response != null) {
                                if (response.status == 1000) {
                                    LogUtil.verbose("TestLog", "应用日志上传成功");
                                } else {
                                    LogUtil.verbose("TestLog", data);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            stopSelf();
                            if (context == null)
                                return;
                            LogUtil.verbose("TestLog", "应用日志上传失败");
                            LogUtil.verbose("TestLog", data);
                        }

                        @Override
                        public void onAsyncResponse(BaseRespModel baseRespModel) {
                            // Unlike the network branch, this callback does not check context, so
                            // rows are deleted whenever a non-null response arrives.
                            if (baseRespModel == null)
                                return;
                            if (baseRespModel.status == 1000) {
                                LogUtil.info("TestLog" + baseRespModel.status, data);

                                LogGatherUtils.getInstance().deleteAppErrInTx(LogHeaderList);
                            } else {
                                LogUtil.info("TestLog----------->" + baseRespModel.status, data);
                                LogGatherUtils.getInstance().deleteAppErrInTx(LogHeaderList);
                            }
                            // Stops only after a non-null response; a null one returns early and
                            // leaves the service running.
                            stopSelf();
                        }
                    });
        } else {
            stopSelf();
        }
    }

}
