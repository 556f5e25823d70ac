package sdkserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK server's account service (sdk/user/...): SMS codes, sign-in by phone and
 * code, saved token, visitor, password, WeChat, QQ and one-click phone, binding, real name,
 * password reset and the heartbeat. The SMS gateway is played by standard output. A WeChat
 * code, a QQ access token and a one-click token all have the form "<id>.<hex time>" that the
 * stand-ins in stubs/ give: the id names the WeChat user, the QQ openid or the carrier's
 * subscriber, whose SIM number the carrier's table (here: a new number per new subscriber) gives.
 */
final class Accounts {

    private static final String MOBILE = "1[23456789]\\d{9}";
    private static final String PLAT_WECHAT = "1";
    private static final String PLAT_QQ = "2";

    static final class Account {
        String uid, token, loginToken, username, passwd, mobile, name, idCard, editPwToken, device;
        boolean adult, fresh = true;
        final Map<String, String> thr = new LinkedHashMap<>(); // plat -> WeChat/QQ user

        boolean temporary() {
            return username == null && mobile == null && thr.isEmpty();
        }
    }

    private final SdkServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>(); // type:mobile -> code, newest last
    private final Map<String, String> simNumbers = new HashMap<>(); // carrier subscriber -> mobile
    final Map<String, Integer> heartbeat = new HashMap<>();
    private final Random random = new Random();

    Accounts(SdkServer server) {
        this.server = server;
    }

    void routes(Map<String, SdkServer.Api> r) {
        r.put("sdk/user/sms/", this::sms);
        r.put("sdk/user/mobileLogin/", p -> checkCode("2", p.optString("mobile"), p.optString("code"))
                ? login(byMobileOrNew(p.optString("mobile")), "mobileToken") : SdkServer.fail("验证码错误"));
        r.put("sdk/user/mobileTokenLogin/", p -> {
            Account a = find("mobile", p.optString("mobile"));
            return a != null && p.optString("mobileToken").equals(a.loginToken)
                    ? login(a, "mobileToken") : SdkServer.fail("登录已失效，请重新登录");
        });
        r.put("sdk/user/visitorLogin/", p -> {
            Account a = find("device", p.optString("deviceId"));
            if (a == null) {
                a = create();
                a.device = p.optString("deviceId");
            }
            return login(a, null);
        });
        r.put("sdk/user/thrTokenLogin/", p -> {
            Account a = accounts.get(p.optString("uid"));
            return a != null && p.optString("loginToken").equals(a.loginToken)
                    ? login(a, "loginToken") : SdkServer.fail("登录已失效，请重新登录");
        });
        r.put("sdk/user/vxLogin/", p -> thirdLogin(PLAT_WECHAT, subject(p.optString("code"))));
        r.put("sdk/user/qqLogin/", p -> thirdLogin(PLAT_QQ, subject(p.optString("access_token"))));
        r.put("sdk/user/mobileOneKeyLogin/", p -> {
            String subscriber = subject(p.optString("accessCode"));
            return subscriber == null ? SdkServer.fail("授权失败") : login(byMobileOrNew(simNumber(subscriber)), "loginToken");
        });
        r.put("sdk/user/bindThr/", this::bindThird);
        r.put("sdk/user/bindMobile/", p -> {
            Account a = accounts.get(p.optString("uid"));
            if (a == null) return SdkServer.fail("账号不存在");
            // The v1 binding screen asks for its code with type 1, the v2 one with type 2.
            String mobile = p.optString("mobile"), code = p.optString("code");
            return checkCode("1", mobile, code) || checkCode("2", mobile, code)
                    ? bindPhone(a, mobile) : SdkServer.fail("验证码错误");
        });
        r.put("sdk/user/getBindThrList/", this::bindList);
        r.put("sdk/user/realName/", this::realName);
        r.put("sdk/user/reg/", p -> {
            String username = p.optString("username");
            if (username.isEmpty() || p.optString("passwd").isEmpty()) return SdkServer.fail("账号和密码不能为空");
            if (find("username", username) != null) return SdkServer.fail("账号已存在");
            Account a = create();
            a.username = username;
            a.passwd = p.optString("passwd");
            return SdkServer.ok(new JSONObject().put("uid", a.uid));
        });
        r.put("sdk/user/login/", p -> {
            Account a = find("username", p.optString("username"));
            return a != null && p.optString("passwd").equals(a.passwd)
                    ? login(a, null) : SdkServer.fail("账号或密码错误");
        });
        r.put("sdk/user/matchAccountMobile/", p -> {
            Account a = find("username", p.optString("username"));
            if (a == null || a.mobile == null || !a.mobile.equals(p.optString("mobile"))) {
                return SdkServer.fail("账号与手机号不匹配");
            }
            if (!checkCode("3", a.mobile, p.optString("code"))) return SdkServer.fail("验证码错误");
            a.editPwToken = SdkServer.newToken();
            return SdkServer.ok(new JSONObject().put("editPwToken", a.editPwToken));
        });
        r.put("sdk/user/resetPwd/", p -> {
            Account a = find("username", p.optString("username"));
            if (a == null || a.editPwToken == null || !a.editPwToken.equals(p.optString("editPwToken"))) {
                return SdkServer.fail("验证已失效，请重新找回密码");
            }
            if (p.optString("passwd").isEmpty()) return SdkServer.fail("密码不能为空");
            a.passwd = p.optString("passwd");
            a.editPwToken = null;
            return SdkServer.ok(null);
        });
        r.put("sdk/user/timing/", this::timing);
    }

    Account get(String uid) {
        return accounts.get(uid);
    }

    String lastCode(String mobile) {
        String last = null;
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().endsWith(":" + mobile)) last = e.getValue();
        }
        return last;
    }

    private JSONObject sms(JSONObject p) throws JSONException {
        String mobile = p.optString("mobile"), type = p.optString("type");
        if (!mobile.matches(MOBILE)) return SdkServer.fail("手机号格式错误");
        if (!type.matches("[123]")) return SdkServer.fail("短信类型错误");
        if (type.equals("1") && !accounts.containsKey(p.optString("uid"))) return SdkServer.fail("账号不存在");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.remove(type + ":" + mobile);
        codes.put(type + ":" + mobile, code);
        System.out.println("[sms gateway] to " + mobile + " (type " + type + "): verification code " + code);
        return SdkServer.ok(new JSONObject().put("deadline", 60));
    }

    /** A code is good once, for the type and number it was sent for. */
    private boolean checkCode(String type, String mobile, String code) {
        return !code.isEmpty() && codes.remove(type + ":" + mobile, code);
    }

    private Account create() {
        Account a = new Account();
        a.uid = server.newId("");
        a.loginToken = SdkServer.newToken();
        accounts.put(a.uid, a);
        return a;
    }

    private Account find(String field, String value) {
        for (Account a : accounts.values()) {
            String v = field.equals("mobile") ? a.mobile : field.equals("username") ? a.username : a.device;
            if (v != null && v.equals(value)) return a;
        }
        return null;
    }

    private Account byMobileOrNew(String mobile) {
        Account a = find("mobile", mobile);
        if (a == null) {
            a = create();
            a.mobile = mobile;
        }
        return a;
    }

    /** The carrier's answer to a one-click token: the number of the subscriber's SIM. */
    private String simNumber(String subscriber) {
        return simNumbers.computeIfAbsent(subscriber, d -> "199" + String.format("%08d", simNumbers.size() + 1));
    }

    /** Who a code or token "<id>.<hex time>" names, or null when it has not that form. */
    private static String subject(String code) {
        int dot = code.lastIndexOf('.');
        return dot > 0 && code.substring(dot + 1).matches("[0-9a-f]+") ? code.substring(0, dot) : null;
    }

    private Account byThird(String plat, String user) {
        for (Account a : accounts.values()) {
            if (user.equals(a.thr.get(plat))) return a;
        }
        return null;
    }

    private JSONObject thirdLogin(String plat, String user) throws JSONException {
        if (user == null) return SdkServer.fail("授权失败");
        Account a = byThird(plat, user);
        if (a == null) {
            a = create();
            a.thr.put(plat, user);
        }
        return login(a, "loginToken");
    }

    private JSONObject bindThird(JSONObject p) throws JSONException {
        Account a = accounts.get(p.optString("uid"));
        String plat = p.optString("plat");
        if (a == null) return SdkServer.fail("账号不存在");
        String user = subject(p.optString("access_token"));
        if (user == null) return SdkServer.fail("授权失败");
        if (plat.equals("4")) return bindPhone(a, simNumber(user));
        if (!plat.equals(PLAT_WECHAT) && !plat.equals(PLAT_QQ)) return SdkServer.fail("不支持的绑定类型");
        Account other = byThird(plat, user);
        if (other != null && other != a) return SdkServer.fail("该账号已绑定其他用户");
        a.thr.put(plat, user);
        return SdkServer.ok(null);
    }

    private JSONObject bindPhone(Account a, String mobile) throws JSONException {
        Account other = find("mobile", mobile);
        if (other != null && other != a) return SdkServer.fail("该手机号已绑定其他账号");
        a.mobile = mobile;
        return SdkServer.ok(null);
    }

    private JSONObject bindList(JSONObject p) throws JSONException {
        Account a = accounts.get(p.optString("uid"));
        if (a == null) return SdkServer.fail("账号不存在");
        JSONArray list = new JSONArray();
        if (a.mobile != null) {
            list.put(new JSONObject().put("uid", a.uid).put("plat", "0").put("mobile", a.mobile).put("extend", "{}"));
        }
        for (String plat : a.thr.keySet()) {
            String nick = new JSONObject().put("nickName", thirdNick(plat)).toString();
            list.put(new JSONObject().put("uid", a.uid).put("plat", plat).put("mobile", "").put("extend", nick));
        }
        return SdkServer.ok(new JSONObject().put("list", list));
    }

    private static String thirdNick(String plat) {
        return plat.equals(PLAT_WECHAT) ? "微信用户" : "QQ用户";
    }

    private JSONObject realName(JSONObject p) throws JSONException {
        Account a = accounts.get(p.optString("uid"));
        String name = p.optString("realName"), id = p.optString("idCard").toUpperCase();
        if (a == null) return SdkServer.fail("账号不存在");
        if (!name.matches("[\\p{IsHan}·]{2,20}")) return SdkServer.fail("姓名格式错误");
        LocalDate birth = birthDate(id);
        if (birth == null) return SdkServer.fail("身份证号码格式错误");
        a.name = name;
        a.idCard = id;
        a.adult = !birth.plusYears(18).isAfter(LocalDate.now());
        return SdkServer.ok(new JSONObject().put("adult", a.adult ? "1" : "0"), "实名认证成功");
    }

    /** The birth date of an 18-character ID number whose check character is right, else null. */
    static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return null;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private JSONObject timing(JSONObject p) throws JSONException {
        Account a = accounts.get(p.optString("uid"));
        if (a == null) return SdkServer.fail("账号不存在");
        int code = heartbeat.getOrDefault(a.uid, 0);
        if (code == 301 && a.name == null) return SdkServer.fail("根据国家规定，游戏用户需完成实名认证", 301, "实名认证");
        if (code == 302) return SdkServer.fail("根据国家规定，当前时段无法进行游戏，请注意休息", 302, "防沉迷提示");
        if (code == 305 && a.temporary()) return SdkServer.fail("为了您的账号安全，请绑定手机号", 305, "绑定账号");
        return SdkServer.ok(null);
    }

    /** The login data of a sign-in reply, with a new session token; tokenKey names the saved-login token. */
    private JSONObject login(Account a, String tokenKey) throws JSONException {
        a.token = SdkServer.newToken();
        String nick = a.username != null ? a.username
                : a.mobile != null ? a.mobile.substring(0, 3) + "****" + a.mobile.substring(7)
                : !a.thr.isEmpty() ? thirdNick(a.thr.keySet().iterator().next()) : "游客" + a.uid;
        JSONObject d = new JSONObject().put("uid", a.uid).put("token", a.token)
                .put("mobile", a.mobile == null ? "" : a.mobile).put("nickName", nick)
                .put("profile", server.base + "img/avatar.png")
                .put("realName", a.name == null ? "" : a.name)
                .put("idCard", a.idCard == null ? "" : a.idCard.substring(0, 6) + "******" + a.idCard.substring(12))
                .put("adult", a.adult ? "1" : "0").put("sex", "")
                .put("realNameType", a.name == null ? "2" : "1")
                .put("temporaryAccount", a.temporary() ? "1" : "0")
                .put("isReg", a.fresh ? "1" : "0");
        a.fresh = false;
        if (tokenKey != null) d.put(tokenKey, a.loginToken);
        return SdkServer.ok(d);
    }
}
