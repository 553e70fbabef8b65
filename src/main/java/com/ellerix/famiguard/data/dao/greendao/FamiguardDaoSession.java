package com.ellerix.famiguard.data.dao.greendao;

import com.ellerix.famiguard.data.bean.AppControlBean;
import com.ellerix.famiguard.data.bean.AppRecordBean;
import com.ellerix.famiguard.data.bean.ChildrenGeofenceBean;
import com.ellerix.famiguard.data.bean.RedDotBean;
import com.ellerix.famiguard.data.bean.ScreenRunTimeBean;
import com.ellerix.famiguard.data.bean.UploadAppBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, all working on the same database.
 */
public class FamiguardDaoSession extends AbstractDaoSession {

    private final DaoConfig appControlBeanDaoConfig;
    private final DaoConfig appRecordBeanDaoConfig;
    private final DaoConfig childrenGeofenceBeanDaoConfig;
    private final DaoConfig redDotBeanDaoConfig;
    private final DaoConfig screenRunTimeBeanDaoConfig;
    private final DaoConfig uploadAppBeanDaoConfig;

    private final AppControlBeanDao appControlBeanDao;
    private final AppRecordBeanDao appRecordBeanDao;
    private final ChildrenGeofenceBeanDao childrenGeofenceBeanDao;
    private final RedDotBeanDao redDotBeanDao;
    private final ScreenRunTimeBeanDao screenRunTimeBeanDao;
    private final UploadAppBeanDao uploadAppBeanDao;

    /**
     * daoConfigMap must hold a config for all six DAO classes, as FamiguardDaoMaster registers
     * them. A missing entry makes get() return null and the constructor throws.
     */
    public FamiguardDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned so this session gets its own identity scope. The master's configs
        // stay shared across sessions and are not changed.
        appControlBeanDaoConfig = daoConfigMap.get(AppControlBeanDao.class).clone();
        appControlBeanDaoConfig.initIdentityScope(type);

        appRecordBeanDaoConfig = daoConfigMap.get(AppRecordBeanDao.class).clone();
        appRecordBeanDaoConfig.initIdentityScope(type);

        childrenGeofenceBeanDaoConfig = daoConfigMap.get(ChildrenGeofenceBeanDao.class).clone();
        childrenGeofenceBeanDaoConfig.initIdentityScope(type);

        redDotBeanDaoConfig = daoConfigMap.get(RedDotBeanDao.class).clone();
        redDotBeanDaoConfig.initIdentityScope(type);

        screenRunTimeBeanDaoConfig = daoConfigMap.get(ScreenRunTimeBeanDao.class).clone();
        screenRunTimeBeanDaoConfig.initIdentityScope(type);

        uploadAppBeanDaoConfig = daoConfigMap.get(UploadAppBeanDao.class).clone();
        uploadAppBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO takes its
        // config's identity scope when constructed.
        appControlBeanDao = new AppControlBeanDao(appControlBeanDaoConfig, this);
        appRecordBeanDao = new AppRecordBeanDao(appRecordBeanDaoConfig, this);
        childrenGeofenceBeanDao = new ChildrenGeofenceBeanDao(childrenGeofenceBeanDaoConfig, this);
        redDotBeanDao = new RedDotBeanDao(redDotBeanDaoConfig, this);
        screenRunTimeBeanDao = new ScreenRunTimeBeanDao(screenRunTimeBeanDaoConfig, this);
        uploadAppBeanDao = new UploadAppBeanDao(uploadAppBeanDaoConfig, this);

        // This maps each entity class to its DAO, so the session's generic insert, update, delete
        // and load calls reach the right table.
        registerDao(AppControlBean.class, appControlBeanDao);
        registerDao(AppRecordBean.class, appRecordBeanDao);
        registerDao(ChildrenGeofenceBean.class, childrenGeofenceBeanDao);
        registerDao(RedDotBean.class, redDotBeanDao);
        registerDao(ScreenRunTimeBean.class, screenRunTimeBeanDao);
        registerDao(UploadAppBean.class, uploadAppBeanDao);
    }

    public AppControlBeanDao getAppControlBeanDao() {
        return appControlBeanDao;
    }

    public AppRecordBeanDao getAppRecordBeanDao() {
        return appRecordBeanDao;
    }

    public ChildrenGeofenceBeanDao getChildrenGeofenceBeanDao() {
        return childrenGeofenceBeanDao;
    }

    public RedDotBeanDao getRedDotBeanDao() {
        return redDotBeanDao;
    }

    public ScreenRunTimeBeanDao getScreenRunTimeBeanDao() {
        return screenRunTimeBeanDao;
    }

    public UploadAppBeanDao getUploadAppBeanDao() {
        return uploadAppBeanDao;
    }
}
