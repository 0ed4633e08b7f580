/*
 * Runs one card payment at a time through the microtef service. The setters first set the service
 * URL, stone code, port and language. inicializarPinPad then gets a card payment authorizer from
 * the pinpad lookup, and transacao builds an authorize request around that authorizer and sends
 * it. getRetorno merges the stored authorize response into the transaction response and returns it
 * as JSON. The authorizer, the current request, the response being built and the last authorize
 * response live in fields shared by these calls, so the usual order is: configure, initialize the
 * pinpad, call transacao, then getRetorno.
 */
package service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import form.Main;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import milenial.stone.contract.CardPaymentAuthorizerContract;
import milenial.stone.contract.InstallmentContract;
import milenial.stone.contract.TransactionContract;
import milenial.stone.request.AuthorizeRequest;
import milenial.stone.request.GetOneOrFirstPinpadRequest;
import milenial.stone.request.PinpadMessagesRequest;
import milenial.stone.response.AuthorizeResponse;
import milenial.stone.response.ErrorReport;
import milenial.stone.response.GetOneOrFirstPinpadResponse;
import milenial.stone.service.ServiceMicrotef;

import model.api.TransacaoTefRequest;
import model.api.TransacaoTefStoneResponse;

import org.json.JSONObject;

//DEFINICOES TEF
public class ServiceTefStone {

    /**
     * Created with the object; setUrlMicrotef passes the URL on to it, so set the URL before any
     * pinpad or authorize call.
     */
    ServiceMicrotef         serviceMicrotef = new ServiceMicrotef();
    
    //=========== VAR Stone ===========          
    CardPaymentAuthorizerContract   cardPaymentAuthorizer   = new CardPaymentAuthorizerContract();    
    /**
     * Starts as an empty object, so getRetorno returns an empty JSON until an authorize response
     * with a request key and an authorization report has been stored.
     */
    AuthorizeResponse               authorizeResponse       = new AuthorizeResponse();
    /**
     * A non-null value marks a transaction in progress; transacao refuses a new one until a reset
     * call clears it.
     */
    TransacaoTefRequest             transacaoTefRequest;
    TransacaoTefStoneResponse       transacaoTefResponse    = new TransacaoTefStoneResponse();    
    /**
     * Filled by the fluent setters and copied into both the pinpad lookup request and the
     * authorize request.
     */
    String                          UrlMicrotef, StoneCode, COMPort, Language;
    Boolean                         statusConexao = false;
    
    /**
     * Finds one pinpad, or the first one, for the configured language, port and stone code, and
     * sends the display messages built below. Any exception is thrown again as a plain Exception
     * that carries only the message text.
     */
    public void inicializarPinPad() throws Exception{         
        try {
            PinpadMessagesRequest           pinpadMessagesRequest           = new PinpadMessagesRequest();
            GetOneOrFirstPinpadRequest      getOneOrFirstPinpadRequest      = new GetOneOrFirstPinpadRequest();
            GetOneOrFirstPinpadResponse     getOneOrFirstPinpadResponse;
            
            //Message Pinpad
            pinpadMessagesRequest
                    .setMainLabel           ("HUNGLION")
                    .setApprovedMessage     ("APROVADO")
                    .setDeclinedMessage     ("NEGADO")
                    .setCreditLabel         ("CREDITO")
                    .setDebitLabel          ("DEBITO")
                    .setInitializationMessage("INICIANDO...")
                    .setProcessingMessage   ("PROCESSANDO...");

            getOneOrFirstPinpadRequest
                    .setLanguage            (Language)
                    .setPinpadPortName      (COMPort)
                    .setStoneCode           (StoneCode)
                    .setPinpadMessages      (pinpadMessagesRequest);
            
            // When the lookup reports failure, the joined error text becomes an exception before
            // the authorizer field is replaced.
            getOneOrFirstPinpadResponse     = serviceMicrotef.getoneorfirstpinpad(getOneOrFirstPinpadRequest);
            if(getOneOrFirstPinpadResponse.getFailure()) {
                handleOperationErrors(getOneOrFirstPinpadResponse.getOperationErrors());
            }
            // The authorizer field changes only here and in conectar_deconectar; it starts as an
            // empty contract, so it is null only if the response returns null.
            cardPaymentAuthorizer = getOneOrFirstPinpadResponse.getCardPaymentAuthorizer();
            
        } catch(Exception ex){
            throw new Exception(ex.getMessage());
        }
    }
    
    
    /**
     * Returns true after a reset or after the authorize call returns. Every exception, the
     * in-progress rejection included, is logged and turned into false, so callers get false and no
     * exception despite the throws clause.
     */
    public Boolean transacao(TransacaoTefRequest Request) throws Exception {
        try {            
            AuthorizeRequest                authorizeRequest = new AuthorizeRequest();
            InstallmentContract             installment = new InstallmentContract();
            TransactionContract             transaction = new TransactionContract();
            
            if(cardPaymentAuthorizer == null){
                throw new Exception("Nao ha Card Payment Authorizer para iniciar a transacao!");
            }
            
            // A request with status_comunicacao true is a reset: it clears the stored request,
            // response and authorize response without contacting microtef, after which getRetorno
            // yields an empty JSON.
            if( Request.isStatus_comunicacao() == true ){
                //zeras as variaveis e limpa objetos na memoria
                transacaoTefRequest = null;
                transacaoTefResponse = null;
                authorizeResponse = null;
                return true;
            }else{               
                // Rejects both a request without a tef transaction id and a call while an earlier
                // request is still stored; both cases give the same in-progress message.
                if( Request.getId_transacao_tef() == null || this.transacaoTefRequest != null ){
                    throw new Exception("Ha uma Transacao TEF[STONE] em andamento, nao foi possivel iniciar uma nova!");
                }
                //else [PROSSEGUI COM A TRANSACAO]
                this.transacaoTefResponse = new TransacaoTefStoneResponse();
                // Storing the request is what marks a transaction as running for later calls.
                this.transacaoTefRequest = Request;
                // These identifiers are copied so that the JSON from getRetorno echoes them next
                // to the authorize result; the operator message is set to fixed text.
                this.transacaoTefResponse.setId_lib_transacao_tef_fluxo(Request.getId_lib_transacao_tef_fluxo());
                this.transacaoTefResponse.setId_tipo_pg(Request.getId_tipo_pg());
                this.transacaoTefResponse.setId_transacao(Request.getId_transacao());
                this.transacaoTefResponse.setId_transacao_tef(Request.getId_transacao_tef());
                this.transacaoTefResponse.setParcela(Request.getParcela());
                this.transacaoTefResponse.setValor(Request.getValor());
                this.transacaoTefResponse.setMsg_operador("AINDA NAO TEMOS MENSAGEM DE RETORNO!!!");

                // The installment type is fixed to "Issuer", and the installment count comes from
                // the request.
                installment.setType             ("Issuer").setNumber(Request.getParcelaInt());
                // Capture is on, and the initiator key is the request's transaction id, while the
                // tef id becomes the request key below.
                transaction.setAmount           (Request.getStoneValor())
                        .setCaptureTransaction  (true)
                        .setInitiatorTransactionKey(Request.getId_transacao())
                        .setType                (Request.getStoneTipoPagamento())
                        .setInstallmentContract (installment);
                
                authorizeRequest
                        .setRequestKey          (Request.getId_transacao_tef())
                        .setStoneConde          (StoneCode)
                        .setLanguage            (Language)
                        .setCardPaymentAuthorizer(cardPaymentAuthorizer)
                        .setTransaction         (transaction);

                // Stores the response whatever its content and returns true; whether it holds a
                // usable report is checked only in getRetorno.
                authorizeResponse = serviceMicrotef.authorize(authorizeRequest);
                return true;
            }           
        } catch(Exception e) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);
            return false;
        }  
    }    
    
    public ServiceTefStone setStoneCode(String value){  StoneCode = value;return this;    }
    public ServiceTefStone setCOMPort(String value){    COMPort = value;return this;    }
    public ServiceTefStone setLanguage(String value){   Language = value;return this;   }    
    /**
     * Besides keeping the URL, this pushes it into the microtef service, which uses it for its
     * calls.
     */
    public ServiceTefStone setUrlMicrotef(String url){  
        UrlMicrotef = url;
        serviceMicrotef.setUrl(UrlMicrotef);
        return this;   
    }    
    
    public CardPaymentAuthorizerContract getCardPaymentAuthorizer(){return cardPaymentAuthorizer;}    
    public AuthorizeResponse getAuthorizeResponse(){return authorizeResponse;}
    public void setStatusConexao(Boolean status){statusConexao = status;}

    public ServiceMicrotef getServiceMicrotef(){return serviceMicrotef;}
    public Boolean getStatusConexao(){return statusConexao;}
        
    //PEGA O RETORNO DA TRANSACAO NA STONE
    public JSONObject getRetorno() throws Exception{
        String strTransacaoTefStone = null;
        try{
            // serializeNulls keeps null fields as JSON null keys, so the output has the same keys
            // whether or not values are present.
            Gson gson = new GsonBuilder().serializeNulls().create();
            // All three must be present; otherwise, or if serializing or parsing throws, the
            // method falls through to an empty object.
            if(authorizeResponse != null && authorizeResponse.getRequestKey() != null && authorizeResponse.getAuthorizationReport() != null){
                //Adiciona as informacoes do response   
                this.transacaoTefResponse.setAuthorizeReponse(authorizeResponse);
                // Serialized with Gson and parsed again with org.json so that callers get a
                // JSONObject.
                strTransacaoTefStone = gson.toJson(this.transacaoTefResponse);    
                return new JSONObject(strTransacaoTefStone);
            }
        }catch(Exception e){
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);
        }
        return new JSONObject();
    }
    
    /**
     * Joins the message of each error, converted through ServiceUtil.convertFromUTF8, with CRLF
     * after each; for the errors "A" and "B" it throws "A\r\nB\r\n". An empty list builds no text
     * and returns without throwing.
     */
    private void handleOperationErrors(List<ErrorReport> OperationErrors) throws Exception {        
        try{
            String strMsg = "";
            for(ErrorReport erro : OperationErrors){
                strMsg += ServiceUtil.convertFromUTF8(erro.getMessage()) + "\r\n";
            }
            if (!strMsg.isEmpty()){
                throw new Exception(strMsg);
            }
        }catch(Exception e){
            throw new Exception(e.getMessage());
        }        
    }
    
    
    /**
     * Toggles the pinpad. With no sale affiliation key, the pinpad is initialized; with a key, the
     * authorizer is replaced by an empty contract, so the next call initializes again. Returns
     * true, and exceptions from inicializarPinPad propagate.
     */
    public Boolean conectar_deconectar() throws Exception{       
        if( this.cardPaymentAuthorizer.getSaleAffiliationKey() == null ){
            this.inicializarPinPad();
        }else{
            this.cardPaymentAuthorizer = new CardPaymentAuthorizerContract();
        }
        return true;
    } 
              
}
