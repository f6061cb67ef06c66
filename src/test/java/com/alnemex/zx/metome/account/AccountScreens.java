package com.alnemex.zx.metome.account;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.activity.SplashActivity;
import com.alnemex.zx.metome.core.ActivityTack;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import static org.junit.Assert.assertEquals;

/**
 * What the account tests share: the guide counts as seen and no user is saved, and a test fails on any fault of the
 * account screens and managers, which EventBus would only log.
 */
public abstract class AccountScreens {

    /**
     * Made with each test instance, so every test starts from a fresh driver with no saved user.
     */
    protected final AppDriver app = new AppDriver();
    private final List<Throwable> handlerFaults = Collections.synchronizedList(new ArrayList<Throwable>());

    public void onEvent(SubscriberExceptionEvent e) {
        // Only faults of the account packages' subscribers or LikesActivity count; other
        // subscribers' faults are ignored.
        if (e.causingSubscriber.getClass().getName().matches(".*\\.(login|register|user|codes|qiniu)\\.\\w+|.*\\.LikesActivity")) {
            handlerFaults.add(e.throwable);
        }
    }

    @Before
    public void guideSeenAndNoSavedUser() {
        SplashActivity.mark1stBoot(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() {
        // Steps after closing, so teardown runs and any fault it raises is caught before the
        // check.
        ActivityTack.getInstanse().removeAll();
        app.step();
        EventBus.getDefault().unregister(this);
        // Expects an empty list; a failure shows every fault collected.
        assertEquals(new ArrayList<Throwable>(), handlerFaults);
    }
}
