// Stand-in for the app server's trade area: shops, companies, goods, cases, needs, orders, addresses, wallet, withdrawals and merchant sign-up.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Db.Rec;

class Shops extends Area {

    private static final String[] ORDER_STATUS = {"", "待付款", "待发货", "待收货", "退款中", "已完成", "已关闭"};
    /** The seller's tag for each order tag (ShopOrderAdapter): 1 to ship, 2 shipped, 3 after-sale, 4 done, 6 closed. */
    private static final int[] SHOP_TAG = {0, 0, 1, 2, 3, 4, 6};
    private static final String[] SHOP_STATUS = {"", "待发货", "已发货", "售后", "已完成", "", "已关闭"};
    /** The seller's tag each shop order tab (ShopOrderTabActivity: to ship, shipped, done, after-sale) lists. */
    private static final int[] SHOP_TAB = {0, 1, 2, 4, 3};
    private static final String SHOP_FIELDS = "title,nickname,logo,picurl,live_prcurl,about,service,label,labels,trait,mobile,email,"
            + "address,location,province_id,city_id,area_id,cat_id,child_cat_id,video_url,phone,explain";

    Shops(BackendServer s) {
        super(s);
        // shops
        s.on("app/Shop/GetShopInfo.html", "ShopInfoBean", r -> new Rec().with("info", shop(myShop(r), r)));
        s.on("app/Shop/editShop.html", "ShopInfoBean", r -> new Rec().with("info", shop(edit(myShop(r), r), r)));
        s.on("app/Shop/newEditShop.html", "", r -> {
            edit(myShop(r), r);
            return null;
        });
        s.on("app/Admin/addShop.html", "", r -> {
            if (!r.has("title")) {
                throw new Fail("请输入店铺名称");
            }
            Rec shop = t("shops").add(edit(new Rec().with("uid", 0, "sales_uid", r.me(), "audit", 1, "is_review", 0), r));
            return new Rec().with("id", shop.l("id"));
        });
        s.on("app/Base/getShop", "ShopListBean,NewShopBean", r -> BackendServer.page(
                sorted(t("shops").find(where(r, "province_id", "city_id", "area_id", "cat_id", "label").and(x -> x.l("audit") == 1)), r), r,
                x -> shop(x, r)));
        s.on("app/Base/getShopList.html", "ShopListBean", r -> BackendServer.page(sorted(t("shops").find(where(r, "city_id", "cat_id")), r), r,
                x -> shop(x, r)));
        s.on("app/Base/getHomeShop.html", "NewHomeBean", r -> BackendServer.page(sorted(t("shops").find(x -> x.l("audit") == 1), r), r,
                x -> shop(x, r)));
        s.on("app/Base/getSmtSeller.html", "ShopListBean", r -> BackendServer.page(t("shops").latest(x -> x.l("audit") == 1), r, x -> shop(x, r)));
        s.on("app/Base/getShopInfo.html", "MerchantDetailBean", r -> {
            Rec shop = r.has("id") && !r.s("id").equals("0") ? t("shops").get(r.l("id"))
                    : t("shops").first(x -> x.l("uid") == (r.has("uid") ? r.l("uid") : r.l("sid")));
            if (shop == null) {
                throw new Fail("店铺不存在");
            }
            viewed(r, "shops", shop);
            return new Rec().with("info", shop(shop, r), "user", Users.view(db, shop.l("uid")));
        });
        s.on("app/Base/getshoptop.html", "HotBen", r -> BackendServer.page(sorted(t("shops").find(x -> x.l("audit") == 1), r).subList(0,
                Math.min(10, t("shops").count(x -> x.l("audit") == 1))), r, x -> shop(x, r).with("type", r.s("type"))));
        s.on("app/Base/nearby.html", "GoodNearbyBean,ShopNearbyBean", r -> {
            Req near = nearest(r);
            return r.s("type").equals("1") || r.s("type").equals("goods")
                    ? BackendServer.page(sorted(t("goods").find(where(near).and(this::onSale)), near), near, g -> good(g, near))
                    : BackendServer.page(sorted(t("shops").find(where(near).and(x -> x.l("audit") == 1)), near), near, x -> shop(x, near));
        });
        s.on("app/User/getShopTrace.html", "ShopListBean", r -> listOf("traces", "shops", r));
        s.on("app/Shop/statistics.html", "ShopDataBean", this::shopStatistics);
        s.on("app/Shop/getlabel.html", "TagListBean", r -> labels(r, r.s("key")));
        s.on("app/Shop/getMyTemplate.html", "MBBean", r -> BackendServer.page(t("templates").latest(x -> x.l("uid") == r.me()), r, null));
        s.on("app/Shop/getSysTemplate.html", "SysMbBean", r -> BackendServer.page(t("templates").find(x -> x.l("uid") == 0), r, null));
        // salesman: shops added, review, goods and the day's data
        s.on("app/Admin/getShop.html", "InputShopListBean,FuheShopBean", r -> BackendServer.page(t("shops").latest(
                where(r, "audit", "is_review").and(x -> x.l("sales_uid") == (r.has("uid") ? r.l("uid") : r.me()))
                        .and(x -> !r.has("day") || x.l("addtime") >= Db.now() - r.l("day") * 86400)), r, x -> shop(x, r)));
        s.on("app/Admin/getShopInfo.html", "ShopDetailBean2,FuheShopBean2", r -> new Rec().with("info", shop(need("shops", r.l("id")), r)));
        s.on("app/Admin/reviewShop.html", "", r -> {
            Rec shop = need("shops", r.l("id"));
            fill(shop, r, "address", "email", "live_prcurl", "location", "service");
            shop.with("is_review", 1, "review_name", Users.me(r).s("nickname"), "review_time", Db.now());
            return null;
        });
        s.on("app/Admin/getPersonnel.html", "PersonBean", r -> BackendServer.page(t("users").find(u -> u.l("sales") == 1), r,
                u -> Users.view(db, u.l("id"))));
        s.on("app/Admin/getProduct.html", "GoodListBean", r -> BackendServer.page(t("goods").latest(where(r, "audit").and(g -> {
            Rec shop = t("shops").get(g.l("sid"));
            return shop != null && shop.l("sales_uid") == (r.has("uid") ? r.l("uid") : r.me());
        })), r, g -> good(g, r)));
        s.on("app/Admin/getStatistics.html", "cn.telnolix.smt.main.my.salesman.TodayDataBean", r -> {
            r.me();
            long day = Db.now() - Db.now() % 86400;
            Predicate<Rec> today = x -> x.l("addtime") >= day;
            List<Object> active = new ArrayList<>();
            for (Rec l : t("logins").latest(today)) {
                if (active.size() < r.limit()) {
                    Rec u = Users.view(db, l.l("uid"));
                    active.add(new Rec().with("username", u.s("nickname"), "mobile", u.s("mobile"), "devicearr", new ArrayList<>(),
                            "addtime", l.l("addtime")));
                }
            }
            return new Rec().with("daylogincount", t("logins").count(today), "dayphonecount", t("chats").count(today.and(c -> c.l("type") == 7)),
                    "daycommuncount", t("chats").count(today), "daytopiccount", t("topics").count(today), "dayproductcount", t("goods").count(today),
                    "daysearchcount", t("searches").count(today), "dayclasscount", t("circles").count(today), "daycommentscount", t("comments").count(today),
                    "dayusercount", t("users").count(today), "dayshopcount", t("shops").count(today), "activelist", active);
        });
        // companies
        s.on("app/Company/getcompanylist.html", "FindShopListBean", r -> BackendServer.page(
                sorted(t("companies").find(where(r, "city_id")), r), r, c -> company(c, r)));
        s.on("app/Company/getcompanyinfo.html", "FindShopDtaibean", this::companyDetail);
        s.on("app/Company/addatte.html", "", r -> {
            if (r.has("tid")) {
                if (r.l("tid") == r.me() || t("users").get(r.l("tid")) == null) {
                    throw new Fail("用户不存在");
                }
                toggleFollow(r, "user", r.l("tid"));
            } else {
                need("companies", r.l("cid"));
                toggleFollow(r, "company", r.l("cid"));
            }
            return null;
        });
        s.on("app/Company/addlike.html", "RzOrderBean", r -> {
            String kind = r.s("type").equals("1") ? "album" : "comments";
            need(kind, r.l("id"));
            return new Rec().with("like_state", toggle("likes", r, kind, r.l("id"), null) ? 1 : 0);
        });
        s.on("app/Company/companystatistical.html", "", r -> {
            Rec c = need("companies", r.l("id"));
            c.put(r.s("type").equals("1") ? "pv" : "share", c.l(r.s("type").equals("1") ? "pv" : "share") + 1);
            return null;
        });
        s.on("app/Company/companyuhs.html", "TsBean", r -> BackendServer.page(t("companies").find(c -> match(c, r.s("key"))), r, null));
        s.on("app/Company/searchcompanylist.html", "TsBean", r -> BackendServer.page(t("companies").find(c -> match(c, r.s("key"))), r, null));
        s.on("app/Company/selectcompany.html", "QuryDataBean", r -> BackendServer.page(t("companies").find(c -> match(c, r.s("key"))), r, null));
        s.on("app/Company/getcompanycomment.html", "AllCommentBean", r -> companyComments(r, c -> c.l("pid") == r.l("cid")));
        s.on("app/Company/getcompanycompllist.html", "AllCommentBean", r -> companyComments(r, c -> match(c, r.s("key"))));
        s.on("app/Company/releasecompanycomment.html", "", r -> {
            Rec parent = r.l("parent_comment_id") > 0 ? need("comments", r.l("parent_comment_id")) : null;
            long cid = parent != null ? parent.l("pid") : r.l("cid");
            need("companies", cid);
            comment(r, "companies", cid, r.s("content"), "type", parent != null ? parent.l("type") : r.l("type"),
                    "imgs", r.s("imgs"), "url", r.s("url"), "reply_comment_id", parent == null ? 0 : parent.l("id"));
            return null;
        });
        s.on("app/Company/delcompanycomment.html", "", r -> {
            Rec c = mine(r, "comments", r.l("id"));
            t("comments").remove(x -> x == c || (x.s("kind").equals("companies") && x.l("reply_comment_id") == c.l("id")));
            return null;
        });
        s.on("app/Company/getcompanyalbum.html", "ShopPicBean", r -> page(t("album").latest(a -> a.l("cid") == r.l("cid")), r, "album"));
        s.on("app/Company/getcompanyalbumlist.html", "NewsImgBean", r -> BackendServer.page(t("album").latest(a -> a.l("uid") == r.me()), r,
                a -> view("album", a, r).with("company", t("companies").get(a.l("cid")) == null ? new Rec() : t("companies").get(a.l("cid")))));
        s.on("app/Company/releasecompanyalbum.html", "", r -> {
            need("companies", r.l("cid"));
            if (!r.has("imgs")) {
                throw new Fail("请选择图片");
            }
            t("album").add(new Rec().with("uid", r.me(), "cid", r.l("cid"), "img", r.s("imgs")));
            return null;
        });
        s.on("app/Company/delcompanyalbum.html", "", r -> {
            Rec a = mine(r, "album", r.l("id"));
            t("album").remove(x -> x == a);
            return null;
        });
        s.on("app/Focus/focusList.html", "GzListBean", this::focusList);
        s.on("app/Focus/chongzhifocus.html", "RzOrderBean", r -> {
            boolean company = r.has("cid");
            long id = company ? r.l("cid") : r.l("tid");
            return new Rec().with("state", has("follows", r.me(), company ? "company" : "user", id) ? 1 : 0);
        });
        // goods
        s.on("app/Admin/addProduct.html", "", r -> addGood(r, r.has("sid") ? need("shops", r.l("sid")) : myShop(r)));
        s.on("app/Shop/editProduct.html", "", r -> {
            // Without an id the seller adds a good to their own shop (SpreadGoodActivity adds and edits through here).
            if (!r.has("id")) {
                return addGood(r, myShop(r));
            }
            Rec g = mine(r, "goods", r.l("id"));
            fill(g, r, "title", "price", "cover", "picurl", "content", "tag", "labels", "cat_id", "child_cat_id", "temp_id", "video_url", "is_temp");
            return null;
        });
        s.on("app/Shop/getProduct.html", "MyGoodListBean", r -> BackendServer.page(t("goods").latest(
                g -> g.l("uid") == r.me() && (!r.has("rack") || g.s("rack").equals(r.s("rack")))),
                r, g -> good(g, r)));
        s.on("app/Shop/editRack.html", "", r -> {
            for (String id : Db.strList(r.s("id"))) {
                mine(r, "goods", Db.toLong(id)).put("rack", r.l("rack"));
            }
            return null;
        });
        s.on("app/Shop/delProduct.html", "", r -> {
            for (String id : Db.strList(r.s("id"))) {
                Rec g = mine(r, "goods", Db.toLong(id));
                t("goods").remove(x -> x == g);
            }
            return null;
        });
        s.on("app/Base/GetProduct.html", "GoodListBean", r -> BackendServer.page(sorted(t("goods").find(
                where(r, "province_id", "city_id", "area_id", "cat_id", "child_cat_id", "uid", "label", "sid").and(this::onSale)), r), r, g -> good(g, r)));
        s.on("app/Base/getProductInfo.html", "GoodDetailBean", r -> {
            Rec g = need("goods", r.l("id"));
            viewed(r, "goods", g);
            Rec shop = t("shops").get(g.l("sid"));
            return new Rec().with("product", good(g, r).with("case_count", t("cases").count(c -> c.l("product_id") == g.l("id"))),
                    "shop", shop == null ? new Rec() : shop(shop, r), "user", Users.view(db, g.l("uid")));
        });
        s.on("app/Base/getNewProductInfo.html", "NewShopDtailBean", this::specialDetail);
        s.on("app/Base/getProductByShopId.html", "CreatproductBean", r -> BackendServer.page(t("goods").latest(
                g -> g.l("sid") == r.l("sid") && onSale(g)), r, g -> good(g, r)));
        s.on("app/User/getProductStore.html", "MyGoodListBean", r -> listOf("stores", "goods", r));
        s.on("app/User/getProductTrace.html", "GoodListBean", r -> listOf("traces", "goods", r));
        s.on("app/Statistics/statistics.html", "MyIMBean", r -> {
            Rec g = need("goods", r.l("id"));
            g.put("share", g.l("share") + 1);
            return Users.view(db, g.l("uid"));
        });
        s.on("app/Special/getSpecialProductList.html", "TShopBean", r -> BackendServer.page(t("goods").latest(
                where(r, "cat_id").and(g -> g.l("special") == 1 && onSale(g))), r, g -> good(g, r)));
        s.on("app/Special/getSpecialProductInfo.html", "TProductBean", this::specialDetail);
        s.on("app/Special/getRecSpecialProduct.html", "ProductBean", r -> BackendServer.page(t("goods").latest(
                g -> g.l("special") == 1 && g.l("rec") == 1 && onSale(g)), r, g -> good(g, r)));
        // cases
        s.on("app/Shop/addProductCase.html", "", r -> {
            Rec g = mine(r, "goods", r.l("product_id"));
            Rec c = fill(new Rec().with("uid", r.me(), "sid", g.l("sid"), "product_id", g.l("id")), r,
                    "title", "content", "labels", "picurl", "video_url");
            if (c.s("title").isEmpty()) {
                throw new Fail("请输入案例标题");
            }
            c.put("cover", Db.strList(c.get("picurl")).isEmpty() ? g.s("cover") : Db.strList(c.get("picurl")).get(0));
            t("cases").add(c);
            return new Rec().with("id", c.l("id"));
        });
        s.on("app/Shop/delProductCase.html", "", r -> {
            Rec c = mine(r, "cases", r.l("id"));
            t("cases").remove(x -> x == c);
            return null;
        });
        s.on("app/Base/getProductCase.html", "AnliListBean", r -> BackendServer.page(sorted(t("cases").find(where(r, "sid", "uid", "label")
                .and(c -> !r.has("pid") || c.l("product_id") == r.l("pid"))
                .and(c -> !r.has("cat_id") || t("goods").get(c.l("product_id")) != null
                        && t("goods").get(c.l("product_id")).s("cat_id").equals(r.s("cat_id")))), r), r, c -> caseView(c, r)));
        s.on("app/Base/getProductCaseInfo.html", "AnliDetailBean", r -> {
            Rec c = need("cases", r.l("id"));
            viewed(r, "cases", c);
            Rec shop = t("shops").get(c.l("sid"));
            Rec g = t("goods").get(c.l("product_id"));
            return new Rec().with("case", view("cases", c, r), "shop", shop == null ? new Rec() : shop, "product", g == null ? new Rec() : g,
                    "user", Users.view(db, c.l("uid")));
        });
        s.on("app/User/getProductCaseStore.html", "AnliListBean", r -> withCase(listOf("stores", "cases", r), r));
        s.on("app/User/getProductCaseTrace.html", "AnliListBean", r -> withCase(listOf("traces", "cases", r), r));
        // needs
        s.on("app/User/editDemand.html", "", r -> {
            Rec d = r.has("id") && !r.s("id").equals("0") ? mine(r, "demands", r.l("id")) : new Rec().with("uid", r.me(), "status", 1);
            fill(d, r, "title", "content", "price", "picurl", "cat_id", "province_id", "city_id");
            if (d.s("title").isEmpty()) {
                throw new Fail("请输入需求标题");
            }
            if (d.l("id") == 0) {
                t("demands").add(d);
            }
            return new Rec().with("id", d.l("id"));
        });
        s.on("app/User/delDemand.html", "", r -> {
            for (String id : Db.strList(r.s("id"))) {
                Rec d = mine(r, "demands", Db.toLong(id));
                t("demands").remove(x -> x == d);
            }
            return null;
        });
        s.on("app/User/finishDemand.html", "", r -> {
            mine(r, "demands", r.l("id")).put("status", 2);
            return null;
        });
        s.on("app/Base/getDemand", "NeedListBean", r -> page(sorted(t("demands").find(where(r, "province_id", "city_id", "area_id", "cat_id", "uid")), r), r, "demands"));
        s.on("app/User/getDemand.html", "NeedListBean", r -> page(t("demands").latest(
                d -> d.l("uid") == r.me() && (!r.has("status") || r.s("status").equals("-1") || d.s("status").equals(r.s("status")))), r, "demands"));
        s.on("app/Base/getDemandInfo.html", "NeedDetailBean", r -> {
            Rec d = need("demands", r.l("id"));
            viewed(r, "demands", d);
            Rec u = Users.view(db, d.l("uid")).with("atte", has("follows", r.uid, "user", d.l("uid")) ? 1 : 0);
            return new Rec().with("demand", view("demands", d, r), "user", u);
        });
        s.on("app/User/getDemandStore.html", "NeedListBean", r -> listOf("stores", "demands", r));
        s.on("app/User/getDemandTrace.html", "NeedListBean", r -> listOf("traces", "demands", r));
        // addresses
        s.on("app/User/saveDeliveryAddress.html", "", r -> {
            Rec a = r.has("id") && !r.s("id").equals("0") ? mine(r, "addresses", r.l("id")) : new Rec().with("uid", r.me());
            fill(a, r, "name", "phone", "province_id", "city_id", "area_id", "address", "default");
            if (a.s("name").isEmpty() || a.s("phone").isEmpty() || a.s("address").isEmpty()) {
                throw new Fail("请填写完整的收货信息");
            }
            place(a, a);
            if (a.l("id") == 0) {
                t("addresses").add(a);
            }
            if (a.l("default") == 1 || t("addresses").count(x -> x.l("uid") == r.me()) == 1) {
                setDefault(r, a);
            }
            return new Rec().with("id", a.l("id"));
        });
        s.on("app/User/saveDefaultAddress.html", "", r -> {
            setDefault(r, mine(r, "addresses", r.l("id")));
            return null;
        });
        s.on("app/User/delDefaultAddress.html", "", r -> {
            Rec a = mine(r, "addresses", r.l("id"));
            t("addresses").remove(x -> x == a);
            return null;
        });
        s.on("app/User/getMyDeliveryAddress.html", "AddressListBean", r -> BackendServer.page(t("addresses").latest(a -> a.l("uid") == r.me()), r, null));
        // orders
        s.on("app/Order/createOrder.html", "CreatOrderBean", this::createOrder);
        s.on("app/Order/orderPay.html", "OrderBean", this::pay);
        s.on("app/Order/getMyOrderList.html", "OrderListBean", r -> BackendServer.page(t("orders").latest(
                o -> o.l("uid") == r.me() && o.l("deleted") == 0 && (r.l("type") <= 0 || o.l("order_tag") == r.l("type")) && match(o, r.s("key"))), r, o -> order(o, r)));
        s.on("app/Order/getMyOrderInfo.html", "OrderDtailBean", r -> {
            Rec o = buyerOrder(r);
            return orderDetail(o, order(o, r));
        });
        s.on("app/Order/shopOrderList.html", "ShopOrderBean", r -> BackendServer.page(t("orders").latest(
                o -> o.l("seller") == r.me() && o.l("order_tag") > 1 && o.l("shop_deleted") == 0 && (r.l("type") <= 0 || r.l("type") > 4
                        || SHOP_TAG[(int) o.l("order_tag")] == SHOP_TAB[(int) r.l("type")]) && match(o, r.s("key"))
                        && (!r.has("order_id") || o.l("id") == r.l("order_id"))), r, o -> shopOrder(o, r)));
        s.on("app/Order/shopOrderInfo.html", "ShopOrderDtailBean", r -> {
            Rec o = sellerOrder(r);
            return orderDetail(o, shopOrder(o, r));
        });
        s.on("app/Order/cancelOrder.html", "", r -> tag(buyerOrder(r), 1, 6));
        s.on("app/Order/confirmReceipt.html", "", r -> tag(buyerOrder(r), 3, 5));
        s.on("app/Order/delMyOrder.html", "", r -> {
            Rec o = t("orders").get(r.l("order_id"));
            if (o == null || (o.l("uid") != r.me() && o.l("seller") != r.me())) {
                throw new Fail("订单不存在");
            }
            if (o.l("order_tag") != 5 && o.l("order_tag") != 6) {
                throw new Fail("订单未完成，不能删除");
            }
            // the buyer's and the seller's lists each drop the order on their own side
            o.put(o.l("uid") == r.me() ? "deleted" : "shop_deleted", 1);
            return null;
        });
        s.on("app/Order/refundOrder.html", "", r -> {
            Rec o = buyerOrder(r);
            if (o.l("order_tag") != 2) {
                throw new Fail("当前订单不能退款");
            }
            money(o.l("uid"), o.l("order_amount"), "订单退款");
            return tag(o, 2, 6);
        });
        s.on("app/Order/deliverGoods.html", "WLBean", r -> {
            Rec o = sellerOrder(r);
            if (r.has("img")) {
                o.put("evidence", r.s("img"));
                return null;
            }
            Rec l = t("logistics").get(r.l("logistics_id"));
            o.with("typename", l == null ? "" : l.s("name"), "logistics", l == null ? "" : l.s("name"), "logistics_no", r.s("logistics_no"),
                    "delivery_time", Db.now());
            return tag(o, 2, 3);
        });
        s.on("app/Order/getLogisticsList.html", "WLBean", r -> BackendServer.page(t("logistics").find(x -> true), r, null));
        s.on("app/Order/getOrderNum.html", "MainNumBean", r -> {
            long me = r.me();
            return new Rec().with("unpaid_count", t("orders").count(o -> o.l("uid") == me && o.l("order_tag") == 1),
                    "ready_count", t("orders").count(o -> o.l("uid") == me && o.l("order_tag") == 2),
                    "receiving_count", t("orders").count(o -> o.l("uid") == me && o.l("order_tag") == 3));
        });
        s.on("app/Order/getShopOrderNum.html", "ShopNumBean", r -> new Rec().with("shipped_count",
                t("orders").count(o -> o.l("seller") == r.me() && o.l("order_tag") == 2)));
        s.on("app/Order/orderCodeUse.html", "", r -> {
            Rec o = t("orders").first(x -> x.s("qrcode").equals(r.s("code")));
            if (o == null || o.l("seller") != r.me()) {
                throw new Fail("核销码无效");
            }
            return tag(o, 2, 5);
        });
        // wallet
        s.on("app/User/mywallet.html", "QbBean", r -> BackendServer.page(t("bills").latest(b -> b.l("uid") == r.me()), r, null)
                .with("wallet", Users.me(r).l("wallet")));
        s.on("app/User/verifywallet.html", "", r -> {
            if (Users.me(r).l("wallet") < Math.round(Db.toDouble(r.s("money")))) {
                throw new Fail("余额不足");
            }
            return null;
        });
        s.on("app/User/mybillinfo.html", "cn.telnolix.smt.main.moneybag.BillDetailBean", r -> {
            Rec b = mine(r, "bills", r.l("id"));
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(b.l("addtime") * 1000));
            return new Rec(b).with("way", b.s("describe"), "source", "余额", "billtime", time, "accounttime", time,
                    "result", "交易成功", "illustrate", b.s("describe"));
        });
        s.on("app/User/withdraw.html", "", this::withdraw);
        s.on("app/User/withdrawrecord.html", "TxBean", r -> BackendServer.page(t("withdraws").latest(w -> w.l("uid") == r.me()), r, null));
        s.on("app/User/mytxaccountlist.html", "TXMoneyBean", r -> {
            List<Rec> accounts = new ArrayList<>();
            for (Rec w : t("withdraws").latest(w -> w.l("uid") == r.me())) {
                if (accounts.stream().noneMatch(a -> a.s("account").equals(w.s("account")) && a.s("type").equals(w.s("type")))) {
                    accounts.add(w);
                }
            }
            return new Rec().with("list", accounts);
        });
        s.on("app/User/wxpay.html", "OrderBean", r -> {
            long amount = Math.round(Db.toDouble(r.s("money")));
            if (amount <= 0) {
                throw new Fail("请输入充值金额");
            }
            Rec o = t("recharges").add(new Rec().with("uid", r.me(), "amount", amount, "payed", 0,
                    "out_trade_no", "R" + System.currentTimeMillis()));
            return new Rec().with("orderInfo", payInfo(o.s("out_trade_no")));
        });
        s.on("app/User/getwxpay.html", "TXMoneyBean", r -> {
            Rec o = t("recharges").first(x -> x.s("out_trade_no").equals(r.s("out_trade_no")) && x.l("uid") == r.me());
            if (o == null || o.l("payed") == 0) {
                throw new Fail("未支付");
            }
            return o;
        });
        // merchant sign-up (the fee is paid through WeChat and stays unpaid here)
        s.on("app/User/addAuth.html", "", r -> {
            Rec u = Users.me(r);
            t("auths").remove(a -> a.l("uid") == u.l("id"));
            t("auths").add(fill(new Rec().with("uid", u.l("id")), r, "type", "name", "mobile", "cat_id", "province_id", "city_id", "area_id",
                    "idcard1", "idcard2", "license"));
            u.put("attest", 3);
            return null;
        });
        s.on("app/User/addAuthPayShop.html", "OrderMoneyBean", r -> {
            Rec u = Users.me(r);
            Rec a = fill(new Rec().with("uid", u.l("id"), "payed", 0, "out_trade_no", "A" + System.currentTimeMillis(), "money", 0), r,
                    ("company_id,company_name,credit_code,idcard1,idcard2,license,id_card,edtFrname,email,name,type," + SHOP_FIELDS).split(","));
            t("auths").remove(x -> x.l("uid") == u.l("id"));
            t("auths").add(a);
            u.put("attest", 2);
            return new Rec().with("orderInfo", payInfo(a.s("out_trade_no")), "money", a.l("money"));
        });
        s.on("app/User/addAuthShop.html", "", r -> {
            Users.me(r).put("attest", 3);
            return null;
        });
        s.on("app/User/completeAuthShop.html", "", r -> {
            Rec a = t("auths").first(x -> x.l("uid") == r.me());
            if (a == null) {
                throw new Fail("请先提交入驻资料");
            }
            fill(a, r, "company_id", "company_name", "credit_code", "edtFrname", "id_card", "idcard1", "idcard2", "license");
            return null;
        });
        s.on("app/User/cancelAuthShop.html", "", r -> {
            t("auths").remove(x -> x.l("uid") == r.me());
            Users.me(r).put("attest", 1);
            return null;
        });
        s.on("app/User/attestOrder.html", "RzOrderBean", r -> {
            Rec a = t("auths").first(x -> x.l("uid") == r.me());
            if (a == null) {
                throw new Fail("请先提交入驻资料");
            }
            return new Rec().with("orderInfo", payInfo(a.s("out_trade_no")));
        });
        // yellow pages (wool) coupons
        // type 1: taken and not yet used, 2: used at the shop, 3: not used before the activity ended
        s.on("app/Wool/myWoolList.html", "YmBeans", r -> BackendServer.page(t("wool").latest(w -> r.uid != 0
                && t("woolJoins").first(j -> j.l("uid") == r.uid && j.l("wp_id") == w.l("id") && woolState(j, w) == r.l("type")) != null),
                r, w -> new Rec(w).with("wp_id", w.l("id"))));
        s.on("app/Wool/woolProductInfo.html", "YMDetailBean", r -> {
            Rec w = need("wool", r.l("id"));
            viewed(r, "wool", w);
            Rec j = r.uid == 0 ? null : t("woolJoins").first(x -> x.l("uid") == r.uid && x.l("wp_id") == w.l("id"));
            Rec shop = t("shops").get(w.l("sid"));
            return new Rec().with("info", new Rec(w).with("is_receive", j == null ? 0 : j.l("used"), "qrcode", j == null ? "" : j.s("code"),
                    "browsecount", w.l("pv"), "yhccount", t("woolJoins").count(x -> x.l("wp_id") == w.l("id"))),
                    "shop", shop == null ? new Rec() : shop(shop, r));
        });
        BackendServer.Handler join = r -> {
            Rec w = need("wool", r.l("id"));
            if (t("woolJoins").first(x -> x.l("uid") == r.me() && x.l("wp_id") == w.l("id")) != null) {
                throw new Fail("您已领取");
            }
            t("woolJoins").add(new Rec().with("uid", r.me(), "wp_id", w.l("id"), "code", s.newCode() + w.l("id"), "used", 0));
            return null;
        };
        s.on("app/Wool/joinZhWool.html", "", join);
        s.on("app/Wool/joinZfWool.html", "", join);
        s.on("app/Wool/woolCodeUse.html", "", r -> {
            Rec j = t("woolJoins").first(x -> x.s("code").equals(r.s("code")));
            Rec w = j == null ? null : t("wool").get(j.l("wp_id"));
            Rec shop = w == null ? null : t("shops").get(w.l("sid"));
            if (j == null || shop == null || shop.l("uid") != r.me()) {
                throw new Fail("核销码无效");
            }
            if (j.l("used") == 1) {
                throw new Fail("该码已核销");
            }
            j.put("used", 1);
            return null;
        });
    }

    // ---- shops and companies ----

    /** A taken coupon's state as the coupon lists name it: 1 to use, 2 used, 3 lapsed. */
    private static long woolState(Rec join, Rec wool) {
        if (join.l("used") == 1) {
            return 2;
        }
        return wool.l("actend_time") > 0 && wool.l("actend_time") < Db.now() ? 3 : 1;
    }

    private Rec addGood(Req r, Rec shop) {
        Rec g = fill(new Rec().with("uid", shop.l("uid") == 0 ? r.me() : shop.l("uid"), "sid", shop.l("id"), "rack", 1, "audit", 1),
                r, "title", "price", "cover", "picurl", "content", "tag", "labels", "cat_id", "child_cat_id", "province_id", "city_id",
                "area_id", "temp_id", "video_url", "is_temp");
        if (g.s("title").isEmpty()) {
            throw new Fail("请输入商品名称");
        }
        place(g, shop);
        t("goods").add(g);
        return new Rec().with("id", g.l("id"));
    }

    private Rec myShop(Req r) {
        long me = r.me();
        Rec shop = t("shops").first(x -> x.l("uid") == me);
        if (shop == null) {
            throw new Fail("您还没有店铺");
        }
        return shop;
    }

    private Rec edit(Rec shop, Req r) {
        fill(shop, r, SHOP_FIELDS.split(","));
        if (r.has("labels")) {
            shop.put("label", r.s("labels"));
        }
        place(shop, shop);
        Rec cat = t("cats").get(shop.l("cat_id"));
        shop.put("cat_name", cat == null ? "" : cat.s("name"));
        return shop;
    }

    /** Fills the place names from the area ids (copied from another record when given). */
    private void place(Rec rec, Rec from) {
        for (String k : new String[]{"province", "city", "area"}) {
            if (rec.s(k + "_id").isEmpty() && !from.s(k + "_id").isEmpty()) {
                rec.put(k + "_id", from.s(k + "_id"));
            }
            Rec a = t("areas").get(rec.l(k + "_id"));
            rec.put(k, a == null ? from.s(k) : a.s("name"));
        }
    }

    private Rec shop(Rec shop, Req r) {
        long uid = shop.l("uid");
        Rec v = view("shops", shop, r);
        v.with("atte", t("follows").count(f -> f.s("kind").equals("user") && f.l("tid") == uid && uid != 0),
                "atte_state", has("follows", r.uid, "user", uid) ? 1 : 0, "sales_name", Users.view(db, shop.l("sales_uid")).s("nickname"),
                "count", new Rec().with("procuct", t("goods").count(g -> g.l("sid") == shop.l("id")), "moments", t("moments").count(m -> m.l("uid") == uid && uid != 0),
                        "video", t("videos").count(x -> x.l("uid") == uid && uid != 0), "procuct_case", t("cases").count(c -> c.l("sid") == shop.l("id")),
                        "demand", t("demands").count(d -> d.l("uid") == uid && uid != 0)),
                "product", BackendServer.page(t("goods").latest(g -> g.l("sid") == shop.l("id") && onSale(g)), r, g -> good(g, r)).get("list"),
                "product_count", t("goods").count(g -> g.l("sid") == shop.l("id")), "annual", 1);
        v.put("distance", (long) Math.max(0, km(shop.s("location"), r.s("location")) * 1000));
        return v;
    }

    private Rec company(Rec c, Req r) {
        Rec v = view("companies", c, r);
        Rec shop = t("shops").get(c.l("sid"));
        long cid = c.l("id");
        v.with("complcount", t("comments").count(x -> x.s("kind").equals("companies") && x.l("pid") == cid && x.l("type") == 2),
                "praisecount", t("comments").count(x -> x.s("kind").equals("companies") && x.l("pid") == cid && x.l("type") == 1),
                "is_atte", has("follows", r.uid, "company", cid) ? 1 : 0,
                "shop", shop == null ? new Rec() : shop(shop, r));
        List<Object> imgs = new ArrayList<>();
        for (Rec a : t("album").latest(a -> a.l("cid") == cid)) {
            for (String img : Db.strList(a.get("img"))) {
                imgs.add(new Rec().with("img", img));
            }
        }
        v.put("imgs", imgs);
        return v;
    }

    private Object companyDetail(Req r) {
        Rec c = r.has("id") ? need("companies", r.l("id")) : t("companies").first(x -> x.l("uid") == r.l("uid"));
        if (c == null) {
            throw new Fail("企业不存在");
        }
        viewed(r, "companies", c);
        Rec info = company(c, r);
        Rec shop = info.get("shop") instanceof Rec ? (Rec) info.get("shop") : new Rec();
        long uid = shop.l("uid");
        Rec last = t("moments").latest(m -> m.l("uid") == uid && uid != 0).stream().findFirst().orElse(new Rec());
        shop.with("dongtai", new Rec().with("alcount", t("cases").count(x -> x.l("sid") == shop.l("id")),
                "dtcount", t("moments").count(m -> m.l("uid") == uid && uid != 0), "spcount", t("videos").count(x -> x.l("uid") == uid && uid != 0),
                "wzcount", t("moments").count(m -> m.l("uid") == uid && uid != 0 && m.l("type") == 2),
                "dtid", last.s("id"), "newdongtai", last.s("content"), "newdongtaitime", last.s("addtime")));
        shop.put("product", new Rec().with("list", shop.get("product")));
        return new Rec().with("info", info, "shop", shop,
                "compllist", companyComments(r, x -> x.l("pid") == c.l("id") && x.l("type") == 2).get("list"),
                "praiselist", companyComments(r, x -> x.l("pid") == c.l("id") && x.l("type") == 1).get("list"));
    }

    private Rec companyComments(Req r, Predicate<Rec> p) {
        return BackendServer.page(t("comments").latest(c -> c.s("kind").equals("companies") && c.l("reply_comment_id") == 0
                && (!r.has("type") || r.l("type") <= 0 || c.l("type") == r.l("type")) && p.test(c)), r, c -> {
            List<Object> subs = new ArrayList<>();
            for (Rec sc : t("comments").find(x -> x.s("kind").equals("companies") && x.l("reply_comment_id") == c.l("id"))) {
                subs.add(view("comments", sc, r));
            }
            Rec company = t("companies").get(c.l("pid"));
            return view("comments", c, r).with("subcomment", subs, "replycount", subs.size(), "company", company == null ? new Rec() : company);
        });
    }

    private void toggleFollow(Req r, String kind, long id) {
        long uid = r.me();
        if (t("follows").remove(f -> f.l("uid") == uid && f.s("kind").equals(kind) && f.l("tid") == id) == 0) {
            t("follows").add(new Rec().with("uid", uid, "kind", kind, "tid", id));
        }
    }

    /** The follow tab: followed people (1), merchants (3) and companies (2). */
    private Object focusList(Req r) {
        long me = r.me();
        return BackendServer.page(t("follows").latest(f -> f.l("uid") == me && !f.s("kind").equals("circle")), r, f -> {
            long tid = f.l("tid");
            boolean company = f.s("kind").equals("company");
            Rec c = company ? t("companies").get(tid) : null;
            long uid = company ? (c == null ? 0 : c.l("uid")) : tid;
            Rec u = Users.view(db, uid);
            Rec shop = t("shops").first(x -> x.l("uid") == uid && uid != 0);
            List<Object> dynamic = new ArrayList<>();
            for (Rec m : t("moments").latest(m -> m.l("uid") == uid && uid != 0)) {
                if (dynamic.size() < 3) {
                    dynamic.add(new Rec().with("dt", m.s("content")));
                }
            }
            return new Rec().with("tid", uid, "cid", company ? tid : 0, "state", company ? 2 : shop != null ? 3 : 1,
                    "nickname", company ? (c == null ? "" : c.s("company_name")) : shop != null ? shop.s("title") : u.s("nickname"),
                    "head_img", shop != null ? shop.s("logo") : u.s("head_img"),
                    "focuscount", t("follows").count(x -> company ? x.s("kind").equals("company") && x.l("tid") == tid : x.s("kind").equals("user") && x.l("tid") == uid),
                    "tcnum", company ? t("comments").count(x -> x.s("kind").equals("companies") && x.l("pid") == tid && x.l("type") == 2) : 0,
                    "plnum", company ? t("comments").count(x -> x.s("kind").equals("companies") && x.l("pid") == tid) : 0,
                    "cpnum", t("goods").count(g -> g.l("uid") == uid && uid != 0), "spnum", t("videos").count(v -> v.l("uid") == uid && uid != 0),
                    "dtnum", t("moments").count(m -> m.l("uid") == uid && uid != 0), "dynamic", dynamic);
        });
    }

    /** The visits and shares of the caller's shop (GoodDataActivity asks with the shop's id). */
    private Object shopStatistics(Req r) {
        Rec g = mine(r, "shops", r.l("id"));
        long day = Db.now() - Db.now() % 86400;
        Predicate<Rec> of = x -> x.s("kind").equals("shops") && x.l("pid") == g.l("id");
        Rec visit = new Rec().with("today", t("traces").count(of.and(x -> x.l("addtime") >= day)),
                "yesterday", t("traces").count(of.and(x -> x.l("addtime") >= day - 86400 && x.l("addtime") < day)),
                "week", t("traces").count(of.and(x -> x.l("addtime") >= day - 6 * 86400)),
                "month", t("traces").count(of.and(x -> x.l("addtime") >= day - 29 * 86400)),
                "lastmonth", t("traces").count(of.and(x -> x.l("addtime") >= day - 59 * 86400 && x.l("addtime") < day - 29 * 86400)),
                "sum", g.l("pv"));
        return new Rec().with("shop", g, "visit", visit, "unfold", new Rec(visit).with("sum", g.l("share")));
    }

    // ---- goods ----

    private boolean onSale(Rec g) {
        return g.l("rack") == 1 && g.l("audit") == 1;
    }

    private Rec good(Rec g, Req r) {
        Rec v = view("goods", g, r);
        Rec shop = t("shops").get(g.l("sid"));
        Rec template = t("templates").get(g.l("temp_id"));
        v.with("shopInfo", shop == null ? new Rec() : shop, "label", g.s("labels"), "details", g.get("picurl"), "imgs", g.get("picurl"),
                "web_url", template == null ? "" : template.s("web_url"));
        v.put("distance", shop == null ? 0 : Math.max(0, km(shop.s("location"), r.s("location"))));
        return v;
    }

    private Object specialDetail(Req r) {
        Rec g = need("goods", r.l("id"));
        viewed(r, "goods", g);
        Rec shop = t("shops").get(g.l("sid"));
        Rec address = r.uid == 0 ? null : t("addresses").first(a -> a.l("uid") == r.uid && a.l("default") == 1);
        return new Rec().with("info", good(g, r), "shop", shop == null ? new Rec() : shop(shop, r),
                "speclist", t("specs").find(x -> x.l("product_id") == g.l("id")), "delivery", t("deliveries").find(x -> true),
                "deliveryaddress", address == null ? new Rec() : fullAddress(address));
    }

    private Rec caseView(Rec c, Req r) {
        Rec g = t("goods").get(c.l("product_id"));
        Rec shop = t("shops").get(c.l("sid"));
        return view("cases", c, r).with("productInfo", g == null ? new Rec() : g, "shopInfo", shop == null ? new Rec() : shop);
    }

    private Rec withCase(Rec page, Req r) {
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) page.get("list")) {
            list.add(caseView((Rec) o, r));
        }
        return page.with("list", list);
    }

    // ---- addresses and orders ----

    private void setDefault(Req r, Rec a) {
        for (Rec x : t("addresses").find(x -> x.l("uid") == r.me())) {
            x.put("default", x == a ? 1 : 0);
        }
    }

    private static Rec fullAddress(Rec a) {
        return new Rec(a).with("address", a.s("province") + a.s("city") + a.s("area") + a.s("address"));
    }

    private Object createOrder(Req r) {
        long me = r.me();
        Rec g = need("goods", r.l("sp_id"));
        if (!onSale(g)) {
            throw new Fail("商品已下架");
        }
        if (g.l("uid") == me) {
            throw new Fail("不能购买自己的商品");
        }
        long num = Math.max(1, r.l("num"));
        Rec spec = r.l("spec_id") > 0 ? t("specs").first(x -> x.l("id") == r.l("spec_id") && x.l("product_id") == g.l("id")) : null;
        if (r.l("spec_id") > 0 && spec == null) {
            throw new Fail("规格不存在");
        }
        long stock = spec != null ? spec.l("stock") : g.l("stock");
        if (stock < num) {
            throw new Fail("库存不足");
        }
        long price = Math.round(Db.toDouble(spec != null ? spec.get("price") : g.get("price")));
        Rec delivery = t("deliveries").get(r.l("delivery_id"));
        Rec address = r.l("address_id") > 0 ? mine(r, "addresses", r.l("address_id")) : null;
        if (delivery != null && delivery.l("need_address") == 1 && address == null) {
            throw new Fail("请选择收货地址");
        }
        long amount = price * num + (delivery == null ? 0 : delivery.l("price"));
        (spec != null ? spec : g).put("stock", stock - num);
        g.put("sold", g.l("sold") + num);
        Rec o = t("orders").add(new Rec().with("uid", me, "seller", g.l("uid"), "sid", g.l("sid"), "sp_id", g.l("id"), "spec_id", r.l("spec_id"),
                "spec_name", spec == null ? "" : spec.s("name"), "num", num, "goods_amount", price, "order_amount", amount,
                "delivery_id", r.l("delivery_id"), "delivery_name", delivery == null ? "" : delivery.s("name"),
                "delivery_type", delivery == null ? 0 : delivery.l("type"), "memo", r.s("memo"), "order_tag", 1, "order_type", 1, "payed", 0,
                "order_no", "SO" + System.currentTimeMillis(), "address", address == null ? new Rec() : fullAddress(address)));
        o.put("qrcode", "SMT" + o.l("id") + s.newCode());
        return new Rec().with("order_id", o.s("id"));
    }

    private Object pay(Req r) {
        Rec o = buyerOrder(r);
        if (o.l("order_tag") != 1) {
            throw new Fail("订单状态已变更");
        }
        if (!r.s("type").equals("1")) {
            o.put("out_trade_no", "P" + o.l("id") + "_" + System.currentTimeMillis());
            return new Rec().with("orderInfo", payInfo(o.s("out_trade_no")));
        }
        if (Users.me(r).l("wallet") < o.l("order_amount")) {
            throw new Fail("余额不足");
        }
        Users.usePayPwd(r);
        money(o.l("uid"), -o.l("order_amount"), "订单支付 " + o.s("order_no"));
        o.with("payed", o.l("order_amount"), "payment_time", Db.now());
        tag(o, 1, 2);
        return new Rec();
    }

    /** The payment parameters that the app hands to the WeChat SDK; nothing here marks them paid. */
    private static Rec payInfo(String outTradeNo) {
        return new Rec().with("out_trade_no", outTradeNo, "appid", "", "partnerid", "", "prepayid", "", "noncestr", outTradeNo,
                "timestamp", String.valueOf(Db.now()), "package", "Sign=WXPay", "sign", "", "settlein_date", "");
    }

    private Rec buyerOrder(Req r) {
        Rec o = t("orders").get(r.l("order_id"));
        if (o == null || o.l("uid") != r.me()) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private Rec sellerOrder(Req r) {
        Rec o = t("orders").get(r.l("order_id"));
        if (o == null || o.l("seller") != r.me()) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** Moves an order from one state to the next. */
    private Object tag(Rec o, int from, int to) {
        if (o.l("order_tag") != from) {
            throw new Fail("订单状态已变更");
        }
        o.put("order_tag", to);
        if (to == 5 && o.l("payed") > 0) {
            money(o.l("seller"), o.l("payed"), "订单收入 " + o.s("order_no"));
        }
        if (to == 6 && from == 1) {
            Rec spec = t("specs").get(o.l("spec_id"));
            Rec g = t("goods").get(o.l("sp_id"));
            Rec stock = spec != null ? spec : g;
            if (stock != null) {
                stock.put("stock", stock.l("stock") + o.l("num"));
            }
        }
        return null;
    }

    private Rec order(Rec o, Req r) {
        Rec g = t("goods").get(o.l("sp_id"));
        Rec shop = t("shops").get(o.l("sid"));
        Rec product = new Rec().with("id", o.l("sp_id"), "title", g == null ? "" : g.s("title"), "orderimg", g == null ? "" : g.s("cover"),
                "spec_name", o.s("spec_name"));
        return new Rec(o).with("order_status", ORDER_STATUS[(int) o.l("order_tag")], "order_status2", ORDER_STATUS[(int) o.l("order_tag")],
                "product", product, "shop", shop == null ? new Rec() : shop, "user", Users.view(db, o.l("uid")));
    }

    /** The order as the seller's screens read it: their own tags, and no unpaid state. */
    private Rec shopOrder(Rec o, Req r) {
        int tag = SHOP_TAG[(int) o.l("order_tag")];
        return order(o, r).with("order_tag", tag, "order_status", SHOP_STATUS[tag], "order_status2", SHOP_STATUS[tag]);
    }

    private Object orderDetail(Rec o, Rec v) {
        return new Rec().with("info", v, "shop", v.get("shop"), "product", v.get("product"), "user", v.get("user"),
                "deliveryaddress", o.get("address"), "deliveryinfo", new Rec().with("typename", o.s("typename"), "logistics", o.s("logistics"),
                        "logistics_no", o.s("logistics_no"), "addtime", o.s("delivery_time")));
    }

    // ---- wallet ----

    private Object withdraw(Req r) {
        long amount = Math.round(Db.toDouble(r.s("amount")));
        if (amount <= 0) {
            throw new Fail("请输入提现金额");
        }
        if (!r.has("account") || !r.has("name")) {
            throw new Fail("请填写提现账户");
        }
        if (Users.me(r).l("wallet") < amount) {
            throw new Fail("余额不足");
        }
        Users.usePayPwd(r);
        money(r.me(), -amount, "提现");
        t("withdraws").add(fill(new Rec().with("uid", r.me(), "amount", amount, "audit", 1), r, "type", "account", "name", "bank_type"));
        return null;
    }

    private Req nearest(Req r) {
        if (!r.has("sort")) {
            r.f.put("sort", "1");
        }
        return r;
    }
}
