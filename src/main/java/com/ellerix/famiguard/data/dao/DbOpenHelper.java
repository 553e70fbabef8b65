/*
 * Opens the app database under a fixed name with the application context; onUpgrade adds nothing
 * to the upgrade handling of the inherited helper.
 */
package com.ellerix.famiguard.data.dao;

import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.data.dao.greendao.FamiguardDaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends FamiguardDaoMaster.UpgradeOpenHelper {
    public DbOpenHelper() {
        super(BaseApplication.getAppContext(), "KidsGuard");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

}
