// Stand-in replacement of the app's backend server, for tests and local runs (not the real service).
// HTTP plumbing on the JDK's com.sun.net.httpserver: one root context; /api/... goes to Api, any
// other GET path is an uploaded file or a placeholder PNG. The port it gives out is the app's JVM
// proxy: the app's https requests arrive as CONNECT tunnels whose TLS ends here, with a
// certificate for the site's names that this server makes for itself (see trustStore()). The public methods marked "test only" change or
// read the state from the test's own JVM and are never reachable over HTTP.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final Store store;
    private final Api api;
    private final Map<String, byte[]> placeholders = new HashMap<>();
    private HttpServer server;
    private ServerSocket front;
    private ExecutorService executor;
    private static File trustStore;
    private static SSLContext tls;

    /** Loads the seed from -Dstubserver.seed, else stubs/server/seed.json under the working directory. */
    public StubServer() {
        this(defaultSeed());
    }

    public StubServer(Path seed) {
        store = new Store(seed);
        api = new Api(store);
    }

    private static Path defaultSeed() {
        String p = System.getProperty("stubserver.seed");
        return p != null && !p.isEmpty() ? Paths.get(p) : Paths.get("stubs", "server", "seed.json");
    }

    /** Starts listening on the loopback interface; port 0 picks a free port (see port()). */
    public synchronized StubServer start(int port) {
        if (server != null) throw new IllegalStateException("stub server already started on port " + port());
        try {
            String host = System.getProperty("stubserver.host");
            InetSocketAddress addr = host == null || host.isEmpty()
                    ? new InetSocketAddress(InetAddress.getLoopbackAddress(), port)
                    : new InetSocketAddress(host, port);
            front = new ServerSocket();
            front.bind(addr, 64);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 64);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot listen on port " + port + ": " + e, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        ServerSocket listening = front;
        executor.execute(() -> {
            try {
                while (true) {
                    Socket client = listening.accept();
                    executor.execute(() -> relay(client));
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        return this;
    }

    public synchronized void stop() {
        if (front != null) {
            try {
                front.close();
            } catch (IOException ignored) {
            }
            front = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized int port() {
        return front == null ? -1 : front.getLocalPort();
    }

    /**
     * The PKCS12 key store (password "changeit") of the certificate this server shows for
     * www.learning-site.example and backup-api.example; made once per JVM with the JDK's keytool. A
     * client trusts this server by trusting it (-Djavax.net.ssl.trustStore=this file).
     */
    public static synchronized File trustStore() {
        if (trustStore == null) {
            try {
                File file = File.createTempFile("stubserver", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=www.learning-site.example", "-ext", "SAN=dns:www.learning-site.example,dns:backup-api.example",
                        "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                        .redirectErrorStream(true).start();
                String out = new String(Req.readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
                if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
                trustStore = file;
            } catch (IOException e) {
                throw new IllegalStateException("stub server: cannot make its certificate: " + e, e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        return trustStore;
    }

    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trustStore())) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    /**
     * One proxy connection: a CONNECT is answered and its TLS ended here; then its bytes go to the
     * HTTP server and the replies come back. The app sends nothing else.
     */
    private void relay(Socket client) {
        int port;
        synchronized (this) {
            if (server == null) return;
            port = server.getAddress().getPort();
        }
        try (Socket c = client; Socket back = new Socket(InetAddress.getLoopbackAddress(), port)) {
            if (!readLine(c.getInputStream()).startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            while (!readLine(c.getInputStream()).isEmpty()) {
                // the proxy request's headers
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            SSLSocket near = (SSLSocket) tls().getSocketFactory().createSocket(c, "localhost", c.getPort(), true);
            near.setUseClientMode(false);
            near.startHandshake();
            Thread upstream = new Thread(() -> {
                try {
                    near.getInputStream().transferTo(back.getOutputStream());
                } catch (IOException closed) {
                    // either side went away
                } finally {
                    try {
                        back.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                }
            }, "stubserver-relay");
            upstream.setDaemon(true);
            upstream.start();
            back.getInputStream().transferTo(near.getOutputStream());
            near.close();
        } catch (Exception e) {
            // a connection that closed half-way
        }
    }

    /** One line of a request head, read byte by byte so nothing after it is taken. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') line.append((char) b);
        }
        return line.toString();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StubServer s = new StubServer().start(port);
        System.out.println("Stub backend listening on 127.0.0.1:" + s.port() + "; run the app's JVM with"
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.port()
                + " -Djavax.net.ssl.trustStore=" + trustStore() + " -Djavax.net.ssl.trustStorePassword=changeit");
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = Req.parse(ex);
            if (r.apiPath != null) {
                Api.Reply reply;
                try {
                    reply = api.handle(r);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Api.fail("服务器内部错误：" + e);
                }
                JSONObject env = new JSONObject(true);
                env.put("code", reply.code);
                env.put("msg", reply.msg);
                env.put("data", reply.data);
                byte[] body = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                        SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
                send(ex, "application/json;charset=UTF-8", body);
            } else {
                Req.Upload up;
                synchronized (store) {
                    up = store.uploads.get(r.fullPath);
                }
                if (up != null) send(ex, contentType(up), up.bytes);
                else send(ex, "image/png", placeholder(r.fullPath));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static String contentType(Req.Upload up) {
        if (up.contentType != null && !up.contentType.isEmpty() && !up.contentType.startsWith("application/octet")) {
            return up.contentType;
        }
        String n = up.filename == null ? "" : up.filename.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    /** A small one-colour PNG, the colour taken from the path so different images look different. */
    private synchronized byte[] placeholder(String path) throws IOException {
        byte[] b = placeholders.get(path);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int h = path.hashCode();
        Color c = new Color(96 + (h & 0x7f), 96 + ((h >> 8) & 0x7f), 96 + ((h >> 16) & 0x7f));
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        b = out.toByteArray();
        placeholders.put(path, b);
        return b;
    }

    // ---------------------------------------------------------------- test only: read state

    private Store.User need(String phone) {
        Store.User u = store.byPhone.get(phone);
        if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
        return u;
    }

    /** Test only: the last SMS code sent to this phone (null if none), used or not. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** Test only: the user's record (id, mobile, password, nickname, points, follows, tokens...), or null. */
    public JSONObject user(String phone) {
        synchronized (store) {
            Store.User u = store.byPhone.get(phone);
            return u == null ? null : store.snapshot(u);
        }
    }

    /** Test only: the user's course orders, oldest first (id, curriculum_id, price, status, finished...). */
    public List<JSONObject> courseOrders(String phone) {
        synchronized (store) {
            Store.User u = need(phone);
            List<JSONObject> l = new ArrayList<>();
            for (Store.CourseOrder o : store.orders) if (o.userId == u.id) l.add(Store.snapshot(o));
            return l;
        }
    }

    /** Test only: the user's mall orders, oldest first. */
    public List<JSONObject> shopOrders(String phone) {
        synchronized (store) {
            Store.User u = need(phone);
            List<JSONObject> l = new ArrayList<>();
            for (Store.ShopOrder o : store.shopOrders) if (o.userId == u.id) l.add(Store.snapshot(o));
            return l;
        }
    }

    /** Test only: the stock of a goods item. */
    public int goodsStock(int goodsId) {
        synchronized (store) {
            JSONObject g = store.goods.get(goodsId);
            if (g == null) throw new IllegalArgumentException("no goods " + goodsId);
            return g.getIntValue("stock");
        }
    }

    /** Test only: the user's delivery addresses, oldest first (id, name, mobile, region, address, is_default). */
    public List<JSONObject> addresses(String phone) {
        synchronized (store) {
            Store.User u = need(phone);
            List<JSONObject> l = new ArrayList<>();
            for (Store.Address a : store.addresses) {
                if (a.userId != u.id) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", a.id);
                o.put("name", a.name);
                o.put("mobile", a.mobile);
                o.put("region", a.region);
                o.put("address", a.address);
                o.put("is_default", a.isDefault);
                l.add(o);
            }
            return l;
        }
    }

    /** Test only: the bytes stored for an uploaded path such as "/upload/3_a.jpg", or null. */
    public byte[] uploaded(String path) {
        synchronized (store) {
            Req.Upload u = store.uploads.get(path);
            return u == null ? null : u.bytes.clone();
        }
    }

    // ---------------------------------------------------------------- test only: change state

    /** Test only: a user with this password, registered without SMS. */
    public void addUser(String phone, String password, String nickname) {
        synchronized (store) {
            if (store.byPhone.containsKey(phone)) throw new IllegalArgumentException("phone taken: " + phone);
            store.createUser(phone, password, nickname, "", "");
        }
    }

    /** Test only: a fresh log-in token for the user, as do_login would hand out. */
    public String issueToken(String phone) {
        synchronized (store) {
            return store.issueToken(need(phone));
        }
    }

    /** Test only: stores a delivery address for the user (region "A,B,C"); returns its id. */
    public int addAddress(String phone, String name, String mobile, String region, String address, boolean isDefault) {
        synchronized (store) {
            Store.User u = need(phone);
            Store.Address a = new Store.Address();
            a.id = ++store.addressSeq;
            a.userId = u.id;
            a.name = name;
            a.mobile = mobile;
            a.region = region;
            a.address = address;
            a.isDefault = isDefault ? 1 : 0;
            if (isDefault) for (Store.Address x : store.addresses) if (x.userId == u.id) x.isDefault = 0;
            store.addresses.add(a);
            return a.id;
        }
    }

    /** Test only: the order is paid (what the WeChat notification would do). */
    public void markPaid(int orderId) {
        synchronized (store) {
            Store.CourseOrder o = order(orderId);
            if (o.status == Store.CANCELLED) throw new IllegalStateException("order " + orderId + " is cancelled");
            store.markPaid(o);
        }
    }

    /** Test only: the order's lessons are over, so it waits for a review (notview). */
    public void finishOrder(int orderId) {
        synchronized (store) {
            Store.CourseOrder o = order(orderId);
            if (o.status != Store.PAID) throw new IllegalStateException("order " + orderId + " is not paid");
            o.finished = true;
            o.finishTime = Store.now();
        }
    }

    private Store.CourseOrder order(int id) {
        return store.orders.stream().filter(x -> x.id == id).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no course order " + id));
    }

    /** Test only: marks a mall order shipped, so it moves to the done list. */
    public void shipOrder(int shopOrderId) {
        synchronized (store) {
            Store.ShopOrder o = store.shopOrders.stream().filter(x -> x.id == shopOrderId).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no shop order " + shopOrderId));
            o.shipped = true;
            o.shipTime = Store.now();
        }
    }

    /** Test only: a recommended course added meanwhile (organisation's address, Saturday 09:00-10:30). Returns its id. */
    public int addCourse(String name, int organId, int teacherId, int curriculumType, double price) {
        synchronized (store) {
            if (!store.organs.containsKey(organId)) throw new IllegalArgumentException("no organisation " + organId);
            JSONObject c = new JSONObject(true);
            int id = ++store.courseSeq;
            c.put("id", id);
            c.put("curriculum_name", name);
            c.put("organ_id", organId);
            c.put("teacher_id", teacherId);
            c.put("curriculum_type", curriculumType);
            c.put("icon", "/upload/course/" + id + ".jpg");
            c.put("curriculum_details", "<p>" + name + "</p>");
            c.put("price", price);
            c.put("old_price", price);
            c.put("is_auditions", 0);
            c.put("audition_price", 0);
            c.put("auditions_id", 0);
            int now = Store.now();
            c.put("class_start_time", now + 7 * 86400);
            c.put("class_end_time", now + 180 * 86400);
            c.put("class_totals", 24);
            c.put("norm", 20);
            c.put("schedule", JSON.parseObject("{\"weekdays\":[6],\"start\":\"09:00\",\"end\":\"10:30\"}"));
            c.put("timetable", new com.alibaba.fastjson.JSONArray());
            c.put("recommended", 1);
            c.put("score", 5.0);
            c.put("follow_num", 0);
            store.courses.put(id, c);
            return id;
        }
    }

    /** Test only: a review of the course by the user (as after a finished, paid order). Returns its id. */
    public int addReview(String userPhone, int courseId, int score, String view) {
        synchronized (store) {
            if (!store.courses.containsKey(courseId)) throw new IllegalArgumentException("no course " + courseId);
            Store.Review x = new Store.Review();
            x.id = ++store.reviewSeq;
            x.courseId = courseId;
            x.userId = need(userPhone).id;
            x.score = score;
            x.view = view;
            x.time = Store.now();
            store.reviews.add(x);
            return x.id;
        }
    }

    /** Test only: a system message for the user. Returns its id. */
    public int addMessage(String userPhone, String title, String content) {
        synchronized (store) {
            Store.Message m = new Store.Message();
            m.id = ++store.messageSeq;
            m.userId = need(userPhone).id;
            m.title = title;
            m.content = content;
            m.createTime = Store.now();
            store.messages.add(m);
            return m.id;
        }
    }

    /**
     * Test only: newMemberPhone joined through referrerPhone's invitation (the member is created
     * if unknown) and bought for sale, giving the referrer rebate; calling again for the same pair
     * adds another sale.
     */
    public void addReferral(String referrerPhone, String newMemberPhone, int sale, int rebate) {
        synchronized (store) {
            Store.User ref = need(referrerPhone);
            Store.User m = store.byPhone.get(newMemberPhone);
            if (m == null) m = store.createUser(newMemberPhone, "", "", "", "");
            final int mid = m.id;
            Store.Referral x = store.referrals.stream().filter(y -> y.referrerId == ref.id && y.memberId == mid)
                    .findFirst().orElse(null);
            if (x == null) {
                x = new Store.Referral();
                x.referrerId = ref.id;
                x.memberId = mid;
                x.joinTime = Store.now();
                store.referrals.add(x);
            }
            if (sale > 0 || rebate > 0) {
                x.sale += sale;
                x.rebate += rebate;
                if (sale > 0) x.orderCount++;
                x.sales.add(new int[]{Store.now(), sale, rebate});
            }
        }
    }

    /** Test only: 1 normal member, 2 agent (rebates in 金), 3 partner (rebates in 元). */
    public void setUserType(String phone, int type) {
        synchronized (store) {
            need(phone).userType = type;
        }
    }

    /** Test only: adds (or with a negative amount takes) points, logged under reason. */
    public void addPoints(String phone, int amount, String reason) {
        synchronized (store) {
            store.addPointsLog(need(phone), reason, amount);
        }
    }

    /** Test only: gives the user a coupon of the seed template; returns its verification code. */
    public String giveCoupon(String phone, int templateId) {
        synchronized (store) {
            JSONObject t = store.couponTemplates.get(templateId);
            if (t == null) throw new IllegalArgumentException("no coupon template " + templateId);
            return store.giveCoupon(need(phone), t).code;
        }
    }

    /** Test only: gives the user a voucher of the seed template, used or not; returns its code. */
    public String giveVoucher(String phone, int templateId, boolean used) {
        synchronized (store) {
            JSONObject t = store.voucherTemplates.get(templateId);
            if (t == null) throw new IllegalArgumentException("no voucher template " + templateId);
            return store.giveVoucher(need(phone), t, used).code;
        }
    }

    /** Test only: the contract is reviewed (state 3, "done") with the organisation and amount. */
    public void approveContract(long contractId, String organName, int total) {
        synchronized (store) {
            Store.Contract c = store.contracts.stream().filter(x -> x.id == contractId).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no contract " + contractId));
            c.state = 3;
            c.organName = organName;
            c.total = total;
        }
    }

    /** Test only: reviews an activity photo: rewarded (status 1, score points added) or refused (status 2, score 0). */
    public void reviewEvent(int eventId, boolean rewarded, int score) {
        synchronized (store) {
            Store.Event e = store.events.stream().filter(x -> x.id == eventId).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no activity photo " + eventId));
            e.status = rewarded ? 1 : 2;
            e.score = rewarded ? score : 0;
            if (rewarded && score != 0) store.addPointsLog(store.user(e.userId), "活动奖励", score);
        }
    }

    /** Test only: replaces the version record check-update answers with. */
    public void setVersion(int build, String url, String mark, int isForce) {
        synchronized (store) {
            JSONObject v = new JSONObject(true);
            v.put("build", build);
            v.put("url", url);
            v.put("mark", mark);
            v.put("is_force", isForce);
            store.version = v;
        }
    }
}
