// Stand-in for the verification API behind https://mobile-api.example/public/api/, a server that
// can't be had here. It answers over HTTPS on 127.0.0.1:443 (the hosts file and the key made by
// build.sh point the app at it) from a register file such as stubs/register.txt:
// POST <province>-driving-licence-verification with cnic_no (and make "1" to match the licence
// number) lists the record's rows, and answers "response" "400" to a CNIC that isn't 13 digits;
// POST <province>-licence gives the URL of the province's verification page, which this server
// serves too.
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;

public class VerificationServer {
    private static final String API = "/public/api/", PAGE = "/public/licence-page/";
    private final List<String[]> register;
    private final HttpsServer server;

    public VerificationServer(Path registerFile) throws Exception {
        register = Files.readAllLines(registerFile).stream().filter(line -> !line.isBlank() && !line.startsWith("#"))
                .map(line -> line.split("\\|")).collect(Collectors.toList());
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext(API, this::api);
        server.createContext(PAGE, this::page);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("response", "200");
        if (name.endsWith("-driving-licence-verification")) {
            boolean byLicenceNumber = "1".equals(form.get("make"));
            if (!byLicenceNumber && !String.valueOf(form.get("cnic_no")).matches("\\d{13}")) {
                answer.put("response", "400");
            } else {
                answer.put("data", lookup(name.replace("-driving-licence-verification", ""), form.get("cnic_no"), byLicenceNumber));
            }
        } else if (name.endsWith("-licence")) {
            answer.put("URL", "https://mobile-api.example" + PAGE + name.replace("-licence", ""));
        } else {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer));
    }

    /** The province's page: a form that looks a CNIC up in the register. */
    private void page(HttpExchange exchange) throws IOException {
        String province = exchange.getRequestURI().getPath().substring(PAGE.length());
        String cnic = fields(exchange.getRequestURI().getRawQuery()).get("cnic");
        StringBuilder html = new StringBuilder("<html><body><h1>" + province + " licence verification</h1>"
                + "<form><input name=\"cnic\"><button>Verify</button></form>");
        if (cnic != null) {
            for (List<String> row : lookup(province, cnic, false)) {
                html.append("<p>").append(String.join(": ", row).replace("<", "&lt;")).append("</p>");
            }
        }
        send(exchange, 200, "text/html", html.append("</body></html>").toString());
    }

    private List<List<String>> lookup(String province, String number, boolean byLicenceNumber) {
        String wanted = number == null ? "" : number.trim();
        List<List<String>> rows = new ArrayList<>();
        for (String[] record : register) {
            if (record[0].equals(province) && record[byLicenceNumber ? 2 : 1].equalsIgnoreCase(wanted)) {
                rows.add(List.of("Driving Licence Detail"));
                for (int i = 3; i < record.length; i++) {
                    rows.add(Arrays.asList(record[i].split("=", 2)));
                }
                return rows;
            }
        }
        rows.add(List.of("No record found for " + wanted));
        return rows;
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
