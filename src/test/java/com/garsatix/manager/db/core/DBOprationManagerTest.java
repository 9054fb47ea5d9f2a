/*
 * Exercises the singleton database manager's group table through its generated DAO session. One
 * test inserts a row, closes and reopens the database, and reads the row back. The other inserts
 * twice under the same key and counts the rows. tearDown closes the database after every test, so
 * each initDB starts from a closed manager. query looks a group up by both its id and its owner's
 * id.
 */
package com.garsatix.manager.db.core;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.db.bean.GroupModel;
import com.garsatix.manager.db.gen.GroupModelDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DBOprationManagerTest {

    @After
    public void tearDown() {
        DBOprationManager.getInstance().closeDB();
    }

    /**
     * unique() yields null when no row matches, which the last assertion of the first test relies
     * on.
     */
    private static GroupModel query(String groupId, String myRId) {
        return DBOprationManager.getInstance().getSession().getGroupModelDao().queryBuilder()
                .where(GroupModelDao.Properties.Id.eq(groupId), GroupModelDao.Properties.MRId.eq(myRId))
                .unique();
    }

    @Test
    public void groupSurvivesInsertCloseAndReopen() {
        DBOprationManager.getInstance().initDB(RuntimeEnvironment.getApplication());
        GroupModel model = new GroupModel(42L, "user_7", "Friends", "http://img/1.png");
        model.setRole("9");
        model.setDisplayName("Host");
        model.setMemberCount("3");
        DBOprationManager.getInstance().getSession().getGroupModelDao().insertOrReplace(model);

        // Closing and reopening before the read makes the row come back through a fresh open of
        // the database.
        DBOprationManager.getInstance().closeDB();
        DBOprationManager.getInstance().openDB();

        GroupModel loaded = query("42", "user_7");
        assertEquals(Long.valueOf(42L), loaded.getId());
        assertEquals("Friends", loaded.getName());
        assertEquals("http://img/1.png", loaded.getPortraitUri());
        assertEquals("9", loaded.getRole());
        assertEquals("Host", loaded.getDisplayName());
        assertEquals("3", loaded.getMemberCount());
        // The same group id under another owner finds nothing, so a row is keyed by both ids.
        assertNull(query("42", "user_8"));
    }

    @Test
    public void insertOrReplaceUpdatesTheRowOfTheSameGroup() {
        DBOprationManager.getInstance().initDB(RuntimeEnvironment.getApplication());
        GroupModelDao dao = DBOprationManager.getInstance().getSession().getGroupModelDao();
        dao.insertOrReplace(new GroupModel(5L, "user_7", "Old", null));
        // Same id and owner as the first insert, so insertOrReplace replaces that row rather than
        // adding one.
        GroupModel renamed = new GroupModel(5L, "user_7");
        renamed.setName("New");
        dao.insertOrReplace(renamed);

        // A total of one row confirms that the replace did not add a second row.
        assertEquals(1, dao.loadAll().size());
        assertEquals("New", query("5", "user_7").getName());
    }
}
