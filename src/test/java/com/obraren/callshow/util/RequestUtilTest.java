/*
 * Checks RequestUtil.request against the theme list endpoint: paging through two pages, and an
 * empty OptionalValue when nothing listens at the base URL. requestPages sends one request per
 * page and waits for its answer before sending the next, so each page's result lands at its index.
 */
package com.obraren.callshow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.callshow.TestServer;
import com.obraren.callshow.bean.ThemeListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import unnamed.OptionalValue;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    private static final String THEMES = "/callshow-account/api/app/material/recommend/materialclassifyInfo";

    private static List<OptionalValue<ThemeListData>> requestPages(int count) {
        List<OptionalValue<ThemeListData>> pages = new ArrayList<>();
        for (int page = 1; page <= count; page++) {
            // An effectively final copy of the loop counter for the lambdas.
            int requested = page;
            RequestUtil.request(THEMES, ThemeListData.class, p -> {
                p.put("page", requested);
                p.put("size", 18);
            }, pages::add);
            // Waits until this page's answer has been added, keeping results in page order.
            TestServer.await(() -> pages.size() == requested);
        }
        return pages;
    }

    @Test
    public void pagesThroughAThemeList() {
        TestServer.start();
        List<OptionalValue<ThemeListData>> pages = requestPages(2);
        ThemeListData.Data first = pages.get(0).orElse(null).getData();
        ThemeListData.Data second = pages.get(1).orElse(null).getData();
        // The first page is full at the requested size of 18 and says more follow.
        assertEquals(18, first.getList().size());
        assertTrue(first.isHasNext());
        // The second page holds the remaining 7 and says none follow.
        assertEquals(7, second.getList().size());
        assertFalse(second.isHasNext());
        // Different first ids show the page parameter reached the server.
        assertNotEquals(first.getList().get(0).getId(), second.getList().get(0).getId());
    }

    @Test
    public void serverDownGivesAnEmptyResult() throws Exception {
        String running = TestServer.start();
        int closedPort;
        // Binds a free port and closes it at once, leaving a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points api_base_url at the closed port, so the request fails to connect.
        System.setProperty("api_base_url", "http://127.0.0.1:" + closedPort);
        try {
            List<OptionalValue<ThemeListData>> pages = requestPages(1);
            // A failed request still calls back, with an empty value instead of data.
            assertTrue(pages.get(0).isEmpty());
        } finally {
            // Restores the running backend's URL so later tests reach it.
            System.setProperty("api_base_url", running);
        }
    }
}
