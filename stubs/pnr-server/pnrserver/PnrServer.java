// Stand-in for the PNR status server, which can't be reached from here. It answers GET /{pnr} from
// the bookings in stubs/pnr-server/bookings.json in the server's wire format: 200 with the booking
// under "data" and passengerCount counted from its passengers, 505 when its journey date is before
// today, 404 for a PNR it does not hold. It listens on 127.0.0.1 only.
package pnrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class PnrServer {

    private static final DateTimeFormatter DOJ_FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Map<String, JsonObject> bookings = new HashMap<>();
    private final HttpServer server;

    /**
     * Starts serving at once; port 0 takes a free port.
     */
    public PnrServer(int port, Path bookingsFile) throws IOException {
        String json = new String(Files.readAllBytes(bookingsFile), StandardCharsets.UTF_8);
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject booking = element.getAsJsonObject();
            booking.addProperty("passengerCount", booking.getAsJsonArray("passengerStatus").size());
            bookings.put(booking.get("pnr").getAsString(), booking);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject booking = bookings.get(exchange.getRequestURI().getPath().substring(1));
        byte[] body = new byte[0];
        int code;
        if (booking == null) {
            code = 404;
        } else if (LocalDate.parse(booking.get("doj").getAsString(), DOJ_FORMAT).isBefore(LocalDate.now())) {
            code = 505;
        } else {
            code = 200;
            JsonObject answer = new JsonObject();
            answer.add("data", booking);
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Arguments: the port (8080 when left out) and the bookings file.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/pnr-server/bookings.json");
        PnrServer server = new PnrServer(port, file);
        System.out.println("PNR status stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
