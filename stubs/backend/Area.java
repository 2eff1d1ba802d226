// Stand-in for the app server: what its areas share (views of records with counts and the caller's states, likes, collections, footprints, filters).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Db.Rec;

abstract class Area {

    /** Collection (addStore / delStore) type codes: the table each one names. */
    static final String[] STORE_KIND = {"", "goods", "demands", "moments", "moments", "cases", "cases", "topics", "goods", "videos", "topics"};
    /** Footprint (delTrace) type codes: the table each one names. */
    static final String[] TRACE_KIND = {"", "goods", "shops", "demands", "moments", "moments", "cases", "", "", "", "topics"};

    final BackendServer s;
    final Db db;

    Area(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    Db.Table t(String name) {
        return db.t(name);
    }

    static String kind(String[] kinds, String type) {
        int i = (int) Db.toLong(type);
        if (i <= 0 || i >= kinds.length || kinds[i].isEmpty()) {
            throw new Fail("类型错误");
        }
        return kinds[i];
    }

    Rec need(String table, long id) {
        Rec rec = t(table).get(id);
        if (rec == null) {
            throw new Fail("内容不存在或已删除");
        }
        return rec;
    }

    /** A record of the signed-in user's own. */
    Rec mine(Req r, String table, long id) {
        Rec rec = need(table, id);
        if (rec.l("uid") != r.me()) {
            throw new Fail("无权操作");
        }
        return rec;
    }

    /** Copies the named form fields that the request carries into the record. */
    static Rec fill(Rec rec, Req r, String... keys) {
        for (String k : keys) {
            if (r.f.containsKey(k)) {
                rec.put(k, r.s(k));
            }
        }
        return rec;
    }

    /** A copy of the record with its owner, counts and the caller's like / collect / follow states. */
    Rec view(String kind, Rec rec, Req r) {
        Rec v = new Rec(rec);
        long id = rec.l("id");
        long uid = rec.l("uid");
        int likes = count("likes", kind, id);
        boolean liked = has("likes", r.uid, kind, id);
        int stores = count("stores", kind, id);
        boolean stored = has("stores", r.uid, kind, id);
        int comments = count("comments", kind, id);
        boolean atte = has("follows", r.uid, "user", uid);
        v.with("like", likes, "linknum", likes, "like_state", liked ? 1 : 0, "is_link", liked ? 1 : 0,
                "store", stores, "store_state", stored ? 1 : 0, "comment", comments, "commentscount", comments,
                "atte_state", atte ? 1 : 0, "is_atte", atte ? 1 : 0, "is_view", has("views", r.uid, kind, id) ? 1 : 0,
                "userInfo", Users.view(db, uid), "user", Users.view(db, uid));
        if (rec.containsKey("location")) {
            v.put("distance", distance(rec, r));
        }
        if (!rec.containsKey("labels")) {
            v.put("labels", rec.get("label"));
        }
        return v;
    }

    Rec page(List<Rec> rows, Req r, String kind) {
        return BackendServer.page(rows, r, x -> view(kind, x, r));
    }

    int count(String table, String kind, long pid) {
        return t(table).count(x -> x.s("kind").equals(kind) && x.l("pid") == pid);
    }

    boolean has(String table, long uid, String kind, long pid) {
        String key = table.equals("follows") ? "tid" : "pid";
        return uid != 0 && t(table).first(x -> x.l("uid") == uid && x.s("kind").equals(kind) && x.l(key) == pid) != null;
    }

    /** Turns the caller's like / collect of a record on or off; returns the new state. */
    boolean toggle(String table, Req r, String kind, long pid, Boolean on) {
        long uid = r.me();
        boolean was = has(table, uid, kind, pid);
        boolean now = on == null ? !was : on;
        if (now && !was) {
            t(table).add(new Rec().with("uid", uid, "kind", kind, "pid", pid));
        } else if (!now && was) {
            t(table).remove(x -> x.l("uid") == uid && x.s("kind").equals(kind) && x.l("pid") == pid);
        }
        return now;
    }

    /** Records that the caller viewed a record (footprint, page views). */
    void viewed(Req r, String kind, Rec rec) {
        rec.put("pv", rec.l("pv") + 1);
        if (r.uid != 0) {
            t("traces").remove(x -> x.l("uid") == r.uid && x.s("kind").equals(kind) && x.l("pid") == rec.l("id"));
            t("traces").add(new Rec().with("uid", r.uid, "kind", kind, "pid", rec.l("id"), "owner", rec.l("uid")));
            if (!has("views", r.uid, kind, rec.l("id"))) {
                t("views").add(new Rec().with("uid", r.uid, "kind", kind, "pid", rec.l("id")));
            }
            if (rec.l("uid") != 0 && rec.l("uid") != r.uid) {
                t("visits").add(new Rec().with("uid", r.uid, "tid", rec.l("uid"), "kind", kind));
            }
        }
    }

    /** The caller's collected (stores) or visited (traces) records of one table, newest first, found by key. */
    Rec listOf(String table, String kind, Req r) {
        long uid = r.me();
        List<Rec> rows = new ArrayList<>();
        for (Rec x : t(table).latest(x -> x.l("uid") == uid && x.s("kind").equals(kind))) {
            Rec rec = t(kind).get(x.l("pid"));
            if (rec != null && match(rec, r.s("key"))) {
                rows.add(rec);
            }
        }
        return page(rows, r, kind);
    }

    /** Whether any text field of the record holds the search key (an empty key matches all). */
    static boolean match(Rec rec, String key) {
        if (key == null || key.trim().isEmpty()) {
            return true;
        }
        for (String k : new String[]{"title", "content", "name", "nickname", "company_name", "labels", "label", "describe", "address", "service"}) {
            if (rec.s(k).contains(key.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The request's place and category filters (province_id, city_id, area_id, cat_id, child_cat_id, uid, label). */
    static Predicate<Rec> where(Req r, String... keys) {
        return rec -> {
            for (String k : keys) {
                if (!r.has(k) || r.s(k).equals("0")) {
                    continue;
                }
                if (k.equals("label")) {
                    if (!Db.strList(rec.get("labels")).contains(r.s(k)) && !rec.s("label").equals(r.s(k))) {
                        return false;
                    }
                } else if (!rec.s(k).equals(r.s(k))) {
                    return false;
                }
            }
            return match(rec, r.s("key"));
        };
    }

    /** Kilometres between the record's "lng,lat" location and the caller's, as text ("" when either is unknown). */
    static String distance(Rec rec, Req r) {
        double km = km(rec.s("location"), r.s("location"));
        return km < 0 ? "" : String.format("%.1f", km);
    }

    static double km(String a, String b) {
        String[] p = a.split(",");
        String[] q = b.split(",");
        if (p.length != 2 || q.length != 2) {
            return -1;
        }
        double lng1 = Math.toRadians(Db.toDouble(p[0]));
        double lat1 = Math.toRadians(Db.toDouble(p[1]));
        double lng2 = Math.toRadians(Db.toDouble(q[0]));
        double lat2 = Math.toRadians(Db.toDouble(q[1]));
        if (lat1 == 0 && lng1 == 0 || lat2 == 0 && lng2 == 0) {
            return -1;
        }
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Sorts newest first, or as the caller asks: nearest (sort 1 with a location), most viewed (2), recommended (rec). */
    List<Rec> sorted(List<Rec> rows, Req r) {
        rows.sort((a, b) -> Long.compare(b.l("id"), a.l("id")));
        if (r.s("sort").equals("1") && r.has("location")) {
            rows.sort((a, b) -> Double.compare(dist(a, r), dist(b, r)));
        } else if (r.s("sort").equals("2")) {
            rows.sort((a, b) -> Long.compare(b.l("pv"), a.l("pv")));
        } else if (r.s("sort").equals("rec")) {
            rows.sort((a, b) -> Long.compare(b.l("rec"), a.l("rec")));
        }
        return rows;
    }

    private static double dist(Rec rec, Req r) {
        double d = km(rec.s("location"), r.s("location"));
        return d < 0 ? Double.MAX_VALUE : d;
    }

    /** Adds a comment by the caller on a record. */
    Rec comment(Req r, String kind, long pid, String content, Object... more) {
        if (content.trim().isEmpty()) {
            throw new Fail("请输入评论内容");
        }
        Rec u = Users.me(r);
        return t("comments").add(new Rec().with("uid", r.me(), "kind", kind, "pid", pid, "content", content,
                "region", u.s("city")).with(more));
    }

    /** Moves money in or out of a user's wallet (in cents) and writes the bill line. */
    void money(long uid, long amount, String describe) {
        Rec u = need("users", uid);
        if (u.l("wallet") + amount < 0) {
            throw new Fail("余额不足");
        }
        u.put("wallet", u.l("wallet") + amount);
        t("bills").add(new Rec().with("uid", uid, "amount", Math.abs(amount), "state", amount >= 0 ? 1 : 2,
                "describe", describe, "balance", u.l("wallet")));
    }

    /** Labels of every kind of record that hold the key, most used first. */
    Rec labels(Req r, String key) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (String table : new String[]{"topics", "goods", "videos", "cases", "shops", "moments"}) {
            for (Rec x : t(table).rows) {
                for (String l : Db.strList(x.get("labels"))) {
                    if (l.contains(key)) {
                        counts.merge(l, 1, Integer::sum);
                    }
                }
            }
        }
        List<Rec> list = new ArrayList<>();
        counts.forEach((l, n) -> list.add(new Rec().with("label", l, "title", l, "totalNum", n, "count", n)));
        list.sort((a, b) -> Long.compare(b.l("count"), a.l("count")));
        return BackendServer.page(list, r, null);
    }
}
