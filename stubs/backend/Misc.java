// Stand-in for the app server's shared lists and services: banners, categories, places, news, pages, search, update, share links and their pages, uploads, chat and reports.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Db.Rec;

class Misc extends Area {

    Misc(BackendServer s) {
        super(s);
        // home lists
        s.on("app/Base/getBanner.html", "BannerYMBean,BGBean,BannersBean", r -> new Rec().with("list", t("banners").find(b -> b.s("pos").equals(r.s("pos")))));
        s.on("app/Base/getCatNew.html", "TypeListBean", r -> cats(r, true));
        s.on("app/Base/getCat.html", "KindBean", r -> cats(r, true));
        s.on("/app/Serve/getCalssNav.html", "TuoTypeBean", r -> cats(r, false));
        s.on("app/Special/getCatNew.html", "SpecialBean", r -> new Rec().with("list", t("cats").find(c -> c.l("special") == 1)));
        s.on("app/Base/getreccatlist.html", "HomeTypeBean", r -> new Rec().with("list", t("cats").find(c -> c.l("rec") == 1)));
        s.on("app/Statistics/catuserbrowse.html", "RzOrderBean", r -> {
            Rec c = need("cats", r.l("cat_id"));
            c.put("pv", c.l("pv") + 1);
            return null;
        });
        s.on("app/Base/gethotlabel.html", "HomeBQBean", r -> labels(r, ""));
        s.on("app/Base/getlabellist.html", "PopSearchBean", r -> labels(r, r.s("key")));
        s.on("app/Base/getBulletin.html", "BulletinBean", r -> BackendServer.page(t("bulletins").latest(b -> !r.s("hot").equals("1") || b.l("hot") == 1), r, null));
        s.on("app/Base/getHome.html", "HomeBen", r -> new Rec().with("case", t("cases").latest(x -> true), "moments", t("moments").latest(x -> true),
                "product", t("goods").latest(x -> x.l("rack") == 1), "shop", t("shops").latest(x -> x.l("audit") == 1),
                "video", t("videos").latest(x -> true), "article", t("moments").latest(x -> x.l("type") == 2)));
        // places
        s.on("app/Base/getArea.html", "AreaBean,cn.telnolix.smt.base.customview.dropdown.PcaBean", this::areas);
        s.on("app/Base/getCity.html", "CityBean", r -> {
            List<Rec> list = new ArrayList<>();
            for (Rec a : t("areas").find(a -> a.l("level") == 2)) {
                // a municipality's districts (市辖区) are its city, listed by the municipality's name
                list.add(a.s("name").equals("市辖区") ? new Rec(a).with("name", t("areas").get(a.l("pid")).s("name")) : a);
            }
            return new Rec().with("list", list);
        });
        // news and pages
        s.on("app/Base/getArticleClass.html", "NewsTitleBean", r -> new Rec().with("list", t("newsClasses").find(x -> true)));
        s.on("app/Base/getArticleList.html", "NewsListBean", r -> BackendServer.page(t("news").latest(
                n -> r.l("class_id") <= 0 || n.l("class_id") == r.l("class_id")), r, null));
        s.on("app/Base/getArticleInfo.html", "NewsDetailBean", r -> {
            Rec n = need("news", r.l("id"));
            n.put("pv", n.l("pv") + 1);
            return new Rec().with("info", n);
        });
        s.on("Common/getPages", "", r -> {
            Rec p = t("pages").first(x -> x.s("type").equals(r.s("type")));
            if (p == null) {
                throw new Fail("页面不存在");
            }
            return p;
        });
        s.on("app/Base/getClause.html", "", r -> t("pages").first(x -> x.s("type").equals("2")));
        s.on("app/Base/getSecret.html", "", r -> t("pages").first(x -> x.s("type").equals("1")));
        s.on("app/Base/getBasic.html", "BaseBean", r -> {
            Rec out = new Rec();
            for (String sec : new String[]{"gywm", "yhxz", "czzn"}) {
                List<Rec> list = new ArrayList<>();
                for (Rec x : t("basics").find(x -> x.s("section").equals(sec))) {
                    list.add(new Rec(x).with("name", x.s("title"), "list", t("basics").find(y -> y.s("section").equals(x.s("title")))));
                }
                out.put(sec, new Rec().with("list", list));
            }
            return out;
        });
        s.on("app/Base/update.html", "UpdateBean", r -> {
            Rec v = t("versions").latest(x -> x.s("platform").equals(r.s("platform"))).stream().findFirst().orElse(null);
            if (v == null || compare(v.s("version"), r.s("version")) <= 0) {
                throw new Fail("已是最新版本");
            }
            return new Rec().with("info", v);
        });
        s.on("/app/Base/getShare.html", "ShareUrlBean", r -> {
            Rec out = new Rec();
            for (Rec x : t("shares").rows) {
                // the invite link names the signed-in user as the inviter
                out.put(x.s("name"), s.baseUrl() + x.s("path") + (x.s("path").endsWith("invite=") && r.uid != 0 ? r.uid : ""));
            }
            return out;
        });
        // web pages: each share link shows its item (id) or list, the banners' pages and the goods-detail templates
        String[][] items = {{"moments", "moments"}, {"product", "goods"}, {"shop", "shops"}, {"case", "cases"}, {"video", "videos"},
                {"topicList", "circles"}, {"topicInfo", "topics"}, {"specialInfo", "goods"}, {"companyInfo", "companies"}, {"resourceInfo", "topics"}};
        for (String[] x : items) {
            s.web("share/" + x[0], r -> html(need(x[1], r.l("id"))));
        }
        s.web("template", r -> html(need("templates", r.l("id"))));
        s.web("share/specialList", r -> html("特惠专区", t("goods").latest(g -> g.l("special") == 1 && g.l("rack") == 1)));
        s.web("share/companyList", r -> html("企业名录", t("companies").find(x -> true)));
        s.web("share/yellowPages", r -> html("黄页", t("wool").latest(x -> true)));
        s.web("share/template", r -> html("模板", t("templates").find(x -> x.l("uid") == 0)));
        s.web("share/bank", r -> userPage("银企直联", r, "余额 " + String.format("%.2f", t("users").get(r.uid) == null ? 0
                : t("users").get(r.uid).l("wallet") / 100.0)));
        s.web("share/dataCenter", r -> userPage("数据中心", r, "粉丝 " + t("follows").count(f -> f.s("kind").equals("user") && f.l("tid") == r.uid)
                + "，商品 " + t("goods").count(g -> g.l("uid") == r.uid) + "，动态 " + t("moments").count(m -> m.l("uid") == r.uid)));
        s.web("share/register", r -> {
            Rec u = t("users").first(x -> x.s("id").equals(r.s("invite")) || x.s("mobile").equals(r.s("invite")));
            return BackendServer.html("注册", "<p>" + (u == null ? "" : BackendServer.esc(u.s("nickname")) + " 邀请您注册。")
                    + "用手机号和短信验证码注册。</p>");
        });
        // search
        s.on("app/Base/getKeyword.html", "SearchBackBean,RecommenListBean", this::keywords);
        s.on("app/base/commonsearch.html", "HightListBean", r -> search(r, false));
        s.on("app/base/labelsearch.html", "HightListBean", r -> search(r, true));
        s.on("app/Serve/tuServeList.html", "ServiceListBean", r -> BackendServer.page(t("serves").latest(where(r, "uid")
                .and(x -> !r.has("class_id") || x.s("class_id").equals(r.s("class_id")))), r, null));
        // uploads
        s.on("app/User/getQnToken.html", "TokenBean", r -> new Rec().with("token", s.uploadToken(),
                "domain", s.baseUrl().replaceAll("^https?://", "") + "upload"));
        s.on("app/Base/upload.html", "UploadPicBean", this::upload);
        s.on("Common/fielUpload", "UploadPicBean", this::upload);
        // chat over the WebSocket
        s.on("app/Chat/bind.html", "", r -> {
            if (!s.bind(r.s("client_id"), r.me())) {
                throw new Fail("连接已断开");
            }
            return null;
        });
        s.on("app/Chat/message.html", "", this::message);
        s.on("app/Chat/messagephone.html", "", r -> {
            // the IM chat names the partner by IM id (mobile_1), as userByIm reads it
            Rec u = t("users").first(x -> x.s("mobile").equals(r.s("tid").replaceAll("_\\d+$", "")));
            long tid = u == null ? need("users", r.l("tid")).l("id") : u.l("id");
            t("chats").add(new Rec().with("uid", r.me(), "tid", tid, "type", 7, "content", r.s("content"), "status", 0));
            return null;
        });
        s.on("app/Chat/getChatInfo.html", "ChatBean", r -> {
            long me = r.me();
            long tid = r.l("tid");
            Rec page = BackendServer.page(t("chats").latest(c -> c.l("uid") == me && c.l("tid") == tid || c.l("uid") == tid && c.l("tid") == me), r,
                    c -> new Rec(c).with("user", Users.view(db, c.l("uid"))));
            for (Rec c : t("chats").find(c -> c.l("uid") == tid && c.l("tid") == me)) {
                c.put("status", 1);
            }
            // the newest page, oldest first, so messages sent within one second keep their order
            Collections.reverse((List<?>) page.get("list"));
            return page;
        });
        s.on("app/Chat/getChat.html", "ChatListBean", this::conversations);
        s.on("app/Chat/getRemind.html", "MessageBean", r -> BackendServer.page(reminds(r, (int) r.l("form")), r, null));
        s.on("app/Chat/getRemindCount.html", "MessageCountBean", r -> {
            Rec out = new Rec();
            for (int i = 1; i <= 5; i++) {
                int form = i;
                out.put("count" + i, reminds(r, form).stream().filter(x -> x.l("read") == 0).count());
            }
            return out;
        });
        s.on("/app/Chat/getNotice.html", "NoticeListBean", r -> BackendServer.page(t("notices").latest(
                n -> (n.l("uid") == 0 || n.l("uid") == r.me()) && (!r.has("type") || n.s("type").equals(r.s("type")))), r, null));
        s.on("app/Chat/getNoticeCat.html", "NoticeTypeListBean", r -> {
            List<Rec> list = new ArrayList<>();
            for (Rec n : t("notices").latest(n -> n.l("uid") == 0 || n.l("uid") == r.me())) {
                if (list.stream().noneMatch(x -> x.l("type") == n.l("type"))) {
                    list.add(new Rec(n).with("unread", t("notices").count(x -> x.l("type") == n.l("type") && x.l("read") == 0)));
                }
            }
            return new Rec().with("list", list);
        });
        s.on("app/Chat/getTeamNotice.html", "GroupNoteBean", r -> BackendServer.page(t("notices").latest(n -> n.l("type") == 3), r, null));
        // reports, corrections, rewards, QR sign-in
        s.on("app/User/addReport.html", "", r -> {
            if (!r.has("content") && !r.has("class")) {
                throw new Fail("请选择举报原因");
            }
            t("reports").add(fill(new Rec().with("uid", r.me()), r, "class", "content", "picurl", "tid", "type"));
            return null;
        });
        s.on("app/User/getReportList.html", "TousuListBean", r -> BackendServer.page(t("reports").latest(x -> x.l("uid") == r.me()), r, null));
        s.on("app/User/addCorrect.html", "", r -> {
            t("corrections").add(fill(new Rec().with("uid", r.me()), r, "class", "content", "picurl", "type", "unite_id"));
            return null;
        });
        s.on("Common/getReward", "", r -> new Rec().with("list", t("rewards").latest(x -> x.l("uid") == r.me())));
        s.on("app/Common/setReward", "", r -> {
            t("rewards").add(fill(new Rec().with("uid", r.me()), r, "type", "id", "money"));
            return null;
        });
        s.on("app/User/scanQrcode.html", "", r -> {
            if (!r.has("client_id")) {
                throw new Fail("二维码无效");
            }
            t("webLogins").add(new Rec().with("uid", r.me(), "client_id", r.s("client_id")));
            return null;
        });
    }

    // ---- web pages ----

    /** A page of records: each one's name, text and picture. */
    private String html(String title, List<Rec> rows) {
        StringBuilder body = new StringBuilder();
        for (Rec x : rows) {
            body.append("<div>").append(item(x)).append("</div>");
        }
        return BackendServer.html(title, rows.isEmpty() ? "<p>暂无内容</p>" : body.toString());
    }

    /** A page of the user whom the query's token names, with the text; without one it asks to sign in. */
    private String userPage(String title, Req r, String text) {
        Rec u = t("users").get(r.uid);
        return u == null ? BackendServer.html(title, "<p>请先登录</p>") : html(title, List.of(new Rec(u).with("content", text)));
    }

    /** A page of one record. */
    private String html(Rec x) {
        return BackendServer.html(name(x), item(x));
    }

    private String item(Rec x) {
        String img = "";
        for (String k : new String[]{"template_url", "cover", "logo", "img", "head_img", "picurl", "imgs"}) {
            if (img.isEmpty() && !Db.strList(x.get(k)).isEmpty()) {
                img = Db.strList(x.get(k)).get(0);
            }
        }
        String text = "";
        for (String k : new String[]{"content", "describe", "about", "introduce", "business_scope"}) {
            if (text.isEmpty() && !x.s(k).equals(name(x))) {
                text = x.s(k);
            }
        }
        return "<h2>" + BackendServer.esc(name(x)) + "</h2>" + (img.isEmpty() ? "" : "<img src=\"" + BackendServer.esc(
                img.startsWith("http") ? img : s.baseUrl() + "upload/" + img) + "\">") + "<p>" + BackendServer.esc(text) + "</p>";
    }

    private static String name(Rec x) {
        for (String k : new String[]{"title", "company_name", "name", "nickname"}) {
            if (!x.s(k).isEmpty()) {
                return x.s(k);
            }
        }
        return x.s("content");
    }

    // ---- lists ----

    private Rec cats(Req r, boolean children) {
        long pid = r.l("pid");
        List<Rec> list = new ArrayList<>();
        for (Rec c : t("cats").find(c -> c.l("pid") == pid && (!r.s("hot").equals("1") || c.l("hot") == 1))) {
            Rec v = new Rec(c);
            if (children && !r.s("children").equals("0")) {
                List<Rec> subs = t("cats").find(x -> x.l("pid") == c.l("id"));
                v.put("children", subs);
            }
            list.add(v);
        }
        return new Rec().with("list", list, "total", list.size());
    }

    private Object areas(Req r) {
        List<Rec> list = new ArrayList<>();
        for (Rec a : t("areas").find(a -> r.has("deep") ? a.l("level") == 1 : a.l("pid") == r.l("pid"))) {
            List<Rec> sub = t("areas").find(x -> x.l("pid") == a.l("id"));
            list.add(new Rec(a).with("sub", sub, "children", sub));
        }
        return new Rec().with("list", list);
    }

    private static int compare(String a, String b) {
        String[] p = a.split("\\.");
        String[] q = b.split("\\.");
        for (int i = 0; i < Math.max(p.length, q.length); i++) {
            long x = i < p.length ? Db.toLong(p[i]) : 0;
            long y = i < q.length ? Db.toLong(q[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    // ---- search ----

    /** Suggestions: titles of shops, goods, topics and needs that hold the key, and the key itself is remembered. */
    private Object keywords(Req r) {
        String key = r.s("key");
        Set<String> titles = new LinkedHashSet<>();
        if (!key.isEmpty()) {
            if (r.uid != 0) {
                t("searches").remove(x -> x.l("uid") == r.uid && x.s("title").equals(key));
                t("searches").add(new Rec().with("uid", r.uid, "title", key));
            }
            for (String table : new String[]{"shops", "goods", "topics", "demands", "moments"}) {
                for (Rec x : t(table).latest(x -> x.s("title").contains(key))) {
                    titles.add(x.s("title"));
                }
            }
        } else {
            for (Rec x : t("searches").latest(x -> true)) {
                titles.add(x.s("title"));
            }
        }
        List<Rec> list = new ArrayList<>();
        for (String title : titles) {
            list.add(new Rec().with("title", title));
        }
        return BackendServer.page(list, r, null);
    }

    /** One search over every kind: each part is {count, list}. */
    private Object search(Req r, boolean byLabel) {
        String key = r.s("key");
        java.util.function.Predicate<Rec> p = x -> byLabel ? Db.strList(x.get("labels")).contains(key) || x.s("label").equals(key) : match(x, key);
        Rec out = new Rec();
        String[][] parts = {{"topic", "topics"}, {"shop", "shops"}, {"product", "goods"}, {"class", "circles"}, {"case", "cases"},
                {"company", "companies"}, {"article", "moments"}, {"video", "videos"}};
        for (String[] part : parts) {
            List<Rec> rows = t(part[1]).latest(p);
            List<Object> list = new ArrayList<>();
            for (Rec x : rows.subList(0, Math.min(rows.size(), 10))) {
                list.add(view(part[1], x, r));
            }
            out.put(part[0], new Rec().with("count", rows.size(), "list", list));
        }
        return out;
    }

    // ---- uploads ----

    private Object upload(Req r) {
        byte[] file = r.files.get("file");
        if (file == null && !r.files.isEmpty()) {
            file = r.files.values().iterator().next();
        }
        if (file == null || file.length == 0) {
            throw new Fail("请选择文件");
        }
        String name = r.s("file.filename");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String key = "image/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + BackendServer.hash(file) + ext;
        s.keep(key, file);
        return new Rec().with("number", r.s("number"), "path", key, "url", s.baseUrl() + "upload/" + key);
    }

    // ---- chat ----

    private Object message(Req r) {
        long me = r.me();
        long tid = r.l("tid");
        need("users", tid);
        if (!r.has("content")) {
            throw new Fail("请输入内容");
        }
        if (!s.bound(me)) {
            throw new Fail("连接已断开，请重新连接");
        }
        Rec c = t("chats").add(new Rec().with("uid", me, "tid", tid, "type", r.l("type"), "content", r.s("content"), "status", 0));
        Rec push = new Rec(c).with("class", "message", "user", Users.view(db, me));
        String text = new com.google.gson.Gson().toJson(push);
        s.push(tid, text);
        s.push(me, text);
        return null;
    }

    private Object conversations(Req r) {
        long me = r.me();
        List<Rec> list = new ArrayList<>();
        for (Rec c : t("chats").latest(c -> c.l("uid") == me || c.l("tid") == me)) {
            long other = c.l("uid") == me ? c.l("tid") : c.l("uid");
            if (list.stream().noneMatch(x -> x.l("tid") == other)) {
                list.add(new Rec().with("tid", other, "type", c.s("type"), "new_message", c.s("content"), "addtime", c.l("addtime"),
                        "unread", t("chats").count(x -> x.l("uid") == other && x.l("tid") == me && x.l("status") == 0),
                        "user", Users.view(db, other)));
            }
        }
        return BackendServer.page(list, r, null);
    }

    /** What others did to the caller's content: comments (form 1), likes (2), collections (3), follows (4), system notices (5). */
    private List<Rec> reminds(Req r, int form) {
        long me = r.me();
        List<Rec> out = new ArrayList<>();
        String[] tables = {"", "comments", "likes", "stores"};
        if (form >= 1 && form <= 3) {
            for (Rec x : t(tables[form]).latest(x -> x.l("uid") != me)) {
                Rec target = t(x.s("kind")).get(x.l("pid"));
                if (target != null && target.l("uid") == me) {
                    out.add(new Rec().with("id", x.l("id"), "pid", x.l("pid"), "type", x.s("kind"), "form", form, "addtime", x.l("addtime"),
                            "read", x.l("read"), "info", new Rec().with("content", form == 1 ? x.s("content") : target.s("title"),
                                    "picurl", target.containsKey("imgs") ? target.get("imgs") : target.get("picurl")),
                            "user", Users.view(db, x.l("uid"))));
                }
            }
        } else if (form == 4) {
            for (Rec f : t("follows").latest(f -> f.s("kind").equals("user") && f.l("tid") == me)) {
                out.add(new Rec().with("id", f.l("id"), "pid", f.l("uid"), "form", 4, "addtime", f.l("addtime"), "read", f.l("read"),
                        "info", new Rec().with("content", "关注了你"), "user", Users.view(db, f.l("uid"))));
            }
        } else if (form == 5) {
            for (Rec n : t("notices").latest(n -> n.l("uid") == 0 || n.l("uid") == me)) {
                out.add(new Rec().with("id", n.l("id"), "form", 5, "addtime", n.l("addtime"), "read", n.l("read"), "info", n));
            }
        }
        return out;
    }
}
