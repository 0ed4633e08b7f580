/*
 * Tests SocketIOv051 against the Socket.IO server that RetaguardaStub starts on local port 8000,
 * accepting only the token the first test sends. Every token a client sends in autenticar_token is
 * queued, so each test can wait for its own authentication. A loopback ServerSocket receives the
 * print jobs pushed to a room.
 */
import static org.junit.Assert.*;

import com.corundumstudio.socketio.SocketIOServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import service.SocketIOv051;

public class SocketIOv051Test {
    static SocketIOServer retaguarda;
    static BlockingQueue<Object> tokens = new LinkedBlockingQueue<>();

    @BeforeClass public static void iniciar() throws Exception {
        retaguarda = RetaguardaStub.iniciar("token-pdv-01");
        // runs after the stand-in's own listener has answered
        retaguarda.addEventListener("autenticar_token", Map.class, (client, dados, ack) -> tokens.add(dados.get("token")));
    }
    @AfterClass public static void parar() { retaguarda.stop(); }

    static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // Polls up to 100 times at 100 ms intervals, about 10 seconds, then asserts once more so
        // that a timeout fails the test.
        for(int i = 0; i < 100 && !condicao.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condicao.getAsBoolean());
    }

    static String recebido(ServerSocket impressora) throws Exception {
        try (Socket socket = impressora.accept()) {
            // readAllBytes returns only when the sender closes the connection, so each call yields
            // exactly one job; decoding as UTF-8 lets CAFÉ check that the accent survives.
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test public void autenticaTrocaDeSalaImprimeEDesconecta() throws Exception {
        try (ServerSocket impressora = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Caps each accept at 10 seconds, so a missing job fails the test instead of hanging
            // it.
            impressora.setSoTimeout(10000);
            SocketIOv051 socketIO = new SocketIOv051().set_token("token-pdv-01").conectar();
            assertEquals("token-pdv-01", tokens.poll(10, TimeUnit.SECONDS));
            socketIO.change_room("loja1");
            // Waits until the server lists this client in loja1, because the event sent next
            // reaches only the room's members.
            esperar(() -> retaguarda.getRoomOperations("loja1").getClients().size() == 1);

            String entrada = "{\"ip\":\"127.0.0.1\",\"porta\":" + impressora.getLocalPort() + ",\"conteudo\":\"%s\"}";
            retaguarda.getRoomOperations("loja1").sendEvent("impressora_spool", "{\"arr_dados\":{\"impressora\":["
                    + String.format(entrada, "PEDIDO 1 - CAFÉ") + "," + String.format(entrada, "PEDIDO 2") + "]}}");
            // The jobs arrive on separate connections, in array order.
            assertEquals("PEDIDO 1 - CAFÉ", recebido(impressora));
            assertEquals("PEDIDO 2", recebido(impressora));

            socketIO.desconectar();
            esperar(() -> retaguarda.getAllClients().isEmpty());
        }
    }

    @Test public void tokenErradoENegadoEDesconectado() throws Exception {
        new SocketIOv051().set_token("errado").conectar();
        assertEquals("errado", tokens.poll(10, TimeUnit.SECONDS));
        // A denied client is expected to drop its connection, which leaves the server with no
        // clients.
        esperar(() -> retaguarda.getAllClients().isEmpty());
    }
}
