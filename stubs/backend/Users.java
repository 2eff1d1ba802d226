// Stand-in for the app server's user area: SMS codes, sign-in, register, passwords, profiles, follows and fans.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Db.Rec;

class Users {

    private final BackendServer s;
    private final Db db;

    Users(BackendServer s) {
        this.s = s;
        this.db = s.db;
        s.on("app/Index/sendSms.html", "", this::sendSms);
        s.on("app/Index/login.html", "RegisterBean", this::login);
        s.on("app/Index/register.html", "RegisterBean", this::register);
        s.on("app/Index/oneClickLogin.html", "JgLoginBean", this::oneClickLogin);
        s.on("app/Index/verifyMobile.html", "CheckCodeBean", this::verifyMobile);
        s.on("app/Index/verifysmscode.html", "", r -> {
            checkCode(r.s("mobile"), r.s("code"), false);
            return null;
        });
        s.on("app/Index/editPassword.html", "", this::editPassword);
        s.on("app/User/setpaypwd.html", "", this::setPayPwd);
        s.on("app/User/verifypaypwd.html", "QbBean", r -> {
            checkPayPwd(r);
            me(r).put("paypwd_ok", Db.now());
            return new Rec().with("wallet", me(r).l("wallet"));
        });
        s.on("app/User/getUserInfo.html", "UserInfoBean", this::userInfo);
        s.on("app/Base/getUserInfo.html", "PersonInfoBean", this::personInfo);
        s.on("app/User/editUser.html", "UploadPicBean", this::editUser);
        s.on("app/User/editEmail.html", "", r -> {
            me(r).put("email", r.s("email"));
            return null;
        });
        s.on("app/User/logoutUser.html", "", this::logout);
        s.on("app/base/getotherImUid.html", "MyIMBean", r -> publicUser(r.l("uid")));
        s.on("app/base/getotherImuserInfo.html", "UserInfoByIm", this::userByIm);
        s.on("app/Chat/verifyreg.html", "cn.telnolix.smt.main.imchat.myfriends.ContactBean", this::verifyReg);
        s.on("app/User/getCustomService.html", "KefuBean", r -> {
            List<Object> list = new ArrayList<>();
            for (Rec u : db.t("users").find(u -> u.l("kefu") == 1)) {
                list.add(view(db, u.l("id")));
            }
            return new Rec().with("list", list);
        });
        // follows of users
        s.on("app/Discover/attention.html", "", r -> {
            follow(r.me(), "user", r.l("tid"), true);
            return null;
        });
        s.on("app/Discover/unfollow.html", "", r -> {
            follow(r.me(), "user", r.l("tid"), false);
            return null;
        });
        s.on("app/User/getFans.html", "MyFansListBean", r -> BackendServer.page(
                db.t("follows").latest(f -> f.s("kind").equals("user") && f.l("tid") == r.me()), r,
                f -> fan(r, f.l("uid"))));
        s.on("app/User/getAttr.html", "MyFocusListBean", r -> BackendServer.page(
                db.t("follows").latest(f -> f.s("kind").equals("user") && f.l("uid") == r.me()), r,
                f -> new Rec(publicUser(f.l("tid"))).with("tid", f.l("tid"))));
    }

    // ---- views ----

    /** The public face of a user, as the nested userInfo / user objects carry it. */
    static Rec view(Db db, long uid) {
        Rec u = db.t("users").get(uid);
        if (u == null) {
            return new Rec();
        }
        return new Rec().with("id", u.l("id"), "uid", u.l("id"), "nickname", u.s("nickname"), "head_img", u.s("head_img"),
                "mobile", u.s("mobile"), "group", u.l("group"), "im_uid", u.s("mobile") + "_1", "auth", u.l("auth"),
                "sid", u.l("sid"), "province", u.s("province"), "city", u.s("city"), "area", u.s("area"));
    }

    private Rec publicUser(long uid) {
        Rec u = view(db, uid);
        if (u.isEmpty()) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    static Rec me(Req r) {
        return r.server.db.t("users").get(r.me());
    }

    boolean following(long uid, String kind, long tid) {
        return uid != 0 && db.t("follows").first(f -> f.l("uid") == uid && f.s("kind").equals(kind) && f.l("tid") == tid) != null;
    }

    /** Follows (on) or unfollows a user, shop or circle. */
    void follow(long uid, String kind, long tid, boolean on) {
        if (kind.equals("user") && (db.t("users").get(tid) == null || tid == uid)) {
            throw new Fail(tid == uid ? "不能关注自己" : "用户不存在");
        }
        boolean was = following(uid, kind, tid);
        if (on && !was) {
            db.t("follows").add(new Rec().with("uid", uid, "kind", kind, "tid", tid));
        } else if (!on) {
            db.t("follows").remove(f -> f.l("uid") == uid && f.s("kind").equals(kind) && f.l("tid") == tid);
        }
    }

    private Rec fan(Req r, long uid) {
        return new Rec(view(db, uid)).with("atte_state", following(r.uid, "user", uid) ? 1 : 0);
    }

    // ---- sign-in ----

    private Object sendSms(Req r) {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("请输入正确手机号");
        }
        String code = s.newCode();
        db.t("sms").remove(x -> x.s("mobile").equals(mobile));
        db.t("sms").add(new Rec().with("mobile", mobile, "code", code));
        // The code is only printed to the server console and no text message is sent, unlike a
        // real SMS endpoint, which delivers the code to the phone.
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return null;
    }

    private void checkCode(String mobile, String code, boolean use) {
        Rec x = db.t("sms").first(c -> c.s("mobile").equals(mobile));
        if (code.isEmpty() || x == null || !x.s("code").equals(code) || Db.now() - x.l("addtime") > 600) {
            throw new Fail("验证码错误");
        }
        if (use) {
            db.t("sms").remove(c -> c == x);
        }
    }

    private Rec byMobile(String mobile) {
        return db.t("users").first(u -> u.s("mobile").equals(mobile));
    }

    private Rec newUser(String mobile, String password, String email) {
        return db.t("users").add(new Rec().with("mobile", mobile, "password", password, "email", email,
                "nickname", "用户" + mobile.substring(mobile.length() - 4), "head_img", "", "group", 1, "attest", 1,
                "auth", 0, "sid", 0, "wallet", 0, "paypwd", ""));
    }

    /** A new session token for the user, and what the sign-in callers read. */
    private Rec session(Rec u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, u.l("id"));
        db.t("logins").add(new Rec().with("uid", u.l("id")));
        return new Rec().with("token", token, "mobile", u.s("mobile"), "uid", u.l("id"), "group", u.l("group"),
                "attest", u.l("attest"));
    }

    private Object login(Req r) {
        String mobile = r.s("mobile");
        Rec u = byMobile(mobile);
        if (r.s("type").equals("2")) {
            if (u == null || u.s("password").isEmpty() || !u.s("password").equals(r.s("password"))) {
                throw new Fail("手机号或密码错误");
            }
        } else {
            checkCode(mobile, r.s("code"), true);
            if (u == null) {
                u = newUser(mobile, "", "");
            }
        }
        return session(u);
    }

    private Object register(Req r) {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("请输入正确手机号");
        }
        if (r.s("password").length() < 6) {
            throw new Fail("密码至少6位");
        }
        if (byMobile(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        checkCode(mobile, r.s("code"), true);
        return session(newUser(mobile, r.s("password"), r.s("email")));
    }

    /** The number-auth service's login token stands for the device's mobile number. */
    private Object oneClickLogin(Req r) {
        String mobile = r.s("loginToken");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("一键登录失败");
        }
        Rec u = byMobile(mobile);
        return session(u == null ? newUser(mobile, "", "") : u);
    }

    private Object verifyMobile(Req r) {
        checkCode(r.s("mobile"), r.s("code"), true);
        String token = UUID.randomUUID().toString().replace("-", "");
        db.t("verified").add(new Rec().with("mobile", r.s("mobile"), "token", token));
        return new Rec().with("token", token);
    }

    private Object editPassword(Req r) {
        String mobile = r.s("mobile");
        Rec u = byMobile(mobile);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        Rec v = db.t("verified").first(x -> x.s("mobile").equals(mobile) && x.s("token").equals(r.s("token")));
        if (v == null) {
            checkCode(mobile, r.s("code"), true);
        } else {
            db.t("verified").remove(x -> x == v);
        }
        if (r.s("password").length() < 6) {
            throw new Fail("密码至少6位");
        }
        u.put("password", r.s("password"));
        return null;
    }

    private Object setPayPwd(Req r) {
        Rec u = me(r);
        // The first pay password is set while signed in, without a code; changing one needs the code.
        if (!u.s("paypwd").isEmpty()) {
            checkCode(u.s("mobile"), r.s("code"), true);
        }
        if (!r.s("paypwd").matches("\\d{6}")) {
            throw new Fail("支付密码为6位数字");
        }
        u.put("paypwd", r.s("paypwd"));
        return null;
    }

    /** Checks the pay password that the request carries against the user's. */
    static void checkPayPwd(Req r) {
        Rec u = me(r);
        if (u.s("paypwd").isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!u.s("paypwd").equals(r.s("paypwd"))) {
            throw new Fail("支付密码错误");
        }
    }

    /**
     * A payment from the wallet: the request carries the pay password, or the user passed the
     * pay-password check (verifypaypwd) in the last ten minutes, which this uses up.
     */
    static void usePayPwd(Req r) {
        Rec u = me(r);
        if (r.has("paypwd")) {
            checkPayPwd(r);
        } else if (Db.now() - u.l("paypwd_ok") > 600) {
            throw new Fail("请输入支付密码");
        }
        u.remove("paypwd_ok");
    }

    private Object logout(Req r) {
        long uid = r.me();
        db.t("users").remove(u -> u.l("id") == uid);
        db.t("follows").remove(f -> f.l("uid") == uid || (f.s("kind").equals("user") && f.l("tid") == uid));
        s.sessions.values().removeIf(v -> v == uid);
        return null;
    }

    // ---- profiles ----

    private Object userInfo(Req r) {
        long uid = r.has("uid") ? r.l("uid") : r.me();
        Rec u = db.t("users").get(uid);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        Rec info = new Rec(u);
        info.remove("password");
        info.put("paypwd", u.s("paypwd").isEmpty() ? 0 : 1);
        info.put("store_count", db.t("stores").count(x -> x.l("uid") == uid));
        info.put("atte_count", db.t("follows").count(x -> x.l("uid") == uid));
        info.put("fans_count", db.t("follows").count(x -> x.s("kind").equals("user") && x.l("tid") == uid));
        info.put("demand_count", db.t("demands").count(x -> x.l("uid") == uid));
        info.put("trace_count", db.t("traces").count(x -> x.l("uid") == uid));
        info.put("main_complete", u.s("nickname").isEmpty() || u.s("head_img").isEmpty() ? 0 : 1);
        long day = Db.now() - Db.now() % 86400;
        int productVisits = 0;
        for (Rec g : db.t("goods").find(g -> g.l("uid") == uid)) {
            productVisits += g.l("pv");
        }
        Rec visit = new Rec().with("today", db.t("visits").count(v -> v.l("tid") == uid && v.l("addtime") >= day),
                "yesterday", db.t("visits").count(v -> v.l("tid") == uid && v.l("addtime") >= day - 86400 && v.l("addtime") < day),
                "month", db.t("visits").count(v -> v.l("tid") == uid && v.l("addtime") >= Db.now() - 30 * 86400),
                "fans", info.get("fans_count"));
        Rec unfold = new Rec().with("num", db.t("traces").count(x -> x.l("owner") == uid),
                "today_unfold", db.t("traces").count(x -> x.l("owner") == uid && x.l("addtime") >= day),
                "today_visit", visit.get("today"), "month_visit", visit.get("month"),
                "total_product_visit", productVisits,
                "total_company_visit", db.t("visits").count(v -> v.l("tid") == uid));
        return new Rec().with("info", info, "unfold", unfold, "visit", visit);
    }

    private Object personInfo(Req r) {
        long uid = r.l("uid");
        Rec u = publicUser(uid);
        if (r.uid != 0 && r.uid != uid) {
            db.t("visits").add(new Rec().with("uid", r.uid, "tid", uid));
        }
        u.put("fans_count", db.t("follows").count(x -> x.s("kind").equals("user") && x.l("tid") == uid));
        u.put("atte_state", following(r.uid, "user", uid) ? 1 : 0);
        u.put("count", new Rec().with("moments", db.t("moments").count(m -> m.l("uid") == uid),
                "video", db.t("videos").count(m -> m.l("uid") == uid)));
        return new Rec().with("info", u);
    }

    private Object editUser(Req r) {
        Rec u = me(r);
        for (String k : new String[]{"nickname", "head_img", "bg_img", "province_id", "city_id", "area_id"}) {
            if (r.has(k)) {
                u.put(k, r.s(k));
            }
        }
        for (String k : new String[]{"province", "city", "area"}) {
            Rec a = db.t("areas").get(u.l(k + "_id"));
            if (a != null) {
                u.put(k, a.s("name"));
            }
        }
        return new Rec().with("path", u.s("head_img"), "url", u.s("head_img"));
    }

    private Object userByIm(Req r) {
        String mobile = r.s("im_uid").replaceAll("_\\d+$", "");
        Rec u = byMobile(mobile);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        long uid = u.l("id");
        Rec out = view(db, uid).with("is_atte", following(r.uid, "user", uid) ? 1 : 0);
        Rec shop = db.t("shops").first(x -> x.l("uid") == uid);
        out.put("shop", shop == null ? new Rec() : shop);
        Rec company = db.t("companies").first(x -> x.l("uid") == uid);
        out.put("company", company == null ? new Rec() : company);
        List<Object> dynamic = new ArrayList<>();
        for (Rec m : db.t("moments").latest(m -> m.l("uid") == uid)) {
            if (dynamic.size() < 3) {
                dynamic.add(new Rec().with("picurl", Db.strList(m.get("picurl")).isEmpty() ? "" : Db.strList(m.get("picurl")).get(0)));
            }
        }
        out.put("dynamic", dynamic);
        return out;
    }

    private Object verifyReg(Req r) {
        List<Object> list = new ArrayList<>();
        for (String m : Db.strList(r.s("mobiles"))) {
            Rec u = byMobile(m);
            list.add(new Rec(u == null ? new Rec() : view(db, u.l("id"))).with("mobile", m, "is_reg", u == null ? 0 : 1,
                    "is_atte", u != null && following(r.uid, "user", u.l("id")) ? 1 : 0));
        }
        return new Rec().with("list", list);
    }
}
