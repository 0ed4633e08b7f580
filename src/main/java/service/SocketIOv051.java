/*
 * Keeps a Socket.IO client connection for the session account. The constructor picks the endpoint
 * from the account's protocol, builds the socket with an SSL context and registers the listeners.
 * When the server sends "conectado", the token is emitted; "autenticado" turns on the print-spool
 * listener, which passes "impressora" arrays to ServiceImpressora; "negado" disconnects.
 * SocketEvent flags record which listeners exist, so each one is attached at most once per
 * instance. Call set_token before the server sends "conectado", and call conectar to open the
 * connection.
 */
package service;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.swing.JOptionPane;

import model.DadosConta;
import model.SocketEvent;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOv051 {

    /**
     * Stays null when createSocket matches neither protocol or catches an error.
     */
    Socket                      socket;
    /**
     * Flags shared by the registration methods; each is set right after its listener is attached.
     */
    SocketEvent                      socketEvent;// classe para eventos do socket

    String                      endpoint_prod = "https://ws.socket-prod.example:8000";//producao
    String                      endpoint_qa = "https://node.socket-qa.example:8000";//homolog
    /**
     * Null until set_token is called; autenticar_token shows an error dialog if it is still null.
     */
    String                      token = null;
    /**
     * prepareSocket registers listeners only while this is false.
     */
    Boolean                     has_authenticated = false;


    public SocketIOv051() throws URISyntaxException{
        socketEvent = new SocketEvent();
        //pega dados SESSAO para informar o Endpoint do Socket
        ServiceDadosSessao serviceDadosSessao = new ServiceDadosSessao();
        DadosConta dadosConta = serviceDadosSessao.get_dados_conta();
        createSocket(dadosConta.getProtocolo()); // cria Socket
        prepareSocket();
    }

    public SocketIOv051 set_token(String _token){
	token = _token;
	return this;
    }

    public SocketIOv051 conectar(){
        socket.connect();
        return this;
    }

    public SocketIOv051 desconectar(){
        socket.disconnect();
        return this;
    }

    /**
     * Emits the token, then attaches the "autenticado" listener once. A missing token shows a
     * dialog, JSON errors are logged, and nothing propagates to the caller.
     */
    private void autenticar_token() throws Exception {
        try {
            if( token == null ) throw new Exception("Não foi possivel obter o Token para autenticação no socket");

            JSONObject json_param = new JSONObject();
            json_param.put("token", token);
            socket.emit("autenticar_token", json_param);

            if( socketEvent.event_autenticado == false ){
                socket.on("autenticado", new Emitter.Listener() {
                    @Override
                    public void call(Object... os) {
                        log_console("---== ACESSO AUTORIZADO ==---");
                        // The print-spool listener is enabled only after the server confirms
                        // authentication.
                        impressora_spool(); //habilita o listener de impressora spool
                    }
                });
                socketEvent.event_autenticado = true;
            }

        } catch (JSONException ex) {
            Logger.getLogger(SocketIOv051.class.getName()).log(Level.SEVERE, null, ex);
        } catch(Exception e){
            JOptionPane.showMessageDialog(null, e.getMessage(), "Autenticação do Token",JOptionPane.ERROR_MESSAGE);
        }
    }


    private void impressora_spool(){
        if( socketEvent.event_impressora_spool == false ){
            log_console("---== IMPRESSORA SPOOL: HABILITADO ==---");
            socket.on("impressora_spool", new Emitter.Listener() {
                @Override
                public void call(Object... os) {
                    try {
                        ServiceImpressora serviceImpressora = new ServiceImpressora();                    
                        // The first event argument is read as a JSON string; a cast or parse
                        // failure is caught and logged below.
                        JSONObject jsonRetorno = new JSONObject((String) os[0]);                            
                        // getJSONObject throws when "arr_dados" is absent, which also ends in the
                        // log.
                        JSONObject jsonArrDados = jsonRetorno.getJSONObject("arr_dados");                                    
                        // Payloads without an "impressora" key are ignored.
                        if( jsonArrDados.has("impressora") ){
                            log_console("---== RECEBEMOS COMANDO DE IMPRESSAO ==---");
                            serviceImpressora.proc_retorno_retaguarda(jsonArrDados.getJSONArray("impressora"));   // processa retorno
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(SocketIOv051.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
            socketEvent.event_impressora_spool = true;
        } 
    }

    // trocar de sala
    public void change_room(String room) {
        try {
            System.out.println("---== TROCANDO DE SALA ( "+room+" ) ==---");

            JSONObject json_param = new JSONObject();
            // The room name is sent under the key "conta_fake".
            json_param.put("conta_fake", room);
            socket.emit("change_room", json_param);

        } catch (JSONException ex) {
            Logger.getLogger(SocketIOv051.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    private void createSocket(String protocolo){
        try {
            IO.Options opts = new IO.Options();
            // createSSLContext runs twice, once for the default context and once for these
            // options, so each socket gets its own context.
            IO.setDefaultSSLContext(createSSLContext());
            opts.sslContext = createSSLContext();
            opts.forceNew   = true;
            opts.reconnection = true;

            // Any other protocol leaves the socket null and only prints a notice.
            if (protocolo.equals("http://")) {
                System.out.println("Endpoint Socket: " + endpoint_qa);
                socket = IO.socket(endpoint_qa, opts);
            } else if (protocolo.equals("https://")) {
                System.out.println("Endpoint Socket: " + endpoint_prod);
                socket = IO.socket(endpoint_prod, opts);
            } else {
                System.out.println("Não foi possível obter o Protocolo definido no momento do Login!");
            }
        } catch (GeneralSecurityException ex) {
            Logger.getLogger(SocketIOv051.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SocketIOv051.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(SocketIOv051.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void prepareSocket(){
        if( has_authenticated == false ){//indica que o socket ainda não se autenticou
            //habilitar recebe comanda através do Socket.IO
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                // The built-in connect event does nothing; authentication waits for the server's
                // own "conectado" event.
                @Override
                public void call(Object... os) {}
            });

            if( socketEvent.event_conectado == false) {
                socket.on("conectado", new Emitter.Listener() {
                    @Override
                    public void call(Object... os) {
                        try {
                            autenticar_token();
                        } catch (Exception ex) {
                            Logger.getLogger(SocketIOv051.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                });
                socketEvent.event_conectado = true;
            }

            if( socketEvent.event_negado == false ){
                socket.on("negado", new Emitter.Listener() {
                    @Override
                    public void call(Object... os) {
                       log_console("---== ACESSO NEGADO ==---");
                       // On denial the client closes the connection itself.
                       socket.disconnect();
                    }
                });
                socketEvent.event_negado = true;
            }

            if( socketEvent.event_desconectado == false ){
                socket.on("disconnect", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        log_console("---== DESCONECTADO ==---");
                    }
                });
                socketEvent.event_desconectado = true;
            }
        }
    }

    //============== HTTPS =================
    private SSLContext createSSLContext() throws GeneralSecurityException, IOException {
        // Puts BouncyCastle at the top of the provider list; if it is already installed,
        // insertProviderAt leaves the list as it is.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);

        try {
            // init with null key and trust managers uses the JVM defaults; if anything fails, null
            // is returned and passed into the socket options.
            SSLContext sc = SSLContext.getInstance("SSL");

            // inicializa com os trust managers padrao (valida a cadeia de certificados)
            sc.init(null, null, new SecureRandom());

            return sc;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Prefixes each console line with the current date-time from ServiceUtil.
     */
    private void log_console(String str){
        System.out.println("[" + ServiceUtil.getCurrentDateTime() + "]: " + str);
    }
}
