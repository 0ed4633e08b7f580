/*
 * Runs the point-of-sale console: account settings from sessao.json configure one ServiceTefStone
 * and one connected SocketIOv051, then each input line is a command until "sair" or end of input.
 * Both objects live for the whole loop, so state left by one command carries into the next.
 */
package form;

import com.google.gson.Gson;

import java.util.Scanner;

import model.DadosConta;
import model.api.TransacaoTefRequest;

import service.ServiceDadosSessao;
import service.ServiceTefStone;
import service.SocketIOv051;

//INICIO DO PDV: COMANDOS NO CONSOLE (pinpad, tef <json>, sala <nome>, sair)
public class Main {

    public static void main(String[] args) throws Exception {
        DadosConta dadosConta = new ServiceDadosSessao().get_dados_conta();
        ServiceTefStone serviceTefStone = new ServiceTefStone()
                .setUrlMicrotef (dadosConta.getUrl_microtef())
                .setStoneCode   (dadosConta.getStone_code())
                .setCOMPort     (dadosConta.getPorta_com())
                .setLanguage    (dadosConta.getIdioma());
        SocketIOv051 socketIO = new SocketIOv051().set_token(dadosConta.getToken()).conectar();

        Scanner scanner = new Scanner(System.in);
        while(scanner.hasNextLine()){
            // The limit of 2 keeps all text after the first space as one argument, so a tef JSON
            // body containing spaces stays whole; tef and sala need that argument because they
            // read comando[1].
            String[] comando = scanner.nextLine().trim().split(" ", 2);
            // Tested before the switch, since a break inside the switch would leave only the
            // switch, not the loop.
            if(comando[0].equals("sair")) break;
            switch(comando[0]){
                case "pinpad":
                    try {
                        serviceTefStone.conectar_deconectar();
                        String key = serviceTefStone.getCardPaymentAuthorizer().getSaleAffiliationKey();
                        System.out.println(key != null ? "Pinpad conectado: " + key : "Pinpad desconectado");
                    } catch(Exception ex){
                        System.out.println(ex.getMessage());
                    }
                    break;
                case "tef":
                    serviceTefStone.transacao(new Gson().fromJson(comando[1], TransacaoTefRequest.class));
                    System.out.println(serviceTefStone.getRetorno());
                    break;
                case "sala":
                    socketIO.change_room(comando[1]);
                    break;
            }
        }
        socketIO.desconectar();
        // Ends the JVM even if other non-daemon threads are still running.
        System.exit(0);
    }
}
