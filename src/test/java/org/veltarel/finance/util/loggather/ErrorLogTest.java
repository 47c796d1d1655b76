/*
 * Exercises the error-log path. ErrLogHelper.fillAndSave turns a LogDetail into a row in the
 * LogGatherUtils store. For a serious entry it also starts LogGatherService, which the test builds
 * from the captured intent and then runs until the store is empty. The @Before hook writes the
 * level of each error kind into GloableData.intCache before every test, so that saves find a level
 * for their kind.
 */
package org.veltarel.finance.util.loggather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.ellalix.log.bean.LogDetail;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.fragment.MineTabTest;
import org.veltarel.finance.util.errlog.ErrLogHelper;
import org.veltarel.server.StandInServer;

/** Failed requests are stored by the error-log store (by the level the config gives each kind) and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void levels() {
        // The levels of the kinds of error, as the start-up configuration would give them.
        GloableData.intCache.put("apiError", LogGatherService.LEVEL_SERIOUS);
        GloableData.intCache.put("slowApi", LogGatherService.LEVEL_NORMAL);
    }

    @Test
    public void seriousErrorIsStoredThenUploadedAndCleared() throws Exception {
        ErrLogHelper.fillAndSave(new LogDetail("GetQuotesDetail", "apiError", 0, "{\"excp\":\"timeout\"}", getClass().getName()));
        assertEquals(1, LogGatherUtils.getInstance().queryNetErrAll().size());

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services rather than running them. The upload intent is
        // therefore taken back, checked to target LogGatherService, and the service is created and
        // started by hand with start id 1.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(LogGatherService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(LogGatherService.class, upload).create().startCommand(0, 1);
        // MineTabTest.until polls until the store has been emptied by the upload; the test passes
        // only once that happens.
        MineTabTest.until(() -> LogGatherUtils.getInstance().queryNetErrAll().isEmpty());
    }

    @Test
    public void repeatsMergeAndUnknownOrTargetlessErrorsAreDropped() {
        // Three identical slowApi saves for the same api are expected to collapse into one stored
        // row, whose level then reads 3.
        for (int i = 0; i < 3; i++) {
            ErrLogHelper.fillAndSave(new LogDetail("TimeChartV4", "slowApi", 0, "", ""));
        }
        // A kind with no level in the cache, and an entry with an empty api name, are both
        // expected to be dropped, which leaves only the merged row.
        ErrLogHelper.fillAndSave(new LogDetail("TimeChartV4", "unknownKind", 0, "", ""));
        ErrLogHelper.fillAndSave(new LogDetail("", "slowApi", 0, "", ""));
        List<LogDetail> stored = LogGatherUtils.getInstance().queryNetErrAll();
        assertEquals(1, stored.size());
        assertEquals(3, (int) stored.get(0).level);
        // slowApi is LEVEL_NORMAL, so none of these saves may start the upload service.
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService() == null);
    }
}
