/*
 * Tests ServiceTefStone against the HTTP server that MicrotefStub starts on port 8099, with its
 * pinpad on COM3; the URL and language come from sessao.json in the working directory, so its
 * url_microtef must reach that port. Each test builds its own ServiceTefStone, but the server and
 * its set of issued keys are shared by the whole class.
 */
import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import model.DadosConta;
import model.api.TransacaoTefRequest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import service.ServiceDadosSessao;
import service.ServiceTefStone;

public class ServiceTefStoneTest {
    static HttpServer microtef;
    /**
     * Read when the class loads, before iniciar runs, so a missing sessao.json fails class
     * initialization.
     */
    static DadosConta dadosConta = new ServiceDadosSessao().get_dados_conta();

    @BeforeClass public static void iniciar() throws Exception { microtef = MicrotefStub.iniciar(8099, "COM3"); }
    @AfterClass public static void parar() { microtef.stop(0); }

    // set up as form.Main sets it up from sessao.json
    static ServiceTefStone tef(String stoneCode, String porta) {
        return new ServiceTefStone().setUrlMicrotef(dadosConta.getUrl_microtef()).setStoneCode(stoneCode)
                .setCOMPort(porta).setLanguage(dadosConta.getIdioma());
    }

    static ServiceTefStone conectado() throws Exception {
        ServiceTefStone tef = tef(dadosConta.getStone_code(), dadosConta.getPorta_com());
        tef.conectar_deconectar();
        return tef;
    }

    static TransacaoTefRequest pedido(String json) { return new Gson().fromJson(json, TransacaoTefRequest.class); }

    /**
     * Gson parses this leniently, accepting the single quotes and unquoted names;
     * status_comunicacao is absent, so it stays false.
     */
    static final String CREDITO = "{id_transacao_tef:'TEF-1',id_transacao:'PG-1',id_lib_transacao_tef_fluxo:7,id_tipo_pg:2,parcela:'3',valor:'25.90'}";

    static JSONObject relatorio(ServiceTefStone tef) throws Exception {
        return tef.getRetorno().getJSONObject("authorizeResponse").getJSONObject("AuthorizationReport");
    }

    @Test public void pinpadConectaEDesconecta() throws Exception {
        ServiceTefStone tef = conectado();
        // MicrotefStub builds the key as StoneCode-port, so this assertion needs sessao.json to
        // give stone_code 206192723 and porta_com COM3.
        assertEquals("206192723-COM3", tef.getCardPaymentAuthorizer().getSaleAffiliationKey());
        tef.conectar_deconectar();
        assertNull(tef.getCardPaymentAuthorizer().getSaleAffiliationKey());
    }

    @Test public void portaErradaEStoneCodeVazio() {
        Exception erro = assertThrows(Exception.class, () -> tef("", "COM9").conectar_deconectar());
        // Both OperationErrors appear in MicrotefStub's order, each followed by CRLF.
        assertEquals("StoneCode não informado\r\nPinpad não encontrado na porta COM9\r\n", erro.getMessage());
    }

    @Test public void pagamentoNoCreditoERecusaDoSegundo() throws Exception {
        ServiceTefStone tef = conectado();
        // CREDITO traces through as valor 25.90 to Amount 2590, parcela 3 to InstallmentNumber 3,
        // and id_tipo_pg 2 to Credit.
        assertTrue(tef.transacao(pedido(CREDITO)));
        JSONObject retorno = tef.getRetorno(), relatorio = relatorio(tef);
        assertEquals("TEF-1", retorno.getString("id_transacao_tef"));
        assertEquals("PG-1", retorno.getString("id_transacao"));
        assertEquals(7, retorno.getInt("id_lib_transacao_tef_fluxo"));
        assertEquals("AINDA NAO TEMOS MENSAGEM DE RETORNO!!!", retorno.getString("msg_operador"));
        assertEquals(2590, relatorio.getInt("Amount"));
        assertEquals("Credit", relatorio.getString("TransactionType"));
        assertEquals(3, relatorio.getInt("InstallmentNumber"));
        assertTrue(relatorio.getBoolean("Approved"));

        // Replacing -1 gives TEF-2 and PG-2; the test expects this second transaction to be
        // refused while the first result is held, so getRetorno still shows TEF-1.
        assertFalse(tef.transacao(pedido(CREDITO.replace("-1", "-2"))));
        assertEquals("TEF-1", tef.getRetorno().getString("id_transacao_tef"));
    }

    @Test public void resetEPagamentoNoDebito() throws Exception {
        ServiceTefStone tef = conectado();
        tef.transacao(pedido(CREDITO));
        // A request with only status_comunicacao true is expected to clear the held result to an
        // empty JSON object, after which a new transaction is accepted.
        assertTrue(tef.transacao(pedido("{status_comunicacao:true}")));
        assertEquals("{}", tef.getRetorno().toString());
        // id_tipo_pg 3 maps to Debit.
        assertTrue(tef.transacao(pedido(CREDITO.replace("id_tipo_pg:2", "id_tipo_pg:3"))));
        assertEquals("Debit", relatorio(tef).getString("TransactionType"));
    }
}
