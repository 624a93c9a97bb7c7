/*
 * Drives the app under Robolectric from the splash screen to the main screen, then checks that the
 * main screen's today and open-case counts each go from 0 to 1 once a single case dated today is
 * saved.
 */
package com.solnezo.lawyerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnezo.lawyerdiary.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensTheDatabaseAndTheMainScreenCountsItsCases() {
        SplashScreen splash = start(SplashScreen.class);
        assertTrue(splash.isFinishing());
        MainActivity main = startNext(splash, MainActivity.class);

        assertEquals("Today: 0 cases, Tomorrow: 0 cases", text(main, R.id.lblCasesMsg));
        assertEquals("Open cases: 0, Disposed cases: 0", text(main, R.id.lblTotalCasesMsg));

        saveCase("Ravi", DateUtil.getCurrentDate());
        // A new main screen is started because the one above still shows the counts from before
        // the save.
        main = start(MainActivity.class);
        assertEquals("Today: 1 cases, Tomorrow: 0 cases", text(main, R.id.lblCasesMsg));
        assertEquals("Open cases: 1, Disposed cases: 0", text(main, R.id.lblTotalCasesMsg));
    }
}
