// Stand-in for the back office's Socket.IO server (print spool), on 127.0.0.1:8000 over TLS with
// stubs/retaguarda.p12. Started with the token it accepts; a console line "<room> <JSON>" is sent
// to that room as "impressora_spool": java ... RetaguardaStub token-pdv-01
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

public class RetaguardaStub {

    public static void main(String[] args) throws Exception {
        SocketIOServer server = iniciar(args[0]);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for(String linha; (linha = console.readLine()) != null; ){
            String[] partes = linha.split(" ", 2);
            System.out.println("impressora_spool -> " + partes[0] + ": " + partes[1]);
            server.getRoomOperations(partes[0]).sendEvent("impressora_spool", partes[1]);
        }
        server.stop();
    }

    public static SocketIOServer iniciar(String token) throws Exception {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(8000);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new FileInputStream("stubs/retaguarda.p12"));
        config.setKeyStorePassword("retaguarda");
        config.setSSLProtocol("TLS");
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            System.out.println(client.getSessionId() + " conectou -> conectado");
            client.sendEvent("conectado");
        });
        server.addDisconnectListener(client -> System.out.println(client.getSessionId() + " desconectou"));
        server.addEventListener("autenticar_token", Map.class, (client, dados, ack) -> {
            String resposta = token.equals(dados.get("token")) ? "autenticado" : "negado";
            System.out.println(client.getSessionId() + " autenticar_token " + dados + " -> " + resposta);
            client.sendEvent(resposta);
        });
        server.addEventListener("change_room", Map.class, (client, dados, ack) -> {
            System.out.println(client.getSessionId() + " change_room " + dados);
            for(String sala : new ArrayList<>(client.getAllRooms())) client.leaveRoom(sala);
            client.joinRoom((String) dados.get("conta_fake"));
        });
        server.start();
        return server;
    }
}
