/*
 * Stand-in for the home router's phone web page (the router is a device and is not rebuilt).
 * Serves the page that the app shows and scripts: a login form (lgPwd, loginSub) whose submit calls
 * phoneClickLogin(password), a home view that calls phoneIsHomePage() and phoneHasTitleBar(),
 * controls that call phoneNoTitleBar(), phoneClickLogout() and phoneReset(seconds), and the page's
 * own logout(). The phone* functions are the ones the app injects; the page calls them only where
 * they are defined, so it also works in a plain browser. The page's stylesheet is its first resource
 * outside phone_web_url, which is where the app injects them.
 *
 * Run: java stubs/router/RouterPage.java <port>   (the page is at /index.html, its stylesheet at
 * /style.css; all else is 404)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RouterPage {

    static final String PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>Router</title><link rel="stylesheet" href="style.css">
            <script>
            function call(name, arg) { if (typeof window[name] == 'function') window[name](arg); }
            function show(id) {
              document.getElementById('login').style.display = id == 'login' ? 'block' : 'none';
              document.getElementById('home').style.display = id == 'home' ? 'block' : 'none';
            }
            function login() {
              var pwd = document.getElementById('lgPwd').value;
              if (pwd == '') return false;
              call('phoneClickLogin', pwd);
              show('home');
              call('phoneIsHomePage');
              call('phoneHasTitleBar');
              return false;
            }
            function logout() { document.getElementById('lgPwd').value = ''; show('login'); }
            function reset() { call('phoneReset', document.getElementById('resetSeconds').value); }
            </script></head>
            <body onload="show('login')">
            <div id="login"><form onsubmit="return login()">
              <input id="lgPwd" type="password" placeholder="Password">
              <button id="loginSub" type="submit">Log in</button>
            </form></div>
            <div id="home"><h1>Router home</h1>
              <button onclick="call('phoneNoTitleBar')">Full screen</button>
              <button onclick="call('phoneHasTitleBar')">Show title bar</button>
              <button onclick="call('phoneClickLogout'); logout()">Log out</button>
              <input id="resetSeconds" value="40" size="3">
              <button onclick="reset()">Restart router</button>
            </div>
            </body></html>
            """;

    static final String STYLE = "body { font-family: sans-serif; margin: 1em; }\n";

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("router page on port " + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", RouterPage::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean page = path.equals("/index.html"), style = path.equals("/style.css");
        byte[] body = (page ? PAGE : style ? STYLE : "not found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                page ? "text/html; charset=utf-8" : style ? "text/css" : "text/plain");
        exchange.sendResponseHeaders(page || style ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
