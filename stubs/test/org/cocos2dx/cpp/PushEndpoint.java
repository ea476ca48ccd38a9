// Stand-in for the game's push endpoint (a game's server): an HTTP server on 127.0.0.1 that takes
// GET /android_device_token.php?appid=&gudid=&token= and keeps and prints what it got. start()
// points the setting push.endpoint at it.
package org.cocos2dx.cpp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PushEndpoint implements HttpHandler {
    private static PushEndpoint running;
    public final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<Map<String, String>>();

    public static synchronized PushEndpoint start() throws IOException {
        if (running == null) {
            running = new PushEndpoint();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/android_device_token.php", running);
            server.start();
            System.setProperty("push.endpoint", "http://127.0.0.1:" + server.getAddress().getPort()
                    + "/android_device_token.php");
        }
        return running;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> got = new HashMap<String, String>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            got.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        System.out.println("push endpoint received " + got);
        received.add(got);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
