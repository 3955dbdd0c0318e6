/*
 * Tests HttpUtil and HttpsUtil against the JDK's HTTP and HTTPS servers, bound to loopback. GET
 * and POST to /echo must succeed with the echoed body, and any other path must fail with the
 * status text. Callbacks fill a two-slot array, and answer polls it while running the main looper
 * so that callbacks posted there can fire. The HTTPS test makes a self-signed certificate with
 * keytool and sets it as the JVM's trust store.
 */
package com.solmero.gamehelper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    /**
     * Opens the throwaway keystore both as the server's key store and as the client's trust store.
     */
    private static final String PASSWORD = "changeit";
    private HttpServer server;

    @After
    public void tearDown() {
        // server is set only by start, so every test must call start; stop(0) closes without
        // waiting for open exchanges.
        server.stop(0);
    }

    /** Serves /echo (the request body back) and 404 elsewhere, on this machine's loopback. */
    private String start(HttpServer httpServer, String scheme) throws Exception {
        server = httpServer;
        // Port 0 lets the system pick a free port, which is read back later; a backlog of 0 means
        // the system default.
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            boolean echo = exchange.getRequestURI().getPath().equals("/echo");
            // Length -1 sends no body, so a 404 answers with headers only; the echo answer
            // declares its exact byte count.
            exchange.sendResponseHeaders(echo ? 200 : 404, echo ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (echo) out.write(body);
            }
        });
        server.start();
        // localhost rather than the bound address, so the certificate's name matches over HTTPS.
        return scheme + "://localhost:" + server.getAddress().getPort();
    }

    /** Runs a request and the main looper until its callback answers: {success, failure}. */
    private String[] answer(Consumer<String[]> request) throws Exception {
        String[] answer = new String[2];
        request.accept(answer);
        // Stops after 400 rounds of 25 ms, about 10 s, and returns nulls so the assert fails
        // instead of hanging.
        for (int i = 0; i < 400 && answer[0] == null && answer[1] == null; i++) {
            Thread.sleep(25);
            // Runs whatever the request posted to the main looper, which is where the callback
            // fills the array.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    /**
     * Each utility declares its own HttpCallback type, so each needs its own adapter onto the same
     * two slots.
     */
    private HttpUtil.HttpCallback http(String[] answer) {
        return new HttpUtil.HttpCallback() {
            public void onSuccess(String result) { answer[0] = result; }
            public void onFailure(String msg) { answer[1] = msg; }
        };
    }

    private HttpsUtil.HttpCallback https(String[] answer) {
        return new HttpsUtil.HttpCallback() {
            public void onSuccess(String result) { answer[0] = result; }
            public void onFailure(String msg) { answer[1] = msg; }
        };
    }

    @Test
    public void httpGetAndPostReachServer_non200Fails() throws Exception {
        String base = start(HttpServer.create(), "http");
        // A GET sends no body, so the echo is success with an empty string, not null.
        assertEquals("", answer(a -> HttpUtil.doGet(base + "/echo", http(a)))[0]);
        // A posted map must arrive as a JSON object with its UTF-8 text intact.
        assertEquals("{\"k\":\"值\"}",
                answer(a -> HttpUtil.doPost(base + "/echo", Collections.singletonMap("k", "值"), http(a)))[0]);
        String[] notFound = answer(a -> HttpUtil.doGet(base + "/missing", http(a)));
        assertNull(notFound[0]);
        // The failure text is the HTTP reason phrase for 404.
        assertEquals("Not Found", notFound[1]);
    }

    @Test
    public void httpsWithTrustedCertificate() throws Exception {
        File keystore = new File(Files.createTempDirectory("tls").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", PASSWORD).inheritIO().start();
        // A non-zero exit means there is no keystore, so the test stops here.
        assertEquals(0, keytool.waitFor());
        // The client trusts the platform's trust store, which the test points at this certificate
        // before the first TLS context is made.
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Server side only: key managers from the keystore, with the default trust and randomness.
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer httpsServer = HttpsServer.create();
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        String base = start(httpsServer, "https");

        assertEquals("{\"k\":\"v\"}",
                answer(a -> HttpsUtil.doPost(base + "/echo", Collections.singletonMap("k", "v"), https(a)))[0]);
        // Over HTTPS a 404 must reach onFailure in the same way.
        assertEquals("Not Found", answer(a -> HttpsUtil.doGet(base + "/missing", https(a)))[1]);
    }
}
