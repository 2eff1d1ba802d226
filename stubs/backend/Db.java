// Stand-in for the app server's database: in-memory record tables, and the shaping of records into the JSON the app's beans read.
package backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Db {

    /** One record: field name to value (String, Long, Double, List, Map). */
    public static class Rec extends LinkedHashMap<String, Object> {
        public Rec() {
        }

        public Rec(Map<String, ?> m) {
            super(m);
        }

        public Rec with(Object... kv) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                put(String.valueOf(kv[i]), kv[i + 1]);
            }
            return this;
        }

        public String s(String k) {
            Object v = get(k);
            return v == null ? "" : v instanceof Number ? num((Number) v) : String.valueOf(v);
        }

        public long l(String k) {
            return toLong(get(k));
        }

        public double d(String k) {
            return toDouble(get(k));
        }
    }

    /** A table of records with an auto-increment id. */
    public static class Table {
        final List<Rec> rows = new ArrayList<>();
        long nextId = 1;

        public Rec add(Rec r) {
            if (r.l("id") <= 0) {
                r.put("id", nextId);
            }
            nextId = Math.max(nextId, r.l("id") + 1);
            if (!r.containsKey("addtime")) {
                r.put("addtime", now());
            }
            rows.add(r);
            return r;
        }

        public Rec get(Object id) {
            long n = toLong(id);
            for (Rec r : rows) {
                if (r.l("id") == n) {
                    return r;
                }
            }
            return null;
        }

        public List<Rec> find(Predicate<Rec> p) {
            List<Rec> out = new ArrayList<>();
            for (Rec r : rows) {
                if (p.test(r)) {
                    out.add(r);
                }
            }
            return out;
        }

        public Rec first(Predicate<Rec> p) {
            for (Rec r : rows) {
                if (p.test(r)) {
                    return r;
                }
            }
            return null;
        }

        public int count(Predicate<Rec> p) {
            return find(p).size();
        }

        public int remove(Predicate<Rec> p) {
            int n = rows.size();
            rows.removeIf(p);
            return n - rows.size();
        }

        /** Newest first. */
        public List<Rec> latest(Predicate<Rec> p) {
            List<Rec> out = find(p);
            out.sort((a, b) -> Long.compare(b.l("id"), a.l("id")));
            return out;
        }
    }

    private final Map<String, Table> tables = new HashMap<>();

    public Table t(String name) {
        return tables.computeIfAbsent(name, k -> new Table());
    }

    /** Loads the seed file: an object of table name to a list of records. */
    public void load(InputStream in) {
        Map<String, List<Map<String, Object>>> seed = new Gson().fromJson(
                new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
            for (Map<String, Object> m : e.getValue()) {
                t(e.getKey()).add(new Rec(ints(m)));
            }
        }
    }

    /** Loads the app's place tree (pca-code.json: code, name, children) as the areas table. */
    public void loadPlaces(InputStream in) {
        places(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), List.class), 0, 1);
    }

    @SuppressWarnings("unchecked")
    private void places(List<Map<String, Object>> list, long pid, int level) {
        for (Map<String, Object> m : list == null ? new ArrayList<Map<String, Object>>() : list) {
            long id = toLong(m.get("code"));
            t("areas").add(new Rec().with("id", id, "pid", pid, "level", level, "name", m.get("name")));
            places((List<Map<String, Object>>) m.get("children"), id, level + 1);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ints(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            out.put(e.getKey(), intsOf(e.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object intsOf(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return ((Double) v).longValue();
        }
        if (v instanceof Map) {
            return ints((Map<String, Object>) v);
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                l.add(intsOf(o));
            }
            return l;
        }
        return v;
    }

    // ---- values ----

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String num(Number n) {
        double d = n.doubleValue();
        return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static long toLong(Object v) {
        return (long) toDouble(v);
    }

    public static double toDouble(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        if (v instanceof String) {
            try {
                return Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static List<String> strList(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof Collection) {
            for (Object o : (Collection<?>) v) {
                out.add(o instanceof Number ? num((Number) o) : String.valueOf(o));
            }
        } else if (v != null && !String.valueOf(v).trim().isEmpty()) {
            for (String s : String.valueOf(v).split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    // ---- shaping: records to the JSON of a bean class (Gson reads JSON keys as field names) ----

    /** Where a bean asks for a key that a record names differently. */
    private static final Map<String, List<String>> ALIAS = new HashMap<>();

    static {
        alias("name", "title", "nickname");
        alias("title", "name", "nickname", "content");
        alias("nickname", "name", "title");
        alias("company_name", "title");
        alias("bcompany_name", "company_name", "title");
        alias("sales_name", "nickname");
        alias("cover", "picurl", "imgs", "img");
        alias("img", "picurl", "imgs", "cover", "logo", "head_img");
        alias("imgs", "picurl", "img", "cover");
        alias("picurl", "imgs", "img", "cover");
        alias("orderimg", "cover");
        alias("logo", "head_img", "img");
        alias("add_time", "addtime");
        alias("addtime", "add_time");
        alias("contents", "content", "describe");
        alias("content", "contents", "describe", "title");
        alias("describe", "content");
        alias("introduce", "about", "content");
        alias("commentscount", "comment");
        alias("comment", "commentscount");
        alias("linknum", "like");
        alias("like", "linknum");
        alias("is_link", "like_state");
        alias("like_state", "is_link");
        alias("is_atte", "atte_state");
        alias("atte_state", "is_atte");
        alias("tid", "uid");
        alias("cid", "id");
        alias("phone", "mobile");
        alias("mobile", "phone");
        alias("label", "labels");
        alias("labellist", "labels", "label");
        alias("class_title", "class_name");
        alias("class_name", "class_title");
        alias("btitle", "title");
        alias("region", "city");
        alias("logi_name", "name");
        alias("template_name", "name");
        alias("mp4_url", "video_url");
        alias("remain_amount", "amount");
        alias("balance", "wallet");
    }

    private static void alias(String key, String... from) {
        ALIAS.put(key, Arrays.asList(from));
    }

    /** Looks up the owner of a record for the nested user objects (userInfo, user, ...). */
    public interface Users {
        Map<String, Object> user(long uid);
    }

    private final Gson gson = new Gson();

    /** The JSON text of src shaped as each named bean class in turn, merged; the envelope's code, info and msg stay. */
    @SuppressWarnings("unchecked")
    public String shape(Map<String, Object> src, String[] beans, Users users) {
        Object out = null;
        for (String b : beans) {
            Class<?> c;
            try {
                c = Class.forName(b);
            } catch (ClassNotFoundException e) {
                continue;
            }
            out = merge(out, shapeAs(c, src, src, users, new ArrayList<>()));
        }
        if (out instanceof Map) {
            for (String k : new String[]{"code", "info", "msg"}) {
                ((Map<String, Object>) out).put(k, src.get(k));
            }
        }
        return gson.toJson(out == null ? src : out);
    }

    @SuppressWarnings("unchecked")
    private static Object merge(Object a, Object b) {
        if (a == null) {
            return b;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) a;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) b).entrySet()) {
                m.put(e.getKey(), m.containsKey(e.getKey()) ? merge(m.get(e.getKey()), e.getValue()) : e.getValue());
            }
            return m;
        }
        if (a instanceof List && b instanceof List) {
            List<Object> la = (List<Object>) a;
            List<Object> lb = (List<Object>) b;
            for (int i = 0; i < la.size() && i < lb.size(); i++) {
                la.set(i, merge(la.get(i), lb.get(i)));
            }
            return la;
        }
        return a;
    }

    @SuppressWarnings("unchecked")
    private Object shapeAs(Type type, Object v, Map<String, Object> parent, Users users, List<Class<?>> stack) {
        Class<?> c = raw(type);
        if (c == String.class) {
            if (v instanceof Collection) {
                List<String> l = strList(v);
                return String.join(",", l);
            }
            return v == null || v instanceof Map ? "" : v instanceof Number ? num((Number) v) : String.valueOf(v);
        }
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == short.class || c == Short.class || c == byte.class || c == Byte.class) {
            return toLong(v);
        }
        if (c == double.class || c == Double.class || c == float.class || c == Float.class) {
            return toDouble(v);
        }
        if (c == boolean.class || c == Boolean.class) {
            return v instanceof Boolean ? v : toLong(v) != 0;
        }
        if (c == Object.class || c == Map.class) {
            return v;
        }
        if (Collection.class.isAssignableFrom(c)) {
            Type et = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            Object src = v instanceof Map && ((Map<?, ?>) v).get("list") instanceof Collection ? ((Map<?, ?>) v).get("list") : v;
            List<Object> items = new ArrayList<>();
            if (src instanceof Collection) {
                items.addAll((Collection<Object>) src);
            } else if (src instanceof String) {
                items.addAll(strList(src));
            }
            Class<?> ec = raw(et);
            List<Object> out = new ArrayList<>();
            for (Object o : items) {
                if (o instanceof String && !isValue(ec)) {
                    o = new Rec().with("label", o, "title", o, "name", o, "img", o);
                }
                out.add(shapeAs(et, o, parent, users, stack));
            }
            return out;
        }
        Map<String, Object> m;
        if (v instanceof Map) {
            m = (Map<String, Object>) v;
        } else if (v instanceof Collection) {
            m = new Rec().with("list", v, "total", ((Collection<?>) v).size());
        } else {
            m = new HashMap<>();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        stack.add(c);
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                SerializedName sn = f.getAnnotation(SerializedName.class);
                String key = sn != null ? sn.value() : f.getName();
                Object val = m.get(key);
                if (val == null && ALIAS.containsKey(key)) {
                    for (String a : ALIAS.get(key)) {
                        if (m.get(a) != null) {
                            val = m.get(a);
                            break;
                        }
                    }
                }
                Class<?> fc = f.getType();
                if (val == null && !isValue(fc) && !Collection.class.isAssignableFrom(fc) && stack.size() < 8) {
                    if (key.toLowerCase().contains("user") && users != null) {
                        val = users.user(toLong(m.containsKey("uid") ? m.get("uid") : m.get("id")));
                    } else if (!stack.contains(fc)) {
                        val = m;
                    }
                }
                out.put(key, shapeAs(f.getGenericType(), val, m, users, stack));
            }
        }
        stack.remove(stack.size() - 1);
        return out;
    }

    private static boolean isValue(Class<?> c) {
        return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
                || c == Object.class || Map.class.isAssignableFrom(c);
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) {
            return (Class<?>) t;
        }
        if (t instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) t).getRawType();
        }
        return Object.class;
    }
}
