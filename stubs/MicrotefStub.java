// Stand-in for Stone's Microtef service, which drives the pinpad and authorizes card payments;
// it has one pinpad, on the port it is started with: java ... MicrotefStub 8099 COM3
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.function.UnaryOperator;

public class MicrotefStub {

    public static void main(String[] args) throws IOException {
        iniciar(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer iniciar(int porta, String pinpad) throws IOException {
        Set<String> chaves = new HashSet<>();
        int[] numero = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        rota(server, "/getoneorfirstpinpad", req -> {
            JsonObject resposta = new JsonObject();
            JsonArray erros = new JsonArray();
            String stoneCode = texto(req, "StoneCode"), portName = texto(req, "PinpadPortName");
            if(stoneCode.isEmpty()) erros.add(erro("StoneCode não informado"));
            if(!portName.equals(pinpad)) erros.add(erro("Pinpad não encontrado na porta " + portName));
            resposta.addProperty("Failure", erros.size() > 0);
            if(erros.size() > 0){
                resposta.add("OperationErrors", erros);
            }else{
                String chave = stoneCode + "-" + portName;
                chaves.add(chave);
                JsonObject autorizador = new JsonObject();
                autorizador.addProperty("SaleAffiliationKey", chave);
                resposta.add("CardPaymentAuthorizer", autorizador);
            }
            return resposta;
        });
        rota(server, "/authorize", req -> {
            JsonObject resposta = new JsonObject();
            resposta.add("RequestKey", req.get("RequestKey"));
            if(!chaves.contains(texto(req.getAsJsonObject("CardPaymentAuthorizer"), "SaleAffiliationKey"))){
                JsonArray erros = new JsonArray();
                erros.add(erro("Pinpad não conectado"));
                resposta.addProperty("Failure", true);
                resposta.add("OperationErrors", erros);
                return resposta;
            }
            JsonObject transacao = req.getAsJsonObject("Transaction"), relatorio = new JsonObject();
            int valor = transacao.get("Amount").getAsInt();
            String motivo = texto(transacao, "Type").isEmpty() ? "Tipo da transação não informado"
                    : valor <= 0 ? "Valor inválido" : null;
            relatorio.addProperty("Amount", valor);
            relatorio.add("TransactionType", transacao.get("Type"));
            relatorio.add("InstallmentNumber", transacao.getAsJsonObject("InstallmentContract").get("Number"));
            relatorio.add("InitiatorTransactionKey", transacao.get("InitiatorTransactionKey"));
            relatorio.addProperty("AcquirerTransactionKey", String.valueOf(++numero[0]));
            relatorio.addProperty("Approved", motivo == null);
            relatorio.addProperty("Reason", motivo);
            resposta.addProperty("Failure", false);
            resposta.add("AuthorizationReport", relatorio);
            return resposta;
        });
        server.start();
        System.out.println("Microtef (stand-in) em " + porta + ", pinpad na " + pinpad);
        return server;
    }

    static void rota(HttpServer server, String caminho, UnaryOperator<JsonObject> tratar){
        server.createContext(caminho, troca -> {
            String pedido = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(caminho + " <- " + pedido);
            String resposta = tratar.apply(JsonParser.parseString(pedido).getAsJsonObject()).toString();
            System.out.println(caminho + " -> " + resposta);
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            troca.sendResponseHeaders(200, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
    }

    static String texto(JsonObject objeto, String nome){
        JsonElement valor = objeto.get(nome);
        return valor == null || valor.isJsonNull() ? "" : valor.getAsString();
    }

    static JsonObject erro(String mensagem){
        JsonObject erro = new JsonObject();
        erro.addProperty("Message", mensagem);
        return erro;
    }
}
