/*
 * Per-session container built from DaoMaster's shared config map. For each of the eight entities
 * it clones the registered DaoConfig, gives the clone its own identity scope of the requested
 * type, builds the DAO on that clone and registers the entity class with its DAO in the base
 * session. The cloning keeps entity caches separate from one session to the next while the table
 * metadata stays shared. clear empties every cache in this session, and the getters return DAO
 * instances built once in the constructor.
 */
package com.vellarex.busintelligentonline.functional.amap.home;

import com.vellarex.busintelligentonline.functional.amap.poi.PoiLocalBean;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiLocalBeanDao;
import com.vellarex.busintelligentonline.functional.forecast.near.LoacalCommonLine;
import com.vellarex.busintelligentonline.functional.forecast.near.LoacalCommonLineDao;
import com.vellarex.busintelligentonline.functional.other.about.Keyword;
import com.vellarex.busintelligentonline.functional.other.about.KeywordDao;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBeanDao;
import com.vellarex.busintelligentonline.model.HistoryKeyword;
import com.vellarex.busintelligentonline.model.HistoryKeywordDao;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.model.LineStationDao;
import com.vellarex.busintelligentonline.model.PoiInfoBean;
import com.vellarex.busintelligentonline.model.PoiInfoBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned config copies; each holds this session's identity scope, the cache that clear
     * empties.
     */
    private final DaoConfig routePlanLocalBeanDaoConfig;
    private final DaoConfig poiLocalBeanDaoConfig;
    private final DaoConfig loacalCommonLineDaoConfig;
    private final DaoConfig keywordDaoConfig;
    private final DaoConfig noticeBeanDaoConfig;
    private final DaoConfig historyKeywordDaoConfig;
    private final DaoConfig lineStationDaoConfig;
    private final DaoConfig poiInfoBeanDaoConfig;

    private final RoutePlanLocalBeanDao routePlanLocalBeanDao;
    private final PoiLocalBeanDao poiLocalBeanDao;
    private final LoacalCommonLineDao loacalCommonLineDao;
    private final KeywordDao keywordDao;
    private final NoticeBeanDao noticeBeanDao;
    private final HistoryKeywordDao historyKeywordDao;
    private final LineStationDao lineStationDao;
    private final PoiInfoBeanDao poiInfoBeanDao;

    /**
     * daoConfigMap must hold every DAO class used below, as the DaoMaster constructor registers
     * them; a missing one makes get return null and the clone call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning comes before initIdentityScope so the scope sits in this session's copy and not
        // in the shared map entry.
        routePlanLocalBeanDaoConfig = daoConfigMap.get(RoutePlanLocalBeanDao.class).clone();
        // The scope type decides caching: None keeps no cache, Session keeps one object per key
        // for this session.
        routePlanLocalBeanDaoConfig.initIdentityScope(type);

        poiLocalBeanDaoConfig = daoConfigMap.get(PoiLocalBeanDao.class).clone();
        poiLocalBeanDaoConfig.initIdentityScope(type);

        loacalCommonLineDaoConfig = daoConfigMap.get(LoacalCommonLineDao.class).clone();
        loacalCommonLineDaoConfig.initIdentityScope(type);

        keywordDaoConfig = daoConfigMap.get(KeywordDao.class).clone();
        keywordDaoConfig.initIdentityScope(type);

        noticeBeanDaoConfig = daoConfigMap.get(NoticeBeanDao.class).clone();
        noticeBeanDaoConfig.initIdentityScope(type);

        historyKeywordDaoConfig = daoConfigMap.get(HistoryKeywordDao.class).clone();
        historyKeywordDaoConfig.initIdentityScope(type);

        lineStationDaoConfig = daoConfigMap.get(LineStationDao.class).clone();
        lineStationDaoConfig.initIdentityScope(type);

        poiInfoBeanDaoConfig = daoConfigMap.get(PoiInfoBeanDao.class).clone();
        poiInfoBeanDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config and a reference back to this session.
        routePlanLocalBeanDao = new RoutePlanLocalBeanDao(routePlanLocalBeanDaoConfig, this);
        poiLocalBeanDao = new PoiLocalBeanDao(poiLocalBeanDaoConfig, this);
        loacalCommonLineDao = new LoacalCommonLineDao(loacalCommonLineDaoConfig, this);
        keywordDao = new KeywordDao(keywordDaoConfig, this);
        noticeBeanDao = new NoticeBeanDao(noticeBeanDaoConfig, this);
        historyKeywordDao = new HistoryKeywordDao(historyKeywordDaoConfig, this);
        lineStationDao = new LineStationDao(lineStationDaoConfig, this);
        poiInfoBeanDao = new PoiInfoBeanDao(poiInfoBeanDaoConfig, this);

        // Registration lets the base session's generic insert, load and delete calls find the
        // right DAO from an entity's class.
        registerDao(RoutePlanLocalBean.class, routePlanLocalBeanDao);
        registerDao(PoiLocalBean.class, poiLocalBeanDao);
        registerDao(LoacalCommonLine.class, loacalCommonLineDao);
        registerDao(Keyword.class, keywordDao);
        registerDao(NoticeBean.class, noticeBeanDao);
        registerDao(HistoryKeyword.class, historyKeywordDao);
        registerDao(LineStation.class, lineStationDao);
        registerDao(PoiInfoBean.class, poiInfoBeanDao);
    }
    
    /**
     * Empties the cached entities only; database rows are untouched, and later loads read fresh
     * from the database.
     */
    public void clear() {
        routePlanLocalBeanDaoConfig.clearIdentityScope();
        poiLocalBeanDaoConfig.clearIdentityScope();
        loacalCommonLineDaoConfig.clearIdentityScope();
        keywordDaoConfig.clearIdentityScope();
        noticeBeanDaoConfig.clearIdentityScope();
        historyKeywordDaoConfig.clearIdentityScope();
        lineStationDaoConfig.clearIdentityScope();
        poiInfoBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public RoutePlanLocalBeanDao getRoutePlanLocalBeanDao() {
        return routePlanLocalBeanDao;
    }

    public PoiLocalBeanDao getPoiLocalBeanDao() {
        return poiLocalBeanDao;
    }

    public LoacalCommonLineDao getLoacalCommonLineDao() {
        return loacalCommonLineDao;
    }

    public KeywordDao getKeywordDao() {
        return keywordDao;
    }

    public NoticeBeanDao getNoticeBeanDao() {
        return noticeBeanDao;
    }

    public HistoryKeywordDao getHistoryKeywordDao() {
        return historyKeywordDao;
    }

    public LineStationDao getLineStationDao() {
        return lineStationDao;
    }

    public PoiInfoBeanDao getPoiInfoBeanDao() {
        return poiInfoBeanDao;
    }

}
