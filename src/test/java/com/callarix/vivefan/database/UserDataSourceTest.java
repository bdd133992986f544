/*
 * Round-trips one GOMe through UserDataSource on the Robolectric application: the store starts
 * with no user, a saved one reads back, and most of the fields set are compared.
 */
package com.callarix.vivefan.database;

import com.callarix.vivefan.models.GOMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserDataSourceTest {

    @Test
    public void savedUserReadsBackWithItsBalance() {
        UserDataSource dataSource = new UserDataSource(RuntimeEnvironment.getApplication());
        // Relies on nothing being stored yet in this test's application, so the first read gives
        // null.
        assertNull(dataSource.getUser());

        GOMe me = new GOMe();
        me.setGoId(7);
        me.setScreenName("Ana");
        me.setFacebookId("10000000001");
        me.setFacebookToken("token");
        me.setDeviceId(3);
        me.setTotalizatedPoints(1200);
        me.setBalancedPoints(700);
        me.setTotalizatedRanking(2);
        me.setTotalizatedNumberOfBadges(4);
        me.setSettingNotificationPrizes(true);
        dataSource.saveUser(me);

        // The Facebook id and ranking are set above but not compared below.
        GOMe read = dataSource.getUser();
        assertEquals(7, read.getGoId());
        assertEquals("Ana", read.getScreenName());
        assertEquals("token", read.getFacebookToken());
        // Boxed expected values make these calls assertEquals(Object, Object), which compares with
        // equals.
        assertEquals(Integer.valueOf(3), read.getDeviceId());
        assertEquals(Integer.valueOf(1200), read.getTotalizatedPoints());
        assertEquals(Integer.valueOf(700), read.getBalancedPoints());
        assertEquals(Integer.valueOf(4), read.getTotalizatedNumberOfBadges());
        assertTrue(read.getSettingNotificationPrizes());
    }
}
