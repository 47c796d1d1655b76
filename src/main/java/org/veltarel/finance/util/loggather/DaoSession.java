/*
 * Holds the two log DAOs for one session. Each DAO configuration from DaoMaster's map is cloned
 * and given its own identity scope of the requested type, so entity caches are not shared between
 * sessions. The DAOs are then registered by entity class for generic session calls.
 */
package org.veltarel.finance.util.loggather;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import org.ellalix.log.bean.LogDetail;
import org.ellalix.log.bean.LogHeader;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig netErrLogDaoConfig;
    private final DaoConfig appErrLogDaoConfig;

    private final NetErrLogDao netErrLogDao;
    private final AppErrLogDao appErrLogDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // Both DAO classes must be in the map, or get returns null and clone throws here.
        this.netErrLogDaoConfig = daoConfigMap.get(NetErrLogDao.class).clone();
        this.netErrLogDaoConfig.initIdentityScope(type);

        this.appErrLogDaoConfig = daoConfigMap.get(AppErrLogDao.class).clone();
        this.appErrLogDaoConfig.initIdentityScope(type);

        this.netErrLogDao = new NetErrLogDao(netErrLogDaoConfig, this);

        this.appErrLogDao = new AppErrLogDao(appErrLogDaoConfig, this);

        registerDao(LogDetail.class, this.netErrLogDao);
        registerDao(LogHeader.class, this.appErrLogDao);
    }

    /**
     * Empties both identity scopes so cached entities are read again from the database.
     */
    public void clear() {
        netErrLogDaoConfig.getIdentityScope().clear();
        appErrLogDaoConfig.getIdentityScope().clear();
    }

    public NetErrLogDao getNetErrLogDao() {
        return netErrLogDao;
    }

    public AppErrLogDao getAppErrLogDao() {
        return appErrLogDao;
    }


}
