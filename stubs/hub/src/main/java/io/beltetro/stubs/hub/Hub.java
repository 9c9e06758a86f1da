// Stand-in for the remote network service: `java -jar <this jar> <port> <api key> <latest plug-in version>`.
// It serves the version check and a SignalR hub; console lines go to the plug-in, what it sends is printed.
package io.beltetro.stubs.hub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class Hub extends WebSocketListener {
    private static final String END = "\u001e";
    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService pings = Executors.newSingleThreadScheduledExecutor();
    private final String key, latest;
    private volatile WebSocket socket;

    public Hub(final int port, final String key, final String latest) throws IOException {
        this.key = key;
        this.latest = latest;
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(final RecordedRequest request) {
                return answer(request.getRequestUrl());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        // Pings every 10 seconds; ASP.NET Core SignalR's default keep-alive interval is 15
        // seconds.
        pings.scheduleAtFixedRate(() -> send("{\"type\":6}"), 10, 10, TimeUnit.SECONDS);
    }

    public static void main(final String[] args) throws Exception {
        final Hub hub = new Hub(Integer.parseInt(args[0]), args[1], args[2]);
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line = in.readLine(); line != null; line = in.readLine()) {
            if(!line.isBlank()) {
                hub.command(line);
            }
        }
        hub.shutdown();
        System.exit(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void command(final String line) {
        final String[] parts = line.trim().split(" +", 2);
        send("{\"type\":1,\"target\":\"" + parts[0] + "\",\"arguments\":[" + JsonParser.parseString(parts[1]) + "]}");
    }

    public void shutdown() throws IOException {
        pings.shutdownNow();
        if(socket != null) {
            socket.close(1001, null);
        }
        server.shutdown();
    }

    private void send(final String message) {
        final WebSocket connected = socket;
        if(connected != null) {
            connected.send(message + END);
        }
    }

    private MockResponse answer(final HttpUrl url) {
        final boolean keyed = key.equals(url.queryParameter("key"));
        switch(url.encodedPath()) {
            case "/minecraft/latest-plugin-version":
                return new MockResponse().setBody(latest);
            case "/realtime/minecraft/negotiate":
                final String id = UUID.randomUUID().toString();
                return keyed ? new MockResponse().setBody("{\"connectionId\":\"" + id + "\",\"connectionToken\":\"" + id + "\",\"negotiateVersion\":1,"
                    + "\"availableTransports\":[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\",\"Binary\"]}]}")
                    : new MockResponse().setResponseCode(401);
            case "/realtime/minecraft":
                return keyed ? new MockResponse().withWebSocketUpgrade(this) : new MockResponse().setResponseCode(401);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    @Override
    public void onMessage(final WebSocket webSocket, final ByteString bytes) {
        onMessage(webSocket, bytes.utf8());
    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {
        for(String message : text.split(END)) {
            final JsonObject json = JsonParser.parseString(message).getAsJsonObject();
            // Any protocol is accepted; a SignalR server answers an unsupported one with an error
            // in its handshake reply.
            if(json.has("protocol")) {
                webSocket.send("{}" + END);
                socket = webSocket;
            } else if(json.get("type").getAsInt() == 1) {
                // Invocations are printed but never answered; a SignalR server returns a
                // completion message for one that carries an invocationId.
                System.out.println(json.get("target").getAsString() + " " + json.getAsJsonArray("arguments").get(0));
            } else if(json.get("type").getAsInt() == 7) {
                webSocket.close(1000, null);
            }
        }
    }
}
