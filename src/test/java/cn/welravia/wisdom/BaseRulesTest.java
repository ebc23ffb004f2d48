/*
 * Checks shared base pieces: CommonTask against the stub server and against a closed port, pinyin
 * grouping in StringUtil, and BaseResp status. Result collects the callback outcome, either a
 * parsed reply or a network error. post builds a CommonTask with loginName and a null
 * departmentId, runs it and waits until Result is done.
 */
package cn.welravia.wisdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import cn.welravia.contacts.common.Config;
import cn.welravia.contacts.resp.ContactResp;
import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.StringUtil;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the shared base: the HTTP task, pinyin grouping and reply status. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    static class Result implements HttpCallBack<BaseResp> {
        BaseResp resp;
        boolean error;

        @Override public void call(BaseResp obj) { resp = obj; }
        @Override public void progress(Object... values) { }
        @Override public void onNetWorkError() { error = true; }
        /**
         * True once either callback has fired, which ends the wait in post.
         */
        boolean done() { return resp != null || error; }
    }

    private static Result post(String url, String loginName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("departmentId", null);
        Result r = new Result();
        CommonTask task = CommonTask.newInstance(r, RuntimeEnvironment.getApplication(), ContactResp.class);
        task.setParams(params, url);
        task.execute();
        TestEnv.waitUntil(r::done);
        return r;
    }

    @Test
    public void commonTaskDeliversParsedReplyOrRefusal() {
        // The server is started here; the network-error test does not need it.
        TestEnv.startServer();
        Result ok = post(Config.URL_CONTACT_LIST, "13800000001");
        assertFalse(ok.error);
        assertTrue(ok.resp.isSuccess());
        assertTrue(((ContactResp) ok.resp.getObj()).getResultInfo().size() > 0);

        // An unknown login name still gets a reply, with failure status and a non-empty
        // description, rather than a network error.
        Result refused = post(Config.URL_CONTACT_LIST, "nobody");
        assertFalse(refused.error);
        assertFalse(refused.resp.isSuccess());
        assertFalse(StringUtil.isEmpty(refused.resp.getDesc()));
    }

    @Test
    public void commonTaskWithoutReplyReportsNetworkError() throws Exception {
        int port;
        // Binds to a free port and closes it at once, so nothing listens there and the request
        // gets no reply.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Result r = post("http://127.0.0.1:" + port + "/x", "13800000001");
        assertTrue(r.error);
        assertNull(r.resp);
    }

    @Test
    public void pinyinGivesUpperCaseSpellingAndSortedInitials() {
        assertEquals("ZHANGWEI", StringUtil.getUpperPinyin("张伟"));
        assertEquals("AB1", StringUtil.getUpperPinyin("ab1"));
        TreeSet<String> sections = new TreeSet<String>();
        // Worked example: 王芳 gives W, 张伟 Z, 李娜 L, 吕强 L; the set drops the repeated L and sorts,
        // giving [L, W, Z].
        for (String name : new String[] {"王芳", "张伟", "李娜", "吕强"}) {
            sections.add(StringUtil.getUpperPinyin(name).substring(0, 1));
        }
        assertEquals("[L, W, Z]", sections.toString());
        assertTrue(StringUtil.isDigitsOnly("13800000001"));
        assertFalse(StringUtil.isDigitsOnly("1380000000a"));
    }

    @Test
    public void statusZeroIsSuccess() {
        // A fresh reply and status -1 both fail; only 0 succeeds here.
        BaseResp resp = new BaseResp();
        assertFalse(resp.isSuccess());
        resp.setStatus("-1");
        assertFalse(resp.isSuccess());
        resp.setStatus("0");
        assertTrue(resp.isSuccess());
    }
}
