package com.xt.qxzc.team;

import com.xt.qxzc.AppTest;

import java.math.BigDecimal;

import standin.backend.Store;

/** Builds invitation trees on the stand-in. */
abstract class TeamAppTest extends AppTest {

    /** A member invited by inviter, holding power of spiritual power (active when above 0). */
    Store.Account member(String name, Store.Account inviter, String power) {
        Store.Account a = server.store().addAccount(name, "123456", "654321", "nick", inviter.id);
        set(a, "SPIRITUAL_POWER", power);
        return a;
    }

    /** Logs in (as AppTest.loginAs does) a new account invited by inviter. */
    Store.Account loginUnder(String name, Store.Account inviter) {
        Store.Account a = member(name, inviter, "0");
        putSession("token", "Bearer " + server.store().login(a, ""));
        putSession("id", String.valueOf(a.id));
        return a;
    }

    void set(Store.Account a, String asset, String value) {
        synchronized (server.store()) {
            a.balances.put(asset, new BigDecimal(value));
        }
    }
}
