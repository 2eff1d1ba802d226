// Stand-in for the app server's circle area: circles, topics (the square), red packets, moments and articles, videos, comments, likes and collections.
package backend;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Db.Rec;

class Circle extends Area {

    private static final String TOPICS = "FriendErbean";

    Circle(BackendServer s) {
        super(s);
        // circles
        s.on("app/User/addTucircleClass.html", "", this::addCircle);
        s.on("app/Circle/gettucircleclass.html", "FrendBean", r -> circles(r, c -> c.s("title").contains(r.s("title"))));
        s.on("app/Circle/getatteclass.html", "FrendBean", r -> circles(r, c -> has("follows", r.me(), "circle", c.l("id"))));
        s.on("app/Circle/getmytucircleclass.html", "FrendBean", r -> circles(r, c -> c.l("uid") == r.me()));
        s.on("app/Base/gettucircleclasslist.html", "QzBean", r -> circles(r, c -> true));
        s.on("app/Circle/gettucircleclassInfo.html", "NewQInforBean", r -> new Rec().with("info", circle(need("circles", r.l("classid")), r)));
        s.on("app/Circle/addatte.html", "", r -> {
            need("circles", r.l("id"));
            follow(r, "circle", r.l("id"));
            return null;
        });
        s.on("app/Statistics/tucircleuserbrowse.html", "", r -> {
            viewed(r, "circles", need("circles", r.l("tc_id")));
            return null;
        });
        s.on("app/Circle/getunreadmessage.html", "FnumBean", r -> new Rec().with("num", messages(r).stream()
                .filter(c -> c.l("reading") == 0 && (!r.has("classid") || t("topics").get(c.l("pid")).l("class_id") == r.l("classid"))).count()));
        // topics
        s.on("app/User/addTucircleTopic.html", "", this::addTopic);
        s.on("app/Circle/gettucircletopic.html", TOPICS, r -> topics(r, x -> x.l("class_id") == r.l("classid")));
        s.on("app/Circle/getmytucircletopic.html", TOPICS, r -> topics(r, x -> x.l("uid") == r.me()));
        s.on("app/Circle/getqualitytopic.html", TOPICS, r -> topics(r, x -> x.l("is_quality") == 1));
        s.on("app/Circle/getalltopic.html", TOPICS, r -> topics(r, where(r, "cat_id", "city_id", "uid", "label")));
        s.on("app/Base/getResourceList.html", TOPICS, r -> topics(r, where(r, "cat_id", "city_id", "uid", "label")));
        s.on("app/Resource/getMyResourceList.html", TOPICS, r -> topics(r, x -> x.l("uid") == r.me()));
        s.on("app/Circle/getNewTopicList.html", "IndexSquareBean", r -> topics(r, x -> true));
        s.on("app/Circle/getTopicSquareList.html", "NewInforBen", r -> {
            Rec p = topics(r, x -> x.s("title").contains(r.s("title")));
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) p.get("list")) {
                Rec x = (Rec) o;
                list.add(new Rec().with("type", 1, "title", x.s("title"), "addtime", x.l("addtime"), "topic", x));
            }
            return p.with("list", list);
        });
        s.on("app/Circle/getalltopicvideo.html", "VideoListBean,VideoBean", this::topicVideos);
        s.on("app/Circle/gettucirclecomments.html", "HTcommentBean", this::topicDetail);
        s.on("app/Base/getResourceInfo.html", "cn.telnolix.smt.main.square.detail.SquareDetailBean", this::squareDetail);
        s.on("app/Admin/setuptopic.html", "HTcommentBean", r -> {
            // the owner, or an admin (auth 1: the square list offers them the edit)
            Rec x = Users.me(r).l("auth") == 1 ? need("topics", r.l("id")) : mine(r, "topics", r.l("id"));
            if (r.has("classid")) {
                x.put("class_id", r.l("classid"));
            }
            fill(x, r, "labels", "top_sort");
            return new Rec().with("topic", topic(x, r));
        });
        s.on("app/Circle/deltopic.html", "", r -> {
            Rec x = mine(r, "topics", r.l("id"));
            t("topics").remove(y -> y == x);
            t("comments").remove(c -> c.s("kind").equals("topics") && c.l("pid") == x.l("id"));
            return null;
        });
        s.on("app/Resource/delResource.html", "", r -> {
            Rec x = mine(r, "topics", r.l("id"));
            t("topics").remove(y -> y == x);
            return null;
        });
        s.on("app/Circle/addlike.html", "", r -> {
            need("topics", r.l("id"));
            return new Rec().with("like_state", toggle("likes", r, "topics", r.l("id"), null) ? 1 : 0);
        });
        s.on("app/Circle/circlestatistical.html", "", r -> {
            Rec x = need("topics", r.l("id"));
            x.put("share", x.l("share") + 1);
            return null;
        });
        s.on("app/User/addTucircleComments.html", "", r -> {
            need("topics", r.l("topicid"));
            comment(r, "topics", r.l("topicid"), r.s("content"), "reply_comment_id", r.l("pid"), "reading", 0);
            return null;
        });
        s.on("app/User/addTucircleMultiComment.html", "", r -> {
            need("topics", r.l("topicid"));
            comment(r, "topics", r.l("topicid"), r.s("content"), "reply_comment_id", r.l("reply_comment_id"), "reading", 0);
            return null;
        });
        s.on("app/Resource/addResource.html", "", r -> addTopic(r));
        s.on("app/Resource/addComment.html", "SquareCommentBean", r -> {
            need("topics", r.l("id"));
            comment(r, "topics", r.l("id"), r.s("content"), "reading", 0);
            return squareComments(r);
        });
        s.on("app/Base/getResourceComment.html", "SquareCommentBean", this::squareComments);
        s.on("app/Circle/delcomments.html", "", this::deleteComment);
        s.on("app/Resource/delcomments.html", "", this::deleteComment);
        s.on("app/Circle/getmymessage.html", "SYMssAgeBean", r -> BackendServer.page(messages(r), r,
                c -> new Rec(c).with("userInfo", Users.view(db, c.l("uid")), "topic", topic(t("topics").get(c.l("pid")), r))));
        s.on("app/Circle/readingmessage.html", "", r -> {
            for (Rec c : messages(r)) {
                if (c.l("id") == r.l("id") || !r.has("id")) {
                    c.put("reading", 1);
                }
            }
            return null;
        });
        s.on("app/User/getTopicStore.html", TOPICS, r -> {
            Rec p = listOf("stores", "topics", r);
            p.put("list", topicViews(p, r));
            return p;
        });
        s.on("app/User/getTopicTrace.html", TOPICS, r -> {
            Rec p = listOf("traces", "topics", r);
            p.put("list", topicViews(p, r));
            return p;
        });
        // red packets
        s.on("app/Circle/getredbag.html", "HtHbBean", this::takeRedbag);
        s.on("app/Circle/getredbaglist.html", "HBGetMXBean", this::takenRedbags);
        s.on("app/User/myredbaglist.html", "MyhbBean", r -> BackendServer.page(t("redbags").latest(b -> b.l("uid") == r.me()), r,
                b -> new Rec(b).with("topic", topic(t("topics").get(b.l("topic_id")), r))));
        s.on("app/User/myredbaginfo.html", "HBDETAIHBean", r -> {
            Rec b = mine(r, "redbags", r.l("id"));
            List<Object> list = new ArrayList<>();
            for (Rec x : t("receipts").latest(x -> x.l("redbag_id") == b.l("id"))) {
                list.add(new Rec(x).with("userInfo", Users.view(db, x.l("uid"))));
            }
            return new Rec().with("redbag", b, "list", list);
        });
        // moments (business circle) and articles
        s.on("/app/Discover/addMoments.html", "", r -> {
            if (!r.has("content") && !r.has("picurl")) {
                throw new Fail("请输入内容");
            }
            t("moments").add(fill(new Rec().with("uid", r.me(), "type", 1, "audit", 1), r, "city_id", "content", "picurl", "title"));
            return null;
        });
        String moments = "ContentListBean,ArticleListBean,FindContentBean";
        s.on("app/Base/getMoments.html", moments, r -> moments(r, where(r, "type", "city_id", "label")));
        s.on("app/Base/getMoments", moments, r -> moments(r, where(r, "uid", "province_id", "city_id", "area_id", "status")
                .and(m -> r.l("type") <= 0 || m.l("type") == r.l("type"))));
        s.on("app/Discover/getMoments.html", moments, r -> moments(r, where(r, "type", "city_id")));
        s.on("app/Discover/getArticle.html", moments, r -> moments(r, m -> m.l("type") == 2 && match(m, r.s("key"))));
        s.on("app/User/getMoments.html", "ContentListBean", r -> moments(r, m -> m.l("uid") == r.me() && m.l("type") == 1
                && (!r.has("audit") || m.s("audit").equals(r.s("audit")))));
        s.on("app/User/getArticle.html", "MyWZBean", r -> moments(r, m -> m.l("uid") == r.me() && m.l("type") == 2
                && (!r.has("audit") || m.s("audit").equals(r.s("audit")))));
        s.on("app/Discover/getAtteMoments.html", "FindContentBean", r -> moments(r,
                m -> has("follows", r.me(), "user", m.l("uid")) && match(m, r.s("key"))));
        s.on("app/Base/getRecMoments.html", "FindContentBean", r -> {
            Rec p = moments(r, where(r, "city_id"));
            if (r.s("is_video").equals("1")) {
                p.put("videolist", videos(r, v -> true).get("list"));
            }
            return p;
        });
        s.on("app/Base/getMomentsInfo.html", "ContentDetailBean", r -> {
            Rec m = need("moments", r.l("id"));
            viewed(r, "moments", m);
            Rec v = view("moments", m, r);
            v.put("contents", m.s("content"));
            return new Rec().with("moments", v, "user", Users.view(db, m.l("uid")));
        });
        s.on("app/User/delMoments.html", "", r -> delete(r, "moments"));
        s.on("app/User/delArticle.html", "", r -> delete(r, "moments"));
        s.on("app/Discover/addComment.html", "CommentListBean", r -> {
            need("moments", r.l("id"));
            comment(r, "moments", r.l("id"), r.s("content"));
            return comments(r, "moments", r.l("id"));
        });
        s.on("app/Base/getComment.html", "CommentListBean", r -> comments(r, "moments", r.l("id")));
        s.on("app/Discover/addlike.html", "", r -> {
            need("moments", r.l("id"));
            return new Rec().with("like_state", toggle("likes", r, "moments", r.l("id"), null) ? 1 : 0);
        });
        s.on("app/Discover/addServeComment.html", "", r -> {
            comment(r, "serves", r.l("id"), r.s("content"));
            return null;
        });
        s.on("app/Discover/addServeLike.html", "", r -> new Rec().with("like_state", toggle("likes", r, "serves", r.l("id"), null) ? 1 : 0));
        s.on("app/Serve/getServeComment.html", "", r -> comments(r, "serves", r.l("id")));
        s.on("app/User/getArticleStore.html", "ArticleListBean", r -> listOf("stores", "moments", r));
        s.on("app/User/getMomentsStore.html", "ContentListBean", r -> listOf("stores", "moments", r));
        s.on("app/User/getMomentsTrace.html", "TraceBusinessListBean", r -> listOf("traces", "moments", r));
        s.on("app/User/getArticleTrace.html", "TraceArticleBean", r -> listOf("traces", "moments", r));
        // collections and footprints of every kind
        s.on("app/Discover/addStore.html", "", r -> {
            String kind = kind(STORE_KIND, r.s("type"));
            need(kind, r.l("id"));
            toggle("stores", r, kind, r.l("id"), true);
            return null;
        });
        s.on("app/User/delStore.html", "MyIMBean", r -> {
            String kind = kind(STORE_KIND, r.s("type"));
            for (String id : Db.strList(r.has("pid") ? r.s("pid") : r.s("id"))) {
                toggle("stores", r, kind, Db.toLong(id), false);
            }
            return null;
        });
        s.on("app/User/delTrace.html", "", r -> {
            String kind = kind(TRACE_KIND, r.s("type"));
            List<String> ids = Db.strList(r.s("pid"));
            long uid = r.me();
            t("traces").remove(x -> x.l("uid") == uid && x.s("kind").equals(kind) && ids.contains(x.s("pid")));
            return null;
        });
        // videos
        s.on("app/Base/getVideo.html", "VideoListBean", r -> videos(r, where(r, "uid", "label")));
        s.on("app/User/getVideoStore.html", "VideoListBean", r -> listOf("stores", "videos", r));
        s.on("app/Discover/addVideo.html", "", r -> {
            if (!r.has("video_url")) {
                throw new Fail("请上传视频");
            }
            Rec v = fill(new Rec().with("uid", r.me()), r, "content", "labels", "persistentId", "picurl", "video_length", "video_ratio", "video_url");
            if (r.has("label")) {
                v.put("labels", r.s("label"));
            }
            t("videos").add(v);
            return null;
        });
        s.on("app/User/delVideo.html", "", r -> delete(r, "videos"));
        s.on("app/Base/setVideoRead.html", "VideoListBean", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : Db.strList(r.s("ids"))) {
                Rec v = t("videos").get(id);
                if (v != null) {
                    viewed(r, "videos", v);
                    list.add(video(v, r));
                }
            }
            return new Rec().with("list", list);
        });
    }

    // ---- circles ----

    private Object addCircle(Req r) {
        if (!r.has("title")) {
            throw new Fail("请输入圈子名称");
        }
        Rec c = fill(new Rec().with("uid", r.me()), r, "title", "img", "describe", "province_id", "city_id", "area_id");
        for (String k : new String[]{"province", "city", "area"}) {
            Rec a = t("areas").get(c.l(k + "_id"));
            c.put(k, a == null ? "" : a.s("name"));
        }
        // the app adds 市 itself when it shows a circle's city
        c.put("city", c.s("city").replaceAll("市$", ""));
        t("circles").add(c);
        follow(r, "circle", c.l("id"));
        return new Rec().with("id", c.l("id"));
    }

    private void follow(Req r, String kind, long id) {
        long uid = r.me();
        if (t("follows").remove(f -> f.l("uid") == uid && f.s("kind").equals(kind) && f.l("tid") == id) == 0) {
            t("follows").add(new Rec().with("uid", uid, "kind", kind, "tid", id));
        }
    }

    private Rec circle(Rec c, Req r) {
        long id = c.l("id");
        int topics = t("topics").count(x -> x.l("class_id") == id);
        int fans = t("follows").count(f -> f.s("kind").equals("circle") && f.l("tid") == id);
        boolean atte = r.uid != 0 && t("follows").first(f -> f.l("uid") == r.uid && f.s("kind").equals("circle") && f.l("tid") == id) != null;
        return new Rec(c).with("topiccount", topics, "totaltopiccount", topics, "attecount", fans, "is_atte", atte ? 1 : 0,
                "is_redbag", t("topics").first(x -> x.l("class_id") == id && x.l("is_redbag") == 1) != null ? 1 : 0);
    }

    private Rec circles(Req r, java.util.function.Predicate<Rec> p) {
        return BackendServer.page(t("circles").latest(p), r, c -> circle(c, r));
    }

    // ---- topics ----

    private Object addTopic(Req r) {
        long uid = r.me();
        if (!r.has("title") && !r.has("content")) {
            throw new Fail("请输入内容");
        }
        Rec x = fill(new Rec().with("uid", uid, "class_id", r.l("classid")), r, "title", "imgs", "video_url", "labels", "mobile",
                "cat_id", "city_id", "price");
        if (!r.has("title")) {
            x.put("title", r.s("content"));
        }
        if (r.has("picurl")) {
            x.put("imgs", r.s("picurl"));
        }
        if (r.has("price")) {
            x.put("price", String.valueOf(Math.round(Db.toDouble(r.s("price")))));
        }
        x.put("location", r.has("topic_location") ? r.s("topic_location") : r.s("location"));
        x.put("location_name", r.has("topic_location_name") ? r.s("topic_location_name") : r.s("location_name"));
        x.put("region", Users.me(r).s("city"));
        if (r.has("classid") && t("circles").get(r.l("classid")) == null) {
            throw new Fail("圈子不存在");
        }
        if (r.s("is_redbag").equals("1")) {
            long amount = Math.round(Db.toDouble(r.s("amount")));
            long number = r.l("number");
            if (amount <= 0 || number <= 0 || amount < number) {
                throw new Fail("红包金额或个数不正确");
            }
            if (Users.me(r).l("wallet") < amount) {
                throw new Fail("余额不足");
            }
            Users.usePayPwd(r);
            money(uid, -amount, "发红包");
            t("topics").add(x);
            Rec b = t("redbags").add(fill(new Rec().with("uid", uid, "topic_id", x.l("id"), "amount", amount, "remain_amount", amount,
                    "number", number, "remain_number", number, "share", r.s("share").equals("1") ? 1 : 0), r,
                    "restrict", "distance", "location", "location_name"));
            x.with("is_redbag", 1, "redbag_id", b.l("id"));
        } else {
            t("topics").add(x);
        }
        return new Rec().with("id", x.l("id"));
    }

    Rec topic(Rec x, Req r) {
        if (x == null) {
            return new Rec();
        }
        Rec v = view("topics", x, r);
        Rec c = t("circles").get(x.l("class_id"));
        v.with("class_title", c == null ? "" : c.s("title"), "circle", c == null ? new Rec() : c);
        Rec b = t("redbags").get(x.l("redbag_id"));
        Rec got = b == null || r.uid == 0 ? null : t("receipts").first(y -> y.l("redbag_id") == b.l("id") && y.l("uid") == r.uid);
        Rec shared = got == null ? null : t("receipts").first(y -> y.l("redbag_id") == b.l("id") && y.l("uid") == r.uid && y.l("is_way") == 2);
        // 0 nothing to claim, 1 claim directly, 2 claim again after sharing (a shared packet gives one claim of each way)
        int receive = b == null || b.l("remain_number") <= 0 ? 0 : got == null ? 1 : b.l("share") == 1 && shared == null ? 2 : 0;
        v.with("redbag", b == null ? new Rec() : b, "is_receive", receive, "money", got == null ? 0 : got.l("money"));
        v.put("atte_state", v.get("is_atte"));
        return v;
    }

    private Rec topics(Req r, java.util.function.Predicate<Rec> p) {
        return BackendServer.page(sorted(t("topics").find(p), r), r, x -> topic(x, r));
    }

    private List<Object> topicViews(Rec page, Req r) {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<?>) page.get("list")) {
            out.add(topic(t("topics").get(((Rec) o).l("id")), r));
        }
        return out;
    }

    private Object topicVideos(Req r) {
        List<String> ids = Db.strList(r.s("ids"));
        List<Rec> rows = t("topics").latest(x -> !x.s("video_url").isEmpty());
        rows.sort((a, b) -> Boolean.compare(!ids.contains(a.s("id")), !ids.contains(b.s("id"))));
        Rec p = BackendServer.page(rows, r, x -> topic(x, r).with("content", x.s("title"), "picurl", x.get("imgs")));
        return p.with("videolist", p.get("list"));
    }

    private Object topicDetail(Req r) {
        Rec x = need("topics", r.l("topicid"));
        viewed(r, "topics", x);
        Rec topic = topic(x, r).with("shop", shopCard(x.l("uid")));
        List<Object> list = new ArrayList<>();
        for (Rec c : t("comments").latest(c -> c.s("kind").equals("topics") && c.l("pid") == x.l("id") && c.l("reply_comment_id") == 0)) {
            List<Object> subs = new ArrayList<>();
            for (Rec sc : t("comments").find(y -> y.s("kind").equals("topics") && y.l("reply_comment_id") == c.l("id"))) {
                subs.add(new Rec(sc).with("userInfo", Users.view(db, sc.l("uid")), "quiltuserInfo", Users.view(db, c.l("uid"))));
            }
            list.add(new Rec(c).with("userInfo", Users.view(db, c.l("uid")), "subcomment", subs));
        }
        List<Object> others = new ArrayList<>();
        for (Rec o : t("topics").latest(o -> o.l("class_id") == x.l("class_id") && o != x)) {
            if (others.size() < 6) {
                others.add(topic(o, r));
            }
        }
        return new Rec().with("topic", topic, "list", list, "othertopic", others);
    }

    private Object squareDetail(Req r) {
        Rec x = need("topics", r.l("id"));
        viewed(r, "topics", x);
        Rec v = topic(x, r);
        Rec u = Users.view(db, x.l("uid"));
        v.with("head_img", u.s("head_img"), "nickname", u.s("nickname"), "group", u.s("group"), "im_uid", u.s("im_uid"),
                "city", x.s("region"), "cate", v.s("class_title"), "picurl", x.get("imgs"), "shop", shopCard(x.l("uid")));
        return new Rec().with("resource", v);
    }

    /** The shop of a user, with the counts of what it has published. */
    Rec shopCard(long uid) {
        Rec shop = t("shops").first(x -> x.l("uid") == uid);
        Rec card = shop == null ? new Rec() : new Rec(shop);
        card.put("count", new Rec().with("procuct", t("goods").count(g -> g.l("uid") == uid),
                "moments", t("moments").count(m -> m.l("uid") == uid), "video", t("videos").count(v -> v.l("uid") == uid),
                "procuct_case", t("cases").count(c -> c.l("uid") == uid), "demand", t("demands").count(d -> d.l("uid") == uid)));
        return card;
    }

    private Object squareComments(Req r) {
        long id = r.has("id") ? r.l("id") : r.l("pid");
        List<Object> list = new ArrayList<>();
        for (Rec c : t("comments").latest(c -> c.s("kind").equals("topics") && c.l("pid") == id && c.l("reply_comment_id") == 0)) {
            Rec u = Users.view(db, c.l("uid"));
            u.remove("id");
            List<Object> subs = new ArrayList<>();
            for (Rec sc : t("comments").find(y -> y.s("kind").equals("topics") && y.l("reply_comment_id") == c.l("id"))) {
                subs.add(new Rec(sc).with("userInfo", Users.view(db, sc.l("uid")), "quiltuserInfo", u));
            }
            Rec x = new Rec(c);
            x.putAll(u);
            list.add(x.with("subcomment", subs));
        }
        return new Rec().with("list", list, "total", list.size());
    }

    private Object deleteComment(Req r) {
        Rec c = need("comments", r.l("id"));
        Rec owner = t(c.s("kind")).get(c.l("pid"));
        if (c.l("uid") != r.me() && (owner == null || owner.l("uid") != r.me())) {
            throw new Fail("无权操作");
        }
        t("comments").remove(y -> y == c || (y.s("kind").equals(c.s("kind")) && y.l("reply_comment_id") == c.l("id")));
        return null;
    }

    /** Comments by others on the caller's topics (the circle messages), newest first. */
    private List<Rec> messages(Req r) {
        long uid = r.me();
        return t("comments").latest(c -> c.s("kind").equals("topics") && c.l("uid") != uid
                && t("topics").get(c.l("pid")) != null && t("topics").get(c.l("pid")).l("uid") == uid);
    }

    // ---- red packets ----

    private Object takeRedbag(Req r) {
        long uid = r.me();
        Rec b = need("redbags", r.l("redbag_id"));
        boolean way2 = b.l("share") == 1 && r.l("is_way") == 2;
        if (t("receipts").first(x -> x.l("redbag_id") == b.l("id") && x.l("uid") == uid && (b.l("share") != 1 || (x.l("is_way") == 2) == way2)) != null) {
            throw new Fail("您已领取过该红包");
        }
        if (b.l("remain_number") <= 0) {
            throw new Fail("红包已被领完");
        }
        if (b.l("restrict") == 1 && b.l("distance") > 0) {
            double km = km(b.s("location"), r.s("location"));
            if (km < 0 || km > b.l("distance")) {
                throw new Fail("不在红包领取范围内");
            }
        }
        long left = b.l("remain_amount");
        long n = b.l("remain_number");
        long got = n == 1 ? left : Math.max(1, Math.min(left - (n - 1), 1 + s.random.nextInt((int) Math.max(1, 2 * left / n))));
        b.with("remain_amount", left - got, "remain_number", n - 1);
        t("receipts").add(new Rec().with("redbag_id", b.l("id"), "uid", uid, "money", got, "is_way", r.l("is_way")));
        money(uid, got, "领取红包");
        return new Rec().with("money", got);
    }

    private Object takenRedbags(Req r) {
        long uid = r.me();
        List<Object> days = new ArrayList<>();
        long total = 0;
        Rec day = null;
        for (Rec x : t("receipts").latest(x -> x.l("uid") == uid)) {
            total += x.l("money");
            String dt = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(x.l("addtime") * 1000));
            if (day == null || !day.s("dt").equals(dt)) {
                day = new Rec().with("dt", dt, "begin", x.l("addtime") - x.l("addtime") % 86400, "list", new ArrayList<>());
                days.add(day);
            }
            @SuppressWarnings("unchecked")
            List<Object> l = (List<Object>) day.get("list");
            l.add(new Rec(x).with("userInfo", Users.view(db, need("redbags", x.l("redbag_id")).l("uid"))));
        }
        Rec p = BackendServer.page(new ArrayList<>(), r, null);
        int from = Math.min(days.size(), (r.page() - 1) * r.limit());
        return p.with("total_money", total, "total", days.size(), "list", days.subList(from, Math.min(days.size(), from + r.limit())));
    }

    // ---- moments, comments, videos ----

    private Rec moments(Req r, java.util.function.Predicate<Rec> p) {
        return page(sorted(t("moments").find(p), r), r, "moments");
    }

    private Object delete(Req r, String table) {
        Rec x = mine(r, table, r.l("id"));
        t(table).remove(y -> y == x);
        return null;
    }

    private Rec comments(Req r, String kind, long pid) {
        return BackendServer.page(t("comments").latest(c -> c.s("kind").equals(kind) && c.l("pid") == pid), r,
                c -> new Rec(c).with("user", Users.view(db, c.l("uid"))));
    }

    private Rec video(Rec v, Req r) {
        Rec out = view("videos", v, r).with("label", v.s("labels"));
        if (Db.strList(v.get("picurl")).isEmpty()) {
            out.put("picurl", v.s("video_url"));
        }
        return out;
    }

    private Rec videos(Req r, java.util.function.Predicate<Rec> p) {
        Rec page = BackendServer.page(sorted(t("videos").find(p), r), r, v -> video(v, r));
        return page.with("videolist", page.get("list"));
    }
}
