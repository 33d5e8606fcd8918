// Stand-in for the app's c.asmx web service (SOAP 1.1 and 1.2 over HTTPS, namespace http://tempuri.org/).
// Replies are computed from the data file (data.txt beside this file) and from the tickets and
// sessions kept in memory while it runs. JDK only.
// Run: java -cp <classes> CAsmx <port> <keystore.p12> <storepass> <data file>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CAsmx {
    static final String TNS = "http://tempuri.org/";
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    static final Pattern BET = Pattern.compile("[0-9*]+(#\\d+(\\.\\d+)?)+");
    static final Pattern ACTION = Pattern.compile("action\\s*=\\s*\"?([^\";]*)\"?");
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final Set<String> OPS = Set.of("login2", "Announcement2", "ChangePwd2", "PgNoAg", "Buy2Sec",
            "ReBuy", "BetHisAg", "BetHisAgPgNoTo", "BetAuditAg", "BetAuditAg_WithPass", "BetVoidPwSec",
            "StakeAg", "WinAg", "BalanceAg", "PackageAg", "LongTermAg", "RedNo", "AccInfoAg",
            "DrawResultAg", "DelLongTermAg");

    /** A SOAP fault to send back (HTTP 500). */
    @SuppressWarnings("serial")
    static final class Fault extends Exception {
        Fault(String message) { super(message); }
    }

    /** A bet error; its message is the whole reply. */
    @SuppressWarnings("serial")
    static final class BetError extends Exception {
        BetError(String reply) { super(reply); }
    }

    static final class Account {
        final String id, name, credit, packageText;
        String password;
        final List<String> longTerm = new ArrayList<>();

        Account(String id, String password, String name, String credit, String packageText) {
            this.id = id; this.password = password; this.name = name;
            this.credit = credit; this.packageText = packageText;
        }
    }

    static final class Ticket {
        final String account, buyDate, date, drawType, num;
        final int page;
        final List<String> bets;
        final BigDecimal total;
        boolean isVoid;

        Ticket(String account, String buyDate, int page, String date, String drawType, String num,
               List<String> bets) {
            this.account = account; this.buyDate = buyDate; this.page = page; this.date = date;
            this.drawType = drawType; this.num = num; this.bets = bets;
            this.total = bets.stream().map(CAsmx::stake).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        String text() {
            StringBuilder sb = new StringBuilder("Page " + page + " " + buyDate + (isVoid ? " (VOID)" : ""));
            sb.append("^Draw ").append(date).append(' ').append(drawType);
            for (String bet : bets) sb.append('^').append(bet);
            return sb.append("^Total ").append(plain(total)).toString();
        }
    }

    // Data from the file.
    String version = "", announcement = "", red = "";
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, List<String>> results = new HashMap<>(); // draw MMdd -> winning numbers
    // State kept while running; guarded by the synchronized call().
    final Map<String, String> sessions = new HashMap<>(); // UID -> account id
    final List<Ticket> tickets = new ArrayList<>();

    // ---------------------------------------------------------------- data file

    void load(Path file) throws IOException {
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0].trim()) {
                case "version" -> version = need(f, 2, lineNo)[1].trim();
                case "announcement" -> announcement = need(f, 2, lineNo)[1].trim();
                case "red" -> red = need(f, 2, lineNo)[1].trim();
                case "account" -> {
                    need(f, 6, lineNo);
                    accounts.put(f[1].trim(), new Account(f[1].trim(), f[2], f[3].trim(), f[4].trim(), f[5].trim()));
                }
                case "longterm" -> {
                    Account a = accounts.get(need(f, 3, lineNo)[1].trim());
                    if (a == null) throw new IllegalArgumentException("line " + lineNo + ": unknown account " + f[1]);
                    a.longTerm.add(f[2].trim());
                }
                case "result" -> results.put(need(f, 3, lineNo)[1].trim(), Arrays.asList(f[2].trim().split("\\s+")));
                default -> throw new IllegalArgumentException("line " + lineNo + ": unknown record " + f[0]);
            }
        }
    }

    static String[] need(String[] f, int n, int lineNo) {
        if (f.length < n) throw new IllegalArgumentException("line " + lineNo + ": expected " + n + " fields");
        return f;
    }

    // ---------------------------------------------------------------- helpers

    static String today() { return LocalDate.now().format(YMD); }

    static String mmdd(String d) { return d.length() >= 4 ? d.substring(d.length() - 4) : d; }

    /** A Date parameter (yyyyMMdd, or MMdd when 4 long) matches a buy date yyyyMMdd. */
    static boolean sameDay(String param, String buyDate) {
        String p = param.trim();
        return p.length() == 4 ? buyDate.endsWith(p) : buyDate.equals(p);
    }

    /** A range bound as yyyyMMdd; an MMdd bound is that date in the current year. */
    static String full(String d) {
        String p = d.trim();
        return p.length() == 4 ? today().substring(0, 4) + p : p;
    }

    static String plain(BigDecimal n) { return n.stripTrailingZeros().toPlainString(); }

    /** Stake of one bet piece: the sum of its #amounts. */
    static BigDecimal stake(String bet) {
        String[] parts = bet.split("#");
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 1; i < parts.length; i++) sum = sum.add(new BigDecimal(parts[i]));
        return sum;
    }

    static List<String> parseBets(String num) throws BetError {
        List<String> bets = new ArrayList<>();
        for (String piece : num.split("\\|")) {
            String bet = piece.trim();
            if (bet.isEmpty()) continue;
            if (!BET.matcher(bet).matches()) throw new BetError("100|Invalid bet " + bet);
            bets.add(bet);
        }
        if (bets.isEmpty()) throw new BetError("100|Please key in your bet");
        return bets;
    }

    static int pageNo(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    static String arg(Map<String, String> p, String name) { return p.getOrDefault(name, ""); }

    List<Ticket> ticketsOf(Account a, Predicate<Ticket> filter) {
        return tickets.stream().filter(t -> t.account.equals(a.id)).filter(filter)
                .sorted(Comparator.comparing((Ticket t) -> t.buyDate).thenComparingInt(t -> t.page))
                .collect(Collectors.toList());
    }

    Ticket find(Account a, String date, String pgNo) {
        int page = pageNo(pgNo);
        List<Ticket> found = ticketsOf(a, t -> sameDay(date, t.buyDate) && t.page == page);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Validates Num and stores a new ticket as the next page of today. */
    Ticket buy(Account a, Map<String, String> p) throws BetError {
        List<String> bets = parseBets(arg(p, "Num"));
        String today = today();
        int page = ticketsOf(a, t -> t.buyDate.equals(today)).size() + 1;
        Ticket t = new Ticket(a.id, today, page, arg(p, "Date").trim(), arg(p, "DrawType").trim(), arg(p, "Num"), bets);
        tickets.add(t);
        return t;
    }

    static String audit(Ticket t) {
        String num = t.num.endsWith("|") ? t.num : t.num + "|";
        boolean live = sameDay(t.date, today());
        return "200|P" + t.page + "/" + t.buyDate + " " + t.drawType + " " + num + (live ? "True" : "False");
    }

    static String joinTexts(List<Ticket> list) {
        return list.isEmpty() ? "100|No record"
                : "200|" + list.stream().map(Ticket::text).collect(Collectors.joining("^^"));
    }

    // ---------------------------------------------------------------- operations

    synchronized String call(String op, Map<String, String> p) throws Fault {
        if (!OPS.contains(op)) throw new Fault("Unknown operation " + op);
        if (op.equals("login2")) {
            Account a = accounts.get(arg(p, "id").trim());
            if (a == null || !a.password.equals(arg(p, "pwd"))) return "100|Invalid user name or password";
            String uid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(uid, a.id);
            return "200|" + uid + "|" + mmdd(today()) + "|" + version;
        }
        String accountId = sessions.get(arg(p, "UID").trim());
        if (accountId == null) return "100|Please login again";
        Account a = accounts.get(accountId);
        String date = arg(p, "Date").trim();
        boolean pwdOk = a.password.equals(arg(p, "Pwd"));
        try {
            switch (op) {
                case "Announcement2":
                    return announcement.isEmpty() ? "100|No announcement" : "200|" + announcement;
                case "ChangePwd2": {
                    if (!a.password.equals(arg(p, "OldPwd"))) return "200|1|Old password is wrong";
                    if (arg(p, "NewPwd").isBlank()) return "200|2|New password is empty";
                    a.password = arg(p, "NewPwd");
                    return "200|0|Password changed";
                }
                case "PgNoAg": {
                    String today = today();
                    return "200|" + ticketsOf(a, t -> t.buyDate.equals(today)).size();
                }
                case "Buy2Sec":
                    return "200|" + buy(a, p).text();
                case "ReBuy": {
                    Ticket old = find(a, arg(p, "void_dt"), arg(p, "PgNo"));
                    if (old == null || old.isVoid) return "100|Ticket not found";
                    parseBets(arg(p, "Num")); // validate before changing anything
                    old.isVoid = true;
                    return "200|" + buy(a, p).text();
                }
                case "BetHisAg": {
                    String pg = arg(p, "PgNo").trim();
                    int page = pageNo(pg);
                    return joinTexts(ticketsOf(a, t -> sameDay(date, t.buyDate) && (pg.equals("0") || t.page == page)));
                }
                case "BetHisAgPgNoTo": {
                    int from = pageNo(arg(p, "PgNo")), to = pageNo(arg(p, "PgNoTo"));
                    return joinTexts(ticketsOf(a, t -> sameDay(date, t.buyDate) && t.page >= from && t.page <= to));
                }
                case "BetAuditAg": {
                    Ticket t = find(a, date, arg(p, "PgNo"));
                    return t == null ? "100|Ticket not found" : audit(t);
                }
                case "BetAuditAg_WithPass": {
                    if (!pwdOk) return "100|Wrong password";
                    Ticket t = find(a, date, arg(p, "PgNo"));
                    if (t == null) return "100|Ticket not found";
                    return t.isVoid ? "100|Ticket is void" : audit(t);
                }
                case "BetVoidPwSec": {
                    if (!pwdOk) return "100|Wrong password";
                    Ticket t = find(a, date, arg(p, "PgNo"));
                    if (t == null) return "100|Ticket not found";
                    if (t.isVoid) return "100|Ticket is already void";
                    t.isVoid = true;
                    return "200|" + t.text();
                }
                case "StakeAg": {
                    List<Ticket> live = ticketsOf(a, t -> !t.isVoid && sameDay(date, t.buyDate));
                    if (live.isEmpty()) return "100|No stake on " + date;
                    StringBuilder sb = new StringBuilder("200|");
                    BigDecimal sum = BigDecimal.ZERO;
                    for (Ticket t : live) {
                        sb.append("Page ").append(t.page).append(": ").append(plain(t.total)).append('^');
                        sum = sum.add(t.total);
                    }
                    return sb.append("Total: ").append(plain(sum)).toString();
                }
                case "WinAg": {
                    List<String> lines = new ArrayList<>();
                    for (Ticket t : inRange(a, p)) {
                        List<String> winning = results.getOrDefault(mmdd(t.date), List.of());
                        for (String bet : t.bets) {
                            String number = bet.substring(0, bet.indexOf('#'));
                            if (winning.contains(number)) lines.add(t.buyDate + " Page " + t.page + " " + number);
                        }
                    }
                    if (lines.isEmpty()) return "100|No payout";
                    return "200|" + String.join("^", lines) + "^Total wins: " + lines.size();
                }
                case "BalanceAg": {
                    Map<String, BigDecimal> perDay = new TreeMap<>();
                    for (Ticket t : inRange(a, p)) perDay.merge(t.buyDate, t.total, BigDecimal::add);
                    if (perDay.isEmpty()) return "100|No record";
                    StringBuilder sb = new StringBuilder("200|");
                    BigDecimal sum = BigDecimal.ZERO;
                    for (Map.Entry<String, BigDecimal> e : perDay.entrySet()) {
                        sb.append(e.getKey()).append(' ').append(plain(e.getValue())).append('^');
                        sum = sum.add(e.getValue());
                    }
                    return sb.append("Total: ").append(plain(sum)).toString();
                }
                case "PackageAg":
                    return "200|" + a.packageText;
                case "LongTermAg": {
                    if (a.longTerm.isEmpty()) return "100|No long term bet";
                    List<String> items = new ArrayList<>();
                    for (int i = 0; i < a.longTerm.size(); i++) items.add((i + 1) + ". " + a.longTerm.get(i));
                    return "200|" + String.join("^^", items);
                }
                case "RedNo":
                    return "200|" + red;
                case "AccInfoAg": {
                    String today = today();
                    BigDecimal sum = ticketsOf(a, t -> !t.isVoid && t.buyDate.equals(today)).stream()
                            .map(t -> t.total).reduce(BigDecimal.ZERO, BigDecimal::add);
                    return "200|Name: " + a.name + "^Credit: " + a.credit + "^Today's stake: " + plain(sum);
                }
                case "DrawResultAg": {
                    List<String> winning = results.get(mmdd(date));
                    if (date.length() < 4 || winning == null) return "100|No draw result on " + date;
                    return "200|Draw " + mmdd(date) + "^" + String.join(" ", winning);
                }
                case "DelLongTermAg": {
                    if (!pwdOk) return "100|Wrong password";
                    String pg = arg(p, "PgNo").trim();
                    int k = pageNo(pg);
                    if (k < 1 || k > a.longTerm.size()) return "100|No long term bet " + pg;
                    a.longTerm.remove(k - 1);
                    return "200|Long term bet " + pg + " deleted";
                }
                default:
                    throw new Fault("Unknown operation " + op);
            }
        } catch (BetError e) {
            return e.getMessage();
        }
    }

    /** Live tickets of the account bought within [sDate, eDate]. */
    List<Ticket> inRange(Account a, Map<String, String> p) {
        String from = full(arg(p, "sDate")), to = full(arg(p, "eDate"));
        return ticketsOf(a, t -> !t.isVoid && t.buyDate.compareTo(from) >= 0 && t.buyDate.compareTo(to) <= 0);
    }

    // ---------------------------------------------------------------- SOAP over HTTP

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String envelope(boolean v12, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + (v12 ? SOAP12 : SOAP11)
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    static String fault(boolean v12, String message) {
        String msg = escape(message);
        return envelope(v12, v12
                ? "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason>"
                  + "<soap:Text xml:lang=\"en\">" + msg + "</soap:Text></soap:Reason></soap:Fault>"
                : "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + msg + "</faultstring></soap:Fault>");
    }

    static Element firstChild(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    static Element nextSibling(Element e) {
        for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    static Document parse(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler()); // no stderr noise; fatal errors still throw
        return b.parse(new ByteArrayInputStream(body));
    }

    void handle(HttpExchange ex) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        boolean v12 = contentType.toLowerCase().startsWith("application/soap+xml");
        int status = 200;
        String reply;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Fault("Only POST is supported");
            Document doc;
            try (InputStream in = ex.getRequestBody()) {
                doc = parse(in.readAllBytes());
            } catch (Exception e) {
                v12 = false;
                throw new Fault("Bad request XML: " + e.getMessage());
            }
            Element env = doc.getDocumentElement();
            String ns = env.getNamespaceURI();
            v12 = SOAP12.equals(ns);
            if (!"Envelope".equals(env.getLocalName()) || !(v12 || SOAP11.equals(ns)))
                throw new Fault("Not a SOAP envelope");
            Element body = firstChild(env);
            while (body != null && !("Body".equals(body.getLocalName()) && ns.equals(body.getNamespaceURI())))
                body = nextSibling(body);
            Element opEl = body == null ? null : firstChild(body);
            if (opEl == null) throw new Fault("No operation in the SOAP body");
            String op = opEl.getLocalName();
            if (!TNS.equals(opEl.getNamespaceURI())) throw new Fault("Unknown operation " + op);
            String action;
            if (v12) {
                Matcher m = ACTION.matcher(contentType);
                action = m.find() ? m.group(1) : null;
            } else {
                action = ex.getRequestHeaders().getFirst("SOAPAction");
                if (action != null) action = action.trim().replaceAll("^\"|\"$", "");
            }
            if (action != null && !action.isEmpty() && !action.equals(TNS + op))
                throw new Fault("SOAPAction " + action + " does not match operation " + op);
            Map<String, String> params = new HashMap<>();
            for (Element e = firstChild(opEl); e != null; e = nextSibling(e))
                params.put(e.getLocalName(), e.getTextContent());
            String result = call(op, params);
            reply = envelope(v12, "<" + op + "Response xmlns=\"" + TNS + "\"><" + op + "Result>"
                    + escape(result) + "</" + op + "Result></" + op + "Response>");
        } catch (Fault f) {
            status = 500;
            reply = fault(v12, f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = fault(v12, "Server error: " + e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (v12 ? "application/soap+xml" : "text/xml") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- main

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: java CAsmx <port> <keystore.p12> <storepass> <data file>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        char[] pass = args[2].toCharArray();
        CAsmx service = new CAsmx();
        service.load(Path.of(args[3]));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/c.asmx", ex -> {
            try {
                service.handle(ex);
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("c.asmx stand-in listening on " + port);
    }
}
