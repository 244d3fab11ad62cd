/*
 * Tests two request helpers directly, with no server. query calls BaseRequest's private
 * createGetWithParams by reflection, and parse feeds raw JSON bytes to
 * GsonRequest.parseNetworkResponse and returns the successful result. Each assertion pins one
 * rule: the club_code value, which paths skip it, how params are joined and encoded, and how parse
 * failures are reported.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules every server call rests on: BaseRequest's query string with its club_code rule, and
 * GsonRequest reading a reply into a class or a list.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    private static String query(String url, Map<String, String> params) throws Exception {
        // getDeclaredMethod finds the private method declared on BaseRequest itself. The parameter
        // types must match exactly, or NoSuchMethodException is thrown.
        Method create = BaseRequest.class.getDeclaredMethod("createGetWithParams", String.class, Map.class, android.app.Activity.class);
        create.setAccessible(true);
        // The method needs an instance, and a LoginRequest built with null serves. The Activity
        // argument is null as well, so these cases run with no activity.
        return (String) create.invoke(new LoginRequest(null), url, params, null);
    }

    @Test
    public void clubCodeIsAddedExceptForExemptCallsAndOverridesTheCallers() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("club_code", "9");
        // The caller's club_code of 9 is replaced by 1, so the map cannot choose the club for a
        // path that is not exempt.
        assertEquals("http://h/api/files?club_code=1", query("http://h/api/files", params));

        Map<String, String> login = new HashMap<>();
        login.put("username", "a b");
        // Login gets no club_code, and the space in "a b" is form-encoded as +.
        assertEquals("http://h/api/login?username=a+b", query("http://h/api/login", login));
        assertEquals("http://h/api/teams", query("http://h/api/teams", new HashMap<String, String>()));
    }

    @Test
    public void aUrlThatHasAQueryGetsTheParamsJoinedWithAmpersandAndNullsSkipped() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("note", null);
        String url = query("http://h/api/hotelhistory?mid=7", params);
        // The URL already has ?mid=7, so the params follow an &. The null note is dropped rather
        // than written as note= or note=null.
        assertEquals("http://h/api/hotelhistory?mid=7&club_code=1", url);
        assertFalse(url.contains("note"));
    }

    private static <T> T parse(java.lang.reflect.Type type, String json) {
        GsonRequest<T> request = new GsonRequest<>(Request.Method.GET, "http://h/x", type, null, null, null, null);
        Response<T> response = request.parseNetworkResponse(new NetworkResponse(json.getBytes(StandardCharsets.UTF_8)));
        assertTrue(response.isSuccess());
        return response.result;
    }

    @Test
    public void gsonRequestReadsAClassAListAndRefusesBrokenJson() {
        Member member = parse(Member.class, "{\"id\":\"7\",\"name\":\"asha\"}");
        assertEquals("ASHA", member.getName());
        // TypeToken keeps List<Member> at runtime, which a plain Class cannot express.
        List<Member> members = parse(new TypeToken<List<Member>>() {}.getType(), "[{\"name\":\"a\"},{\"name\":\"b\"}]");
        assertEquals(2, members.size());
        GsonRequest<Member> request = new GsonRequest<>(Request.Method.GET, "http://h/x", Member.class, null, null, null, null);
        // Broken JSON yields an unsuccessful Response instead of a thrown exception.
        assertFalse(request.parseNetworkResponse(new NetworkResponse("{oops".getBytes(StandardCharsets.UTF_8))).isSuccess());
    }
}
