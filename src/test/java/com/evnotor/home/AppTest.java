package com.evnotor.home;

import org.junit.After;
import org.junit.BeforeClass;

/** A test of the running app: the replacement server is up before the first test, and each test starts afresh. */
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @After
    public void reset() {
        AppRun.reset();
    }
}
